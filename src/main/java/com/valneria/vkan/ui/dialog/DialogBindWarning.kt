/*
 * Adds a checkbox under the message text of the simple dialog, and the checkbox state turns the
 * confirm button on or off. Callers must fill data first, because that inflates the layout, and
 * attach the confirm listener after that.
 */
package com.valneria.vkan.ui.dialog

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.valneria.vkan.R

class DialogBindWarning(context: Context) : SimpleDialog(context) {

    /**
     * 在提示文字下方加入勾选框，勾选状态决定确认按钮是否可用
     */
    override fun fillData(data: SimpleData): VBaseDialog<SimpleData> {
        // Inflates the simple layout and sets rootView, which every lookup below depends on.
        super.fillData(data)

        val rlCenter = rootView?.findViewById(R.id.rl_center) as RelativeLayout?


        val checkBox = View.inflate(rootView?.context, R.layout.layout_check_box, null) as AppCompatCheckBox

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Places the checkbox under the message view inside rl_center.
        params.addRule(RelativeLayout.BELOW, R.id.txt_msg)

        val btnPos = rootView?.findViewById(R.id.btn_pos) as TextView?

        checkBox.setOnCheckedChangeListener { compoundButton, b -> btnPos?.isEnabled = b }

        rlCenter?.addView(checkBox, params)

        return this
    }

    /**
     * Does nothing if called before fillData, because rootView is still null then.
     */
    fun setOnClickConfirmListener(listener: View.OnClickListener): DialogBindWarning {
        (rootView?.findViewById(R.id.btn_pos) as Button?)?.setOnClickListener(listener)
        return this
    }
}
