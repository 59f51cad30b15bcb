/*
 * Click callback with the same (Boolean) -> Unit shape as a row handler. It ignores the Boolean
 * and starts the forum list screen.
 */
package com.valneria.vkan.ui.activitys.profile.presenter

import android.app.Activity
import android.content.Intent

import com.valneria.vkan.ui.activitys.forum.ThinkForumListActivity
import com.valneria.vkan.ui.activitys.profile.view.SettingView

// Opens the forum list from the settings screen.
internal class ThinkForumListClick(private val view: SettingView) : Function1<Boolean, Unit> {
    override fun invoke(itemContent: Boolean) {
        // The cast requires the view to be an Activity.
        with(view as Activity) {
            val intent = Intent(this, ThinkForumListActivity::class.java)
            startActivity(intent)
        }
    }
}
