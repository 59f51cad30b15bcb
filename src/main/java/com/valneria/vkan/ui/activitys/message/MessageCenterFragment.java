package com.valneria.vkan.ui.activitys.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.MessageLoop;
import com.valneria.vkan.domain.MessageLoopData;
import com.valneria.vkan.domain.message.HeadDomain;
import com.valneria.vkan.domain.message.MsgDataDomain;
import com.valneria.vkan.ui.adapter.MessageAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 消息页面
 */

public class MessageCenterFragment extends BaseFragment {
    public static final int REQUEST_TAKE_MSG = 3000;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ArrayList<HeadDomain> headList;
    private MessageAdapter mAdapter;

    public static MessageCenterFragment newInstance() {
        Bundle args = new Bundle();
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MsgDataDomain mDomain;

    protected void loadInitData() {
        // The map always yields an object: a missing params or message becomes an empty
        // MsgDataDomain. RxJava 2 map cannot emit null, so onNext always receives a value.
        MessageLoop.getInstance().addParams("", null).map(new Function<MessageLoopData, MsgDataDomain>() {
            @Override
            public MsgDataDomain apply(@NonNull MessageLoopData messageLoopData) throws Exception {
                MessageLoopData.Data params = messageLoopData.params;
                if (params != null && params.message != null) {
                    return params.message;
                }
                return new MsgDataDomain();
            }
        }).subscribe(new VSimpleSubscribe<MsgDataDomain>(this){
            @Override
            public void onNext(MsgDataDomain msgDataDomain) {
                mDomain = msgDataDomain;
                if (msgDataDomain != null) {
                    updateCount();
                }
            }
        });
    }

    /**
     * Copies each unread count onto its header by matching the header's activity class to a field
     * of mDomain. mDomain must be set first.
     */
    private void updateCount() {
        for (int i = 0; i < headList.size(); i++) {
            HeadDomain headDomain = headList.get(i);
            Class<?> clazz = headDomain.clazz;

            // Each type test calls newInstance(), so every clazz needs an accessible no-arg
            // constructor. Any failure is caught, and that header keeps its previous count while
            // the loop continues.
            try {
                if (clazz.newInstance() instanceof FriendStateActivity) {
                    headDomain.count = mDomain.friend_dynamic;
                } else if (clazz.newInstance() instanceof MyMsgActivity) {
                    headDomain.count = mDomain.my_news;
                } else if (clazz.newInstance() instanceof CommentMsgActivity) {
                    headDomain.count = mDomain.comment;
                } else if (clazz.newInstance() instanceof SysMsgActivity) {
                    headDomain.count = mDomain.system_message;
                }
                // Runs once per header rather than once after the loop.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initHeadData() {
        headList = new ArrayList<>();
        HeadDomain headDomain1 = new HeadDomain<>(R.drawable.iv_friend_state, "好友动态", 0, FriendStateActivity.class,"home/Message/FriendDynamic");
        HeadDomain headDomain2 = new HeadDomain<>(R.drawable.iv_my_friend, "@我的消息", 0, MyMsgActivity.class,"home/Message/myNews");
        HeadDomain headDomain3 = new HeadDomain<>(R.drawable.iv_comment, "评论", 0, CommentMsgActivity.class,"home/Message/comment");
        HeadDomain headDomain5 = new HeadDomain<>(R.drawable.iv_sys_msg, "系统消息", 0, SysMsgActivity.class,"home/Message/systemMessage");
        headList.add(headDomain1);
        headList.add(headDomain2);
        headList.add(headDomain3);
        headList.add(headDomain5);
    }

    /**
     * Rows are redrawn on return from any screen, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initView() {
        // headList must exist before addData and before loadInitData, because updateCount iterates
        // over it.
        initHeadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MessageAdapter(R.layout.message_manager_head_view, this);
        mAdapter.addData(headList);
        recyclerView.setAdapter(mAdapter);
        loadInitData();
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message_center, null);
    }
}
