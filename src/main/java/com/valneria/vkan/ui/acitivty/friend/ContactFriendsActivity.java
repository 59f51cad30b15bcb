/*
 * Shows the user's phone contacts grouped by first letter and lets them follow, unfollow or invite
 * each one. Contacts are read from the contacts provider on a background thread and sent as JSON
 * to the server. The reply, which holds the contacts with any linked user plus the follow and
 * unfollow actions, is grouped and sorted on a second background thread before the handler builds
 * the pinned-header list and side bar on the main thread. Typing in the search box swaps in a flat
 * list filtered by name. Follow and unfollow share one in-flight flag and remember the tapped
 * contact until the reply arrives.
 */
package com.valneria.vkan.ui.acitivty.friend;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ContactComparator;
import com.valneria.vkan.comm.uitl.ContactLogic;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.contact.CheckContactDomain;
import com.valneria.vkan.domain.contact.ContactDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.ui.adapter.ContactSearchAdapter;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.valneria.vkan.ui.widgets.PullToRefreshPinnedHeaderListView;
import com.valneria.vkan.ui.widgets.SideBar;
import com.valneria.vkan.ui.widgets.pinnedheader.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactFriendsActivity extends BaseSwipeBackActivity implements
        PullToRefreshBase.OnRefreshListener {
    private static final int HANDLER_GET_CONTACT_SUCCESS = 49;
    private static final int HANDLER_GET_CONTACT_FAIL = 50;
    private static final int HTTP_HANDLER_SET_DATA = 51;
    private static final int HTTP_HANDLER_INVITE_CONTACT = 52;
    private static final int HTTP_HANDLER_FOLLOW_FRIEND = 53;
    private static final int HTTP_HANDLER_UNFOLLOW_FRIEND = 54;
    /**
     * Preference key read with a default of true, so the open-contacts prompt shows until the user
     * taps btn_open once.
     */
    private static final String FIRST_OPEN_CONTACT = "first_open_contact";
    //联系人按钮对应的操作类型
    private static final int TYPE_CONTACT_INVITE = -1;  //邀请注册
    private static final int TYPE_CONTACT_FOLLOW = 0;  //关注
    private static final int TYPE_CONTACT_FOLLOWED = 1;////已关注 和 相互关注状态

    @Bind(R.id.perantView)
    ViewGroup perantView;
    @Bind(R.id.tv_empty_result)
    TextView tv_empty_result;
    @Bind(R.id.fl_search)
    View fl_search;
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.lv_pinned)
    PullToRefreshPinnedHeaderListView mPullRefreshListView;
    /**
     * Inner list taken from mPullRefreshListView in initRefreshView; it receives the adapter, side
     * bar and pinned header.
     */
    private PinnedHeaderListView actualListView;

    @Bind(R.id.rl_open_contact)
    View rl_open_contact;
    @Bind(R.id.btn_open)
    View btn_open;
    /**
     * Copied from the FIRST_OPEN_CONTACT preference in intentData and read in initView to choose
     * between the prompt and loading at once.
     */
    private boolean isFirst = true;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.et_search_input)
    EditText et_search_input;
    @Bind(R.id.lv_search_result)
    ListView lv_search_result;

    private ActionDomain mActionDomain;
    private ActionDomain mInviteDomain;
    /**
     * Written by the background thread in openContacts and reused unchanged by every pull-down
     * refresh, which does not read the phone again.
     */
    private ArrayList<ContactDomain> localContacts;
    private CheckContactDomain resultDomain;
    /**
     * The server's contact list minus the user's own entry, sorted by ContactComparator; both
     * adapters and updateUI read it.
     */
    private List<ContactDomain> contactList;
    /**
     * Server-supplied link actions; followFriend and unfollowFriend find their endpoints here, so
     * they do nothing before the first reply arrives.
     */
    private List<ActionDomain> actions;
    private UserDomain currentUser;
    /**
     * mSections holds the distinct first letters in sorted order, and mPositions holds at the same
     * index the row where that letter's group starts; mSectionsPositions maps each letter to that
     * row.
     */
    private List<String> mSections;
    private List<Integer> mPositions;
    private HashMap<String, Integer> mSectionsPositions;
    private Map<String, List<ContactDomain>> mSectionsData;
    private ContactAdapter mAdapter;
    private ContactSearchAdapter mSearchAdapter;
    private ArrayList<ContactDomain> searchContacts;
    /**
     * Set while a follow or unfollow request is in flight, so further taps are ignored until
     * handleHttpResult clears it.
     */
    private boolean isloading = false;
    /**
     * The contact whose follow state is being changed; handleHttpResult updates its user on
     * success.
     */
    private ContactDomain tempContact;
    /**
     * True while the search box has text, so updateUI also refreshes the search adapter.
     */
    private boolean searchMode = false;

    /**
     * Created on the main thread, so messages posted from the background threads in openContacts
     * and contactPrepare are handled on the main thread, where the views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_GET_CONTACT_SUCCESS:
                    // Contacts were read, so send them to the server; the spinner shown by
                    // openContacts stays until the reply.
                    loadInitData();
                    break;
                case HANDLER_GET_CONTACT_FAIL:
                    dismissDialog();
                    // An empty read usually means no contact permission, so the dialog explains
                    // that and closes the activity.
                    delayMessage();
                    break;

                case HTTP_HANDLER_SET_DATA:
                    dismissDialog();
                    onPullDownUpRefreshComplete();
                    setUI();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void handleHttpResult(int responseCode, final int what, Object data) {
        // Only responseCode HTTP_OK is handled as a reply. Every other code takes the error branch
        // below.
        if (HttpService.HTTP_OK == responseCode) {
            switch (what) {

                case HttpService.HTTP_LOAD_INIT:


                    // The what codes for follow, unfollow and invite are this class's own
                    // constants, passed to HttpService.doHttp and handed back here.
                    resultDomain = (CheckContactDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        contactPrepare();

                    } else {//解析错误
                        dismissDialog();
                        onPullDownUpRefreshComplete();
                        showToast(resultDomain.info);
                    }


                    break;

                case HTTP_HANDLER_FOLLOW_FRIEND:


                    isloading = false;
                    dismissDialog();
                    HttpResultDomain followResult = (HttpResultDomain) data;
                    if (followResult.api_status == 1) {
                        try {
                            // Only the local copy is changed; updateUI then redraws the lists so
                            // the button switches to its followed text. Any exception here is
                            // ignored.
                            tempContact.user.following_status = 1;
                            updateUI(tempContact);
                        } catch (Exception e) {
                        }
                    }
                    showToast(followResult.info);

                    break;

                case HTTP_HANDLER_UNFOLLOW_FRIEND:

                    isloading = false;
                    dismissDialog();
                    HttpResultDomain unfollowResult = (HttpResultDomain) data;
                    if (unfollowResult.api_status == 1) {
                        try {
                            tempContact.user.following_status = 0;
                            updateUI(tempContact);
                        } catch (Exception e) {
                        }
                    }
                    showToast(unfollowResult.info);
                    break;


                case HTTP_HANDLER_INVITE_CONTACT:

                    dismissDialog();
                    HttpResultDomain inviteResult = (HttpResultDomain) data;
                    showToast(inviteResult.info);
                    break;
                default:
                    break;
            }
        } else {
            // Clearing the flag and the remembered contact lets the user tap follow or unfollow
            // again after a failed request.
            if (what == HTTP_HANDLER_FOLLOW_FRIEND || what == HTTP_HANDLER_UNFOLLOW_FRIEND) {
                isloading = false;
                tempContact = null;

            }
            dismissDialog();
            onPullDownUpRefreshComplete();
            MyViewTool.checkCentreError(this.ctx, responseCode, data);
        }
    }

    /**
     * Redraws both lists after a follow change. A list is refreshed once for each element whose
     * mobile is the same String object as the updated contact's, which holds because tempContact
     * comes from these same lists.
     */
    private void updateUI(ContactDomain tempDomain) {

        if (tempDomain != null && contactList != null) {

            if (searchMode && searchContacts != null) {
                for (ContactDomain cd : searchContacts) {
                    if (cd.mobile == tempDomain.mobile) {
                        mSearchAdapter.notifyDataSetChanged(searchContacts);
                    }
                }
            }

            for (ContactDomain cd : contactList) {
                if (cd.mobile == tempDomain.mobile) {
                    mAdapter.notifyDataSetChanged(contactList);
                }
            }

        }

    }

    @Override
    protected boolean intentData() {
        // Defaults to true, so on the very first open the user is shown the prompt instead of an
        // immediate contacts read.
        isFirst = SharePresHelper.getSharedPreferences(this.ctx, FIRST_OPEN_CONTACT, true);
        mActionDomain = RelConstants.getAction(Method.POST, RelConstants.CONTACTS_CHECK_DATA);
        mInviteDomain = RelConstants.getAction(Method.POST, RelConstants.CONTACTS_INVITE);
        currentUser = UserDao.getUserDao().getCurrUser();
        // Without the check endpoint nothing can be loaded, so the activity closes; returning
        // false tells the base class setup failed.
        if (null == mActionDomain) {
            this.finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_friends);
    }


    @Override
    protected void initView() {
        initTitle();
        // Later opens skip the prompt and start reading contacts right away.
        if (isFirst) {
            rl_open_contact.setVisibility(View.VISIBLE);
        } else {
            rl_open_contact.setVisibility(View.GONE);
            openContacts();
        }
        initRefreshView();
        initSide();
        initListener();
    }

    private void initRefreshView() {
        actualListView = (PinnedHeaderListView) mPullRefreshListView
                .getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(this);
        actualListView.setFadingEdgeLength(0);
        actualListView.setCacheColorHint(0);
        actualListView.setDivider(null);
        // 设置下拉刷新模式
        mPullRefreshListView.setPullRefreshEnabled(true);
        // 设置上拉加载更多模式
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
        // Hands the inner list's own scroll listener to the pull-to-refresh wrapper so the pinned
        // list still gets scroll events.
        mPullRefreshListView.setOnScrollListener(actualListView.getOnScrollListener());

    }


    private void initTitle() {
        MyViewTool.setTitleInfo(this, "通讯录好友", null);
    }

    private void initListener() {
        btn_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stores false so later opens skip this prompt and load at once.
                SharePresHelper.setEditor(ctx, FIRST_OPEN_CONTACT, false);
                openContacts();
            }
        });

        et_search_input.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Cleared text leaves search mode and restores the grouped list and side bar.
                if (TextUtils.isEmpty(s)) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    lv_search_result.setVisibility(View.GONE);
                    tv_empty_result.setVisibility(View.GONE);
                    searchMode = false;
                    sideBar.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.GONE);

                } else {
                    sideBar.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                    // Searches only when the number of replaced and inserted characters differ;
                    // for example replacing one selected letter with another gives before 1 and
                    // count 1, so no new search runs.
                    if (before != count) {
                        // 对列表进行过滤
                        doSearch(s);

                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_search_input.setText("");
            }
        });

    }

    private void initSide() {
        final WindowManager mWindowManager = (WindowManager) this
                .getSystemService(this.WINDOW_SERVICE);
        final View mDialogView = LayoutInflater.from(ctx).inflate(
                R.layout.sidebar_list_position, null);

        if (mDialogView != null) {
            final TextView mDialogText = (TextView) mDialogView
                    .findViewById(R.id.tv_side_bar);
            // An 80dp square overlay that cannot take focus or touches; the side bar shows the
            // touched letter in mDialogText.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    ViewTool.dip2px(this, 80), ViewTool.dip2px(this, 80),
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            mDialogText.setVisibility(View.INVISIBLE);
            // If the overlay cannot be added the side bar gets no text view, and the error is
            // ignored.
            try {
                mWindowManager.addView(mDialogView, lp);
                sideBar.setTextView(mDialogText);
                sideBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Filters contactList by name and shows the results in lv_search_result. The search adapter is
     * built once with callbacks that route to the same follow, unfollow and invite methods as the
     * main list; later searches only swap its data.
     */
    protected void doSearch(CharSequence s) {
        searchContacts = searchContacts(contactList, s);
        lv_search_result.setVisibility(View.VISIBLE);
        searchMode = true;
        if (mSearchAdapter == null) {
            mSearchAdapter = new ContactSearchAdapter(searchContacts, ctx, new ContactSearchAdapter.ContactActionInterface() {
                @Override
                public void unfollow(ContactDomain domain) {
                    unfollowFriend(domain);
                }

                @Override
                public void invite(ContactDomain domain) {
                    inviteContact(domain.mobile);
                }

                @Override
                public void follow(ContactDomain domain) {
                    followFriend(domain);
                }
            });
            lv_search_result.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.notifyDataSetChanged(searchContacts);
        }
        if(searchContacts != null && searchContacts.size() != 0){
        	mPullRefreshListView.setVisibility(View.GONE);
        	tv_empty_result.setVisibility(View.GONE);
        }else{
        	lv_search_result.setEmptyView(tv_empty_result);
        	mPullRefreshListView.setVisibility(View.GONE);
        	tv_empty_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a blocking dialog and reads contacts off the main thread; the result goes back through
     * mHandler.
     */
    protected void openContacts() {
        showDialog(false);
        new Thread() {
            public void run() {
                localContacts = getPhoneContacts();
                if (localContacts != null && localContacts.size() > 0) {
                    mHandler.sendEmptyMessage(HANDLER_GET_CONTACT_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_GET_CONTACT_FAIL);

                }
            }

            ;
        }.start();

    }

    /**
     * Returns one entry per phone row, so a contact with two numbers appears twice. Rows without a
     * number are skipped. Never returns null; a null cursor yields an empty list, for which the
     * caller's HANDLER_GET_CONTACT_FAIL shows the permission message on the main thread.
     */
    private ArrayList<ContactDomain> getPhoneContacts() {
        ArrayList<ContactDomain> contacts = new ArrayList<ContactDomain>();
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, new String[]{
                Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID}, null, null,
                null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // Indexes follow the projection order: 0 is the display name, 1 the number.
                String phoneNumber = phoneCursor.getString(1);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String contactName = phoneCursor.getString(0);
                    // Spaces and dashes are removed and a leading +86 is dropped, for example "+86
                    // 138-1234-5678" becomes "13812345678".
                    phoneNumber = phoneNumber.replaceAll(" ", "").replaceAll(
                            "-", "");
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3,
                                phoneNumber.length());
                    }
                    ContactDomain domain = new ContactDomain(phoneNumber,
                            contactName);
                    contacts.add(domain);

                }
            }
            phoneCursor.close();
        }
        return contacts;

    }

    /**
     * Shown when no contacts were read; its button closes this activity.
     */
    private void delayMessage() {
        String title = "请先在设置-权限管理中开启读取通讯录权限";
        AlertDlgHelper.show(this.ctx, "", title, null,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        ContactFriendsActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Stops the pull-down spinner and stamps the current time as the last-updated label; safe to
     * call when no refresh was in progress.
     */
    protected void onPullDownUpRefreshComplete() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onPullDownRefreshComplete();
            mPullRefreshListView.setLastUpdatedLabel(this.getTime());
        }

    }

    protected String getTime() {
        // Gives month-day and 24-hour time, for example "03-07 14:05".
        return (new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA))
                .format(new java.util.Date());
    }

    /**
     * Sends every locally read contact as JSON in the "data" parameter. The reply returns to
     * handleHttpResult with what HTTP_LOAD_INIT.
     */
    @Override
    protected void loadInitData() {
        final HashMap<String, String> params = new HashMap<String, String>();
        String jsonParam = GsonUtils.toJson(localContacts);
        params.put("data", jsonParam);

        HttpService.doHttp(CheckContactDomain.class, mActionDomain, params,
                this, HttpService.HTTP_LOAD_INIT);

    }

    @Override
    protected void setUI() {
        // Hides the first-open prompt, since contacts have now loaded.
        rl_open_contact.setVisibility(View.GONE);
        // The first call builds the adapter and wires the side bar and pinned header to the list;
        // later calls only replace the adapter's data.
        if (mAdapter == null) {
            mAdapter = new ContactAdapter(contactList);
            actualListView.setAdapter(mAdapter);
            sideBar.setListView(actualListView);
            actualListView.setSideBar(sideBar);
            actualListView.setPinnedHeaderView(LayoutInflater.from(ctx)
                    .inflate(R.layout.pinned_listview_head_short,
                            actualListView, false));

        } else {
            mAdapter.notifyDataSetChanged(contactList);
        }

        // The side bar gets its letters only when all three section tables are non-empty, so an
        // empty result leaves it as it was.
        if (mSections.size() > 0 && mPositions.size() > 0 && mSectionsPositions.size() > 0) {
            sideBar.setSectionsAndPositions(mSections, mPositions,
                    mSectionsPositions);

        }
    }

    protected void contactPrepare() {
        // Removes the entry whose user id matches the current user; if several match, only the
        // last one is removed.
        contactList = resultDomain.data.data;
        ContactDomain currentUserDomain = null;
         /*to take the user itself away from list  */
        for (ContactDomain conecDomain : contactList) {
            if (conecDomain.user != null && conecDomain.user.id.equals(currentUser.id)) {
                currentUserDomain = conecDomain;
            }
        }
        if (currentUserDomain != null) {
            contactList.remove(currentUserDomain);
        }
        actions = resultDomain.data.actions;
        // Grouping runs off the main thread; the section tables are read only after
        // HTTP_HANDLER_SET_DATA reaches the handler.
        new Thread() {
            public void run() {
                mSections = new ArrayList<String>();
                mSectionsData = new HashMap<String, List<ContactDomain>>();
                mPositions = new ArrayList<Integer>();
                mSectionsPositions = new HashMap<String, Integer>();
                /*to get data for side bar information */
                for (int i = 0; i < contactList.size(); i++) {
                    final ContactDomain cd = ContactLogic.pyFormat(contactList
                            .get(i));
                    String firstName = cd.getFirstLetter();
                    // Groups by first letter: each new letter is appended to mSections and gets
                    // its own list, and later contacts with that letter join it.
                    if (mSections.contains(firstName)) {
                        mSectionsData.get(firstName).add(contactList.get(i));
                    } else {
                        mSections.add(firstName);
                        List<ContactDomain> sectionList = new ArrayList<ContactDomain>();
                        sectionList.add(contactList.get(i));
                        mSectionsData.put(firstName, sectionList);
                    }
                }
                // Each start row is the running total of the sorted groups' sizes, for example
                // groups B with 2 and A with 3 sort to A, B with starts 0 and 3.
                Collections.sort(mSections);
                int position = 0;
                for (int i = 0; i < mSections.size(); i++) {
                    mSectionsPositions.put(mSections.get(i), position);
                    mPositions.add(position);
                    position += mSectionsData.get(mSections.get(i)).size();
                }
                /*
                 * sort array list according to first pin yin letter
                 */
                Collections.sort(contactList, new ContactComparator());
                mHandler.sendEmptyMessage(HTTP_HANDLER_SET_DATA);
            }

            ;
        }.start();

    }


    /**
     * Returns the contacts whose name contains the key as a case-sensitive substring; an empty
     * list or key gives an empty result.
     */
    private ArrayList<ContactDomain> searchContacts(
            List<ContactDomain> contacts, CharSequence key) {
        ArrayList<ContactDomain> list = new ArrayList<ContactDomain>();
        if (contacts == null || contacts.size() == 0 || TextUtils.isEmpty(key))
            return list;
        for (ContactDomain c : contacts) {
            final String fullName = c.name;
            if (fullName.contains(key)) {
                list.add(c);
            }
        }

        return list;
    }


    @Override
    public void onPullDownToRefresh() {
        loadInitData();

    }

    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * Holds one row's views, bound by id in the constructor and kept in the row's tag for reuse.
     */
    static class ViewHolder {

        @Bind(R.id.iv_round_head)
        CircleImageView iv_round_head;
        @Bind(R.id.btn_follow)
        TextView btn_follow;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_desc)
        TextView tv_desc;
        @Bind(R.id.tv_categorybar)
        TextView tv_categorybar;
        @Bind(R.id.ll_categorybar_parent)
        View ll_categorybar_parent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Main grouped list adapter, which also supplies section data to the list from mSections and
     * mPositions.
     */
    private class ContactAdapter extends BaseAdapter implements SectionIndexer {

        private List<ContactDomain> mList;

        public ContactAdapter(List<ContactDomain> list) {
            // A null list is replaced by an empty one so getCount never fails.
            mList = (list == null ? new ArrayList<ContactDomain>() : list);

        }

        public void notifyDataSetChanged(List<ContactDomain> list) {
            mList = (list == null ? new ArrayList<ContactDomain>() : list);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ContactDomain getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view without a holder tag is inflated afresh; otherwise its bound holder is
            // reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(ContactFriendsActivity.this.ctx).inflate(R.layout.item_contact_friend, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final ContactDomain domain = mList.get(position);
            int section = getSectionForPosition(position);
            // The letter header shows only on the first row of its section, for example start rows
            // [0, 3, 7] show headers at rows 0, 3 and 7.
            if (getPositionForSection(section) == position) {
                holder.ll_categorybar_parent.setVisibility(View.VISIBLE);
                holder.tv_categorybar.setText(mSections.get(section));

            } else {
                holder.ll_categorybar_parent.setVisibility(View.GONE);

            }
            int type = TYPE_CONTACT_INVITE;// default invite
            if (domain.user != null) {
                holder.btn_follow.setVisibility(View.VISIBLE);
                // following_status 0 offers follow; otherwise follower_status 1 shows mutual
                // following and 0 shows followed, and both of those lead to unfollow on tap.
                if (domain.user.following_status == 0) {
                    type = TYPE_CONTACT_FOLLOW;//关注
                    holder.btn_follow.setText("关注");
                    holder.btn_follow.setSelected(true);

                } else if (domain.user.follower_status == 1) {
                    type = TYPE_CONTACT_FOLLOWED;
                    holder.btn_follow.setText("相互关注");
                    holder.btn_follow.setSelected(false);

                } else if (domain.user.follower_status == 0) {
                    //加了自己偶像,但是自己偶像的偶像不是自己
                    type = TYPE_CONTACT_FOLLOWED;
                    holder.btn_follow.setText("已关注");
                    holder.btn_follow.setSelected(false);

                }
                holder.tv_desc.setText("微刊昵称: " + domain.user.nickname);
                if (domain.user.img_info != null) {
                    ImgUtils.loadBitmap(domain.user.img_info.src, R.drawable.img_head_default,
                            holder.iv_round_head);
                } else {
                    holder.iv_round_head.setImageResource(R.drawable.img_head_default);
                }
            } else {
                holder.iv_round_head.setImageResource(R.drawable.img_head_default);
                holder.tv_desc.setText("未注册微刊");

                holder.btn_follow.setVisibility(View.GONE);

            }
            holder.tv_name.setText(domain.name);
            final int mType = type;
            // A fresh listener per bind captures this row's contact and button type, so a recycled
            // view never acts on its old contact.
            holder.btn_follow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionByType(mType, domain);


                }
            });
            return convertView;
        }

        protected void actionByType(int type, ContactDomain domain) {
            if (domain != null)
                switch (type) {
                    case TYPE_CONTACT_INVITE:
                        inviteContact(domain.mobile);
                        break;
                    case TYPE_CONTACT_FOLLOW:
                        followFriend(domain);
                        break;
                    case TYPE_CONTACT_FOLLOWED:
                        unfollowFriend(domain);
                        break;
                    default:
                        break;
                }


        }

        @Override
        public Object[] getSections() {
            return mSections.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections give -1, so getView's header test fails for them.
            if (section < 0 || section >= mSections.size()) {
                return -1;
            }
            return mPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= getCount()) {
                return -1;
            }

            // Binary search over the ascending start rows: an exact hit is that section, otherwise
            // insertion point minus one. For example rows [0, 3, 7] and position 5 give -3 from
            // binarySearch, and -(-3) - 2 = 1.
            int index = Arrays.binarySearch(mPositions.toArray(), position);
            return index >= 0 ? index : -index - 2;
        }

    }

    /**
     * Follows the contact's user through the server's follow action. Only one follow or unfollow
     * runs at a time, and the contact is kept in tempContact for the reply.
     */
    public void followFriend(ContactDomain domain) {
        if (!isloading) {
            ActionDomain followAction = RelConstants.getLinkAction(actions,
                    RelConstants.USER_FOLLOWER);
            if (followAction != null) {
                showDialog();
                tempContact = domain;
                isloading = true;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", domain.user.id);
                HttpService.doHttp(HttpResultDomain.class, followAction, params,
                        this, HTTP_HANDLER_FOLLOW_FRIEND);
            }
        }

    }

    /** 取消关注好友*/
    public void unfollowFriend(ContactDomain domain) {
        if (!isloading) {
            ActionDomain unfollowAction = RelConstants.getLinkAction(actions,
                    RelConstants.USER_UNFOLLOW);
            if (unfollowAction != null) {
                showDialog();
                tempContact = domain;
                isloading = true;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", domain.user.id);
                HttpService.doHttp(HttpResultDomain.class, unfollowAction,
                        params, this, HTTP_HANDLER_UNFOLLOW_FRIEND);
            }
        }

    }


    /**
     * Sends the mobile number to the invite endpoint; unlike follow there is no in-flight guard,
     * so several invites can run at once.
     */
    public void inviteContact(String mobile) {
        if (mInviteDomain != null) {
            showDialog();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            HttpService.doHttp(HttpResultDomain.class, mInviteDomain, params,
                    this, HTTP_HANDLER_INVITE_CONTACT);
        }

    }

    /**
     * Asks the base class to apply its custom transition, which getOverridePendingTransitionMode
     * sets to RIGHT.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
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
