/*
 * Shows the user's phone and WeChat account bindings as rows and starts a binding flow when a row
 * is tapped. Data comes from the "extra_data_vkan" intent extra, or from SettingApi.getBindList
 * when the extra has neither binding; either source ends in updateUi, which rebuilds the rows. A
 * tap may first show a warning dialog, then goes to bindWeChat, which runs the ThirdTools flow and
 * hands the result to mPresenter.bindThird, or to bindPhone, which opens a dialog wired to
 * mPresenter.getCode and bindAccount. mPresenter is assigned in initView, before any of these
 * callbacks can use it.
 */
package com.valneria.vkan.ui.activitys.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.business.html.rx.VCommonSubscribe
import com.valneria.vkan.common.uitls.RxUtil
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.domain.BindDomainData
import com.valneria.vkan.domain.profile.LoginInfoDomain
import com.valneria.vkan.ui.activitys.login.BindPhonePresenter
import com.valneria.vkan.ui.activitys.login.BindPhoneView
import com.valneria.vkan.ui.activitys.login.LoginListener
import com.valneria.vkan.ui.activitys.login.ThirdTools
import com.valneria.vkan.ui.activitys.profile.presenter.SettingPresenter
import com.valneria.vkan.ui.dialog.DialogBindWarning
import com.valneria.vkan.ui.dialog.PhoneBindDialog
import com.valneria.vkan.ui.dialog.SimpleDialog

class BindActivity : BaseActivity<BindPhonePresenter>(), BindPhoneView {

    private lateinit var llRoot: LinearLayout
    /**
     * Rebuilt on each updateUi call; it holds at most two entries, mobile before WeChat.
     */
    private val list: ArrayList<BindDomainData.Data> = arrayListOf()


    override fun initView() {
        mPresenter = BindPhonePresenter(this)

        llRoot = findViewById<LinearLayout>(R.id.ll_root)
        setBaseTitleInfo("账号绑定", this as View.OnClickListener)

        val bindDomain = this.intent.getParcelableExtra<BindDomainData>("extra_data_vkan")
        // A missing extra leaves bindDomain null, so both checks are null and the list is fetched.
        // Reaching the else branch means at least one field is non-null, so bindDomain itself is
        // non-null there.
        if (bindDomain?.mobile == null && bindDomain?.wechat == null) {
            RxUtil.request(RxUtil.createApi(SettingPresenter.SettingApi::class.java).getBindList())
                    .filter {
                        // Responses with api_status other than 1 or with null data are dropped, so
                        // neither updateUi nor the error view runs for them.
                        it.api_status == 1 && it.data != null
                    }
                    .map {
                        it.data
                    }
                    .subscribe(object : VCommonSubscribe<BindDomainData>(this) {
                        override fun onNext(t: BindDomainData) {
                            updateUi(t)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            showErrorView()
                        }
                    })
        } else {
            updateUi(bindDomain!!)
        }
    }

    override fun updateUi(bindDomain: BindDomainData) {
        val bindMobile = bindDomain.mobile
        val bindWC = bindDomain.wechat

        // Clearing both the list and the container lets updateUi be called again without
        // duplicating rows.
        list.clear()
        bindMobile?.let {
            list.add(it)
        }

        bindWC?.let {
            // The WeChat entry is marked with isWeChat = 1 because that flag picks the row's
            // title, icon and click path; the mobile entry keeps its own value.
            it.isWeChat = 1
            list.add(it)
        }

        llRoot.removeAllViews()
        list.forEach { bind ->
            val bindView = View.inflate(this, R.layout.item_bind, null)
            val tvState = bindView.findViewById(R.id.tv_state) as TextView
            val tvTitle = bindView.findViewById(R.id.tv_title) as TextView
            val ivBindRes = bindView.findViewById(R.id.iv_bind_res) as ImageView
            val ivArrow = bindView.findViewById(R.id.iv_arrow) as ImageView

            // A bound WeChat row hides its arrow because tapping it does nothing, while a bound
            // phone row keeps the arrow since it can still be tapped.
            if (bind.bind_status == 1) {
                tvState.text = bind.nickname
                if (bind.isWeChat == 1) {
                    ivArrow.visibility = View.INVISIBLE
                } else {
                    ivArrow.visibility = View.VISIBLE
                }
            } else {
                tvState.text = "未绑定"
                ivArrow.visibility = View.VISIBLE
            }
            tvTitle.text = if (bind.isWeChat == 1) "微信" else "手机号"
            ivBindRes.setImageResource(if (bind.isWeChat == 1) R.drawable.iv_bind_we_chat else R.drawable.iv_bind_phone)


            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = UIUtils.dp2px(this, 12f)
            bindView.setOnClickListener {
                // Only a bound WeChat row stops here; a bound phone row goes on to the warning
                // check and can start binding again.
                if (bind.bind_status == 1) {
                    if (bind.isWeChat == 1) {
                        //已经绑定的微信就不要再绑定了
                        return@setOnClickListener
                    }
                }

                //是否存在警告
                if (bind.bind_warning == null || bind.bind_warning!!.isEmpty()) {
                    //触发绑定事件
                    if (bind.isWeChat == 1) {
                        bindWeChat()
                    } else {
                        bindPhone()
                    }
                } else {
                    // With a non-empty warning, binding starts only after the user confirms, and
                    // the dialog is dismissed first.
                    val dialog = DialogBindWarning(this)
                    dialog.fillData(SimpleDialog.SimpleData("账号绑定警告", bind.bind_warning)).show()
                    dialog.setOnClickConfirmListener {
                        dialog.dismiss()
                        //触发绑定事件
                        if (bind.isWeChat == 1) {
                            bindWeChat()
                        } else {
                            bindPhone()
                        }
                    }
                }
            }

            llRoot.addView(bindView, lp)
        }

    }

    /**
     * 绑定微信帐号
     */
    fun bindWeChat() {
        val tools = ThirdTools()
        // The progress dialog from onPrepare is dismissed here only on failure; on success the
        // result goes to mPresenter.bindThird.
        tools.dealThirdPlatform(this, object : LoginListener() {

            override fun onPrepare() {
                showDialog()
            }

            override fun onSuccess(domain: LoginInfoDomain) {
                mPresenter.bindThird(domain)
            }

            override fun onFailure(msg: String) {
                dismissDialog()
                showToast(msg)
            }
        })
    }

    /**
     * 绑定手机帐号
     */
    fun bindPhone() {
        val dialog = PhoneBindDialog(this, R.style.AlertDialogStyle)
        dialog.setOnBindPhoneClick(object : PhoneBindDialog.clickListener {
            override fun clicked(tvCodeView: TextView, tvNumView: TextView) {
                // doOnSubscribe closes the phone dialog as soon as the request is subscribed,
                // before any result; mPresenter.subscribe handles the outcome.
                mPresenter.bindAccount(tvCodeView, tvNumView).doOnSubscribe {
                    dialog.dismiss()
                }.subscribe(mPresenter.subscribe)
            }
        })

        dialog.setOnGetCodeClick(object : PhoneBindDialog.clickListener {
            override fun clicked(tvCodeView: TextView, tvNumView: TextView) {
                mPresenter.getCode(tvCodeView, tvNumView)
            }
        })
        dialog.show()
    }

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater?): View? {

        // If inflater is null, no content view is returned.
        return inflater?.inflate(R.layout.activity_bind, null)
    }

}
