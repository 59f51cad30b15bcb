/*
 * Process-wide holder of the logged-in user, the user id and the login token. getUserDomain loads
 * the user from file storage on first use, and setUserDomain stores a new one, saves it, tells
 * registered listeners and refreshes the cached id. clearUserDomain deletes the saved user and,
 * only if the delete succeeds, resets memory and tells listeners with false. The update methods
 * change one field of the loaded user and save it again, and do nothing when no user is loaded.
 * The token is kept in memory and in shared preferences under "login_token".
 */
package com.valneria.vkan.ui.activitys.user.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.db.entity.IdMessage;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.impl.LoginStatusChangeListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UserManager {

    /**
     * Created once when the class loads; the private constructor keeps getInstance as the only way
     * to reach it.
     */
    private static UserManager manager = new UserManager();
    private UserDomain userDomain;
    /**
     * Null until getUserDomain or setUserDomain first runs, then the user's id, or "0" when there
     * is no user.
     */
    private String userId; //用户ID
    /**
     * Starts empty, so the first getUserToken call reads the stored preference.
     */
    private String token = ""; //用户token
    private List<LoginStatusChangeListener> mStatusChangeListeners;

    private UserManager() {

    }

    public static UserManager getInstance() {
        return manager;
    }

    public boolean isLogin() {
        // Goes through getUserDomain, so this check can trigger the file read and refresh userId.
        return getUserDomain() != null;
    }

    /**
     * 初始化全局数据, userDomain 为空时用户ID为 "0"
     */
    private void initGlobalData() {

        if(userDomain != null) {
            userId = userDomain.id ;
        } else {
            userId = "0";
        }
    }

    @Nullable
    public UserDomain getUserDomain() {
        // Loads from file only while nothing is held in memory; if the read returns null, the next
        // call tries again. Every call refreshes userId from the result.
        if (userDomain == null) {
            userDomain = FileUtils.readObject(UserDomain.class);
        }

        initGlobalData();

        return userDomain;
    }

    public void setUserDomain(UserDomain userDomain, UpUserType type) {
        // Login type defaults to "mobile" for the analytics call.
        setUserDomain(userDomain, "mobile", type);
    }

    public void setUserDomain(UserDomain userDomain, String loginType, UpUserType type) {
        // Listeners run before initGlobalData, so one that calls getUserId during statusChanged
        // still gets the previous id, while getUserDomain returns the new user. A null user is
        // still saved and reported as true, and the id then becomes "0".
        this.userDomain = userDomain;
        saveToDb();
        afterSave(type);

        initGlobalData();

        //为用户统计个性化标识
        ZhuGeUtils.setUser(userDomain, loginType);
    }

    private void saveToDb() {
        // The save result is received and ignored.
        FileUtils.saveObject(userDomain).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
            }
        });
    }

    private void afterSave(UpUserType type) {
        // All five cases share one branch, so every type notifies with true; a null type makes the
        // switch throw a NullPointerException.
        switch (type) {
            case TYPE_LOGIN:
            case TYPE_CHECK:
            case TYPE_REGISTER:
            case TYPE_MOD:
            case TYPE_OTHER:
                if (mStatusChangeListeners != null) {
                    for (LoginStatusChangeListener l : mStatusChangeListeners) {
                        l.statusChanged(true);
                    }
                }

                break;
        }
    }

    public void clearUserDomain() {
        FileUtils.deleteObject()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // A failed delete leaves the user in memory and notifies nobody.
                        if (aBoolean) {
                            ZhuGeUtils.exitUser();
                            synchronized (this) {
                                userDomain = null;

                                initGlobalData();
                            }
                            if (mStatusChangeListeners != null) {
                                for (LoginStatusChangeListener l : mStatusChangeListeners) {
                                    l.statusChanged(false);
                                }
                            }
                        }
                    }
                });
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCurrentUser(String userId) {
        // A null argument gives false. The comparison uses the cached id, so after a logout,
        // isCurrentUser("0") is true.
        return userId != null && userId.equals(this.userId);
    }

    /**
     * 当前用户已认证
     */
    public boolean isCertification() {
        // Reads only what is in memory, with no file load. is_verify "1" gives true, while "0",
        // empty or a missing id_message gives false.
        return userDomain != null && userDomain.id_message != null && !StringUtils.isEmpty(userDomain.id_message.is_verify) && !"0".equals(userDomain.id_message.is_verify);
    }

    /**
     * 付费用户 (is_fee_user 1)
     */
    public boolean isFreeUser() {
        // True only when is_fee_user is exactly 1, and false before the user has been loaded into
        // memory.
        return userDomain != null && userDomain.is_fee_user == 1;
    }

    /**
     * 付费状态 after a purchase
     */
    public void updateFreeState(int state) {
        // Any int is stored as given; nothing happens when no user is loaded.
        if (userDomain != null) {
            userDomain.is_fee_user = state;
            //  刷盘
            saveToDb();
        }
    }

    /**
     * 开通会员 after a membership purchase
     */
    public void updateMember() {
        if (userDomain != null) {
            // Sets is_member to 1 on the loaded user and saves it; nothing happens when no user is
            // loaded.
            userDomain.is_member = 1;
            //  刷盘
            saveToDb();
        }
    }

    public void updateUserAddress(AddressDetail address) {
        // A null address or no loaded user leaves everything unchanged.
        if (userDomain != null && address != null) {
            // 更新地址信息
            userDomain.address = address;
            //  刷盘
            saveToDb();
        }
    }

    public void updateIdentity(IdMessage id_message) {
        // A null id_message or no loaded user leaves everything unchanged.
        if (userDomain != null && id_message != null) {
            userDomain.id_message = id_message;
            //  刷盘
            saveToDb();
        }
    }

    //设置用户token.
    public void setUserToken(String token) {
        // Memory and the "login_token" preference are written together, so the next getUserToken
        // sees the same value.
        this.token = token;
        SharePresHelper.setEditor("login_token", token);
    }

    //获取用户token.
    public String getUserToken() {
        // An empty cached token falls back to the preference, default "". If that is empty too,
        // the preference is read again on every call.
        if (TextUtils.isEmpty(token)) {
            token = SharePresHelper.getSharedPreferences("login_token", "");
        }

        return token;
    }

    /**
     * 添加登录状态监听
     */
    public void addOnLoginStatusChangeListener(LoginStatusChangeListener l) {
        // The list is created on the first add, so remove and the notify loops must allow it to be
        // null.
        if (mStatusChangeListeners == null) {
            mStatusChangeListeners = new ArrayList<>();
        }

        // A listener already present by equals is not added twice, so it is notified once per
        // change.
        boolean contains = mStatusChangeListeners.contains(l);
        if (!contains) {
            mStatusChangeListeners.add(l);
        }
    }

    /**
     * 移除状态监听
     */
    public void removeLoginStatusChangeListener(LoginStatusChangeListener l) {
        // Does nothing when no listener was ever added.
        if (mStatusChangeListeners != null) {
            mStatusChangeListeners.remove(l);
        }
    }
}
