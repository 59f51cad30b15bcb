/*
 * One-method contract whose login outcome is delivered as an Observable<Boolean> rather than
 * returned directly.
 */
package com.valneria.vkan.ui.activitys.login;

import io.reactivex.Observable;

public interface Login {

    /**
     * 登录
     * @return 登录成功与否
     */
    Observable<Boolean> login();
}
