/*
 * Edits the signed-in user's nickname, prefilled from UserManager's user object. A valid name
 * holds 1–10 characters after trimming. Submit is enabled for any non-empty text; the click
 * handler rejects blank or over-long names with a toast, otherwise it writes the name onto the
 * user object and finishes. finish repeats the same check to return the name to the caller.
 */
package com.valneria.vkan.ui.activitys.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.base.present.BasePresenter
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.jakewharton.rxbinding2.widget.RxTextView

class RenameActivity : BaseActivity<BasePresenter>() {
    private lateinit var etName: EditText
    private lateinit var tvSubmit: TextView
    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.activity_rename, null)
    }

    override fun initView() {
        setBaseTitleInfo("修改昵称", this)
        etName = findViewById(R.id.et_rename)
        val userinfo = UserManager.getInstance().getUserDomain()
        val curName = userinfo?.nickname ?: ""
        etName.setText(curName)
        // Puts the cursor after the prefilled name so typing appends to it.
        etName.setSelection(etName.text.length)
        tvSubmit = findViewById(R.id.tv_submit)
        val delLoginName = findViewById<ImageView>(R.id.iv_clear)
        delLoginName.setOnClickListener {
            etName.setText("")
        }

        // Enabling uses the raw length, so whitespace-only text enables submit; the trimmed check
        // in the click handler then shows the empty-name toast.
        RxTextView.textChanges(etName).subscribe { t ->
            tvSubmit.isEnabled = t.isNotEmpty()
        }
        tvSubmit.setOnClickListener {
            val nickName = etName.text.trim()
            if (nickName.isEmpty()) {
                showToast("昵称不能为空")
            } else if (nickName.length > 10) {
                showToast("昵称不能超过10个字符")
            } else {
                // If no user is loaded, the assignment is skipped, but finish still returns the
                // name to the caller.
                val userinfo = UserManager.getInstance().getUserDomain()
                userinfo?.nickname = nickName.toString()
                finish()
            }
        }
    }

    /**
     * Back also lands here, so the caller gets RESULT_OK with the field's trimmed text
     * whenever it is a valid nickname.
     */
    override fun finish() {
        // For example, "  Tom  " returns "Tom", while an 11-character name sets no result, so the
        // caller sees RESULT_CANCELED.
        val nickName = etName.text.trim()
        if (nickName.isNotEmpty() && nickName.length <= 10) {
            val intent = Intent()
            intent.putExtra("extra_data_vkan", nickName.toString())
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

}
