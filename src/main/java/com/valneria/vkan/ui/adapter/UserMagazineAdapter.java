/*
 * Lists a user's magazines with one row layout, showing article count and cover, and routes taps.
 * A tap on a row opens the magazine, or the create screen for an entry with an empty title. On the
 * owner's own list the more button opens a bottom sheet to edit or delete. Deletion asks for
 * confirmation, calls the delete API and removes the row only when the server reports status 1.
 * Activities are started through the hosting fragment, which also shows and hides the loading
 * dialog while deletion runs.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.rx.VkanSubscribe;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.theme.MagazinesDomain;
import com.valneria.vkan.ui.activitys.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.dialog.bottom.BottomDialog;
import com.valneria.vkan.ui.dialog.bottom.Item;
import com.valneria.vkan.ui.dialog.bottom.ItemAdapter;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.vkan.VkanCoversView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserMagazineAdapter extends BaseMultiItemQuickAdapter<MagazinesDomain> {
    /**
     * Fixed at construction; decides whether the more button is wired up or hidden for every row.
     */
    private boolean isUserSelf;
    private BaseFragment fragment;

    public UserMagazineAdapter(BaseFragment baseFragment, boolean isUserSelf, List<MagazinesDomain> data) {
        super(data);
        this.fragment = baseFragment;
        this.isUserSelf = isUserSelf;
        // Registers type 1 with the row layout; getItemViewType returns 1 for every position, so
        // all rows use it whatever the item.
        addItemType(1, R.layout.item_user_center_vkan);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MagazinesDomain magazine) {
        helper.setText(R.id.tv_readCount, magazine.article_count + "文章");
        VkanCoversView vnaInfo = helper.getView(R.id.vkan_info);
        vnaInfo.setVkanValue(magazine.img_info, magazine.title).setTextSize(18).setTexttype(VkanCoversView.TYPE.BOLD);
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout position counts header views, so subtracting the header count gives the
                // data index; for example one header and layout position 3 give index 2.
                itemChildClick(helper.getLayoutPosition() - getHeaderLayoutCount(), magazine);
            }
        });
        if (isUserSelf) {
            helper.getView(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserSelf) {
                        // The position is read when the button is tapped, not when the row was
                        // bound, so it follows any moves since binding.
                        showOperateDialog(helper.getLayoutPosition() - getHeaderLayoutCount(), magazine);
                    }
                }
            });
        } else {
            // Because isUserSelf never changes for this adapter, every row takes the same branch,
            // and a recycled row never needs the button made visible again.
            helper.getView(R.id.rl_more).setVisibility(View.GONE);
        }
    }


    private void itemChildClick(int position, final MagazinesDomain magazine) {
        String title = magazine.title;
        // An entry with an empty title leads to creating a magazine instead of opening one.
        if (StringUtils.isEmpty(title)) {
            Intent intent = new Intent(mContext, CreateEditVkanActivity.class);
            fragment.startActivity(intent);
        } else {
            String type = magazine.type;
            // Entries of type "3" do nothing on tap; putting the literal first means a null type
            // does not throw.
            if (!"3".equals(type)) {
                Intent intent = new Intent(mContext, VkanMainActivity.class);
                intent.putExtra("magazine_id", magazine.id);
                fragment.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    private void showOperateDialog(final int position, final MagazinesDomain magazine) {
        ArrayList<Item> items = new ArrayList<>();
        // These labels are also the values the click handler switches on, so the two must be kept
        // in step.
        items.add(new Item(R.drawable.icon_edit_red, "编辑"));
        items.add(new Item(R.drawable.icon_del_red, "删除"));
        final ShareDomain share = magazine.share;
        final String id = magazine.id;
        new BottomDialog().setItem(items, fragment.getActivity()).showBottomSheetDialog(new ItemAdapter.ItemListener() {
            @Override
            public void onItemClick(View item) {
                String tag = (String) item.getTag();
                switch (tag) {
                    case "编辑":
                        Intent intent = new Intent(mContext, CreateEditVkanActivity.class);
                        intent.putExtra("magazine_id", id);
                        fragment.startActivity(intent);
                        break;
                    case "删除":
                        // Passes the data index worked out when the sheet opened, which
                        // delMagazine later uses to drop the row.
                        delMagazine(position, id);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void delMagazine(final int position, final String id) {
        // The delete request is sent only after the user confirms in the alert.
        AlertDlgHelper.show(mContext, "", "您确认要删除该微刊?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shown here is hidden in onFailed or onComplete, whichever the
                // request reaches.
                fragment.showDialog();
                RxUtil.request(RxUtil.createApi(VkanApi.class).delVkan(id)).subscribe(new VkanSubscribe<ResultDomain<Object>>() {
                    @Override
                    public void onFailed(Throwable e) {
                        fragment.dismissDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultDomain<Object> resultDomain) {
                        // Only status 1 removes the row, while the server's info message is shown
                        // in both cases.
                        if (resultDomain.api_status == 1) {
                            // Removes by the index captured when the bottom sheet was opened.
                            remove(position);
                        }
                        ToastSingle.showToast(App.context, resultDomain.info);
                    }

                    @Override
                    public void onComplete() {
                        fragment.dismissDialog();
                    }
                });
            }
        });

    }
}
