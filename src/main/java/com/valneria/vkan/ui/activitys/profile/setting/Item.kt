/*
 * Holds one about-screen row: left label, right value, click callback.
 */
package com.valneria.vkan.ui.activitys.profile.setting

data class Item(
        val leftText: String,
        val rightText: String,
        /**
         * 点击
         */
        val itemClick: (item: Item) -> Unit)
