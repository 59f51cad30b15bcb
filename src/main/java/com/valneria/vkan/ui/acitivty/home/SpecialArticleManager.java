/*
 * Shows the articles of one special in a paged list and gives each row a menu to delete or pin it.
 * intentData reads the list action, the action list and the special id from the intent, and
 * initView then requests the first page at once. handleHttpResult stores the rows in allcontent
 * and keeps the next-page action, which loadMoreData follows for later pages. setUI creates the
 * adapter or refreshes it. Deleting or pinning changes allcontent at once and sends a request;
 * when that request succeeds, the screen posts true on EventBus so that subscribers such as
 * TopicAllFragment reload.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.dialog.operateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the articles of one special and lets the user delete or pin each one. The first page uses
 * request code HTTP_LOAD_INIT and each later page uses HTTP_LOAD_UP; handleHttpResult routes responses by these codes.
 */
public class SpecialArticleManager extends BaseListFragmentActivity {

    /**
     * Created by the first setUI call and reused by every later one.
     */
    private ArticleAdapter madapter;

    /**
     * Links that delArticle and setTopArticle search for the delete and pin actions.
     */
    private List<ActionDomain> actions;

    /**
     * Rows the adapter reads. The first page replaces them, later pages are appended, and delete
     * and pin edit them in place. Stays null until the first page succeeds.
     */
    private List<SubHotDomain.ListDomain> allcontent;
    private SubHotDomain allResult;
    /**
     * Action for the next page. A null value tells loadMoreData that no pages are left.
     */
    private ActionDomain allnext_page;
    private SubHotDomain allmoreResult;

    public List<SubHotDomain.ListDomain> list;
    /**
     * Sent as the "id" parameter of the first-page request. Null if the intent had no
     * "special_id".
     */
    private String specialId;
    /**
     * Both fields are reassigned each time a row's menu opens, so they always point into the
     * latest dialog.
     */
    private RelativeLayout rl_top;
    private RelativeLayout rl_del;
    /**
     * These request codes must differ from HTTP_LOAD_INIT and HTTP_LOAD_UP, or handleHttpResult would send delete and
     * pin responses to the paging branches.
     */
    private static final int HTTP_REQUEST_DEL = 65;
    private static final int HTTP_REQUEST_TOP = 66;


    /**
     * List action from the intent. Without it no page is ever requested.
     */
    private ActionDomain actionDomain;

    @Override
    protected void loadNewData() {

    }

    @Override
    protected boolean intentData() {
        // The casts are unchecked. actions and specialId may still be null even when this action
        // is present.
        actionDomain= (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        actions= (List<ActionDomain>) getIntent().getSerializableExtra(Constants.sExtraActionList);
        specialId=getIntent().getStringExtra("special_id");

        // Only the list action decides the result; the other two extras are optional here.
        return actionDomain!=null;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_specialarticlemanager);

    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "文章管理", null);
        // The first page is requested as soon as the views exist; no user action is needed.
        loadInitData();

    }

    @Override
    protected void loadMoreData() {
        // loadMoreData turns the stored next-page action into an HTTP_LOAD_UP request. If no such
        // action exists, the list is told that nothing more can load.
        if ( allnext_page!= null) {
            HttpService.doHttp(SubHotDomain.class, allnext_page, this, HttpService.HTTP_LOAD_UP);
        } else {
            hasMoreData(false);
        }

    }

    @Override
    protected void loadInitData() {
            // Shows the load progress and sends the special id with the list action.
            if(actionDomain!=null){
                setLoadProgress(true);
                HashMap<String, String> params=new HashMap<>();
                params.put("id",specialId);
                HttpService.doHttp(SubHotDomain.class,actionDomain,params,this,HttpService.HTTP_LOAD_INIT);
            }


    }

    @Override
    protected void setUI() {
        // A 40-pixel gap separates rows. The pull-down refresh is closed on every redraw.
        actualListView.setDividerHeight(40);
        closePullDownRefresh();
        // The adapter reads allcontent directly, so a data change needs only notifyDataSetChanged,
        // not a new adapter.
        if (madapter == null) {
            madapter = new ArticleAdapter();
            actualListView.setAdapter(madapter);
        } else {
            madapter.notifyDataSetChanged();
        }
        // The empty message follows the current row count, so it reappears after the last row is
        // deleted.
        if (madapter.getCount() == 0) {
            showEmptyMessage("暂无数据");
        } else {
            hideEmptyMessage();
        }


    }

    /**
     * Only responseCode HTTP_OK is handled as a result here. Any other code goes to the shared error
     * handler.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Every response stops the progress and refresh indicators, whether it succeeded or
        // failed.
        setProgressDismiss();
        onPullDownUpRefreshComplete();
        if(responseCode==HttpService.HTTP_OK){
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    allResult = (SubHotDomain) data;
                    // A page counts only when api_status is 1 and data is present; otherwise the
                    // server's info text is shown as a toast.
                    if (allResult.api_status==1 && allResult.data != null) {
                        // A missing list becomes an empty one, so getCount and a later addAll do
                        // not meet null.
                        allcontent = allResult.data.list != null ? allResult.data.list : new ArrayList<SubHotDomain.ListDomain>();
                        allnext_page=allResult.data.next_page;
                        setUI();
                    }else {
                        showToast(allResult.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    allmoreResult = (SubHotDomain)data;
                    if(allmoreResult.api_status==1 && allmoreResult.data != null){
                        // An empty later page ends paging and leaves next_page as it was. This
                        // branch assumes a first page already set allcontent.
                        if(allmoreResult.data.list != null && allmoreResult.data.list.size()>0){
                            allcontent.addAll(allmoreResult.data.list);
                            allnext_page=allmoreResult.data.next_page;
                            setUI();
                        }else {
                            hasMoreData(false);
                        }
                    }else {
                        showToast(allmoreResult.info);
                    }
                    break;
                // The row was already removed from the list. A successful reply posts true for
                // subscribers, and the info text is shown either way.
                case HTTP_REQUEST_DEL:
                    HttpResultDomain delresult= (HttpResultDomain) data;
                    if(delresult.api_status==1){
                        EventBus.getDefault().post(true);
                    }
                    showToast(delresult.info);
                    break;
                case HTTP_REQUEST_TOP:
                    HttpResultDomain topresult= (HttpResultDomain) data;
                    if(topresult.api_status==1){
                        EventBus.getDefault().post(true);
                    }
                    showToast(topresult.info);
                    break;
            }
        }else{
            // Only a failed first page clears the load progress. Every failure code then goes to
            // the shared error handler.
            if (what == HttpService.HTTP_LOAD_INIT) {
                setLoadProgress(false);
            }

            MyViewTool.checkCentreError(ctx,responseCode,data);
        }
    }

    /**
     * Serves rows straight from allcontent. It is only created in setUI after allcontent has been
     * set, so getCount never sees null.
     */
    private class ArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allcontent.size();
        }

        @Override
        public Object getItem(int i) {
            return allcontent.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, so ids change when rows are removed or pinned.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // New rows are inflated once and keep their holder in the view tag. Recycled rows
            // reuse both.
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.activity_special_article_manager_item,
                        null, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Final so the click listeners below capture this row's data.
            final SubHotDomain.ListDomain content = allcontent.get(i);

            holder.tv_title.setText(content.title);
            // already-read articles are shown in a lighter color
            if(content.article != null && App._context.readlist.contains(content.article.id)){
                holder.tv_title.setTextColor(getResources().getColor(R.color.rec_black_99));
            }else{
                holder.tv_title.setTextColor(getResources().getColor(R.color.rec_black_28));
            }


            //用户名称
            if(content.article != null && content.article.user != null){
                holder.tv_user_name.setText(content.article.user.nickname);
            }else {
                // Clears the text left on a recycled row.
                holder.tv_user_name.setText("");
            }


            holder.tv_time.setText(content.article != null ? TimeUtils.formatData(content.article.create_time) : "");

            // Visibility is set in both branches because a recycled row may have hidden or shown
            // the image for an earlier item.
            if (content.article == null || TextUtils.isEmpty(content.article.img_url)) {
                holder.iv_sub_img.setVisibility(View.GONE);
            } else {
                holder.iv_sub_img.setVisibility(View.VISIBLE);
                ImgUtils.loadBitmap(content.article.img_url, holder.iv_sub_img);
            }
            // The avatar loads from the author's image info; rows without an author get the
            // default head image as background.
            if (content.article != null && content.article.user != null) {
                ImgUtils.loadBitmap(content.article.user.img_info.src, holder.iv_user_img);
            } else {
                holder.iv_user_img.setBackgroundResource(R.drawable.img_head_default);
            }


            // The listeners are replaced on every call, so a recycled view always acts on its
            // current row.
            holder.ll_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a nested article ignore taps; the article id is sent as a
                    // string.
                    if (content.article == null) return;
                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    intent.putExtra(Constants.sExtraArticleId, String.valueOf(content.article.id));
                    intent.putExtra(Constants.sArticleUrl, content.article.url);
                    intent.putExtra(Constants.sReadModeUrl, content.article.read_url);
                    startActivity(intent);
                }
            });

            // Tapping the avatar or the name opens the same author profile.
            holder.iv_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (content.article == null || content.article.user == null) return;
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    String userId=content.article.user.id;
                    intent.putExtra(Constants.sExtraUserId,userId);
                    startActivity(intent);
                }
            });
            holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (content.article == null || content.article.user == null) return;
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    String userId=content.article.user.id;
                    intent.putExtra(Constants.sExtraUserId,userId);
                    startActivity(intent);
                }
            });
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new dialog from its own layout, then wires its cancel,
                    // delete and pin entries to this row.
                    final operateDialog opreateDialog = new operateDialog(ctx).builder(R.layout.dialog_special_article_manager);
                    opreateDialog.show();
                    rl_top= (RelativeLayout) opreateDialog.getViewById(R.id.rl_top);
                    rl_del= (RelativeLayout) opreateDialog.getViewById(R.id.rl_delete);
                    TextView tv_cancel= (TextView) opreateDialog.getViewById(R.id.tv_cancel);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            opreateDialog.dismiss();
                        }
                    });
                    rl_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs the action first, then closes the dialog.
                            delArticle(content);
                            opreateDialog.dismiss();
                        }
                    });
                    rl_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setTopArticle(content);
                            opreateDialog.dismiss();
                        }
                    });
                }
            });


            return view;
        }


    }

    /**
     * The row disappears locally even when the delete link is absent from actions; the request is
     * sent only when the link is found. The list entry's own id is sent, not article_id.
     */
    private void delArticle(SubHotDomain.ListDomain content){
        ActionDomain actionDomain= RelConstants.getLinkAction(actions,RelConstants.SPECIAL_ARTICLE_DELETE);
        if(actionDomain!=null){
            HashMap<String,String> parms=new HashMap<>();
            parms.put("id",content.id);
            HttpService.doHttp(HttpResultDomain.class,actionDomain,parms,this,HTTP_REQUEST_DEL);
        }
        // ListDomain keeps Object's equals, so this removes that exact object.
        allcontent.remove(content);
        madapter.notifyDataSetChanged();
    }

    /**
     * Moves the row to the top at once. For rows [A, B, C], pinning C gives [C, A, B]. The request
     * is sent only when the pin link exists.
     */
    private void setTopArticle(SubHotDomain.ListDomain content){
        ActionDomain actionDomain= RelConstants.getLinkAction(actions,RelConstants.SPECIAL_ARTICLE_SET_TOP);
        if(actionDomain!=null){
            HashMap<String,String> parms=new HashMap<>();
            parms.put("id",content.id);
            HttpService.doHttp(HttpResultDomain.class,actionDomain,parms,this,HTTP_REQUEST_TOP);
        }
        allcontent.remove(content);
        allcontent.add(0,content);
        madapter.notifyDataSetChanged();
    }

    /**
     * The fields are package-private so the generated binder can assign them; none of them is ever
     * null after construction.
     */
    static class ViewHolder {
        @Bind(R.id.iv_user_img)
        ImageView iv_user_img;
        @Bind(R.id.tv_user_name)
        TextView tv_user_name;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.iv_more)
        ImageView iv_more;
        @Bind(R.id.iv_sub_img)
        ImageView iv_sub_img;
        @Bind(R.id.ll_article)
        LinearLayout ll_article;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Turns on the custom screen transition, and the method below chooses the RIGHT mode for
        // it.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
