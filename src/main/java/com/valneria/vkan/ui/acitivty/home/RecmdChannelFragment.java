/*
 * Shows the home recommendation feed: a list of article rows under a header that holds an ad
 * banner and up to three special-topic images. Each request goes through Http2Service with a
 * webFlag that tells handleHttpResult where it came from: 100 for the first load, 101 for
 * pull-down refresh and 102 for the next page. handleHttpResult copies the response lists into
 * fields and calls setUI, which fills the header and creates or refreshes RecchanleAdapter. The
 * adapter reads the articleList field directly, so the fragment and the adapter share one list.
 * Refresh and load-more times are reported as analytics events.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.business.ad.AdTool;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.AdDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.home.SpeacialDomain;
import com.valneria.vkan.domain.http.service.home.RecmdChannelDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.acitivty.find.NewHotSpecial;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 推荐 fragment
 */
public class RecmdChannelFragment extends BaseListFragment {

    /**
     * Link actions from the first-load response (webFlag 100 only); setUI and the "more" link look
     * up entries in it by RelUtil constants.
     */
    public List<ActionDomain> actions;
    /**
     * Request action for page one, read from the arguments in initUI; the first load and pull-down
     * refresh both send it.
     */
    private ActionDomain mAction;
    private static final String TAG = "RecmdChannelFragment";
    /**
     * Latest full response; it stays null until a first load succeeds, which is how onResume and
     * onFragmentVisible decide whether to call loadInitData. setUI and the special-image clicks
     * read recommend_special from it.
     */
    private RecmdChannelDomain resultDomain;
    private RecmdChannelDomain moreResultDomain;
    private View headerView;
    private List<ArticleDomain> articleList;
    // The cover-flow magazines, in the order of the covers (CoverItemClickListener reads them).
    List<MagazineDomain> recommendList;
    private RecchanleAdapter madapter;
    private List<AdDomain> adList;
    private List<ImageDomain> adimgList;
    /**
     * Action for the following page; when it is null, loadMoreData ends the pull-up at once
     * instead of sending a request. A load-more that returns no articles leaves it unchanged.
     */
    private ActionDomain next_page;
    private TextView tv_special_more;

    private ImageView iv_rec1;
    private ImageView iv_rec2;
    private ImageView iv_rec3;
    private Boolean isFirstInArticle = true;

    /**
     * Uptime stamps taken when a load-more or refresh request is sent and when its response
     * arrives; their differences are the reported load times.
     */
    private long Load_more_start;
    private long load_more_end;
    private long load_new_end;
    private long load_new_start;

    /**
     * Header views: ad_fl receives the banner that AdTool builds, and ad_frame is hidden when
     * there are no ads.
     */
    FrameLayout ad_fl;
    FrameLayout ad_frame;
    RelativeLayout rl_cover;
    RelativeLayout rl_slide_view;

    /**
     * Stores the action under the key "RecmdChannelFragment", which initUI reads back into
     * mAction.
     */
    public static RecmdChannelFragment newInstance(ActionDomain mActionDomain) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("RecmdChannelFragment", mActionDomain);
        RecmdChannelFragment tf = new RecmdChannelFragment();
        tf.setArguments(bundle);
        return tf;
    }

    /**
     * Row views of rec_list_item, filled by ViewUtils.inject from the ViewInject ids and kept as
     * the row's tag for reuse.
     */
    class ViewHolder {
        @ViewInject(R.id.iv_article_img)
        ImageView iv_article_img;
        @ViewInject(R.id.iv_v_flag)
        ImageView iv_v_flag;
        @ViewInject(R.id.tv_title_name)
        TextView tv_title_name;
        @ViewInject(R.id.tv_vkan_name)
        TextView tv_vkan_name;
        @ViewInject(R.id.tv_description)
        TextView tv_description;
        @ViewInject(R.id.iv_author_img)
        ImageView iv_author_img;
        @ViewInject(R.id.tv_author_name)
        TextView tv_author_name;
        @ViewInject(R.id.tv_time)
        TextView tv_time;
        @ViewInject(R.id.tv_watch_num)
        TextView tv_watch_num;
        @ViewInject(R.id.tv_rec_num)
        TextView tv_rec_num;
        @ViewInject(R.id.ll_title)
        LinearLayout ll_title;
        @ViewInject(R.id.rl_article)
        RelativeLayout rl_article;
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;

    }

    /**
     * The progress and pull-to-refresh indicators are closed first for every response, success or
     * failure. resultFlag 1 means the request went through; within that, api_status 1 with
     * non-null data means the server accepted it. On failure, the first load drops its progress
     * view, a failed load-more is flagged as an error, and MyViewTool.checkCentreError handles the
     * rest.
     */
    @Override
    public void handleHttpResult(int resultFlag, int webFlag, Object obDomain) {
        setProgerssDismiss();
        onPullDownUpRefreshComplete();

        if (resultFlag == 1) {
            switch (webFlag) {
                case 100:
                    // The first load sets every list, including recommendList and actions, which
                    // the refresh case below leaves as they were.
                    resultDomain = (RecmdChannelDomain) obDomain;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        recommendList = resultDomain.data.recommend_list;
                        adList = resultDomain.data.ad_list;
                        actions = resultDomain.data.actions;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        setLoadProgerss(false);
                        showTost(resultDomain.info);
                    }
                    break;

                case 102:

                    load_more_end = SystemClock.uptimeMillis();
                    // Elapsed uptime in milliseconds, cast to int; a request sent at 10000 and
                    // answered at 10850 reports 850.
                    int moreLoadTime = (int)(load_more_end - Load_more_start);
                    HashMap<String, String> morehashMap = new HashMap<String, String>();
                    morehashMap.put("type", "recommendloadtime");
                    setonEventValue(R.string.home_recommend_time,morehashMap,moreLoadTime);

                    moreResultDomain = (RecmdChannelDomain) obDomain;
                    if (moreResultDomain.api_status == 1 && moreResultDomain.data != null) {
                        List<ArticleDomain> more = moreResultDomain.data.article_list;
                        if (more != null && more.size() > 0) {
                            next_page = moreResultDomain.data.next_page;
                            // Appends to the same list the adapter reads, so notifyDataSetChanged
                            // is enough to show the new rows.
                            articleList.addAll(more);
                            madapter.notifyDataSetChanged();
                        } else {// 不要显示更多数据
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                        showTost(moreResultDomain.info);
                    }
                    break;
                case 101:

                    load_new_end = SystemClock.uptimeMillis();
                    int newLoadTime = (int)(load_new_end - load_new_start);
                    HashMap<String, String> newhashMap = new HashMap<String, String>();
                    newhashMap.put("type","recommendloadtime");
                    setonEventValue(R.string.home_recommend_time,newhashMap,newLoadTime);

                    RecmdChannelDomain newDomain = (RecmdChannelDomain) obDomain;
                    if (newDomain.api_status == 1 && newDomain.data != null) {
                        // A refresh replaces the articles and ads and resets paging to the new
                        // next_page, so the next load-more continues from the refreshed first
                        // page; recommendList and actions keep their first-load values.
                        resultDomain = newDomain;
                        articleList = resultDomain.data.article_list;
                        adList = resultDomain.data.ad_list;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(newDomain.info);
                    }
                    break;
            }
        } else {
            if (webFlag == 100) {
                setLoadProgerss(false);
            } else if (webFlag == 102) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ct, resultFlag, obDomain);
        }

    }

    /**
     * Rebinding the rows on resume reads the app-wide read list again, so an article opened from
     * here is grey when the user comes back. The first load also starts here if no response has
     * arrived yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (madapter != null) {
            madapter.notifyDataSetChanged();
        }

        if (resultDomain == null) {
            loadInitData();
        }

        MobclickAgent.onPageStart("首页推荐"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页推荐"); // 统计页面
    }

    /**
     * Starts the first load when the fragment is shown without data, and only then passes the
     * visibility change on to the base class.
     */
    @Override
    public void onFragmentVisible(boolean isVisble) {
        if (resultDomain == null) {
            loadInitData();
        }
        super.onFragmentVisible(isVisble);
    }

    @Override
    protected void loadMoreData() {
        if (next_page != null) {
            Http2Service.doHttp(RecmdChannelDomain.class, next_page, this, 102);
            setUmengEvent(R.string.home_reocmmend_up, null);
             Load_more_start = SystemClock.uptimeMillis();

        } else {
            onPullDownUpRefreshComplete(false);
        }

    }

    @Override
    protected void loadNewData() {
        setUmengEvent(R.string.home_recommend_down, null);
        Http2Service.doHttp(RecmdChannelDomain.class, mAction, this, 101);
        load_new_start = SystemClock.uptimeMillis();
    }

    @Override
    protected void loadInitData() {
        // Resets the base list's load state and shows the full progress view before the flag-100
        // request; handleHttpResult hides the progress again.
        resetLoadState();
        setLoadProgerss(true);
        Http2Service.doHttp(RecmdChannelDomain.class, mAction, this, 100);
    }

    @Override
    protected void setUI() {

        // An empty or missing ad list hides the whole ad frame; otherwise AdTool builds the banner
        // into ad_fl, and each ad click goes through MyViewTool.goActivityByAction.
        if (adList == null || adList.size() == 0) {
            ad_frame.setVisibility(View.GONE);
        } else {
            AdTool adTool = new AdTool(ct, adList, new AdTool.AdOnClickCallBack() {

                @Override
                public void setOnAdClickListener(ActionDomain action) {
                    MyViewTool.goActivityByAction(getActivity(), action);
                    setUmengEvent(R.string.home_ad_click, null);

                }
            }, R.drawable.iv_defalut_image);
            adTool.initAdView(ad_fl);

        }

        // The header was added hidden in initHeaderView and is shown only once data has arrived.
        headerView.setVisibility(View.VISIBLE);
        // All three special images open SubDetailActivity with this same DISCOVERY_FS action; only
        // extra_special_id differs, taken at index 0, 1 or 2 of recommend_special.
        final ActionDomain specialmore = RelUtil.getLinkDomian(actions,RelUtil.DISCOVERY_FS);
        List<SpeacialDomain> speacialDomains = resultDomain.data.recommend_special;
        // Images are loaded only for the specials that exist, up to three; with two specials, only
        // iv_rec1 and iv_rec2 get new images.
        if (speacialDomains != null && speacialDomains.size() > 0) {
            ImgUtils.loadbitmap(ct, speacialDomains.get(0).img_info.src, iv_rec1);
            if (speacialDomains.size() > 1) {
                ImgUtils.loadbitmap(ct, speacialDomains.get(1).img_info.src, iv_rec2);
            }
            if (speacialDomains.size() > 2) {
                ImgUtils.loadbitmap(ct, speacialDomains.get(2).img_info.src, iv_rec3);
            }

        }

        iv_rec1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.home_special_click, null);
                Intent intent = new Intent(getActivity(), SubDetailActivity.class);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, specialmore);
                // The id is read from resultDomain when the image is clicked, so after a refresh
                // it comes from the newest response.
                intent.putExtra("extra_special_id", resultDomain.data.recommend_special.get(0).id + "");
                IntentTool.startActivity(ct, intent);
            }
        });

        iv_rec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.home_special_click, null);
                Intent intent = new Intent(getActivity(), SubDetailActivity.class);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, specialmore);
                intent.putExtra("extra_special_id", resultDomain.data.recommend_special.get(1).id + "");
                IntentTool.startActivity(ct, intent);
            }
        });

        iv_rec3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.home_special_click, null);
                Intent intent = new Intent(getActivity(), SubDetailActivity.class);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, specialmore);
                intent.putExtra("extra_special_id", resultDomain.data.recommend_special.get(2).id + "");
                IntentTool.startActivity(ct, intent);
            }
        });

        // The adapter is created and attached once; later calls only notify it, because it reads
        // the articleList field that a refresh has already replaced.
        if (articleList == null || articleList.size() == 0) {
            showEmptyMessage("暂无数据");
        } else {
            hideEmptyMessage();
            if (madapter == null) {
                madapter = new RecchanleAdapter();
                actualListView.setAdapter(madapter);
            } else {
                madapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        initHeaderView();

        initListener();

        isFirstInArticle = SharedPreferencesTool.getSharedPreferences(ct, CommUtil.IS_FIRST_IN_MAIN, true);


        actualListView.setBackgroundResource(R.color.color_tab_bg);
        actualListView.setDivider(null);
        actualListView.setDividerHeight(30);
        mAction = (ActionDomain) getArguments().getSerializable("RecmdChannelFragment");

    }

    /**
     * Inflates the header and adds it as a list header that can't be selected, then hides it until
     * setUI runs.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(ct).inflate(R.layout.item_recmd_header, null);
        ad_fl = (FrameLayout) headerView.findViewById(R.id.ad_fl);
        ad_frame = (FrameLayout) headerView.findViewById(R.id.ad_frame);
        iv_rec1 = (ImageView) headerView.findViewById(R.id.iv_rec_theme1);
        iv_rec2 = (ImageView) headerView.findViewById(R.id.iv_rec_theme2);
        iv_rec3 = (ImageView) headerView.findViewById(R.id.iv_rec_theme3);
        tv_special_more = (TextView) headerView.findViewById(R.id.tv_more_special);
        // The "more" link looks up SPECIAL_RECOMMEND in actions at click time, so it uses whatever
        // the first load stored.
        tv_special_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ct, NewHotSpecial.class);
                ActionDomain specialmore = RelUtil.getLinkDomian(actions,RelUtil.SPECIAL_RECOMMEND);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,specialmore);
                IntentTool.startActivity(ct,intent);
                setUmengEvent(R.string.home_special_more, null);
            }
        });
        actualListView.addHeaderView(headerView, null, false);
        headerView.setVisibility(View.GONE);
    }

    private void initListener() {
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int top = headerView.getTop();

                if (top > 0) {
                }
            }
        });
    }

    /**
     * Row adapter over articleList: the count is 0 while the list is null, and item ids are simply
     * positions.
     */
    private class RecchanleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articleList == null ? 0 : articleList.size();
        }

        @Override
        public Object getItem(int position) {
            return articleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled view without a holder tag is inflated again, so only views made here are
            // reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ct).inflate(R.layout.rec_list_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ArticleDomain article = articleList.get(position);

            if (TextUtils.isEmpty(article.description)) {// 无子标题
                holder.tv_description.setVisibility(View.GONE);
            } else {
                holder.tv_description.setVisibility(View.VISIBLE);
            }

            // The author name and V flag are set only when the article has a user; the flag shows
            // when user.title is non-empty and not "0", so "2" shows it and "0" hides it.
            if (article.user != null) {
                holder.tv_author_name.setText(article.user.nickname);
                holder.tv_author_name.setText(article.user.nickname);
                // 设置个人中V标示
                if (!TextUtils.isEmpty(article.user.title) && !"0".equals(article.user.title)) {
                    holder.iv_v_flag.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_v_flag.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(article.img_url)) {
                holder.iv_article_img.setVisibility(View.GONE);
            } else {
                holder.iv_article_img.setVisibility(View.VISIBLE);
                ImgUtils.loadbitmap(ct, article.img_url, holder.iv_article_img);
            }

            // With no user or an empty avatar src, the default head image is set directly;
            // otherwise the same image serves as placeholder and error image while loading.
            if (article.user == null || TextUtils.isEmpty(article.user.img_info.src)) {
                holder.iv_author_img.setImageResource(R.drawable.img_head_default);
            } else {
                ImgUtils.loadBitmap(ct, article.user.img_info.src, R.drawable.img_head_default, R.drawable.img_head_default, holder.iv_author_img);
            }
            {
                // 杂志title
                holder.tv_vkan_name.setText(article.magazine != null ? "发布在 《" + article.magazine.title + " 》" : "");
                // 文章浏览数
                holder.tv_watch_num.setText("浏览 " + article.view_count);
                // 推荐数
                holder.tv_rec_num.setText(String.valueOf("推荐 " + article.recommend_count));
                //标签
                holder.tv_tag.setText(article.tag);

                // Titles of articles whose id is in the app-wide read list are grey, others black.
                if (GoGoApp.getInstance().readlist.contains(article.id)){
                    holder.tv_title_name.setTextColor(getResources().getColor(R.color.text_grey_color));
                } else {
                    holder.tv_title_name.setTextColor(getResources().getColor(R.color.text_black_color));

                }

                // The description is wrapped in double quotes; whether it shows was already
                // decided above from whether it is empty.
                holder.tv_description.setText("\"" + article.description + "\"");
                holder.tv_title_name.setText(article.title);

                // 日期类处理
                try {
                    // Relative time in GMT+8: the current time is formatted and parsed back with
                    // the same pattern, which drops milliseconds, then create_time is parsed in
                    // that zone and the gap is split into whole days, hours and minutes.
                    Date current = new Date();// 当前日期
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat df2 = new SimpleDateFormat("MM-dd");
                    df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    df2.setTimeZone(TimeZone.getTimeZone("GMT+8"));

                    String time = df.format(current);

                    current = df.parse(time);
                    Date befrer = df.parse(article.create_time);
                    long diff = current.getTime() - befrer.getTime();// 时间差的毫秒数

                    //计算差多少天
                    long days = diff / (1000 * 60 * 60 * 24);


                    // Hours left after removing whole days, and below them the minutes; a gap of
                    // 26 h 15 min gives days 1, hours 2, minutes 15.
                    long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    //计算差多少分钟
                    long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

                    // A gap of a day or more shows the creation date as MM-dd; under a day it
                    // shows hours, and under an hour minutes, so 90 minutes gives "1小时前" and 30
                    // minutes "30分钟前". A gap under one minute sets no text on tv_time.
                    if (days > 0) {
                        holder.tv_time.setText(df2.format(df.parse(article.create_time)));
                    } else {
                        if (hours > 0) {
                            holder.tv_time.setText(hours + "小时前");
                        } else if (minutes > 0) {
                            holder.tv_time.setText(minutes + "分钟前");
                        }
                    }

                } catch (ParseException e) {
                    // A create_time that doesn't match yyyy-MM-dd HH:mm:ss is only logged, and
                    // tv_time is left as it was.
                    e.printStackTrace();
                }
            }

            // Click listeners are set again on every bind, so a recycled row opens the article it
            // shows now, not the one it showed before.
            holder.rl_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("extra_article_id", article.id);
                    IntentTool.startActivity(getActivity(), intent);
                    setUmengEvent(R.string.home_article_click, null);
                }



            });

            // Opens the author's profile by user.id; it is attached to the avatar below.
            View.OnClickListener userlistener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUmengEvent(R.string.other_info, null);
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    intent.putExtra(CommUtil.EXTRA_USER_ID, article.user.id);
                    IntentTool.startActivity(getActivity(), intent);
                }
            };

            View.OnClickListener magzineListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ct, VkanMainActivity.class);
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, article.magazine_id);
                    IntentTool.startActivity(ct, intent);
                }
            };
            holder.iv_author_img.setOnClickListener(userlistener);
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rows without a magazine ignore title clicks; otherwise the magazine page
                    // opens by magazine.id.
                    if (article.magazine == null) {
                        return;
                    }
                    Intent intent = new Intent(ct, VkanMainActivity.class);
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, article.magazine.id);
                    IntentTool.startActivity(ct, intent);
                    setUmengEvent(R.string.home_vkan_click, null);

                }
            });

            return convertView;
        }

    }
}
