package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.db.Entity.MessageFriends;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.ui.acitivty.home.EventBusData;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.valneria.vkan.ui.widgets.SideslipListView;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Title MessageCenterFragment
 * <p/>
 * Description 消息中心界面
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_TAKE_MSG = 3000;
    private RelativeLayout rl_comment;//评论
    private RelativeLayout rl_friend_state;//关注
    private RelativeLayout rl_my_msg_count;//我的消息
    private RelativeLayout rl_take_msg; //订阅的消息
    private RelativeLayout rl_sys_msg;//系统消息

    private TextView tv_comment_count;
    private TextView tv_friend_count;
    private TextView tv_my_msg_count;
    private TextView tv_take_count;
    private TextView tv_sys_count;

    private SideslipListView slidesListView;
    private MessageAdapter mAdapter;
    private MsgDomain mDomain;
    private List<ActionDomain> actions;
    private ActionDomain mAction;
    private ActionDomain tmpAction;
    private List<MsgDomain.FriendList> friend_list; //"好友的list集合"
    private MainTabActivity mActivity;
    private ArrayList<MsgDomain.FriendList> lastList;

    private List<String> allFriendsId;
    private Timer timer;
    private static final int HTTP_RESULT_DATA = 2000;

    private boolean isLoadData = false;

    public static MessageCenterFragment newInstance() {
        Bundle args = new Bundle();
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleHttpResult(int api, int act, Object result) {
        isLoadData = false;
        dismissDialog();
        if (api == HttpService.HTTP_OK) {
            switch (act) {
                case HTTP_RESULT_DATA:
                    mDomain = (MsgDomain) result;
                    if (mDomain.api_status == 1 && mDomain.data != null) {
                        actions = mDomain.data.action;
                        friend_list = mDomain.data.friend_list;
                        String str = mDomain.data.msg;
                        if (!StringUtils.isEmpty(str)) {
                            mActivity.handleClick(str);
                        }
                        setUI();
                        setMsgCount(mDomain.data);
                    } else {
                        setUI();
                    }
                    break;

                default:
                    break;
            }
        } else if (act == HTTP_RESULT_DATA) {
            setUI();
        }
    }

    @Override
    protected void loadInitData() {
        mAction = RelConstants.getAction(Method.GET, RelConstants.MESSAGE_CENTER);
        HttpService.doHttp(MsgDomain.class, mAction, this, HTTP_RESULT_DATA);
        allFriendsId = CommDao.getInstance().getAllFriendsId();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View mRootView = inflater.inflate(R.layout.fragment_message_manager, null);
        mActivity = (MainTabActivity) getActivity();
        slidesListView = (SideslipListView) mRootView.findViewById(R.id.slidesListView);
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    protected void initUI() {
        View view = View.inflate(ctx, R.layout.message_manager_head, null);
        rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        rl_friend_state = (RelativeLayout) view.findViewById(R.id.rl_friend_state);
        rl_my_msg_count = (RelativeLayout) view.findViewById(R.id.rl_my_msg_count);
        rl_take_msg = (RelativeLayout) view.findViewById(R.id.rl_take_msg);
        rl_sys_msg = (RelativeLayout) view.findViewById(R.id.rl_sys_msg);

        tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        tv_friend_count = (TextView) view.findViewById(R.id.tv_friend_count);
        tv_my_msg_count = (TextView) view.findViewById(R.id.tv_my_msg_count);
        tv_take_count = (TextView) view.findViewById(R.id.tv_take_count);
        tv_sys_count = (TextView) view.findViewById(R.id.tv_sys_count);
        slidesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        slidesListView.setSideslipAble(true);
        slidesListView.setHideViewId(R.id.tv_delete);
        slidesListView.addHeaderView(view);
        initListener();

        getBackData();
    }

    /**
     * 每小时获取一次后台数据
     */
    private void getBackData() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doHttp();
                    }
                });
            }
        }, 1000L, taskTime());
    }

    private void doHttp() {
        mAction = RelConstants.getAction(Method.GET, RelConstants.MESSAGE_CENTER);
        allFriendsId = CommDao.getInstance().getAllFriendsId();
        isLoadData = true;
        HttpService.doHttp(MsgDomain.class, mAction, this, HTTP_RESULT_DATA);
    }

    private long taskTime() {
        return 3600000L;
    }

    private void initListener() {
        rl_comment.setOnClickListener(this);
        rl_friend_state.setOnClickListener(this);
        rl_my_msg_count.setOnClickListener(this);
        rl_take_msg.setOnClickListener(this);
        rl_sys_msg.setOnClickListener(this);
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        loadInitData();
        super.onFragmentVisible(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_friend_state:// 好友动态
                if (MyViewTool.checkLoginStatus(ctx)) {
                    setUmengEvent(R.string.friend, null);
                    toFriendsState();
                } else {
                    return;
                }

                break;
            case R.id.rl_my_msg_count:
                if (MyViewTool.checkLoginStatus(ctx)) {
                    setUmengEvent(R.string.mymsg, null);
                    toMyMsg();// 我的消息
                } else {
                    return;
                }

                break;
            case R.id.rl_comment:
                if (MyViewTool.checkLoginStatus(ctx)) {
                    setUmengEvent(R.string.comment, null);
                    toComment();
                } else {
                    return;
                }

                break;
            case R.id.rl_take_msg:
                if (MyViewTool.checkLoginStatus(ctx)) {
                    setUmengEvent(R.string.mytake, null);
                    toTakeMsg();
                } else {
                    return;
                }

                break;
            case R.id.rl_sys_msg:
                setUmengEvent(R.string.sysmsg, null);
                toSysMsg();//系统消息
                break;
        }
        int count = getMsgCount();
        if (count > 0) {
            mActivity.setViewState(View.VISIBLE);
        } else {
            mActivity.setViewState(View.GONE);
        }
    }

    /**
     * 系统消息
     */
    private void toSysMsg() {
        if (null != mDomain && null != mDomain.data) {
            mDomain.data.system_message = 0;
        }
        tv_sys_count.setVisibility(View.GONE);
        Intent intent = new Intent(ctx, SysMsgActivity.class);
        tmpAction = RelConstants.getLinkAction(actions, RelConstants.SYSTEM_MSG);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        startActivity(intent);
    }

    /**
     * 订阅的消息
     */
    private void toTakeMsg() {
        Intent intent = new Intent(ctx, TakeMsgActivity.class);
        tmpAction = RelConstants.getLinkAction(actions, RelConstants.TAKE_MSG);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        if (null != mDomain && null != mDomain.data) {
            intent.putExtra(Constants.sExtraMsgCount, mDomain.data.subscribe_message);
        }
        startActivityForResult(intent, REQUEST_TAKE_MSG);
    }

    /**
     * 我的消息
     */
    private void toMyMsg() {
        if (null != mDomain && null != mDomain.data) {
            mDomain.data.my_news = 0;
        }
        tv_my_msg_count.setVisibility(View.GONE);
        Intent intent = new Intent(ctx, MyMsgActivity.class);
        tmpAction = RelConstants.getLinkAction(actions, RelConstants.MY_MESSAGE);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        startActivity(intent);
    }

    /**
     * 好友动态列表
     */
    private void toFriendsState() {
        if (null != mDomain && null != mDomain.data) {
            mDomain.data.friend_dynamic = 0;
        }
        tv_friend_count.setVisibility(View.GONE);
        Intent intent = new Intent(ctx, FriendStateActivity.class);
        tmpAction = RelConstants.getLinkAction(actions, RelConstants.FRIENDS_STATE);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        startActivity(intent);
    }

    /**
     * 评论消息列表
     */
    private void toComment() {
        if (null != mDomain && null != mDomain.data) {
            mDomain.data.comment = 0;
        }
        tv_comment_count.setVisibility(View.GONE);
        Intent intent = new Intent(ctx, CommentMsgActivity.class);
        tmpAction = RelConstants.getLinkAction(actions, RelConstants.COMMENT_MSG);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        startActivity(intent);
    }

    @Override
    protected void setUI() {
        if (null == friend_list) {
            friend_list = new ArrayList<MsgDomain.FriendList>();
        }
        for (int i = 0; i < friend_list.size(); i++) {
            if (allFriendsId.size() > 0 && allFriendsId.contains("" + friend_list.get(i).friend_id)) {
                CommDao.getInstance().deleteFriend(friend_list.get(i));
            }
        }
        //从数据库读取好友集合
        ArrayList<MsgDomain.FriendList> friendsList = new ArrayList<MsgDomain.FriendList>();
        try {
            List<MessageFriends> mFriendLit = OrmModelFactory.getModelDao(MessageFriends.class).queryAll();
            if (!ListUtils.isEmpty(mFriendLit)) {
                for (int i = 0; i < mFriendLit.size(); i++) {
                    MessageFriends messageFriends = mFriendLit.get(i);
                    MsgDomain domain = new MsgDomain();
                    MsgDomain.FriendList friend = domain.new FriendList();
                    friend.img_info = new ImgInfo();
                    friend.friend_id = messageFriends.getFriend_id();
                    friend.user_id = messageFriends.getUser_id();
                    friend.friend_name = messageFriends.getFriend_name();
                    friend.img_info.src = messageFriends.getImg_info();
                    friendsList.add(friend);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if ((null != friendsList) && (friendsList.size() > 0)) {
            if (null != lastList) {
                friend_list.removeAll(lastList);
            }
            friend_list.addAll(friendsList);
            lastList = friendsList;
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MessageAdapter();
            slidesListView.setAdapter(mAdapter);
        }
    }

    public int getMsgCount() {
        int count = 0;
        if (null != mDomain && null != mDomain.data) {
            MsgDomain.Data data = mDomain.data;
            int my_count = data.my_news;// 我的消息
            int friend_count = data.friend_dynamic;// 好友动态
            int comment_count = data.comment;// 评论
            int take_count = data.subscribe_message;// 订阅
            int sys_count = data.system_message;// 系统

            count = my_count + friend_count + comment_count + take_count + sys_count;
            if (null != data.friend_list && data.friend_list.size() > 0) {//推荐消息
                for (int i = 0; i < data.friend_list.size(); i++) {
                    count += data.friend_list.get(i).count;
                }
            }
        }
        return count;
    }

    private void setMsgCount(MsgDomain.Data data) {
        int my_count = data.my_news;// 我的消息
        int friend_count = data.friend_dynamic;// 好友动态
        int comment_count = data.comment;// 评论
        int take_count = data.subscribe_message;// 订阅
        int sys_count = data.system_message;// 系统
        int count = my_count + friend_count + comment_count + take_count + sys_count;
        if (null != data.friend_list && data.friend_list.size() > 0) {//推荐消息
            for (int i = 0; i < data.friend_list.size(); i++) {
                count += data.friend_list.get(i).count;
            }
        }
        if (count > 0) {
            mActivity.setViewState(View.VISIBLE);
        } else {
            mActivity.setViewState(View.GONE);
        }
        setCountView(tv_friend_count, friend_count);
        setCountView(tv_comment_count, comment_count);
        setCountView(tv_take_count, take_count);
        setCountView(tv_sys_count, sys_count);
        setCountView(tv_my_msg_count, my_count);
    }

    private void setCountView(TextView textview, int count) {
        if (null != textview) {
            if (count > 0) {
                textview.setVisibility(View.VISIBLE);
                textview.setText("" + count);
            } else {
                textview.setVisibility(View.GONE);
            }
        }
    }

    private void toArticleList(MsgDomain.FriendList friend) {
        friend.count = 0;
        Intent intent = new Intent(ctx, UserRecommendActivity.class);
        intent.putExtra(Constants.sExtraUserId, String.valueOf(friend.friend_id));
        tmpAction = RelConstants.getLinkAction(actions, RelConstants.MSG_USER_LIST);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        startActivity(intent);
        CommDao.getInstance().saveFriend(friend);
        setPointVisible();
    }

    public void setPointVisible() {
        int count = getMsgCount();
        if (count > 0) {
            mActivity.setViewState(View.VISIBLE);
        } else {
            mActivity.setViewState(View.GONE);
        }
    }

    /**
     * 删掉消息记录
     */
    private void deleteItem(MsgDomain.FriendList friend) {
        setPointVisible();
        CommDao commDao = CommDao.getInstance();
        commDao.deleteFriend(friend);
        friend_list.remove(friend);
        slidesListView.ItemViewRestore();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!CheckHelper.isNull(data)) {
            if (requestCode == REQUEST_TAKE_MSG) {
                int readCount = data.getIntExtra("msg_take", 0);
                if (null != mDomain && null != mDomain.data) {
                    mDomain.data.subscribe_message = readCount;
                    setCountView(tv_take_count, readCount);
                }
                int count = getMsgCount();
                if (count > 0) {
                    mActivity.setViewState(View.VISIBLE);
                } else {
                    mActivity.setViewState(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接收消息更新事件
     */
    @Subscribe
    public void onEventMainThread(EventBusData eventDate) {
        if (eventDate != null && eventDate.getUpdate_message()) {
            doHttp();
        }
        if (eventDate != null) {
            int readCount = eventDate.take_msg_count;
            if (null != mDomain && null != mDomain.data) {
                mDomain.data.subscribe_message = readCount;
                setCountView(tv_take_count, readCount);
            }
            int count = getMsgCount();
            if (count > 0) {
                mActivity.setViewState(View.VISIBLE);
            } else {
                mActivity.setViewState(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!CheckHelper.isNull(timer)) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    class ViewHolder {
        public ViewHolder(View view) {
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_msg_count = (TextView) view.findViewById(R.id.tv_msg_count);
            iv_user_img = (CircleImageView) view.findViewById(R.id.iv_user_img);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }

        TextView tv_user_name;
        TextView tv_content;
        TextView tv_msg_count;
        CircleImageView iv_user_img;
        TextView tv_delete;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friend_list.size();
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
            MsgDomain.FriendList friend = friend_list.get(position);
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.message_listview_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_user_name.setText(friend.friend_name);
            if (friend.count <= 0) {
                holder.tv_msg_count.setVisibility(View.GONE);
            } else {
                holder.tv_msg_count.setVisibility(View.VISIBLE);
                holder.tv_msg_count.setText("" + friend.count);
            }
            String content = "给你推荐了文章";
            holder.tv_content.setText(content);
            if (null != friend.img_info) {
                if (TextUtils.isEmpty(friend.img_info.src)) {
                    Picasso.with(ctx).load(R.drawable.img_head_default).into(holder.iv_user_img);
                } else {
                    ImgUtils.loadHeadDefBitmap(friend.img_info.src, holder.iv_user_img);
                }
            } else {
                Picasso.with(ctx).load(R.drawable.img_head_default).into(holder.iv_user_img);
            }

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(friend);
                }
            });

            final ViewHolder itemHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toArticleList(friend);
                    itemHolder.tv_msg_count.setVisibility(View.GONE);
                    if (null != slidesListView) {
                        slidesListView.ItemViewRestore();
                    }
                }
            });
            return convertView;
        }
    }
}
