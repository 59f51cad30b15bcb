/*
 * Shows one topic (special) and its article list, with a header for the topic's picture,
 * description, article count and subscriber count. The action and id from the launching Intent
 * drive a load that arrives in handleHttpResult as request code 100; that fills the shared fields
 * and calls setUI. setUI builds the adapter and header once, and later calls only refresh rows.
 * Paging sends next_page with code 102 and appends to the same list. The subscribe button, the
 * share dialog's handler and the adapter's click listeners all read the actions and special fields
 * from the last successful load, so they assume one has arrived.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.share.BaseShareDailog;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.PathUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.find.NewFIndItemContent;
import com.valneria.vkan.domain.find.SpecialContent;
import com.valneria.vkan.domain.find.SpecialContentList;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.search.SpecialSearchActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.BitmapHelp;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：专题详情 内容<br>
 */
public class HotSpecialContent extends BaseListFragmentActivity implements ShareDialogWithoutReport.DialogClick
{

    /**
     * Intent key that carries the topic id: read here on entry and also set on the Intent that
     * starts SpecialSearchActivity.
     */
    public static final String EXTRA_SPECIALL_ID = "extra_special_id";

    /**
     * Intent key under which the tapped article's id is passed to ArticleDetailActivity.
     */
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";

    /**
     * Last response from code 100 or 101; MyAdapter reads rows from resultDomain.data.list rather
     * than from list, which is the same object after those codes.
     */
    private NewFIndItemContent resultDomain;

    /**
     * 专题列表数据
     */
    private List<SpecialContentList> list;

    /**
     * 专题
     */
    private SpecialContent special;

    /**
     * Named links from the response, searched with RelUtil.getLinkDomian for the subscribe,
     * unsubscribe, share and report requests.
     */
    private List<ActionDomain> actions;

    /**
     * 分享
     */
    private ShareDomain share;

    /**
     * Action from the launching Intent; both the first load and pull-to-refresh send it with the
     * topic id.
     */
    private ActionDomain findACation;

    /**
     * Link to the next page; when it is null, loadMoreData stops paging instead of sending a
     * request.
     */
    private ActionDomain next_page;

    private TextView subscribeNum;

    private MyAdapter adapter;

    /**
     * activity调用的Http类型
     */
    public static final int HTTP_REQUEST_ARTICLE_REPORT = 61;

    // 专题订阅
    public static final int HTTP_REQUEST_SPECIAL_DINGYUE = 63;

    // 专题取消订阅
    public static final int HTTP_REQUEST_SPECIAL_UNDINGYUE = 64;

    // 分享
    public static final int HTTP_REQUEST_SHARE_SUCCESS = 31;

    /**
     * Topic id from the Intent, sent as the "id" parameter of each load.
     */
    private String speciald;

    private BaseShareDailog dialog;

    private ImageView tittle_image;

    private TextView content;

    private ImageView tougaoImg;

    private ImageView dingyueImg;

    private LayoutInflater mInflater = null;

    /**
     * Set from subscribe_count on each code 100 response.
     */
    private int newCount = -1;

    /**
     * Count shown in the header; each tap on the subscribe button changes it by one before the
     * server answers.
     */
    private int current_count = 0;

    /**
     * True while the topic counts as subscribed; starts from is_subscribed == 1 and is flipped on
     * each tap, choosing the image and the request.
     */
    private boolean flag;

    /**
     * Receives the result of the share dialog in msg.what: -1 cancelled, 0 failed, 1 succeeded.
     */
    Handler shareHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

            // 取消分享
                case -1:
                    DismissDialog();
                    showTost("分享取消");
                    break;
                // 分享失败
                case 0:
                    DismissDialog();
                    showTost("分享失败");
                    break;
                // 分享成功
                case 1:
                    DismissDialog();
                    showTost("分享成功");
                    // Only a successful share is reported to the server, using the ARTICLE_SHARE
                    // link; the reply falls to the default branch of handleHttpResult.
                    Http2Service.doHttp(HttpResultDomain.class, RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_SHARE),
                            HotSpecialContent.this, HTTP_REQUEST_SHARE_SUCCESS);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Finishes the pull-to-refresh and hides the progress view for every reply, then acts only
     * when statustype is 1, branching on the request code given when the request was sent.
     */
    @Override
    public void handleHttpResult(int statustype, int what, Object object)
    {
        onPullDownUpRefreshComplete();
        setProgerssDismiss();
        if (statustype == 1)
        {
            switch (what)
            {
            // 订阅 / 取消订阅
                case HTTP_REQUEST_SPECIAL_DINGYUE:
                    HttpResultDomain res = (HttpResultDomain) object;
                    if (res != null && res.api_status == 1)
                    {
                        // Shows the server's message only on success; the button and count were
                        // already changed on tap, so a failed reply leaves them as they are.
                        showTost(res.info);
                    }
                    break;
                // 刷新
                case 100:
                    // Reply to the first load or to a refresh: every shared field is replaced, and
                    // both counts are reset from the server.
                    resultDomain = (NewFIndItemContent) object;
                    if (resultDomain.api_status == 1 && resultDomain.data != null)
                    {
                        actions = resultDomain.data.actions;
                        list = resultDomain.data.list;
                        special = resultDomain.data.special;
                        share = resultDomain.data.share;
                        next_page = resultDomain.data.next_page;
                        // For example, a topic with 12 subscribers shows 12, and current_count
                        // starts again from 12 after each refresh.
                        newCount = special.subscribe_count;
                        current_count = special.subscribe_count;

                        if (special.is_subscribed == 1)
                        {
                            flag = true;
                        }
                        else
                        {
                            flag = false;
                        }
                        setUI();
                    }
                    else
                    {
                        showTost(resultDomain.info);
                    }
                    break;
                // 加载
                case 101:
                    // Replaces the list, paging link and actions but keeps special and the
                    // subscription state from the last code 100 reply.
                    resultDomain = (NewFIndItemContent) object;
                    if (resultDomain.api_status == 1 && resultDomain != null)
                    {
                        list = resultDomain.data.list;
                        next_page = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    }
                    else
                    {
                        showTost(resultDomain.info);
                    }

                    break;
                // 更多
                case 102:
                    // Held in a local, so resultDomain still points at the first page's response.
                    NewFIndItemContent moreresultDomain = (NewFIndItemContent) object;
                    if (moreresultDomain.api_status == 1 && moreresultDomain.data != null)
                    {
                        if (moreresultDomain.data.list != null && moreresultDomain.data.list.size() > 0)
                        {
                            // Appends to the list object that resultDomain.data.list also points
                            // to, so getCount and getView both see the new rows; an empty page
                            // ends paging instead.
                            list.addAll(moreresultDomain.data.list);
                            next_page = moreresultDomain.data.next_page;
                            setUI();
                        }
                        else
                        {
                            hasMoreData(false);
                        }
                    }
                    else
                    {
                        showTost(moreresultDomain.info);
                    }

                    break;
                default:
                    break;
            }

            if (statustype == 7 && what == 100)
            {
                setLoadProgerss(false);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the reference to the last response when the activity is destroyed.
        resultDomain = null;
    }

    /**
     * 加载更多<br>
     */
    @Override
    protected void loadMoreData()
    {
        // For example, after a page with a next link the request goes out with code 102; after a
        // page without one the list is marked as having no more data.
        if (next_page != null)
        {
            Http2Service.doHttp(NewFIndItemContent.class, next_page, this, 102);
        }
        else
        {
            hasMoreData(false);
        }

    }

    /**
     * 加载刷新<br>
     */
    @Override
    protected void loadNewData()
    {
        // Clears the paging state before the reload, so loading more can work again after the code
        // 100 reply.
        resetLoadState();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", speciald);
        Http2Service.doHttp(NewFIndItemContent.class, findACation, params, this, 100);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean intentData()
    {
        // Reads the action and the topic id, then starts the first load right away; the activity
        // goes on only when an action was given.
        findACation = (ActionDomain) getIntent().getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
        speciald = getIntent().getStringExtra(EXTRA_SPECIALL_ID);
        loadInitData();
        return findACation != null;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Image helper that caches under XUTILS_CACHE and uses about_icon as its default picture.
        finalBitmap = BitmapHelp.getBitmapUtils(ct.getApplicationContext(),
                PathUtil.XUTILS_CACHE, R.drawable.about_icon);
        setContentView(R.layout.activity_find_hotspecial_2);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View buttonView)
            {
                finish();
            }
        });

        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View buttonView)
            {
                // A new dialog is built on each tap, with the current share data and shareHandler
                // to receive the result.
                ShareDialogWithoutReport shareDialog = new ShareDialogWithoutReport(share, ct, shareHandler);
                shareDialog.setDialogClick(HotSpecialContent.this);
            }
        });
        mInflater = LayoutInflater.from(ct);
    }

    @Override
    protected void initUI()
    {

    }

    /**
     * 首次加载专题详情<br>
     */
    @Override
    protected void loadInitData()
    {
        // Without an action nothing is requested, and intentData then returns false.
        if (findACation != null)
        {
            setLoadProgerss(true);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", speciald);
            Http2Service.doHttp(NewFIndItemContent.class, findACation, params, this,
                    100);
        }
    }

    /**
     * 设置专题列表头部，初始化adapter<br>
     */
    @Override
    protected void setUI()
    {
        TextView name = (TextView) findViewById(R.id.sepcial_tittle);
        // The title bar is set on every call; the header below is built only on the first call.
        if (special.name != null)
        {
            name.setText(special.name);
        }

        // The adapter doubles as a marker that the header exists, so refreshes and new pages only
        // notify it and keep the header's description and counts as they were.
        if (adapter == null)
        {
            adapter = new MyAdapter();
            actualListView.setBackgroundResource(R.color.color_tab_bg);
            actualListView.setDivider(null);
            // With the divider set to null, this height acts as a 30-pixel gap between rows.
            actualListView.setDividerHeight(30);
            actualListView.setAdapter(adapter);
            // 专题介绍
            View v = mInflater.inflate(R.layout.item_hotspecial_content_tittle, null);
            // 专题图片
            tittle_image = (ImageView) v.findViewById(R.id.my_tittle_image);
            ImgUtils.loadbitmap(ct, special.img_info.src, tittle_image);
            // 专题内容
            content = (TextView) v.findViewById(R.id.item_tittle_content);
            content.setText(special.describe);
            // 专题订阅
            dingyueImg = (ImageView) v.findViewById(R.id.my_dingyueImg);
            // Picks the subscribed image (ydy) or the unsubscribed one (dy) from flag.
            if (flag)
            {
                dingyueImg.setBackgroundResource(R.drawable.ydy);
            }
            else
            {
                dingyueImg.setBackgroundResource(R.drawable.dy);
            }
            dingyueImg.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // 判断是否登录 没有登陆登录
                    if (MyViewTool.checkLoginStatus(ct))
                    {
                        // The button and count change before the request is sent. Unsubscribing
                        // lowers the count and never takes it below 0, then sends FIND_SPECIAL_N;
                        // subscribing raises it and sends FIND_SPECIAL_Y. For example, 5
                        // subscribed becomes 4, and a second tap brings it back to 5.
                        if (flag)
                        {
                            current_count--;
                            if (current_count < 0)
                            {
                                current_count = 0;
                            }
                            flag = false;
                            dingyueImg.setBackgroundResource(R.drawable.dy);
                            subscribeNum.setText(current_count + "");
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions,
                                    RelUtil.FIND_SPECIAL_N);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", special.id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params,
                                    HotSpecialContent.this, HTTP_REQUEST_SPECIAL_DINGYUE);

                        }
                        else
                        {
                            // An analytics event tagged "ztxq" is logged only when subscribing.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "ztxq");
                            setUmengEvent(R.string.special_subscribe, map);
                            flag = true;
                            current_count++;
                            dingyueImg.setBackgroundResource(R.drawable.ydy);
                            subscribeNum.setText(current_count + "");
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.FIND_SPECIAL_Y);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", special.id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params,
                                    HotSpecialContent.this, HTTP_REQUEST_SPECIAL_DINGYUE);
                        }
                    }
                }
            });
            // 专题刊登文章数
            TextView articleNum = (TextView) v.findViewById(R.id.item_tittle_articlenum);
            articleNum.setText(special.article_count + "");
            // 专题订阅数
            subscribeNum = (TextView) v.findViewById(R.id.item_content_subscribenum);
            subscribeNum.setText(special.subscribe_count + "");
            // 投稿
            tougaoImg = (ImageView) v.findViewById(R.id.my_tougaoImg);
            tougaoImg.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    setUmengEvent(R.string.special_article, null);
                    if (MyViewTool.checkLoginStatus(ct))
                    {
                        Intent intent = new Intent(ct, SpecialSearchActivity.class);
                        // Passes the whole action list and the topic id, so the search screen can
                        // submit an article to this topic.
                        intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN_LIST, (Serializable) actions);
                        intent.putExtra(EXTRA_SPECIALL_ID, special.id + "");
                        IntentTool.startActivity(ct, intent);
                    }

                }
            });
            // Added once as the list header above the article rows.
            actualListView.addHeaderView(v);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * On any message, sends the subscribe request for the current topic, with the same request
     * code as the button.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // 对话框的事件
            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.FIND_SPECIAL_Y);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", special.id + "");
            Http2Service
                    .doHttp(HttpResultDomain.class, actionDomain, params, HotSpecialContent.this, HTTP_REQUEST_SPECIAL_DINGYUE);
        }

    };

    /**
     * 文章举报<br>
     * @param id
     */
    private void reportArticle(String id)
    {

        // Reports an article by id through the Article_REPORT link, and does nothing if the last
        // response had no such link.
        ActionDomain tmpDomain = RelUtil.getLinkDomian(actions, RelUtil.Article_REPORT);
        if (tmpDomain != null)
        {
            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("id", id);
            Http2Service
                    .doHttp(HttpResultDomain.class, tmpDomain, parms, this, HTTP_REQUEST_ARTICLE_REPORT);
        }
    }

    /**
     * 专题详情列表<br>
     */
    public class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Row count comes from list, while getView reads resultDomain.data.list, so the two
            // must be the same object.
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns no item object; rows are read by position from the response.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolderContent holder;
            // Inflates the row and looks up its views only for a new row; a recycled row gets its
            // views back from its tag.
            if (convertView == null)
            {
                holder = new ViewHolderContent();
                convertView = mInflater.inflate(
                        R.layout.activity_find_hotspecial_content_article_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.wu_sepical_content_img);
                holder.title = (TextView) convertView.findViewById(R.id.articleTittle);
                holder.content = (TextView) convertView.findViewById(R.id.articleContentWorld);
                holder.Recommender = (TextView) convertView.findViewById(R.id.wu_Recommender);
                holder.look = (TextView) convertView.findViewById(R.id.wu_World2);
                holder.lookcount = (TextView) convertView.findViewById(R.id.lookcount);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolderContent) convertView.getTag();
            }
            // The recommender name is shown only when is_commit is 1 and commit_user is present;
            // tapping it opens that user's profile.
            if (resultDomain.data.list.get(position).is_commit == 1
                    && resultDomain.data.list.get(position).commit_user != null)
            {
                if (resultDomain.data.list.get(position).commit_user != null)
                {
                    holder.Recommender.setVisibility(View.VISIBLE);
                    holder.look.setVisibility(View.VISIBLE);
                    holder.Recommender.setText(resultDomain.data.list.get(position).commit_user.nickname);
                }
                holder.Recommender.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // 个人详情
                        setUmengEvent(R.string.other_info, null);
                        Intent intent = new Intent(ct, UserDetailActivity.class);
                        intent.putExtra("extra_user_id",
                                resultDomain.data.list.get(position).commit_user.id + "");
                        IntentTool.startActivity(ct, intent);
                    }
                });
            }
            else
            {
                holder.Recommender.setVisibility(View.GONE);
                holder.look.setVisibility(View.GONE);
            }
            holder.content.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // 文章详情
                    Intent intent = new Intent(ct, ArticleDetailActivity.class);
                    // Tapping the text opens the article by id; the picture below does the same.
                    intent.putExtra(EXTRA_ARTICLE_ID, resultDomain.data.list.get(position).article.id + "");
                    IntentTool.startActivity(ct, intent);

                }
            });
            // The view count is shown only for articles that have a magazine set.
            if (resultDomain.data.list.get(position).article.magazine != null)
            {
                holder.lookcount.setText(resultDomain.data.list.get(position).article.view_count + "");
            }
            else
            {
                holder.lookcount.setVisibility(View.GONE);
            }

            // The picture is hidden when img_url is empty; otherwise it is loaded and shown again,
            // because a recycled row may have hidden it.
            if (resultDomain.data.list.get(position).article.img_url.isEmpty())
            {
                holder.img.setVisibility(View.GONE);
            }
            else
            {
                holder.img.setVisibility(View.VISIBLE);
                ImgUtils.loadbitmap(ct, resultDomain.data.list.get(position).article.img_url,
                        holder.img);
                holder.img.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        // 文章详情
                        Intent intent = new Intent(ct, ArticleDetailActivity.class);
                        intent.putExtra(EXTRA_ARTICLE_ID, resultDomain.data.list.get(position).article.id
                                + "");
                        IntentTool.startActivity(ct, intent);
                    }
                });
            }

            // The view held in content shows the trimmed article title, and the view held in title
            // shows the description, which is hidden when empty.
            holder.content.setText(resultDomain.data.list.get(position).article.title.trim());
            if (resultDomain.data.list.get(position).article != null
                    && !resultDomain.data.list.get(position).article.description.isEmpty())
            {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(resultDomain.data.list.get(position).article.description);
            }
            else
            {
                holder.title.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * 缓存对象
     */
    static class ViewHolderContent
    {
        /**
         * Holds one row's views so a recycled row skips findViewById.
         */
        public ImageView img;

        public TextView author;

        public TextView Recommender;

        public TextView title;

        public TextView content;

        public TextView look;

        public TextView lookcount;
    }

    /**
     * 弹出菜单 Dialog处理事件<br>
     */
    @Override
    public void show()
    {

    }

    /**
     * Empty, like show(): this class reacts to the dialog only through shareHandler.
     */
    @Override
    public void dismiss()
    {

    }

}
