/*
 * Opens a web page, defaulting to the shop mall page, and adds a "我的订单" text button to its title
 * bar that opens the order list page. Each message from the new-data stream that carries a message
 * with a positive order value is passed to the button's gonePoint. Every incoming message is
 * logged before it is filtered.
 */
package com.valneria.vkan.ui.activitys.tabhost

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.valneria.vkan.R
import com.valneria.vkan.api.RxService
import com.valneria.vkan.business.html.rx.VSimpleSubscribe
import com.valneria.vkan.common.uitls.MessageLoop
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.kotlin.logE
import com.valneria.vkan.ui.widgets.vkan.VNotifyTextView

class ThinkBuyDetail : WebDetailActivity() {
    override fun initView() {
        super.initView()
        val layout = getTitleView()?.findViewById<RelativeLayout>(R.id.rl_title);
        val tv = VNotifyTextView(this)
        tv.setText("我的订单");
        val padding = UIUtils.dp2px(this, 10f)
        // 10dp top and bottom, 5dp right and no left padding.
        tv.setPadding(0, padding, padding / 2, padding);
        tv.setGravity(Gravity.CENTER)
        tv.setGravity(Gravity.CENTER)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        tv.setOnClickListener {
            WebDetailActivity.startActivity(this@ThinkBuyDetail, RxService.getDefaultServer() + "V30/Order/myOrder");
        }
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = UIUtils.dp2px(this, 5f);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // Aligning top and bottom to the back button keeps the text in the same row as that
        // button.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_back)
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_back)
        layout?.addView(tv, layoutParams);
        // Drops messages without params.message, maps to its order value and keeps only values
        // above zero.
        MessageLoop.getInstance().addNewDataObserver().filter {
            this@ThinkBuyDetail.logE(it.toString());
            it.params?.message != null;
        }.map {
            it.params.message.order;
        }.filter {
            it > 0;
        }.subscribe(object : VSimpleSubscribe<Int>(this) {
            override fun onNext(t: Int) {
                tv.gonePoint(t);
            }

        });
    }

    companion object {
        fun start(context: Context, url: String = "") {
            val intent = Intent(context, ThinkBuyDetail::class.java);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    override fun getUrl(): String {
        var s = super.getUrl();
        // Falls back to the shop mall path on the default server whenever the base URL is null or
        // empty, such as after start with its default empty url.
        s = if (s.isNullOrEmpty()) RxService.getDefaultServer() + "Api/FeePackage/ShopMall" else s;
        return s;
    }
}
