package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.subscribe.SubscribeFragment;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of magazines, each row with a cover, name, description and subscribe button. When a
 * logged-in user taps the button, it sends a subscribe or unsubscribe request. A tap records the
 * row index, picks the matching action from the actions list and sends the magazine id through
 * Http2Service with a callback bound to that magazine. On success, applyResult flips the
 * magazine's subscribed flag, adjusts its count and redraws the list; a refusal from the server
 * shows the returned message as a toast. Tapping elsewhere on the row opens the magazine's main
 * screen.
 */
public class MagazineAdapter extends BaseAdapter implements IDataCallBack {

    /**
     * Request codes passed with each call and returned as what, which tell applyResult whether a
     * reply belongs to a subscribe or an unsubscribe.
     */
    private static final int HANDLE_RESULT_SUBSCIBE = 32;
    private static final int HANDLE_RESULT_UNSUBSCIBE = 31;
    Context context;
    List<MagazineDomain> magazineList;
    private LayoutInflater inflater;
    /**
     * Position of the most recently tapped subscribe button. Results delivered to handleHttpResult
     * are applied to the row at this index.
     */
    int index;
    /**
     * Server actions for this screen; the subscribe and unsubscribe links are picked from this
     * list by relation.
     */
    List<ActionDomain> actions;
    /**
     * Id of the current user, compared with each magazine's owner to hide the button on the user's
     * own magazines.
     */
    private String userId;

    public void setRefreshSub(RefreshSub refreshSub) {
        this.refreshSub = refreshSub;
    }

    private RefreshSub refreshSub;


    public MagazineAdapter(List<MagazineDomain> magazine_list, Context context, List<ActionDomain> actions, String id) {
        // A null list is replaced by an empty one, so getCount and getView never work on null.
        this.magazineList = magazine_list == null ? new ArrayList<MagazineDomain>() : magazine_list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actions = actions;
        this.userId = id;

    }

    /**
     * Swaps in a new list, again turning null into empty, then redraws through the base notify.
     */
    public void notifyDataSetChanged(List<MagazineDomain> magazine_list) {
        this.magazineList = magazine_list == null ? new ArrayList<MagazineDomain>() : magazine_list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return magazineList.size();
    }

    @Override
    public Object getItem(int position) {
        return magazineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A view without a tag is inflated fresh, since there is no holder to recover from it.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_magazine_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final MagazineDomain magazine = magazineList.get(position);
        if (magazine.img_info != null) {
            ImgUtils.loadBitmap(context, magazine.img_info.src, holder.iv_vkan_img);
        } else {
            // Clearing the drawable keeps a reused row from showing the previous magazine's cover.
            holder.iv_vkan_img.setImageDrawable(null);
        }

        holder.tv_vkan_name.setText(magazine.title);
        holder.tv_vkan_desc.setText(magazine.description);
        holder.tv_btn_sub.setSelected(magazine.is_subscribed == 1);
        // 如果是自己的杂志就不显示订阅
        if (this.userId != null && this.userId.equals(magazine.user_id)) {
            holder.tv_btn_sub.setVisibility(View.GONE);
        } else {
            holder.tv_btn_sub.setVisibility(View.VISIBLE);
        }

        // This overrides the selection set above: a subscribed magazine shows "已订阅" unselected,
        // and an unsubscribed one shows "订阅" selected.
        if (magazine.is_subscribed == 1) {
            holder.tv_btn_sub.setSelected(false);
            holder.tv_btn_sub.setText("已订阅");
        } else {
            holder.tv_btn_sub.setSelected(true);
            holder.tv_btn_sub.setText("订阅");
        }

        holder.tv_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged out sends nothing.
                if (MyViewTool.checkLoginStatus(context)) {
                    // The button's current label decides the action, so the text set above and
                    // this check must stay in step.
                    if (((TextView) v).getText().equals("订阅")) {
                        //订阅杂志
                        index = position;
                        ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_SUBSCRIBE);
                        Map<String, String> params = new HashMap<String, String>();
                        // The id is sent as a string, for example 7 becomes "7".
                        params.put("id", "" + magazineList.get(position).id);
                        Http2Service.doHttp(HttpResultDomain.class,
                                actionDomain,
                                params, resultCallback(magazine), HANDLE_RESULT_SUBSCIBE);

                    } else {
                        //取消杂志
                        index = position;
                        ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_UNSUBSCRIBE);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", "" + magazineList.get(position).id);
                        Http2Service.doHttp(HttpResultDomain.class,
                                actionDomain,
                                params, resultCallback(magazine), HANDLE_RESULT_UNSUBSCIBE);
                    }
                }


            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, VkanMainActivity.class);
                it.putExtra(Constants.sExtraMagazineId, magazine.id);
                context.startActivity(it);
            }
        });


        return view;
    }

    class ViewHolder {

        @Bind(R.id.tv_vkan_name)
        TextView tv_vkan_name;
        @Bind(R.id.iv_vkan_img)
        ImageView iv_vkan_img;
        @Bind(R.id.tv_vkan_desc)
        TextView tv_vkan_desc;
        @Bind(R.id.tv_update_time)
        TextView tv_btn_sub;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private HttpResultDomain resultDomain;

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Replies on this adapter-level callback carry no magazine, so applyResult falls back to
        // the row at index.
        applyResult(errCode, what, data, null);
    }

    private IDataCallBack resultCallback(final MagazineDomain target) {
        return new IDataCallBack() {
            @Override
            public void handleHttpResult(int errCode, int what, Object data) {
                // Binding the tapped magazine here keeps the update on the right entry, even if a
                // later tap has changed index before this reply arrives.
                applyResult(errCode, what, data, target);
            }
        };
    }

    private void applyResult(int errCode, int what, Object data, MagazineDomain target) {
        // Only errCode HTTP_OK is handled. Any other code gives no toast and no change.
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLE_RESULT_SUBSCIBE: {
                    resultDomain = (HttpResultDomain) data;
                    // An api_status of 1 means the server accepted; any other value shows the
                    // server's info message and leaves the item unchanged.
                    if (resultDomain.api_status == 1) {
                        MagazineDomain item = target != null ? target : magazineList.get(index);
                        item.is_subscribed = 1;
                        item.subscribe_count++;
                        // When the subscribe page's static count is zero, this first subscription
                        // asks refreshSub to reload that page, so setRefreshSub must have been
                        // called before then.
                        if (SubscribeFragment.subcount == 0) {
                            refreshSub.refresh();
                        }
                        MagazineAdapter.this.notifyDataSetChanged();
                    } else {
                        ToastSingle.showToast(context, resultDomain.info);
                    }
                }
                break;
                case HANDLE_RESULT_UNSUBSCIBE: {
                    resultDomain = (HttpResultDomain) data;
                    if (resultDomain.api_status == 1) {
                        MagazineDomain item = target != null ? target : magazineList.get(index);
                        item.is_subscribed = 0;
                        // The count drops by one, mirroring the increment on subscribe, so 5
                        // becomes 4.
                        item.subscribe_count--;
                        MagazineAdapter.this.notifyDataSetChanged();
                    } else {
                        ToastSingle.showToast(context, resultDomain.info);
                    }
                }
                break;
            }
        }
    }

    public interface RefreshSub {
        void refresh();
    }
}
