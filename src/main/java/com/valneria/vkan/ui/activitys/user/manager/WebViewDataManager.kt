package com.valneria.vkan.ui.activitys.user.manager

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Data shared by the web pages of one process: key/value pairs that pages set and read through
 * the JS bridge (with observers that get a JS callback when a value changes), and per-article
 * comment counts and "included in my magazine" flags shown by the think reader.
 */
object WebViewDataManager {

    /**
     * Implemented by the web views; receives the JS method to call with the new and old value.
     */
    interface DataChange {
        fun notifyJsDataChange(jsMethodName: String, newValue: String, oldValue: String)
    }

    private class Observer(val key: String, val jsMethod: String, val target: DataChange)

    private val values = ConcurrentHashMap<String, String>()
    private val observers = CopyOnWriteArrayList<Observer>()
    private val commentCounts = ConcurrentHashMap<String, String>()
    private val includes = ConcurrentHashMap<String, Boolean>()

    private const val KEY_IS_VALID = "is_valid"

    fun setValue(key: String, value: String) {
        val old = values.put(key, value) ?: ""
        if (old != value) {
            observers.filter { it.key == key }
                    .forEach { it.target.notifyJsDataChange(it.jsMethod, value, old) }
        }
    }

    fun getValue(key: String): String {
        return values[key] ?: ""
    }

    /**
     * The user's purchase state as last set by a page ("1" = valid); "" when never set.
     */
    fun getIsValid(): String {
        return getValue(KEY_IS_VALID)
    }

    fun addObserver(key: String?, jsMethod: String?, target: DataChange) {
        if (key.isNullOrEmpty() || jsMethod.isNullOrEmpty()) return
        val exists = observers.any { it.key == key && it.jsMethod == jsMethod && it.target === target }
        if (!exists) observers.add(Observer(key!!, jsMethod!!, target))
    }

    fun removeObserver(key: String?, jsMethod: String?, target: DataChange) {
        observers.removeAll(observers.filter {
            it.target === target && it.key == key && (jsMethod.isNullOrEmpty() || it.jsMethod == jsMethod)
        })
    }

    /**
     * Drops every observer registered by this web view.
     */
    fun clearCurrent(target: DataChange) {
        observers.removeAll(observers.filter { it.target === target })
    }

    /**
     * Called by a page to start over: the shared values are cleared, observers stay.
     */
    fun reInit() {
        values.clear()
    }

    fun setCommentCount(articleId: String?, count: String?) {
        if (articleId.isNullOrEmpty()) return
        commentCounts[articleId!!] = count ?: "0"
    }

    fun getCommentCount(articleId: String): String {
        return commentCounts[articleId] ?: "0"
    }

    fun setIsInclude(articleId: String?, include: Boolean?) {
        if (articleId.isNullOrEmpty()) return
        includes[articleId!!] = include ?: false
    }

    fun isInclude(articleId: String?): Boolean {
        if (articleId.isNullOrEmpty()) return false
        return includes[articleId!!] ?: false
    }
}
