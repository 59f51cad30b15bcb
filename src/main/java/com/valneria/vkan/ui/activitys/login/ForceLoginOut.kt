/*
 * Shares one app-wide BehaviorSubject; each new subscriber immediately receives its latest
 * Boolean, if any.
 */
package com.valneria.vkan.ui.activitys.login

import io.reactivex.subjects.BehaviorSubject

/*
    用于app强制退出登录的监听
 */
object ForceLoginOut {
    private val mObserver = BehaviorSubject.create<Boolean>()
    fun addObservalbe(): BehaviorSubject<Boolean> {
        return mObserver
    }
}
