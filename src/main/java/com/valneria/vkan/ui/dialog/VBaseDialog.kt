/*
 * Wraps an AlertDialog built with a fixed style and keeps the inflated root view for lookups.
 * Subclasses implement fillData to set a layout and bind data, setData runs it, and show displays
 * the dialog.
 */
package com.valneria.vkan.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View

import com.valneria.vkan.R

abstract class VBaseDialog<T>(context: Context) {

    var dialog: AlertDialog?
    var rootView: View? = null
    protected var mContext: Context = context

    init {
        dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle).create()
    }

    /**
     * 设置Dialog布局id
     */
    fun setDialogLayout(dialogLayout: Int): VBaseDialog<T> {
        // Inflates with the dialog's context, so the dialog's theme applies to the layout.
        return setDialogView(View.inflate(dialog?.context, dialogLayout, null))
    }

    /**
     * Dialog 根视图
     */
    fun setDialogView(dialogView: View?): VBaseDialog<T> {
        this.rootView = dialogView
        this.dialog?.setView(dialogView)
        return this
    }

    /**
     * 关闭dialog
     */
    fun dismiss() {
        dialog?.dismiss()
    }


    fun <V : View> findViewById(layout: Int): View? = dialog?.findViewById(layout)

    fun onCancelListener(listener: DialogInterface.OnCancelListener) {
        dialog?.setOnCancelListener(listener)
    }

    /**
     * The value fillData returns is ignored, and this instance is returned for chaining.
     */
    fun setData(data: T): VBaseDialog<T> {
        fillData(data)
        return this
    }

    /**
     * 填充数据
     */
    abstract fun fillData(data: T): VBaseDialog<T>

    open fun show() {
        dialog?.show()
    }

    /**
     * Dialog 中的View 监听
     */
    fun setOnViewClickListener(viewId: Int, listener: View.OnClickListener): VBaseDialog<T> {
        // Searches rootView, so this does nothing until a layout has been set.
        rootView?.findViewById<View>(viewId)?.setOnClickListener(listener)
        return this
    }

}
