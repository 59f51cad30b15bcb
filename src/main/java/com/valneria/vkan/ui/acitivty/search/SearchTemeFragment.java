/*
 * Shows theme (special) search results for the keyword the activity hands in, as a pull-to-refresh
 * list with subscribe toggles. Each Http2Service request carries a code that comes back to
 * handleHttpResult: 100 is the first load, 101 a pull-down refresh, 102 the next page, and 32/31
 * subscribe/unsubscribe. Replies to 100 and 101 replace specialist, nextPage and actions, while
 * 102 appends to specialist. The adapter reads specialist directly, so notifyDataSetChanged is
 * enough to redraw. Keyword changes are only stored, and reloads come from onResume and
 * onFragmentVisible comparing keywords with lastKey.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.domain.find.SpecialDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.acitivty.home.SubDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTemeFragment extends BaseListFragment implements SearchResultActivity.KeywordsChangedInterface, IDataCallBack {
    /**
     * Request codes for unsubscribe and subscribe replies, kept apart from the codes 100 to 102
     * used for search pages.
     */
    private static final int HANDLE_RESULT_UNSUBSCIBE = 31;
    private static final int HANDLE_RESULT_SUBSCIBE = 32;
    private ActionDomain actionDomain;
    /**
     * Last parsed search reply; while it is null, onResume and onFragmentVisible trigger a first
     * load.
     */
    private HttpResultSearchDomain resultDomain;

    private String keywords = "";
    private String userid = "";
    /**
     * Link to the next result page from the latest reply; when it is null, loadMoreData stops
     * paging.
     */
    private ActionDomain nextPage;
    private SearchMagazineAdapter mAdapter;
    /**
     * Keyword sent with the latest 100 or 101 request, compared with keywords to detect a changed
     * search.
     */
    private String lastKey = "";

    private List<SpecialDomain> specialist;
    /**
     * Links returned with the results; the subscribe, unsubscribe and detail-screen endpoints are
     * all looked up here.
     */
    private List<ActionDomain> actions;
    /**
     * The search action travels in the arguments Bundle, so it survives the system recreating the
     * fragment; initUI reads it back.
     */
    public static SearchTemeFragment newInstance(ActionDomain mActionDomain) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommUtil.EXTRA_ACTIONDOMAIN, mActionDomain);
        SearchTemeFragment categoryFragment = new SearchTemeFragment();
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        actionDomain = (ActionDomain) getArguments().getSerializable(CommUtil.EXTRA_ACTIONDOMAIN);
        if (actionDomain == null) {
        }

    }

    private HttpResultDomain subresultDomain;
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        // errCode 1 takes the reply branch; inside it, api_status 1 marks success.
        if (errCode == 1) {
            switch (what) {
                case 100:
                    // resultDomain is assigned even when api_status is not 1, so a failed reply
                    // still stops onResume from loading again.
                    resultDomain = (HttpResultSearchDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        specialist = resultDomain.data.special_list;
                        nextPage = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;

                // A pull-down refresh reply is handled exactly like the first load.
                case 101:
                    resultDomain = (HttpResultSearchDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        specialist = resultDomain.data.special_list;
                        nextPage = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;

                case 102:
                    HttpResultSearchDomain tempResult = (HttpResultSearchDomain) data;
                    if (tempResult.api_status == 1 && tempResult.data != null) {
                        // An empty or missing page means the end: paging closes with false and
                        // nextPage is left unchanged. Page replies do not refresh actions.
                        List<SpecialDomain> more = tempResult.data.special_list;
                        if (more != null && more.size() > 0) {
                            nextPage = tempResult.data.next_page;
                            specialist.addAll(more);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                        showTost(tempResult.info);
                    }
                    break;

                case HANDLE_RESULT_SUBSCIBE:
                    subresultDomain = (HttpResultDomain) data;
                    if (subresultDomain.api_status == 1) {
                        // index is the row whose button was clicked; the flag on that element
                        // flips only after the server confirms, and the redraw then updates the
                        // button's selected state.
                        specialist.get(index).is_subscribed = 1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastSingle.showToast(ct, subresultDomain.info);
                    }
                    break;
                case HANDLE_RESULT_UNSUBSCIBE:
                    subresultDomain = (HttpResultDomain) data;
                    if (subresultDomain.api_status == 1) {
                        specialist.get(index).is_subscribed = 0;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastSingle.showToast(ct, subresultDomain.info);
                    }
                    break;
            }

        } else {

            // On failure, the first load stops its progress view and a page load is marked failed;
            // refresh (101) and subscribe errors only go to checkCentreError.
            if(what == 100){
                setLoadProgerss(false);
            }else if(what == 102){
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ct, errCode, data);
        }

    }

    @Override
    public void onResume() {
        // Loads only while no reply has been parsed, so later resumes keep the current list.
        if (resultDomain == null) {
            loadInitData();
        }
        super.onResume();
    }

    /**
     * 加载初始化数据接口
     */
    @Override
    protected void loadInitData() {
        // lastKey is set when the request goes out, before any reply arrives.
        setLoadProgerss(true);
        resetLoadState();
        Map<String, String> params = new HashMap<String, String>();
        lastKey = keywords;
        params.put("type", SearchResultActivity.TPYE_SEARCH_THEME);
        params.put("keyword", keywords);
        Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 100);
    }

    @Override
    protected void loadMoreData() {
        if (nextPage != null) {
            // Next-page requests send no parameters; nextPage alone describes the request.
            Http2Service.doHttp(HttpResultSearchDomain.class, nextPage, this, 102);
        } else {
            // With no link there are no more pages, so loading is closed with false.
            onPullDownUpRefreshComplete(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Same request as loadInitData but under code 101 and without the progress view or
        // load-state reset, for pull-down refresh.
        Map<String, String> params = new HashMap<String, String>();
        lastKey = keywords;
        params.put("type", SearchResultActivity.TPYE_SEARCH_THEME);
        params.put("keyword", keywords);
        Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 101);
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
        // Reloads when nothing has loaded yet, when the caller forces it (a submitted search
        // passes true), or when the keyword differs from lastKey. For example, with lastKey "tea"
        // and keywords "coffee" after a search on another tab, switching to this tab reloads.
        if (resultDomain == null || isUpdate || !lastKey.equals(keywords)) {
            loadInitData();
        }
        super.onFragmentVisible(isUpdate);
    }

    @Override
    protected void setUI() {
        // The adapter is notified even for empty results so rows from an earlier search disappear,
        // since getCount reads the now-empty list.
        if (specialist == null || specialist.size() == 0) {
            showEmptyMessage("没有搜索结果");
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            hideEmptyMessage();
            // The adapter and list styling are set up once; later results only notify.
            if (mAdapter == null) {
                mAdapter = new SearchMagazineAdapter();
                actualListView.setAdapter(mAdapter);
                actualListView.setBackgroundResource(R.color.color_f3);
                actualListView.setDivider(new ColorDrawable(0xffDEDEDE));
                actualListView.setDividerHeight(2);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Reads the fragment's specialist and actions fields live rather than holding its own copy.
     */
    private class SearchMagazineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return specialist == null ? 0 : specialist.size();
        }

        @Override
        public Object getItem(int position) {
            return specialist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row only if it already carries a ViewHolder; otherwise it inflates
            // a new row and injects a new holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ct).inflate(R.layout.item_hot_magazine_layout, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(getResources().getColor(R.color.color_f3));
            final SpecialDomain specialdomain = specialist.get(position);
            // Clears the image when none is given, so a recycled row does not keep the previous
            // item's picture.
            if(specialdomain.img_info != null){
                ImgUtils.loadbitmap(ct, specialdomain.img_info.src, holder.iv_vkan_img);
            } else {
                holder.iv_vkan_img.setImageDrawable(null);
            }
            holder.tv_vkan_name.setText(specialdomain.name);
            holder.tv_vkan_desc.setText(specialdomain.describe);
            // The selected state mirrors is_subscribed == 1 and decides below whether a tap
            // subscribes or unsubscribes.
            holder.tv_btn_sub.setSelected(specialdomain.is_subscribed == 1);
            holder.tv_btn_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent unless checkLoginStatus passes. The position is stored in
                    // index so handleHttpResult knows which row to update. The local actionDomain
                    // is the endpoint taken from actions, not the fragment's search action.
                    if (MyViewTool.checkLoginStatus(ct)) {
                        if (!v.isSelected()) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "ztss");
                            setUmengEvent(R.string.special_subscribe, map);

                            index = position;
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.FIND_SPECIAL_Y);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", specialist.get(position).id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SearchTemeFragment.this,
                                    HANDLE_RESULT_SUBSCIBE);
                        } else {
                            index = position;
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.FIND_SPECIAL_N);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", specialist.get(position).id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SearchTemeFragment.this,
                                    HANDLE_RESULT_UNSUBSCIBE);
                        }
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ct, SubDetailActivity.class);
                    // The detail screen gets the DISCOVERY_FS link from actions and the special's
                    // id as a string extra.
                    ActionDomain tmpAction = RelUtil.getLinkDomian(actions, RelUtil.DISCOVERY_FS);

                    intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, tmpAction);
                    intent.putExtra("extra_special_id", "" + specialdomain.id);
                    IntentTool.startActivity(ct, intent);

                }
            });

            return convertView;
        }

    }

    /**
     * tv_btn_sub is injected from the layout's tv_update_time view.
     */
    class ViewHolder {
        @ViewInject(R.id.iv_vkan_img)
        ImageView iv_vkan_img;

        @ViewInject(R.id.tv_update_time)
        TextView tv_btn_sub;

        @ViewInject(R.id.tv_vkan_name)
        TextView tv_vkan_name;

        @ViewInject(R.id.tv_vkan_desc)
        TextView tv_vkan_desc;
    }

    /**
     * Row position of the last subscribe or unsubscribe tap, read when that reply comes back.
     */
    private int index;

    /**
     * Only stores the keyword; the request is made when the activity calls onFragmentVisible.
     */
    @Override
    public void onKeywordsChanged(String key) {
        this.keywords = key;
    }

}
