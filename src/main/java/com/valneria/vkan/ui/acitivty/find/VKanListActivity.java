/*
 * Shows a paged list of magazines fetched with an action taken from the intent. Each row can be
 * subscribed or unsubscribed, and tapping a row opens that magazine. intentData reads the action
 * and an optional article id, then initView sets the title and calls loadInitData. Every reply
 * comes back to handleHttpResult under a tag that says whether to replace or append the rows.
 * setUI then builds the adapter once, or notifies it on later replies. hotVKDomanlist, actions and
 * next_page are shared by the reply handler, the adapter and the paging calls.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindHotVKListDomain;
import com.valneria.vkan.domain.find.HotVKDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VKanListActivity extends
        BaseListFragmentActivity<Object> {

    /**
     * Action for the first page. Both loadInitData and loadNewData send it, and intentData fills
     * it from the intent.
     */
    private ActionDomain findACation;
    /**
     * Rows the adapter reads. Each first-page reply replaces this list and each follow-up page
     * grows it.
     */
    private List<HotVKDomain> hotVKDomanlist;
    /**
     * Last first-page reply. The row tap reads magazine ids from its list, which is the same
     * object as hotVKDomanlist until the next first-page reply replaces both.
     */
    private FindHotVKListDomain resultDomain;
    private MyHotAdapter adapter;
    /**
     * Links from the first-page reply. The subscribe and unsubscribe actions are looked up here by
     * rel.
     */
    private List<ActionDomain> actions;
    /**
     * Link to the next page. When it is null, loadMoreData turns paging off without sending a
     * request.
     */
    private ActionDomain next_page;
    /**
     * Optional id from the intent. When set, it is sent as the id parameter, the title is left
     * blank and pull-up paging is closed.
     */
    private String articleId;
    /**
     * Tag sent with both subscribe and unsubscribe requests. The per-tap callback that receives
     * them ignores the tag.
     */
    public static final int HTTP_REQUEST_SPECIAL_DINGYUE = 63;
    public static final int HTTP_REQUEST_SPECIAL_UNDINGYUE = 64;

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // The spinners stop first on every reply, failed ones included.
        onPullDownUpRefreshComplete();
        setProgerssDismiss();
        // Only results with errCode HTTP_OK are handled. Any other code just stops the spinners.
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                // Tag HTTP_LOAD_INIT is used by both the first load and pull-down refresh. It replaces the
                // list, the actions and the next page link.
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (FindHotVKListDomain) data;
                    // A reply whose api_status is not 1, or that has no data, keeps the old rows
                    // and only shows its info text.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        hotVKDomanlist = resultDomain.data.magazine_list;
                        actions = resultDomain.data.actions;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // Handled like HTTP_LOAD_INIT: the rows, actions and next page are all replaced
                // from the reply.
                case HttpService.HTTP_LOAD_DOWN:
                    resultDomain = (FindHotVKListDomain) data;
                    hotVKDomanlist = resultDomain.data.magazine_list;
                    if (resultDomain.api_status == 1 && resultDomain != null) {
                        hotVKDomanlist = resultDomain.data.magazine_list;
                        actions = resultDomain.data.actions;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;

                // Tag HTTP_LOAD_UP is a follow-up page. An empty or missing list ends paging. Otherwise the
                // items are appended and next_page moves on. The actions from the first load are
                // kept.
                case HttpService.HTTP_LOAD_UP:
                    FindHotVKListDomain domain = (FindHotVKListDomain) data;
                    if (domain.api_status == 1 && domain.data != null) {
                        if (domain.data.magazine_list == null || domain.data.magazine_list.size() <= 0) {
                            // An empty page turns paging off. next_page and the rows stay as they
                            // were.
                            hasMoreData(false);
                        } else {
                            // This appends into the list object taken from resultDomain in case
                            // HTTP_LOAD_INIT, so that list and hotVKDomanlist stay the same object with the
                            // same indices.
                            hotVKDomanlist.addAll(domain.data.magazine_list);
                            next_page = domain.data.next_page;
                            setUI();
                        }
                    } else {
                        showTost(domain.info);
                    }
                    break;
            }
        }
    }

    @Override
    protected void loadInitData() {
        // The progress view is hidden again by setProgerssDismiss when the reply arrives.
        setLoadProgress(true);
        if (articleId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The article id goes in as the id parameter. Without one, the action is sent with no
            // extra parameters.
            params.put("id", "" + articleId);
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, params, this, HttpService.HTTP_LOAD_INIT);
        } else {
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, this, HttpService.HTTP_LOAD_INIT);
        }
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_hotvkan);
    }

    @Override
    protected void initView() {
        // With no article id the list gets a fixed title. With one, the title is empty and pull-up
        // paging is closed before the first request.
        if (articleId == null) {
            ViewTool.setTitileInfo(this, "热门微刊", null, R.id.tv_title_info, R.id.iv_back);
        } else {
            ViewTool.setTitileInfo(this, "", null, R.id.tv_title_info, R.id.iv_back);
            closePullUpRefresh();
        }
        loadInitData();
    }

    @Override
    protected boolean intentData() {
        // The action extra is required, while the article id extra may be absent. The method
        // returns true only when an action was found.
        findACation = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        articleId = getIntent().getStringExtra(Constants.sExtraArticleId);
        if (findACation == null)
            findACation = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        return findACation != null;
    }

    @Override
    protected void setUI() {
        // Paging is closed again on every result while an article id is set.
        if (articleId != null) {
            closePullUpRefresh();
        }
        // The adapter is created on the first successful result and reads hotVKDomanlist directly.
        // Later results only need a notify, even when case HTTP_LOAD_INIT replaced the list.
        if (adapter == null) {
            adapter = new MyHotAdapter(getApplicationContext());
            actualListView.setFadingEdgeLength(0);
            actualListView.setCacheColorHint(0x000000);
            actualListView.setDividerHeight(20);
            actualListView.setDivider(null);
            actualListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadMoreData() {
        // Follow-up pages use the link from the last reply instead of findACation. They come back
        // under HTTP_LOAD_UP, so their rows are appended.
        if (next_page != null) {
            Http2Service.doHttp(FindHotVKListDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
        // resetLoadState runs first. Then the same first-page request as loadInitData is sent, so
        // the reply replaces the rows.
        resetLoadState();
        if (articleId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", "" + articleId);
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, params, this, HttpService.HTTP_LOAD_INIT);
        } else {
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, this, HttpService.HTTP_LOAD_INIT);
        }
    }

    /**
     * Adapter that reads the enclosing activity's hotVKDomanlist on every call and keeps no copy
     * of the rows.
     */
    public class MyHotAdapter extends BaseAdapter implements IDataCallBack {
        private LayoutInflater mInflater = null;

        private MyHotAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The field is read on each call, so a replaced or appended list shows up after
            // notifyDataSetChanged.
            return hotVKDomanlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row. Rows are read from hotVKDomanlist
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated only when no recycled one is given. Its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_find_hotvkan_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.find_vkan_item_img);
                holder.title = (TextView) convertView.findViewById(R.id.find_vkan_item_tv);
                holder.info = (TextView) convertView.findViewById(R.id.find_vkan_item_info);
                holder.iv_subscribe = (ImageView) convertView.findViewById(R.id.Hot_VK_dingyu);
                holder.tv_article = (TextView) convertView.findViewById(R.id.tv_article);
                holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows without image info get the default cover. Other rows load their image src, with
            // that same drawable as placeholder and as error image.
            if (hotVKDomanlist.get(position).img_info == null)
                Picasso.with(ctx).load(R.drawable.bg_vkan_cover).into(holder.img);
            else ImgUtils.loadBitmap(ctx, hotVKDomanlist.get(position).img_info.src, R.drawable.bg_vkan_cover,
                    R.drawable.bg_vkan_cover, holder.img);
            holder.title.setText(hotVKDomanlist.get(position).title);
            holder.info.setText(hotVKDomanlist.get(position).description);
            holder.tv_article.setText(hotVKDomanlist.get(position).article_count + " 文章");
            holder.tv_sub.setText(hotVKDomanlist.get(position).subscribe_count + " 订阅");
            // is_subscribed 1 shows the ydy icon, and any other value shows the dy icon.
            if (hotVKDomanlist.get(position).is_subscribed == 1) {
                ImgUtils.loadResource(ctx, R.drawable.ydy, holder.iv_subscribe);
            } else {
                ImgUtils.loadResource(ctx, R.drawable.dy, holder.iv_subscribe);
            }
            // Listeners are set again on each bind, so a recycled row acts on its current
            // position.
            holder.iv_subscribe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Nothing happens unless checkLoginStatus returns true.
                    if (MyViewTool.checkLoginStatus(ctx)) {
                        Map<String, String> params = new HashMap<>();
                        final HotVKDomain mMagazine = hotVKDomanlist.get(position);
                        // Kept so the callback can undo the flip. Example: the flag goes from 0 to
                        // 1 and the ydy icon shows. If the reply errs or is null, the flag goes
                        // back to 0 and notifyDataSetChanged redraws the dy icon.
                        final int previousSubscribed = mMagazine.is_subscribed;
                        int magazineId = hotVKDomanlist.get(position).id;
                        ActionDomain actionDomain;
                        // is_subscribed 0 sends the subscribe action and 1 sends the unsubscribe
                        // action. The local flag and icon flip before the request is made. If the
                        // request fails, the flag is set back and the list is refreshed.
                        if (mMagazine.is_subscribed == 0) {
                            // The action comes from the links of the first-page reply, matched by
                            // rel.
                            actionDomain = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_SUBSCRIBE);
                            params.put("id", String.valueOf(magazineId));
                            mMagazine.is_subscribed = 1;
                        } else {
                            actionDomain = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_UNSUBSCRIBE);
                            params.put("id", String.valueOf(magazineId));
                            mMagazine.is_subscribed = 0;
                        }
                        Http2Service.doHttp(
                                HttpResultDomain.class,
                                actionDomain, params,
                                new IDataCallBack() {
                                    @Override
                                    public void handleHttpResult(int errCode, int what, Object data) {
                                        // Only failure is acted on. A successful reply leaves the
                                        // already flipped flag as it is.
                                        if (errCode != HttpService.HTTP_OK || data == null) {
                                            mMagazine.is_subscribed = previousSubscribed;
                                            notifyDataSetChanged();
                                        }
                                    }
                                }, HTTP_REQUEST_SPECIAL_DINGYUE);
                        // The tapped icon is redrawn at once from the new flag, before any reply
                        // comes back.
                        if (mMagazine.is_subscribed == 1) {
                            ImgUtils.loadResource(ctx, R.drawable.ydy, (ImageView) view);
                        } else {
                            ImgUtils.loadResource(ctx, R.drawable.dy, (ImageView) view);
                        }

                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, VkanMainActivity.class);
                    // The magazine id is read at this position from resultDomain's list, the same
                    // list the rows were drawn from.
                    intent.putExtra(Constants.sExtraMagazineId, resultDomain.data.magazine_list.get(position).id);
                    startActivity(intent);
                    // The slide animation is set right after startActivity so that it applies to
                    // this transition.
                    VKanListActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            return convertView;
        }

        /**
         * Subscribe and unsubscribe replies go to a callback made per tap. Nothing is done here.
         */
        @Override
        public void handleHttpResult(int errCode, int what, Object data) {


        }
    }

    /**
     * Holds the six child views of one row, so getView does not look them up again when the view
     * is reused.
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView info;
        ImageView iv_subscribe;
        TextView tv_article;
        TextView tv_sub;
    }
}
