/*
 * Helper extensions: an empty logging hook, an index bounds check for lists, and login-gated
 * navigation. The last two work together: isLogin returns true when UserManager reports a login,
 * and otherwise calls startLoginActivity with a blank Intent, which redirects it to
 * RegisterActivity.
 */
package com.valneria.vkan.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.valneria.vkan.ui.activitys.login.RegisterActivity
import com.valneria.vkan.ui.activitys.user.manager.UserManager

fun Any.logE(msg: String) {
}

/**
 * 判断集合中是否包含该角标
 *      * @receiver List<E>
 *      * @param 需要判断的角标
 *      * @return 是否在集合范围中
 */
fun <E> List<E>.inList(index: Int): Boolean {
    // For size 3 the range is 0..2, so index 3 or -1 gives false; an empty list gives the empty
    // range 0..-1, so every index is false.
    return (0..this.size - 1).contains(index)
}

/**
 * 扩展Context方法，实现登录同时跳转
 *  1 填充Intent
 *  2 验证是否需要登录
 *  3 跳转到登录界面 or 打开新的界面
 */
fun Context.startLoginActivity(intent: Intent) {
    if (!UserManager.getInstance().isLogin) {
        // setClass replaces only the target, so extras the caller put on the intent still reach
        // RegisterActivity.
        intent.setClass(this, RegisterActivity::class.java)
        startActivity(intent)
    } else {
        if (this is Fragment) {
            startActivity(intent)
        } else if (this is Activity) {
            startActivity(intent)
        }
    }
}

/**
 * 是否登录，否则返回提示登录
 */
fun Context.isLogin(): Boolean {
    return if (UserManager.getInstance().isLogin) {
        true
    } else {
        // A blank Intent is enough here because the not-logged-in branch always sets
        // RegisterActivity as its target.
        startLoginActivity(Intent())
        false
    }
}
