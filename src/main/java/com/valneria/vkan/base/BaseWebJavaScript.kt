/*
 * Exposes JSON-string entry points for web page script: each method parses its argument with
 * GsonUtils and then reads or writes WebViewDataManager, or forwards to the host activity. Most
 * methods that reach the host act only when the activity implements Operation, and do nothing
 * otherwise.
 */
package com.valneria.vkan.base

import android.support.v4.app.FragmentActivity

import com.valneria.vkan.common.uitls.ActsUtils
import com.valneria.vkan.common.uitls.CommonUtils
import com.valneria.vkan.common.uitls.GsonUtils
import com.valneria.vkan.domain.ReflexDomain
import com.valneria.vkan.ui.activitys.paid.PaidMagazineActivity
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager
import com.valneria.vkan.ui.widgets.vkan.VkanWebView

open class BaseWebJavaScript(activity: FragmentActivity) : VkanWebView.JavaScriptInterFace(activity) {

    /**
     * Stores one pair. The JSON must carry "key" and "value" entries, because either one being
     * absent makes the !! throw NullPointerException.
     */
    fun setValue(json: String) {
        val map = GsonUtils.toMap(json, String::class.java)
        map.entries.forEach {
            it.key
        }
        WebViewDataManager.setValue(map["key"]!!, map["value"]!!)
    }

    /**
     * Uses the map's values, not its keys, as storage keys. For example, {"k":"token"} returns the
     * stored string itself, while two entries return a JSON list of both results in map iteration
     * order.
     */
    fun getValue(json: String): String {
        val map = GsonUtils.toMap(json, String::class.java)
        var list = ArrayList<String>()
        map.entries.map { list.add(WebViewDataManager.getValue(it.value)) }
        return if (list.size == 1) list[0] else GsonUtils.toJson(list)
    }

    fun reInit() {
        if (activityReference?.get() is Operation) {
            val operation = activityReference?.get() as Operation
            operation.reInit()
        }
    }

    /**
     * The String returned by operation is discarded here.
     */
    fun callOperation(json: String) {
        val domain = GsonUtils.toDomain(json, OperationDomain::class.java)
        val activity = activityReference?.get()
        if (activity is Operation) {
            activity.operation(domain)
        }
    }

    fun callReflection(json: String) {
        val domain = GsonUtils.toDomain(json, ReflexDomain::class.java)
        val activity = activityReference?.get()
        if (activity is Operation) {
            ActsUtils.startReflexAct(activity, domain)
        }
    }

    fun addObserver(json: String) {
        val map = GsonUtils.toMap(json, String::class.java)
        if (activityReference.get() is Operation) {
            val operation = activityReference.get() as Operation
            operation.addObserver(map)
        }
    }

    fun removeObserver(json: String) {
        val map = GsonUtils.toMap(json, String::class.java)
        callMethod()?.removeObserver(map)
    }

    /**
     * Shared guard for removeObserver and refreshAll. It yields null when the reference holds
     * nothing or holds an activity that is not an Operation.
     */
    fun callMethod(): Operation? = if (activityReference.get() is Operation)
        activityReference.get() as Operation
    else null

    fun removeCurrentObserver() {

    }

    /**
     * isFastClick filters out repeated taps before the paid magazine screen opens.
     */
    fun albumDetail() {
        if (!CommonUtils.isFastClick()) PaidMagazineActivity.start(activityReference.get())
    }

    fun refreshAll() {
        callMethod()?.refreshAll()
    }

}
