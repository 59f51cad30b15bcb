/*
 * Lists a user's magazines two per row, with a create-magazine tile in the free slot when the page
 * is the user's own. getView picks a row's two magazines by index, sets tile visibility from how
 * many exist and from isMySelf, and wires listeners that open a magazine, the create screen or a
 * per-magazine menu. On the own page that menu is a SheetDialog built from actions. Otherwise it
 * is a share dialog that reports back through shareHandler and through this adapter's show and
 * dismiss callbacks, which drive one shared loading dialog.
 */
package com.valneria.vkan.ui.acitivty.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.dialog.SheetDialog;
import com.valneria.vkan.ui.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class VkanAdapter extends BaseAdapter implements  ShareDialogWithoutReport.DialogClick {
    private List<MagazineDomain> magazineDomains;
    private Activity ctx;
    /**
     * Defaults to true, so the two-argument constructor treats the page as the user's own.
     * setMyselef can change it later.
     */
    private Boolean isMySelf = true;
    /**
     * Only the four-argument constructor sets this list, which feeds the own-page SheetDialog
     * menus.
     */
    private  List<ActionDomain> actions;
    /**
     * Kept in fields, one per tile, so dismiss can close whichever menu is open once a share ends.
     */
    private SheetDialog mSheetDialog1;// 下拉菜单1
    private SheetDialog mSheetDialog2;//下拉菜单2
    private ShareDialogWithoutReport shareDialog;
    private LoadingDialog mProgressDialog;
    public VkanAdapter(Activity ctx, List<MagazineDomain> magazineDomains) {
        this.ctx = ctx;
        this.magazineDomains = magazineDomains;
    }

    public VkanAdapter(List<MagazineDomain> magazineDomains, Activity ctx, Boolean aBoolean, List<ActionDomain> magazine_actions) {
        this.magazineDomains = magazineDomains;
        this.ctx = ctx;
        this.isMySelf = aBoolean;
        this.actions = magazine_actions;
    }

    @Override
    public int getCount() {
        if (magazineDomains == null) {
            return 0;
        } else {
            // One extra slot is counted for the create tile, and the total is then halved,
            // rounding up. For example, 3 magazines give 4 slots and 2 rows. 4 magazines give 5
            // slots and 3 rows, and the last of those rows holds no magazine. An empty list gives
            // 1 row.
            int count = magazineDomains.size() + 1;
            return count % 2 == 0 ? count / 2 : count / 2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below must set all tile visibilities and every
        // listener must be reattached. Leaving one out would show state left over from an earlier
        // row.
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_my_listitem, null, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MagazineDomain magazineDomain1 = null;
        MagazineDomain magazineDomain2 = null;
        // Row n shows list items 2n and 2n+1. An index past the end leaves that slot null, and the
        // null pattern selects one of the three layouts below.
        if (position * 2 < magazineDomains.size()) {
            magazineDomain1 = magazineDomains.get(position * 2);
        }
        if (position * 2 + 1 < magazineDomains.size()) {
            magazineDomain2 = magazineDomains.get(position * 2 + 1);
        }
        // A row has no magazine only when it is the extra last row, which happens when the count
        // is even, zero included. Only the own page shows the create tile here.
        if(CheckHelper.isNull(magazineDomain1)){//一个都没有
            vh.rl_vkan1.setVisibility(View.GONE);
            vh.rl_vkan2.setVisibility(View.GONE);
            if(!isMySelf) {//别人的主页不显示
                vh.rl_vkancreate.setVisibility(View.GONE);
                vh.rl_placeholder.setVisibility(View.GONE);
            }else{//自己的主页
                vh.rl_vkancreate.setVisibility(View.VISIBLE);
                // INVISIBLE hides the placeholder but, unlike GONE, keeps its layout space.
                vh.rl_placeholder.setVisibility(View.INVISIBLE);

            }
        } else if(magazineDomain1 != null && magazineDomain2 != null){//有两个
            vh.rl_vkan1.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(magazineDomain1.img_info.src)) {
                ImgUtils.loadResource(R.drawable.iv_replace,vh.iv_vkan_img);
            } else {
                ImgUtils.loadBitmap(magazineDomain1.img_info.src, vh.iv_vkan_img);
            }
            vh.tv_vkan_name.setText("『" + magazineDomain1.title + "』");
            vh.tv_readcount.setText(magazineDomain1.article_count + "文章");
            vh.tv_subcout.setText(magazineDomain1.subscribe_count + "订阅");
            vh.rl_vkan2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(magazineDomain2.img_info.src)) {
                ImgUtils.loadBitmap( magazineDomain2.img_info.src,vh.iv_vkan_img2);
            } else {
                ImgUtils.loadResource(R.drawable.iv_replace,vh.iv_vkan_img2);
            }
            vh.tv_vkan_name2.setText("『" + magazineDomain2.title + "』");


            vh.tv_readcount2.setText(magazineDomain2.article_count + "文章");
            vh.tv_subcout2.setText(magazineDomain2.subscribe_count+ "订阅");
            vh.rl_vkancreate.setVisibility(View.GONE);
            vh.rl_placeholder.setVisibility(View.GONE);
            if(!isMySelf){
                vh.rl_vkancreate.setVisibility(View.GONE);
                vh.rl_placeholder.setVisibility(View.GONE);
            }

        } else if(magazineDomain1 != null && magazineDomain2 == null){//有一个
            vh.rl_vkan1.setVisibility(View.VISIBLE);
            // This overload is given the fallback drawable directly, whereas the two-tile branch
            // checks for an empty src itself.
            ImgUtils.loadBitmap( magazineDomain1.img_info.src,R.drawable.iv_replace,vh.iv_vkan_img);
            vh.tv_vkan_name.setText("『" + magazineDomain1.title + "』");
            vh.tv_readcount.setText(magazineDomain1.article_count + "文章");
            vh.tv_subcout.setText(magazineDomain1.subscribe_count + "订阅");
            vh.rl_vkan2.setVisibility(View.GONE);

            vh.rl_vkancreate.setVisibility(View.VISIBLE);
            //A.单个vkan会显示创建杂志
            vh.rl_placeholder.setVisibility(View.GONE);
            if(!isMySelf){
                vh.rl_vkancreate.setVisibility(View.GONE);
                // On another user's page the create tile is hidden, and the invisible placeholder
                // takes the second slot instead.
                vh.rl_placeholder.setVisibility(View.INVISIBLE);
            }

        }
        vh.rl_vkancreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.vkanadd, null);
                Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
                ctx.startActivity(intent);
            }
        });
      // Final copies let the listeners capture this row's magazines. Either copy may be null, but
      // in that case its tile has been set to GONE.
      final   MagazineDomain finalMagazineDomain = magazineDomain1;
        final   MagazineDomain finalMagazineDomain1 = magazineDomain2;
        vh.rl_vkan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.tovkan, null);
                Intent intent = new Intent(ctx, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraMagazineId, finalMagazineDomain.id);
                ctx.startActivity(intent);
            }
        });
        vh.rl_vkan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.tovkan, null);
                Intent intent = new Intent(ctx, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraMagazineId, finalMagazineDomain1.id);
                ctx.startActivity(intent);
            }
        });

        //下拉菜单
        vh.rl_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the own page the menu offers the actions list for this magazine. On another
                // user's page a share dialog is built with this adapter as its click callback.
                if(isMySelf){
                    mSheetDialog2 = new SheetDialog(ctx).builder(actions, finalMagazineDomain1);
                    mSheetDialog2.operateShow();
                }else{
                    shareDialog = new ShareDialogWithoutReport(finalMagazineDomain1.share, ctx, shareHandler);
                    shareDialog.setDialogClick(VkanAdapter.this);
                }

            }
        });
        vh.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMySelf) {
                    mSheetDialog1 = new SheetDialog(ctx).builder(actions, finalMagazineDomain);
                    mSheetDialog1.operateShow();
                } else {
                    shareDialog = new ShareDialogWithoutReport(finalMagazineDomain.share, ctx, shareHandler);
                    shareDialog.setDialogClick(VkanAdapter.this);
                }

            }
        });

        return convertView;
    }





    /**
     * Holds one row's views so that recycled rows skip the lookups. ButterKnife.bind fills the
     * annotated fields from the row view in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.rl_vkan1)
        RelativeLayout rl_vkan1;
        @Bind(R.id.rl_vkancreate)
        RelativeLayout rl_vkancreate;
        @Bind(R.id.rl_placeholder)
        RelativeLayout rl_placeholder;
        @Bind(R.id.iv_vkan_img)
        ImageView iv_vkan_img;
        @Bind(R.id.tv_vkan_name)
        TextView tv_vkan_name;
        @Bind(R.id.tv_subCount)
        TextView tv_subcout;
        @Bind(R.id.tv_readCount)
        TextView tv_readcount;
        @Bind(R.id.rl_vkan2)
        RelativeLayout rl_vkan2;
        @Bind(R.id.iv_vkan_img2)
        ImageView iv_vkan_img2;
        @Bind(R.id.tv_vkan_name2)
        TextView tv_vkan_name2;
        @Bind(R.id.tv_subcout2)
        TextView tv_subcout2;
        @Bind(R.id.tv_readcount2)
        TextView tv_readcount2;
        @Bind(R.id.iv_vkan_create)
        ImageView iv_vkan_create;
        @Bind(R.id.rl_more)
        RelativeLayout rl_more;
        @Bind(R.id.rl_more2)
        RelativeLayout rl_more2;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Visibility changes appear only on the next getView, but the menu listeners read this field
     * at click time.
     */
    public void setMyselef(Boolean aBoolean) {
        isMySelf = aBoolean;
    }

    /**
     * Called by the share dialog when sharing starts. It shows the loading dialog, which can be
     * cancelled by touching outside it.
     */
    @Override
    public void show() {
        showDialog("分享中", true);
    }

    /**
     * Closes the loading dialog and both menus. The null checks skip any dialog that was never
     * created.
     */
    @Override
    public void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mSheetDialog1 != null) {
            mSheetDialog1.dismiss();
        }
        if (mSheetDialog2 != null) {//都要关掉
            mSheetDialog2.dismiss();
        }


    }



    /**
     * Receives the share result in msg.what: 1 means success, 0 failure and -1 cancelled. Each
     * case closes all dialogs and shows a toast, and any other value is ignored.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://分享成功
                    dismiss();

                    ToastSingle.showToast(ctx, "分享成功");
                    break;
                case 0://分享失败
                    dismiss();
                    ToastSingle.showToast(ctx, "分享失败");
                    break;
                case -1://用户取消分享
                    dismiss();
                    ToastSingle.showToast(ctx,"分享取消");
                    break;
            }
        }
    };

    /**
     * Replaces the contents in place, so the list given to the constructor is the one that
     * changes. A null list makes this a no-op, and passing the held list itself would leave it
     * empty after the clear.
     */
    public void notifyDateChange(List<MagazineDomain> magazineDomains) {
        if (this.magazineDomains == null) return;
        this.magazineDomains.clear();
        this.magazineDomains.addAll(magazineDomains);
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the rows update only on a
     * later refresh.
     */
    public void setMagazineDomains(List<MagazineDomain> magazineDomains) {
        this.magazineDomains = magazineDomains;
    }


    protected void showDialog(String info, boolean cancleable) {
        // One LoadingDialog is created lazily and then reused. An empty info falls back to a
        // default wait message.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(ctx);
        }
        if (!TextUtils.isEmpty(info)) {
            mProgressDialog.setMessage(info);
        } else {
            mProgressDialog.setMessage("请稍后..");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // The transparent window background is set right after show, and only when the dialog
            // was not already showing.
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        mProgressDialog.setCanceledOnTouchOutside(cancleable);
    }
    /**
     * The event id is the string from the given resource. It is sent to Umeng analytics, together
     * with the attribute map when one is given.
     */
    public void setUmengEvent(int res_event_id, HashMap map) {
        String event_str = ctx.getResources().getString(res_event_id);
        if (map == null) {
            MobclickAgent.onEvent(ctx, event_str);
        } else {
            MobclickAgent.onEvent(ctx, event_str, map);
        }
    }
}
