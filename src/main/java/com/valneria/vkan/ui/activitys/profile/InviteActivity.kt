/*
 * Collects an invite code of a fixed length and hands it back to the caller as an activity result.
 * The caller supplies explanation lines (a serialized ArrayList<String> under "extra_data_vkan")
 * and the required length ("count", default 6). initView caps input at that length, renders each
 * line as a bullet row in layout_desc, and enables submit only at exactly that length. Submit just
 * calls finish, where the result is decided, so back and submit share one path.
 */
package com.valneria.vkan.ui.activitys.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.base.present.BasePresenter
import com.valneria.vkan.common.uitls.ListUtils
import com.valneria.vkan.common.uitls.StringUtils
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.ui.view.AutoClearEditText

class InviteActivity : BaseActivity<BasePresenter>() {
    private var et_phone_num: AutoClearEditText? = null
    private var layout_desc: LinearLayout? = null

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.activity_inviter, null)
    }

    override fun initView() {
        layout_desc = findViewById(R.id.layout_desc)
        et_phone_num = findViewById(R.id.et_phone_num)
        val tv_submit = findViewById<TextView>(R.id.tv_submit)

        val explains = intent.getSerializableExtra("extra_data_vkan") as ArrayList<String>
        // The default of 6 is also read in finish; both reads must agree, or a code that passes
        // the submit check would not be returned.
        val maxLen = intent.getIntExtra("count", 6)

        // LengthFilter stops input beyond maxLen, so the check in afterTextChanged only needs
        // equality.
        et_phone_num?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLen))

        // The childCount check keeps rows from being added to a layout that already holds
        // children.
        if (explains.isNotEmpty() && layout_desc?.childCount == 0) {

            setTextLineSpace(explains)
        }
        et_phone_num?.hint = String.format("请输入%d位邀请码", maxLen)
        setBaseTitleInfo("我的邀请人", View.OnClickListener { finish() })

        // Returning false leaves key events unconsumed, so normal typing and deletion still reach
        // the field.
        et_phone_num?.setOnKeyListener { v, keyCode, event -> false }
        // Starts disabled while the field is empty. With maxLen 6, typing the sixth character
        // enables it and deleting one disables it again.
        tv_submit.isEnabled = false
        et_phone_num?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                tv_submit.isEnabled = s != null && s.length == maxLen
            }
        })
        et_phone_num?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            false
        })

        tv_submit.setOnClickListener {
            finish()
        }
    }

    /**
     * Both submit and back end here. A result is set only when the field holds exactly the required
     * number of characters; otherwise
     * the caller gets the default RESULT_CANCELED.
     */
    override fun finish() {
        val num = et_phone_num?.text.toString()
        if (!StringUtils.isEmpty(num) && num.length == intent.getIntExtra("count", 6)) {
            val data = Intent()
            data.putExtra("extra_data_vkan", num)
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
    }

    /**
     * Adds one horizontal row per explanation: a tips icon shifted 7dp down, then a grey 14sp
     * TextView with 10dp left padding and 5dp extra line spacing. Rows are separated by a 5dp top
     * margin.
     */
    private fun setTextLineSpace(explains: ArrayList<String>) {
        if (ListUtils.isEmpty(explains)) {
            return
        }
        val length = explains.size

        for (x in 0 until length) {
            val ll = LinearLayout(this@InviteActivity)

            ll.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            ll.orientation = LinearLayout.HORIZONTAL

            layout_desc?.addView(ll)
            // The row is added before its params are read back, so the cast sees the
            // LinearLayout.LayoutParams set above. Reassigning them after setMargins makes the
            // margin take effect.
            val parmas = ll.layoutParams as LinearLayout.LayoutParams
            parmas.setMargins(0, UIUtils.dp2px(baseContext, 5f), 0, 0)

            ll.layoutParams = parmas

            val icon = ImageView(this@InviteActivity)
            ll.addView(icon)
            icon.setImageResource(R.drawable.shape_think_code_tips)


            // addView gave the icon default LinearLayout params from its row parent, so this cast
            // holds; the margin is changed in place.
            val iconParams = icon.layoutParams as LinearLayout.LayoutParams
            iconParams.setMargins(0, UIUtils.dp2px(baseContext, 7f), 0, 0)

            val tv = TextView(this@InviteActivity)
            ll.addView(tv)

            tv.setPadding(UIUtils.dp2px(baseContext, 10f), 0, 0, 0)

            tv.setTextColor(ContextCompat.getColor(baseContext, R.color.rec_black_99))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setLineSpacing(UIUtils.dp2px(baseContext, 5f).toFloat(), 1f)
            tv.text = explains[x]
        }
    }

    companion object {
        /**
         * Request code for starting this screen for a result. Other code can read it, but only
         * this class can change it.
         */
        var INVITE_REQUEST_CODE = 101
            private set
    }


}
