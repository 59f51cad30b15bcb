package com.valneria.vkan.ui.activitys.user.presenter;

import com.valneria.vkan.R;
import com.valneria.vkan.api.MyCenterApi;
import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.MessageLoop;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.MessageLoopData;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.message.MsgDataDomain;
import com.valneria.vkan.domain.profile.ProfileDataDomain;
import com.valneria.vkan.domain.user.UserCenterItemDomain;
import com.valneria.vkan.ui.activitys.message.MessageCenterActivity;
import com.valneria.vkan.ui.activitys.profile.SettingActivity;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.profile.setting.HelpAndAdviceActivity;
import com.valneria.vkan.ui.activitys.user.MyMagazineActivity;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.activitys.user.view.MyCenterView;
import com.valneria.vkan.ui.activitys.vkan.CreateEditVkanActivity;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter of the "我的" tab: builds the menu rows, refreshes the user from Api/My/my, and keeps
 * the unread counts (home/message, then the message loop's "message" group) on the rows.
 */
public class MyCenterPresenter extends BasePresenterImpl<MyCenterView> {

    /**
     * One menu row, shown by UserCenterAdapter: needLogin rows open the login screen for visitors,
     * msgInfo holds the unread count the row shows as a badge.
     */
    public static class MyCenterItem extends UserCenterItemDomain {
        public MyCenterItem(int icon, String name, boolean needLogin, Class<?> clazz) {
            super(icon, name, needLogin, clazz);
        }
    }

    public static final String ITEM_MY_VKAN = "我的微刊";

    private final ArrayList<MyCenterItem> items = new ArrayList<>();
    private MyCenterItem messageItem;
    private MyCenterItem feedbackItem;
    private boolean loopStarted;

    public MyCenterPresenter(MyCenterView view) {
        super(view);
    }

    public void createItems() {
        items.clear();
        items.add(new MyCenterItem(R.drawable.ic_center_home, "我的主页", true, UserDetailActivity.class));
        items.add(new MyCenterItem(R.drawable.ic_center_vkan, ITEM_MY_VKAN, true, CreateEditVkanActivity.class));
        items.add(new MyCenterItem(R.drawable.ic_center_collect, "我的收藏", true, MyMagazineActivity.class));
        messageItem = new MyCenterItem(R.drawable.ic_center_message, "消息中心", true, MessageCenterActivity.class);
        items.add(messageItem);
        feedbackItem = new MyCenterItem(R.drawable.ic_center_feedback, "帮助与反馈", true, HelpAndAdviceActivity.class);
        items.add(feedbackItem);
        items.add(new MyCenterItem(R.drawable.ic_center_setting, "设置", false, SettingActivity.class));
        mView.setAdapter(items);
    }

    /**
     * Reloads the user and the unread counts; visitors only get the counts cleared.
     */
    public void loadData() {
        if (mView == null) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            updateCount(new MsgDataDomain());
            mView.notifyData();
            return;
        }
        RxUtil.request(RxUtil.createApi(MyCenterApi.class).loadInit())
                .filter(new Predicate<ResultDomain<ProfileDataDomain>>() {
                    @Override
                    public boolean test(ResultDomain<ProfileDataDomain> result) {
                        return result.api_status == 1 && result.data != null && result.data.user != null;
                    }
                })
                .subscribe(new VSimpleSubscribe<ResultDomain<ProfileDataDomain>>(mView) {
                    @Override
                    public void onNext(ResultDomain<ProfileDataDomain> result) {
                        UserManager.getInstance().setUserDomain(result.data.user, UpUserType.TYPE_CHECK);
                        if (mView != null) {
                            mView.notifyData();
                        }
                    }
                });
        RxUtil.request(RxUtil.createApi(MyCenterApi.class).loadMessage())
                .filter(new Predicate<ResultDomain<MsgDataDomain>>() {
                    @Override
                    public boolean test(ResultDomain<MsgDataDomain> result) {
                        return result.api_status == 1 && result.data != null;
                    }
                })
                .subscribe(new VSimpleSubscribe<ResultDomain<MsgDataDomain>>(mView) {
                    @Override
                    public void onNext(ResultDomain<MsgDataDomain> result) {
                        updateCount(result.data);
                    }
                });
        startMessageLoop();
    }

    /**
     * Registers the "message" group with the timer loop so the counts stay current.
     */
    private void startMessageLoop() {
        if (loopStarted) {
            return;
        }
        loopStarted = true;
        MessageLoop.getInstance()
                .addParams(MessageLoop.LoopKey.KEY_MESSAGE_CENTER, new HashMap<String, String>())
                .filter(new Predicate<MessageLoopData>() {
                    @Override
                    public boolean test(MessageLoopData data) {
                        return data.params != null && data.params.message != null
                                && UserManager.getInstance().isLogin();
                    }
                })
                .subscribe(new VSimpleSubscribe<MessageLoopData>(mView) {
                    @Override
                    public void onNext(MessageLoopData data) {
                        updateCount(data.params.message);
                    }
                });
    }

    private void updateCount(MsgDataDomain domain) {
        if (mView == null || messageItem == null) {
            return;
        }
        int messageCount = domain.comment + domain.system_message;
        messageItem.msgInfo = String.valueOf(messageCount);
        feedbackItem.msgInfo = String.valueOf(domain.feedback);
        mView.onMessageChanged(messageCount + domain.feedback);
        mView.notifyData();
    }

    @Override
    public void onDestroy() {
        if (loopStarted) {
            MessageLoop.getInstance().removeParams(MessageLoop.LoopKey.KEY_MESSAGE_CENTER);
        }
        super.onDestroy();
    }
}
