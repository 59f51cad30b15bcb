/*
 * Shows a fixed promotional message with three numbers in it styled differently, and widens the
 * window to the full screen width when shown. The data argument is not used.
 */
package com.valneria.vkan.ui.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.common.tool.DeviceInfoManager

class ThinkGiftDialog(context: Context) : VBaseDialog<Any>(context) {
    /**
     * 填充数据
     */
    override fun fillData(data: Any): VBaseDialog<Any> {
        val tile = "通过分享智库文章邀请好友下载微刊，可获得5元奖励金，好友一年内购买智库打9折，您还可以获得10%的分成奖励，仅分成奖励金可以提现。"
        // indexOf finds the first match. Each searched text must appear in the string, because a
        // -1 index would make setSpan throw.
        val i5: Int = tile.indexOf("5")
        val i9: Int = tile.indexOf("9")
        val i10: Int = tile.indexOf("10%")
        setDialogLayout(R.layout.dialog_think_gift)
        val title = rootView?.findViewById(R.id.tv_title) as TextView?
        val spannableStringBuilder = SpannableStringBuilder(tile)
        spannableStringBuilder.setSpan(TextAppearanceSpan(mContext, R.style.dialog_gift_num),
                i5,
                i5 + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(TextAppearanceSpan(mContext, R.style.dialog_gift_num),
                i9,
                i9 + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A span length of 3 covers all of "10%", while the two single digits above use length 1.
        spannableStringBuilder.setSpan(TextAppearanceSpan(mContext, R.style.dialog_gift_num),
                i10,
                i10 + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        title?.text = spannableStringBuilder
        return this
    }

    /**
     * The width is changed only after super.show(). The attributes object is then assigned back to
     * the window so the new width takes effect.
     */
    override fun show() {
        super.show()
        val dialog = this.dialog
        val window = dialog?.window
        val attr = if (window != null) window.attributes else null
        attr?.width = DeviceInfoManager.screenWidth
        this.dialog?.window?.attributes = attr
    }
}
