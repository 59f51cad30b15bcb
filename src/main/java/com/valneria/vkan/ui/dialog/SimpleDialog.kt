/*
 * Fills a shared two-button layout with the title, message and button labels from SimpleData.
 * Subclasses add their own views after calling this fillData.
 */
package com.valneria.vkan.ui.dialog

import android.content.Context
import android.widget.TextView

import com.valneria.vkan.R

open class SimpleDialog(context: Context) : VBaseDialog<SimpleDialog.SimpleData>(context) {


    /**
     * 填充数据
     */
    override fun fillData(data: SimpleDialog.SimpleData): VBaseDialog<SimpleData> {
        // Each call inflates a new layout and replaces rootView, so any views added to the old one
        // are dropped.
        setDialogLayout(R.layout.dialog_simple)
        val leftBtn = rootView?.findViewById(R.id.btn_neg) as TextView?
        leftBtn?.text = data.leftText
        // Only the left button gets a listener here; callers wire the right one.
        leftBtn?.setOnClickListener { dismiss() }
        val rightBtn = rootView?.findViewById(R.id.btn_pos) as TextView?
        rightBtn?.text = data.rightText
        val centerDesc = rootView?.findViewById(R.id.txt_msg) as TextView?
        centerDesc?.text = data.centerDesc
        val titleDesc = rootView?.findViewById(R.id.txt_title) as TextView?
        titleDesc?.text = data.title
        return this
    }

    /**
     * Dialog 数据模型类
     */
    open class SimpleData(var title: String, var centerDesc: String, var leftText: String = "取消", var rightText: String = "确定")

}
