/*
 * Builds the discovery screen: grids of featured specials, magazines and users filled from one
 * request, plus a search entry and three "more" links. The request descriptor is taken from
 * CommDao by the DISCOVERY_MAGAZINE rel and sent with Http2Service under request code 100. The
 * reply lands in handleHttpResult, which stores the FindMianDomain and its action list and then
 * calls setUI to attach the grid adapters. The adapters read resultDomain and specialList
 * directly, so they are only created after a successful reply. Item and link clicks start other
 * screens, passing an id or an ActionDomain taken from actions, and onFragmentVisible retries the
 * load while no result is stored.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.FindMianDomain;
import com.valneria.vkan.domain.find.NewSpecialListDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.vkan.ui.acitivty.home.SubDetailActivity;
import com.valneria.vkan.ui.acitivty.home.SubjectTemp;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.search.SearchResultActivity;
import com.valneria.vkan.ui.acitivty.user.UserList;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.List;

public class NewFindFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String keyWorld;
    private TextView search;

    private ScrollView scroll;
    private GridView newfind_sepcial_gridview;
    private GridView newfind_hotVK_gridView;
    private GridView newfind_hotuser_grideview;
    private LinearLayout find_hotspecial_more;
    private LinearLayout find_hotUser_more;
    private LinearLayout find_hotVK_more;

    /**
     * Last reply from the discovery request. It stays null until the first callback with errCode
     * 1, and onFragmentVisible treats null as "not loaded yet". It is assigned even when
     * api_status is not 1, so after such a reply the fragment stops reloading when it becomes
     * visible.
     */
    private FindMianDomain resultDomain;
    public static final String EXTRA_USER_ID = "extra_user_id";

    public static final String EXTRA_SPECIAL_ID = "extra_special_id";
    public static final String EXTRA_KEYWORDS = "extra_keywords";

    public static NewFindFragment newInstance() {
        // The arguments Bundle is empty; the fragment takes no input.
        Bundle args = new Bundle();
        NewFindFragment fragment = new NewFindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 返回热门专辑的集合
     */
    private List<NewSpecialListDomain> specialList;
    /**
     * Request descriptor for the discovery data; while it is null, loadInitData sends nothing.
     */
    private ActionDomain findAction;

    /**
     * Action entries from the reply; the click handlers pass entries from it to the screens they
     * open.
     */
    public List<ActionDomain> actions;

    /**
     * Callback for requests sent with this fragment as listener. errCode 1 is the success path,
     * where request code 100 is the discovery load. Any other errCode clears the loading state
     * when the code is 100 and hands the error to MyViewTool.checkCentreError.
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        setProgerssDismiss();
        if (errCode == 1) {
            resultDomain = (FindMianDomain) data;
            setProgerssDismiss();
            switch (what) {
                case 100:
                    resultDomain = (FindMianDomain) data;
                    // Only a reply with api_status 1 and a data body fills the lists and builds
                    // the grids; otherwise the server's info text is shown and the grids get no
                    // adapters.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        specialList = resultDomain.data.special_list;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (what == 100) {
                setLoadProgerss(false);
            }
            MyViewTool.checkCentreError(ct, errCode, data);
        }
    }

    @Override
    protected void loadInitData() {
        if (findAction != null) {
            setLoadProgerss(true);
            // Code 100 is matched again in handleHttpResult to route the reply.
            Http2Service.doHttp(FindMianDomain.class, findAction, this, 100);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_contact_friends_new, null);
        setMyView(v);
        return v;
    }

    @Override
    protected void initUI() {
        // initUI only resolves the action; the request itself is sent from loadInitData, which
        // onFragmentVisible calls.
        findAction = CommDao.getInstance().getActionDomainByRel(RelUtil.DISCOVERY_MAGAZINE);
    }

    @Override
    protected void setUI() {
        setUmengEvent(R.string.find, null);
        // Special cells open SubDetailActivity with the DISCOVERY_FS action and the tapped
        // special's id as a string. Positions map straight onto special_list, because the adapter
        // shows its first six entries in order.
        newfind_sepcial_gridview.setAdapter(new HotSpecialGridAdapter(getActivity()));
        newfind_sepcial_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setUmengEvent(R.string.find_special_click, null);
                Intent intent = new Intent(getActivity(), SubDetailActivity.class);
                ActionDomain specialmore = RelUtil.getLinkDomian(actions, RelUtil.DISCOVERY_FS);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, specialmore);
                intent.putExtra(EXTRA_SPECIAL_ID, "" + resultDomain.data.special_list.get(position).id);
                IntentTool.startActivity(ct, intent);
            }
        });
        newfind_hotVK_gridView.setAdapter(new HotVKGridAdapter(getActivity()));
        // The magazine and user grids share this fragment's onItemClick, which tells them apart by
        // the grid's view id.
        newfind_hotVK_gridView.setOnItemClickListener(this);
        newfind_hotuser_grideview.setAdapter(new HotUserGridAdapter(getActivity()));
        newfind_hotuser_grideview.setOnItemClickListener(this);

    }

    private void setMyView(View v) {
        scroll = (ScrollView) v.findViewById(R.id.find_scrollView);
        search = (TextView) v.findViewById(R.id.find_new_et_search_input);
        search.setOnClickListener(this);
        search.setOnLongClickListener(null);

        View diver_line = v.findViewById(R.id.diver_line);
        // Passing the divider to requestChildFocus makes the ScrollView scroll it into view, which
        // sets the starting scroll position.
        scroll.requestChildFocus(diver_line, null);

        newfind_sepcial_gridview = (GridView) v.findViewById(R.id.newfind_sepcial_gridview);
        newfind_hotuser_grideview = (GridView) v.findViewById(R.id.newfind_hotuser_grideview);
        // Four columns match the four-user cap in HotUserGridAdapter, so the users fill one row.
        newfind_hotuser_grideview.setNumColumns(4);
        newfind_hotVK_gridView = (GridView) v.findViewById(R.id.newfind_hotVK_gridView);
        // Three columns match the three-magazine cap in HotVKGridAdapter.
        newfind_hotVK_gridView.setNumColumns(3);
        find_hotspecial_more = (LinearLayout) v.findViewById(R.id.find_hotspecial_more);
        find_hotUser_more = (LinearLayout) v.findViewById(R.id.find_hotUser_more);
        find_hotVK_more = (LinearLayout) v.findViewById(R.id.find_hotVK_more);
        find_hotspecial_more.setOnClickListener(this);
        find_hotUser_more.setOnClickListener(this);
        find_hotVK_more.setOnClickListener(this);
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
        super.onFragmentVisible(isUpdate);
        if (resultDomain == null) {
            findAction = CommDao.getInstance().getActionDomainByRel(RelUtil.DISCOVERY_MAGAZINE);
            if (findAction != null)
                loadInitData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search field acts as a button that opens SearchResultActivity.
            case R.id.find_new_et_search_input:
                keyWorld = search.getText().toString().trim();
                Intent SearchResultActivityintent = new Intent(ct, SearchResultActivity.class);
                IntentTool.startActivity(ct, SearchResultActivityintent);
                break;
            case R.id.find_hotUser_more:
                setUmengEvent(R.string.find_user_more, null);
                // The ActionDomain that RelUtil returns from actions for DISCOVERY_USER goes to
                // UserList under EXTRA_ACTIONDOMAIN. The other "more" links do the same with their
                // own rel and target.
                ActionDomain userListDaomin = RelUtil.getLinkDomian(actions, RelUtil.DISCOVERY_USER);
                Intent userIntent = new Intent(ct, UserList.class);
                userIntent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, userListDaomin);
                IntentTool.startActivity(ct, userIntent);
                break;
            case R.id.find_hotVK_more:
                setUmengEvent(R.string.find_vkan_more, null);
                Intent intent = new Intent(ct, VkanListFragment.class);
                ActionDomain vKListDaomin = RelUtil.getLinkDomian(actions, RelUtil.DISCOVERY_VK);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, vKListDaomin);
                IntentTool.startActivity(ct, intent);
                break;
            case R.id.find_hotspecial_more:
                setUmengEvent(R.string.find_special_more, null);
                ActionDomain specialmore = RelUtil.getLinkDomian(actions, RelUtil.DISCOVERY_SPECIAL);
                Intent intentSub = new Intent(ct, SubjectTemp.class);
                intentSub.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, specialmore);
                IntentTool.startActivity(ct, intentSub);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // v is the tapped cell, so its parent is the grid itself and the grid's id picks the
        // branch. For example, tapping the third avatar gives newfind_hotuser_grideview with
        // position 2, which opens the user at user_list.get(2).
        int parentId = ((ViewGroup) v.getParent()).getId();
        switch (parentId) {
            case R.id.newfind_hotuser_grideview:
                setUmengEvent(R.string.find_user_click, null);
                setUmengEvent(R.string.other_info, null);
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                // The user id is sent as a string, while the magazine id below is put with its own
                // type.
                intent.putExtra(EXTRA_USER_ID, "" + resultDomain.data.user_list.get(position).id);
                IntentTool.startActivity(ct, intent);
                break;
            case R.id.newfind_hotVK_gridView:
                setUmengEvent(R.string.find_vkan_click, null);
                Intent VkanMainActivityintent = new Intent(ct, VkanMainActivity.class);
                VkanMainActivityintent.putExtra(CommUtil.EXTRA_MAGAZINE_ID,
                        resultDomain.data.magazine_list.get(position).id);
                IntentTool.startActivity(ct, VkanMainActivityintent);
                break;

            default:
                break;
        }
    }

    /**
     * Grid adapter for the featured specials. getItem and getItemId return null and 0, so clicks
     * rely on position alone.
     */
    private class HotSpecialGridAdapter extends BaseAdapter {

        Activity context;

        public HotSpecialGridAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Caps the count at six: 9 specials give 6 cells, and 4 give 4.
            return resultDomain.data.special_list.size() <= 6 ? resultDomain.data.special_list.size() : 6;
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
            // Cells are recycled. A new cell is inflated and its ImageView is kept in a ViewHolder
            // stored as the view's tag; a reused cell gets its holder back from the tag.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.activity_find_gridview_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty src shows the bundled background drawable instead of loading an
            // image. specialList and resultDomain.data.special_list are the same list, both set
            // from one reply.
            if (specialList.get(position).img_info.src != null && !specialList.get(position).img_info.src.isEmpty()) {
                ImgUtils.loadbitmapFind(ct, specialList.get(position).img_info.src, holder.image);
            } else {
                holder.image.setImageResource(R.drawable.find_specia_background);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    /**
     * Grid adapter for up to three magazines, each shown with its image and title; it uses the
     * same ViewHolder recycling as the specials grid.
     */
    private class HotVKGridAdapter extends BaseAdapter {

        Activity context;

        public HotVKGridAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return resultDomain.data.magazine_list.size() <= 3 ? resultDomain.data.magazine_list.size() : 3;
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.activity_find_gridview_item_3, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.find_CircleImageView_3);
                holder.text = (TextView) convertView.findViewById(R.id.find_text_3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImgUtils.loadbitmap(ct, resultDomain.data.magazine_list.get(position).img_info.src, holder.image);
            holder.text.setText(resultDomain.data.magazine_list.get(position).title);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView text;
        }
    }

    /**
     * Grid adapter for up to four users, each shown with a round avatar, a nickname and a badge
     * view.
     */
    private class HotUserGridAdapter extends BaseAdapter {

        Activity context;

        public HotUserGridAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return resultDomain.data.user_list.size() <= 4 ? resultDomain.data.user_list.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.activity_find_gridview_item_2, null);
                holder = new ViewHolder();
                holder.image = (CircleImageView) convertView.findViewById(R.id.find_CircleImageView);
                // The @SuppressLint("ResourceAsColor") on getView covers this call, which passes
                // the R.color id to setBorderColor.
                holder.image.setBorderColor(R.color.color_category_head_2);
                holder.image.setBorderWidth(1);
                holder.userlist_user_bigv = (ImageView) convertView.findViewById(R.id.userlist_user_bigv);
                holder.text = (TextView) convertView.findViewById(R.id.find_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A title above zero shows the badge. Otherwise the badge is set GONE, so a recycled
            // cell does not keep the previous user's badge.
            if (resultDomain.data.user_list.get(position).title > 0) {
                holder.userlist_user_bigv.setVisibility(View.VISIBLE);
            } else {
                holder.userlist_user_bigv.setVisibility(View.GONE);
            }
            // A null or empty src shows the default head image; otherwise loadHeadDefaultbitmap
            // loads the avatar.
            if (TextUtils.isEmpty(resultDomain.data.user_list.get(position).img_info.src)) {
                holder.image.setImageResource(R.drawable.img_head_default);
            } else {
                ImgUtils.loadHeadDefaultbitmap(ct, resultDomain.data.user_list.get(position).img_info.src, holder.image);
            }
            holder.text.setText(resultDomain.data.user_list.get(position).nickname);
            return convertView;
        }

        class ViewHolder {
            CircleImageView image;
            TextView text;
            ImageView userlist_user_bigv;
        }
    }
}
