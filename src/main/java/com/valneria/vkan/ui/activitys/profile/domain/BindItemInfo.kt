/*
 * Bundles an item's name, resource id and optional left view.
 */
package com.valneria.vkan.ui.activitys.profile.domain

import android.view.View

class BindItemInfo constructor(val itemName: String, val itemREsid: Int, val leftView: View?)
