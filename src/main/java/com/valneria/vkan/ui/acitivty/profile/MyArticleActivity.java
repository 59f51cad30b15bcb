/*
 * Lists a user's articles grouped by date, with keyword search, pull-to-refresh and load-more, on
 * top of BaseListFragmentActivity. intentData reads the ActionDomain used by the first load and by
 * refresh, and initView then calls loadInitData. Every response comes back through
 * handleHttpResult, which tells requests apart by their integer code and stores the list, the
 * next-page action and the actions and menu links. Row buttons take their endpoints from actions,
 * which only a successful first load or refresh sets. Each date group is a row of DateAdapter
 * holding a nested ListView with its own ArticleAdapter, and adding an article to a magazine runs
 * getVkanList, then showVkandialoglist, then addArticleToVkan.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.BaseShareDailog;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleDataDomain;
import com.valneria.vkan.domain.article.DateArticlesDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpMyVkanDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleCreateActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyArticleActivity extends BaseListFragmentActivity implements ShareDialogWithoutReport.DialogClick {

    /**
     * Intent extra key read by intentData; when the extra is absent the value defaults to true,
     * and setTitle picks the title from it.
     */
    public static final String EXTRA_IS_MYSELF = "extra_is_myself";
    /**
     * Sent as the "keyword" parameter by loadInitData and loadNewData. It is empty until a search,
     * and the search button sets it to the trimmed input, so an empty search reloads the
     * unfiltered list.
     */
    protected String keyWords = "";

    @Bind(R.id.btn_search)
    Button btn_search;

    @Bind(R.id.et_search_input)
    EditText et_search_input;

    @Bind(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * Created on the first setUI call and reused afterwards; null before any list result has
     * arrived.
     */
    private DateAdapter mAdapter;
    /**
     * Link actions from the latest first load or refresh. The row buttons and the magazine dialog
     * look up their endpoints here through RelConstants keys.
     */
    List<ActionDomain> actions;
    private List<ActionDomain> menu;
    private ArticleDataDomain resultDomain;
    /**
     * Date groups shown by DateAdapter. The first load and refresh replace it with the response's
     * list object itself, and load-more appends into that same list.
     */
    public List<DateArticlesDomain> list;
    /**
     * Endpoint from the launching intent, used for the first load and refresh; when it is null,
     * intentData finishes the activity.
     */
    private ActionDomain actionDomain;
    private ArticleDataDomain moreresultDomain;
    /**
     * Action for the next page from the latest response. When it is null there is no further page,
     * and loadMoreData just closes the pull-up.
     */
    private ActionDomain nextPage;
    /**
     * HTTP_HANDLER_DELETE is 0x24 = 36, so the codes below are 37 to 40. All of them must stay
     * distinct from HTTP_LOAD_INIT, HTTP_LOAD_DOWN and HTTP_LOAD_UP, which share the switch in handleHttpResult.
     */
    public final static int HTTP_HANDLER_DELETE = 0x24;

    public final static int HTTP_REQUEST_VKAN_LIST = HTTP_HANDLER_DELETE + 1;
    public final static int HTTP_REQUEST_ARTICLE_LIKE = HTTP_HANDLER_DELETE + 2;

    public final static int HTTP_REQUEST_ARTICLE_UNLIKE = HTTP_HANDLER_DELETE + 3;

    public final static int HTTP_REQUEST_ADD_TO_VKAN = HTTP_HANDLER_DELETE + 4;

    private HttpMyVkanDomain vkanListResult;

    /**
     * Whether the list belongs to the current user, taken from EXTRA_IS_MYSELF; it selects the
     * title text.
     */
    private boolean is_myself = true;

    /**
     * Magazines from the last successful HTTP_REQUEST_VKAN_LIST result, shown as rows in the
     * chooser by VkanitemAdapter.
     */
    private List<MagazineDomain> magazineList;
    /**
     * Magazine picked in the chooser; -1 means none, and the OK button sends nothing while it is
     * -1.
     */
    private int magazineId = -1;

    /**
     * setUI reads it to choose the empty message. The search button sets 2 for non-empty input and
     * 1 otherwise.
     */
    private int Flag = 1;//1.非搜索  2.搜索

    /**
     * One 0/1 flag per chooser position, where 1 marks the checked magazine. It is rebuilt for
     * each magazine list with magazineList.size() + 1 entries, all set to 0.
     */
    private List<Integer> checkindex;
    /**
     * Magazine chooser built by showVkandialoglist; a successful add and the create link both
     * dismiss it.
     */
    private BaseShareDailog dialog;

    /**
     * Position recorded when a deletion is confirmed; it is reset to -1 after a successful delete.
     */
    private int index = -1;

    /**
     * Set when an article's option bar is opened. The chooser's OK button requires it to be
     * non-empty before sending.
     */
    private String articleid = "";

    /**
     * Position of the row whose recommend button was pressed last.
     */
    private int priseindex = -1;

    /**
     * Progress and pull-refresh indicators are dismissed first, whatever the outcome. The code
     * then branches on the request code. On failure, only the first load (HTTP_LOAD_INIT) and load-more (HTTP_LOAD_UP)
     * have loading state to restore.
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        dismissDialog();
        onPullDownUpRefreshComplete();
        setProgerssDismiss();
        if (errCode == HttpService.HTTP_OK) {//请求成功
            switch (what) {
                case HttpService.HTTP_LOAD_INIT://首次加载
                    resultDomain = (ArticleDataDomain) data;
                    // A response counts as success only when api_status is 1 and data is present;
                    // otherwise the server's info text is shown.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        // The fields are replaced before setUI because the adapter reads list on
                        // every call rather than keeping a copy.
                        list = resultDomain.data.list;
                        nextPage = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        menu = resultDomain.data.menu;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                        setLoadProgress(false);
                    }
                    break;
                case HttpService.HTTP_LOAD_DOWN://刷新
                    resultDomain = (ArticleDataDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        list = resultDomain.data.list;
                        nextPage = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP://更多
                    moreresultDomain = (ArticleDataDomain) data;
                    // First marks the pull-up as finished with more pages possible. An empty page
                    // overrides this with false and returns before setUI, so list and nextPage
                    // stay as they were.
                    onPullDownUpRefreshComplete(true);
                    if (moreresultDomain.api_status == 1 && moreresultDomain.data != null) {
                        List<DateArticlesDomain> more = moreresultDomain.data.list;
                        if (more == null || more.size() <= 0) {
                            onPullDownUpRefreshComplete(false);
                            return;
                        }
                        nextPage = moreresultDomain.data.next_page;
                        // Appends into the list kept from the first load, and setUI's notify then
                        // shows the new groups. Example: 3 groups plus a page of 2 gives getCount
                        // 5.
                        list.addAll(more);
                        setUI();
                    } else {
                        loadMoreError(true);
                        showTost(moreresultDomain.info);
                    }
                    break;
                case HTTP_REQUEST_VKAN_LIST:
                    vkanListResult = (HttpMyVkanDomain) data;
                    if (vkanListResult.api_status == 1 && vkanListResult.data != null) {
                        magazineList = vkanListResult.data.magazine_list;
                        // The flag list is reused each time the chooser opens, so it is cleared to
                        // stop a selection from an earlier opening carrying over.
                        if (checkindex == null) {
                            checkindex = new ArrayList<>();
                        } else {
                            checkindex.clear();
                        }
                        // Example: 3 magazines give 4 zero flags, while VkanitemAdapter shows 3
                        // rows and reads flags by row position.
                        for (int m = 0; m < magazineList.size() + 1; m++) {
                            checkindex.add(0);
                        }
                        // The chooser is built only after this result arrives, because its adapter
                        // reads magazineList and checkindex.
                        showVkandialoglist();
                    } else {
                        showTost(vkanListResult.info);
                    }

                    break;
                // Success needs no UI work here; only a failure shows the server's info.
                case HTTP_REQUEST_ARTICLE_LIKE:
                    HttpResultDomain likeResult = (HttpResultDomain) data;
                    if (likeResult.api_status != 1) {
                        showTost(likeResult.info);
                    }
                    break;
                case HTTP_REQUEST_ARTICLE_UNLIKE:
                    HttpResultDomain unlikeResult = (HttpResultDomain) data;
                    if (unlikeResult.api_status != 1) {
                        showTost(unlikeResult.info);
                    }
                    break;
                case HTTP_REQUEST_ADD_TO_VKAN:
                    HttpResultDomain addVkanResult = (HttpResultDomain) data;
                    // The chooser closes only on success, but the info text is shown either way,
                    // so after a failure the dialog stays open for another pick.
                    if (addVkanResult.api_status == 1) {
                        dialog.dismiss();
                    }
                    showTost(addVkanResult.info);
                    break;

                case HTTP_HANDLER_DELETE:
                    HttpResultDomain delResult = (HttpResultDomain) data;
                    if (delResult.api_status == 1) {//删除成功
                        mAdapter.notifyDataSetChanged();
                        index = -1;
                    } else {
                        showTost(delResult.info);
                    }
                    break;

            }
        } else {
            if (what == HttpService.HTTP_LOAD_INIT) {
                setLoadProgress(false);
            } else if (what == HttpService.HTTP_LOAD_UP) {
                loadMoreError(true);//加载更多失败
            }
            // Every failed request, whatever its code, also goes through the shared error reporter
            // with the raw errCode and data.
            MyViewTool.checkCentreError(ctx, errCode, data);
        }
    }


    /**
     * Requests the page named by the last response's next_page with HTTP_LOAD_UP. Without one
     * there is nothing to fetch, so the pull-up is closed with false.
     */
    @Override
    protected void loadMoreData() {
        if (nextPage != null) {
            Http2Service.doHttp(ArticleDataDomain.class, nextPage, this, HttpService.HTTP_LOAD_UP);
        } else {
            onPullDownUpRefreshComplete(false);
        }
    }


    /**
     * Uses the same action and keyword as the first load but request code HTTP_LOAD_DOWN. Its result replaces
     * the list without resetting load state or updating menu.
     */
    @Override
    protected void loadNewData() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWords);
        Http2Service.doHttp(ArticleDataDomain.class, actionDomain, params, this, HttpService.HTTP_LOAD_DOWN);
    }

    /**
     * Reads the launch extras before the view is built. When the ActionDomain extra is missing it
     * finishes the activity and returns false, because the first load and refresh both need it.
     */
    @Override
    protected boolean intentData() {
        boolean available = true;
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        is_myself = getIntent().getBooleanExtra(EXTRA_IS_MYSELF, true);
        if (actionDomain == null) {
            available = false;
            finish();
        }
        return available;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_my_article);
    }

    /**
     * Sets the title from is_myself, starts the first load, then attaches the search-bar listeners
     * while that request is in flight.
     */
    @Override
    protected void initView() {
        setTitle();
        loadInitData();
        initlistener();
    }

    /**
     * Wires the search bar. The clear icon empties the input and reloads, the watcher shows the
     * clear icon only while there is text, and the search button stores the trimmed text in
     * keyWords and sets Flag before reloading.
     */
    private void initlistener() {
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which hides this icon.
                et_search_input.setText("");
                loadInitData();
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Goes by the new length, so the icon appears with the first character and goes
                // away once the field is empty.
                if (s.length() != 0)
                    iv_delete.setVisibility(View.VISIBLE);
                else
                    iv_delete.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The input is trimmed, so text of only spaces counts as empty: Flag becomes 1 and
                // keyWords is empty, which gives the unfiltered list.
                String content = et_search_input.getText().toString().trim();
                if (content.length() > 0) {
                    Flag = 2;
                } else {
                    Flag = 1;
                }
                keyWords = content;
                loadInitData();

            }
        });

    }

    private void setTitle() {
        MyViewTool.setTitileInfo(this, is_myself ? "我的文章" : "TA的文章", null);
    }

    /**
     * Load state is reset and the progress shown before request HTTP_LOAD_INIT, so its result goes through
     * the first-load branch.
     */
    @Override
    protected void loadInitData() {
        resetLoadState();
        setLoadProgress(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWords);
        Http2Service.doHttp(ArticleDataDomain.class, actionDomain, params, this, HttpService.HTTP_LOAD_INIT);
    }


    /**
     * Creates the adapter on first use and attaches it to actualListView; later calls only notify
     * it, since DateAdapter reads list directly. With no groups it shows an empty message chosen
     * by Flag, otherwise it hides that message.
     */
    @Override
    protected void setUI() {
        if (mAdapter == null) {
            mAdapter = new DateAdapter();
            actualListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getCount() == 0) {
            if (Flag == 1)
                showEmptyMessage("TA还未创建文章~");
            else
                showEmptyMessage("未搜索到相关文章~");

        } else {
            hideEmptyMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resultDomain != null) {

        }
    }

    /**
     * Views of one date-group row, bound in the constructor by the generated binder, so the row
     * layout must contain all four ids.
     */
    static class DateHolder {
        @Bind(R.id.tv_pub_time)
        TextView tv_pub_time;
        @Bind(R.id.tv_count)
        TextView tv_count;
        @Bind(R.id.article_list)
        ListView article_list;
        @Bind(R.id.ll_time)
        LinearLayout ll_time;

        public DateHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one article row, bound in the constructor; ArticleAdapter keeps one per row as the
     * row view's tag.
     */
    public class ViewHolder {
        @Bind(R.id.tv_rec)
        TextView tv_rec;
        @Bind(R.id.tv_from)
        TextView tv_from;
        @Bind(R.id.red_line)
        TextView red_line;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_vkan_name)
        TextView tv_vkan_name;
        @Bind(R.id.tv_article_time)
        TextView tv_article_time;
        @Bind(R.id.ll_vkan_opreate)
        LinearLayout ll_vkan_opreate;
        @Bind(R.id.share)
        ImageView share;
        @Bind(R.id.edit)
        ImageView edit;
        @Bind(R.id.delete)
        ImageView delete;
        @Bind(R.id.btn_open)
        ImageView btn_open;
        @Bind(R.id.add)
        ImageView add;
        @Bind(R.id.prise)
        ImageView prise;
        @Bind(R.id.iv_is_star)
        ImageView iv_is_star;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Outer adapter with one row per DateArticlesDomain. It reads list on every call, so changing
     * list and then calling notifyDataSetChanged is how new data appears.
     */
    private class DateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list before the first result counts as zero rows, which setUI turns into the
            // empty message.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holders are created only for newly inflated rows and stored as the tag; recycled
            // rows reuse theirs and are refilled below.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_article_more_item, null, false);
                DateHolder holder = new DateHolder(convertView);
                convertView.setTag(holder);
            }
            DateHolder holder = (DateHolder) convertView.getTag();
            DateArticlesDomain dateArticlesDomain = list.get(position);
            holder.tv_pub_time.setText(dateArticlesDomain.date);//显示时间
            holder.tv_count.setText("(" + dateArticlesDomain.article_list.size() + ")");//显示数量
            // A new ArticleAdapter on each bind makes the nested list show this group's articles,
            // even in a recycled row.
            holder.article_list.setAdapter(new ArticleAdapter(dateArticlesDomain.article_list));
            holder.article_list.setFadingEdgeLength(0);
            holder.article_list.setDividerHeight(0);
            // The listener captures this group, so arg2 indexes into this group's article_list.
            // The opened id is also added to the app's read list before the detail screen starts.
            holder.article_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    intent.putExtra(Constants.sExtraArticleId, dateArticlesDomain.article_list.get(arg2).id);
                    App._context.readlist.add(dateArticlesDomain.article_list.get(arg2).id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            // Called after the adapter and divider settings are applied, so the height helper
            // works on this group's items.
            MyViewTool.setListViewHeight(holder.article_list);
            return convertView;
        }
    }

    /**
     * Inner adapter for one date group's articles, created on each bind by DateAdapter. Its row
     * listeners write to the activity's fields and call its request methods.
     */
    class ArticleAdapter extends BaseAdapter {
        final MyArticleActivity activity = MyArticleActivity.this;
        private List<ArticleDomain> article_list;

        /** One article row; its option listeners reach the activity through adapter. */
        class ArticleListAdapter {
            final ArticleAdapter adapter = ArticleAdapter.this;
        }

        public ArticleAdapter(List<ArticleDomain> article_list) {
            this.article_list = article_list;
        }

        @Override
        public int getCount() {
            // Needs a non-null list; an empty list gives no rows.
            return article_list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_myarticle_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ArticleDomain articleDomain = article_list.get(position);
            // Reset to VISIBLE before the check because a recycled row may still carry GONE from
            // an earlier article. tv_from is handled the same way below.
            viewHolder.tv_rec.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and an empty description alike, so either one hides
            // the recommendation line.
            if (TextUtils.isEmpty(articleDomain.description)) {
                viewHolder.tv_rec.setVisibility(View.GONE);
            } else {
                viewHolder.tv_rec.setText("推荐语：\"" + articleDomain.description + "\"");
            }
            viewHolder.tv_title.setText(articleDomain.title);
            if (articleDomain.magazine != null)
                viewHolder.tv_vkan_name.setText("收入《" + articleDomain.magazine.title + "》");
            // Kept as a final local so the toggle listener below can show or hide this row's
            // option bar.
            final LinearLayout ll = viewHolder.ll_vkan_opreate;
            viewHolder.tv_from.setVisibility(View.VISIBLE);
            if (articleDomain.source_magazine == null) {
                viewHolder.tv_from.setVisibility(View.GONE);
            } else {
                viewHolder.tv_from.setText("转自《" + articleDomain.source_magazine.title + "》");
            }
            viewHolder.btn_open.setSelected(false);
            viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
            if (is_myself) {
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.prise.setVisibility(View.GONE);
                viewHolder.edit.setVisibility(View.GONE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.prise.setVisibility(View.GONE);
                viewHolder.edit.setVisibility(View.GONE);
            }
            if (articleDomain.isopen) {
                viewHolder.btn_open.setSelected(true);
                viewHolder.ll_vkan_opreate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_open.setSelected(false);
                viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
            }
            // author_recommend drives three views: 1 selects prise and shows the star, and 0 shows
            // red_line. Any other value, for example 2, leaves prise unselected and hides both
            // red_line and the star.
            if (articleDomain.author_recommend == 1)
                viewHolder.prise.setSelected(true);
            else
                viewHolder.prise.setSelected(false);

            if (articleDomain.author_recommend == 0) {
                viewHolder.red_line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.red_line.setVisibility(View.GONE);
            }
            if (articleDomain.author_recommend == 1) {
                viewHolder.iv_is_star.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_is_star.setVisibility(View.GONE);
            }
            viewHolder.btn_open.setVisibility(View.GONE);
            viewHolder.tv_article_time.setText(articleDomain.create_time);
            viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
            // Toggles based on the bar's current visibility and records the new state in this
            // article's isopen. Opening also stores the article's id in articleid for the chooser.
            viewHolder.btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll.getVisibility() == View.VISIBLE) {
                        ll.setVisibility(View.GONE);
                        v.setSelected(false);
                        article_list.get(position).isopen = false;
                    } else {
                        v.setSelected(true);
                        ll.setVisibility(View.VISIBLE);
                        articleid = articleDomain.id;
                        article_list.get(position).isopen = true;
                    }
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The request is sent only from the confirmation listener, which also records
                    // this row's position in index.
                    AlertDlgHelper.show(ctx, "", "确认删除该文章？", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteArticle(articleDomain);
                            index = position;
                        }
                    });


                }
            });
            //编辑
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, ArticleCreateActivity.class);
                    intent.setAction("com.cn.edit");
                    // The edit screen receives the ARTICLE_EDIT_PREPARE link from actions and the
                    // article id as a string extra.
                    intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_EDIT_PREPARE));
                    intent.putExtra("extra_article_id", String.valueOf(articleDomain.id));
                    startActivity(intent);
                }
            });
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes shareHandler to the dialog and registers this activity as its
                    // DialogClick, whose show() puts up the sharing progress dialog.
                    ShareDialogWithoutReport shareDialog = new ShareDialogWithoutReport(articleDomain.share, ctx, shareHandler);
                    shareDialog.setDialogClick(MyArticleActivity.this);
                }
            });
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the add-to-magazine flow; the chooser opens only after the magazine
                    // list request succeeds.
                    getVkanList();
                }
            });
            viewHolder.prise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only for logged-in users. The button's selected state, set from
                    // author_recommend, chooses unrecommend when selected and recommend otherwise,
                    // and both paths record the row in priseindex.
                    if (MyViewTool.checkLoginStatus(ctx)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", String.valueOf(articleDomain.id));
                        if (v.isSelected()) {
                            priseindex = position;
                            Http2Service.doHttp(HttpResultDomain.class, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_AUTHOR_NOT_RECOMMEND), params, MyArticleActivity.this, HTTP_REQUEST_ARTICLE_UNLIKE);
                        } else {
                            priseindex = position;
                            Http2Service.doHttp(HttpResultDomain.class, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_AUTHOR_RECOMMEND), params, MyArticleActivity.this, HTTP_REQUEST_ARTICLE_LIKE);

                        }

                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Sends the delete request with the ARTICLE_DEL link and shows a progress dialog; when actions
     * has no such link, nothing is sent.
     */
    void deleteArticle(ArticleDomain articleDomain) {
        ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_DEL);
        if (actionDomain != null) {
            showDialog(false);
            Map<String, String> params = new HashMap<>();
            params.put("id", "" + articleid);
            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, this, HTTP_HANDLER_DELETE);
        }

    }

    /**
     * DialogClick callback from the share dialog; it shows a progress dialog that shareHandler
     * dismisses when a result code arrives.
     */
    @Override
    public void show() {
        showDialog("分享中");
    }

    @Override
    public void dismiss() {

    }

    /**
     * Maps share results to messages: -1 cancelled, 0 failed, 1 succeeded, and each of these
     * closes the progress dialog from show(). Any other code is ignored.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissDialog();
                    showTost("分享取消");
                    break;
                case 0:
                    dismissDialog();
                    showTost("分享失败");
                    break;
                case 1:
                    dismissDialog();
                    showTost("分享成功");
                    break;
            }
        }
    };

    /**
     * Requests the user's magazines with the MY_MAGAZINE_LIST link from actions. The result
     * arrives as HTTP_REQUEST_VKAN_LIST and opens the chooser; without the link, nothing is sent.
     */
    protected void getVkanList() {
        ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.MY_MAGAZINE_LIST);
        if (actionDomain != null) {
            showDialog(false);
            Http2Service.doHttp(HttpMyVkanDomain.class, actionDomain, this, HTTP_REQUEST_VKAN_LIST);
        }
    }

    /**
     * Length of the chooser's slide-in animation, in milliseconds.
     */
    private long mDurationMillis = 300;

    /**
     * Builds a new bottom-anchored chooser on each call and stores it in dialog, so the add result
     * and the create link can dismiss it. Example: the window is full width and 750 px high, and
     * its view slides up from 1000 px below over 300 ms.
     */
    protected void showVkandialoglist() {
        Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
        mEnterAnimation.setDuration(mDurationMillis);
        dialog = new BaseShareDailog(ctx);
        dialog.show();
        Window window = dialog.getWindow();
        View view = View.inflate(ctx, R.layout.dialog_choose_vkan, null);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 750);
        dialog.setDailogView(view);
        view.clearAnimation();
        view.setAnimation(mEnterAnimation);
        mEnterAnimation.start();
        TextView cancleview = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView okview = (TextView) window.findViewById(R.id.dialog_ok);

        ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
        TextView tv_vkan_create = (TextView) window.findViewById(R.id.tv_vkan_create);
        VkanitemAdapter adapter = new VkanitemAdapter();
        listview.setAdapter(adapter);
        // Opening the create screen records an event and then closes the chooser.
        tv_vkan_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "tdwz");
                setUmengEvent(R.string.vkan_create, map);

                Intent intent = new Intent(ctx, CreateVkanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                dialog.dismiss();
            }
        });
        okview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends only when a magazine is picked and an article id is set; otherwise the tap
                // does nothing.
                if (magazineId != -1 && !articleid.isEmpty())
                    addArticleToVkan("" + magazineId, "" + articleid);

            }
        });
        cancleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Outside taps do not close the chooser; only its buttons and a successful add do.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();

    }

    /**
     * Requires login and the ARTICLE_ADD_TO_MAGAZINE link. It sends the article and magazine ids
     * as strings with code HTTP_REQUEST_ADD_TO_VKAN, whose handler closes the chooser on success.
     */
    private void addArticleToVkan(String magazineid, String articleid) {
        if (MyViewTool.checkLoginStatus(ctx)) {
            ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_ADD_TO_MAGAZINE);
            if (actionDomain != null) {
                showDialog(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", articleid);
                params.put("magazine", "" + magazineid);
                Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, this, HTTP_REQUEST_ADD_TO_VKAN);
            }
        }
    }

    /**
     * One row per magazine with single selection kept in checkindex and magazineId; every change
     * redraws all rows from checkindex.
     */
    private class VkanitemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows one row per magazine, while checkindex holds one more flag than this.
            return magazineList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.dialog_choosevkan_item, null, false);
            }
            TextView vkantitle = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selet_checkbox);
            // Unchecked first because a recycled row keeps its old checked state; the final value
            // comes from checkindex below.
            checkBox.setChecked(false);
            // Shared by the row and its checkbox, so tapping either selects this magazine.
            // Example: with 3 magazines, tapping row 1 sets magazineId to that magazine's id and
            // the flags to 0,1,0,0.
            final View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < magazineList.size()) {
                        magazineId = magazineList.get(position).id;
                    } else if (position == magazineList.size()) {
                        magazineId = -1;
                    }
                    // Sets this position's flag to 1 and clears all the others, then notifies the
                    // adapter so the previous choice unchecks.
                    for (int i = 0; i < checkindex.size(); i++) {
                        if (position == i) {
                            checkindex.set(position, 1);
                        } else {
                            checkindex.set(i, 0);
                        }
                    }
                    notifyDataSetChanged();
                }
            };
            checkBox.setOnClickListener(l);
            if (checkindex.get(position) == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            vkantitle.setText(magazineList.get(position).title);
            convertView.setOnClickListener(l);
            return convertView;
        }
    }

}
