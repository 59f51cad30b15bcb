/*
 * Profile-editing view callbacks: build data, update user head, report successful save.
 */
package com.valneria.vkan.ui.activitys.profile.view

import com.valneria.vkan.base.view.BaseView

interface EditProfileView: BaseView {
    fun createData()
    fun updateUserHead(src: String)
    fun saveSuccess()
}
