/*
 * Binds each MagazineEntity to one row of a ranking list: cover image, title in 『』 brackets,
 * article and subscriber counts, and a description that falls back to a string resource when
 * empty. The top three rows, counted after any header rows, get gold, silver and bronze medal
 * icons. A subscribe button shows only while is_subscribed is "0". After a login check, tapping it
 * posts the magazine id under a shared progress dialog. On success the bean is marked subscribed
 * and the button is hidden; on failure the error text is shown as a toast.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.model.MagazineEntity;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//排行榜adapter
public class RankingMagazineAdapter extends BaseQuickAdapter<MagazineEntity>{

    /**
     * Used for resources, toasts and the login check inside click listeners.
     */
    private Context ctx;
    /**
     * One dialog is shared by every row; it is created once per adapter and anchored to the
     * activity's decor view.
     */
    private ProgressDialog mProcessDialog;

    /**
     * Takes an Activity rather than a plain Context because the dialog needs
     * getWindow().getDecorView().
     */
    public RankingMagazineAdapter(Activity ctx, int layoutResId, List<MagazineEntity> data){
        super(layoutResId,data);
        this.ctx=ctx;
        mProcessDialog=new ProgressDialog(ctx);
        mProcessDialog.setParent(ctx.getWindow().getDecorView());
    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineEntity bean){
        ImageView iv_cover=(ImageView)helper.getView(R.id.iv_magazine);
        ImageView iv_medal=(ImageView)helper.getView(R.id.iv_ranking);
        ImageView iv_subscription=(ImageView)helper.getView(R.id.iv_subscription);
        TextView tv_topic=(TextView)helper.getView(R.id.tv_name);
        TextView tv_desc=(TextView)helper.getView(R.id.tv_desc);
        TextView tv_article=(TextView)helper.getView(R.id.tv_article);
        TextView tv_attention=(TextView)helper.getView(R.id.tv_take);

        // Copied into final locals so the anonymous click listener below can capture this row's
        // id.
        final String id=bean.id;
        final String Url=bean.img_info.src;
        final String title=bean.title;
        final String articleCount=bean.article_count;
        final String subscribeCount=bean.subscribe_count;
        final String desc=bean.description;
        final String isScribed=bean.is_subscribed;

        iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(Url)){
            // Compares references, not text: the cover reloads unless the tag holds this same
            // String object, so a recycled row showing another URL always reloads.
            if(Url!=iv_cover.getTag()){
                iv_cover.setTag(Url);
                ImgUtils.loadBitmap(Url,iv_cover);
            }
        }else {
            // Clearing the tag makes the next non-empty URL bound to this view fail the comparison
            // and load.
            iv_cover.setTag(null);
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        if (!StringUtils.isEmpty(title)){
            tv_topic.setText("『"+title+"』");//微刊名字
        }else{
            tv_topic.setText("");
        }
        if (!StringUtils.isEmpty(articleCount)){
            tv_article.setText(articleCount+"文章");//微刊文章数
        }else {
            tv_article.setText("");
        }
        if (!StringUtils.isEmpty(subscribeCount)){
            tv_attention.setText(subscribeCount+"订阅");//微刊订阅数
        }else {
            tv_attention.setText("");
        }
        if (!StringUtils.isEmpty(desc)){
            tv_desc.setText(desc);
        }else {
            tv_desc.setText(ctx.getResources().getString(R.string.tv_magazine_desc));
        }
        /*是否订阅*/
        if("0".equals(isScribed)){
            iv_subscription.setVisibility(View.VISIBLE);
        }else{
            if(iv_subscription.getVisibility()!=View.GONE){
                iv_subscription.setVisibility(View.GONE);
            }
        }
        /*排行*/
        int position=helper.getLayoutPosition()-getHeaderLayoutCount();;
        switch (position){
            case 0:
                iv_medal.setVisibility(View.VISIBLE);
                ImgUtils.loadResource(R.drawable.ic_gold_medal,iv_medal);
                break;
            case 1:
                iv_medal.setVisibility(View.VISIBLE);
                ImgUtils.loadResource(R.drawable.ic_silver_medal,iv_medal);
                break;
            case 2:
                iv_medal.setVisibility(View.VISIBLE);
                ImgUtils.loadResource(R.drawable.ic_cuprum_medal,iv_medal);
                break;
            default:
                if(iv_medal.getVisibility()!=View.GONE){
                    iv_medal.setVisibility(View.GONE);
                }
                break;
        }

        // Replaced on every bind, so a recycled view always posts the id of the bean it currently
        // shows.
        iv_subscription.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Nothing is sent and no dialog appears unless checkLoginStatus returns true.
                if(MyViewTool.checkLoginStatus(ctx)){
                    mProcessDialog.show();
                    Map<String,String> params=new HashMap<String,String>();
                    params.put("id",id);
                    ActionDomain mAction= RelConstants.getAction(Method.POST,RelConstants.sMagazineSubscribe);
                    HttpService.doHttp(HttpResultDomain.class,mAction,params,new HttpCallBack(){
                        @Override
                        public void onSuccess(Object result){
                            mProcessDialog.dismiss();
                            // Updating the bean matters for rebinding: convert reads is_subscribed
                            // again and keeps the button hidden when the row scrolls back.
                            bean.is_subscribed="1";
                            iv_subscription.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail(String err){
                            mProcessDialog.dismiss();
                            ToastSingle.showToast(ctx,err);
                        }
                    });
                }
            }
        });
    }
}
