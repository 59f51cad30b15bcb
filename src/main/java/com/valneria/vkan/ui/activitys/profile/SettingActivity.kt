/*
 * Shows a settings screen as a single code-built list whose rows are supplied by SettingPresenter.
 * initView creates the presenter, asks it for bind info and then for the row data. The presenter
 * hands the rows back through updateUI, which installs a fresh SettingAdapter, or through
 * updateAdapter, which redraws the current one. Each row's itemType string picks which widgets the
 * shared item layout shows. Row taps and switch changes go back to the presenter through the row's
 * itemClick callback.
 */
package com.valneria.vkan.ui.activitys.profile

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.domain.BindDomainData
import com.valneria.vkan.support.switchbutton.SwitchButton
import com.valneria.vkan.ui.activitys.profile.presenter.SettingPresenter
import com.valneria.vkan.ui.activitys.profile.view.SettingView
import com.valneria.vkan.ui.activitys.user.manager.PushFactory
import com.valneria.vkan.ui.activitys.user.manager.PushType
import com.valneria.vkan.ui.view.GroupDecoration
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView

class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {

    lateinit var recyclerView: VkanRecycleView

    override fun getRequestBindCode(): Int {
        return 105
    }

    override fun updateAdapter() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun updateUI(list: ArrayList<SettingPresenter.SettingItemDomain>) {
        // A new adapter replaces the old one, so the list is redrawn from this list rather than
        // merged with earlier rows.
        recyclerView.adapter = SettingAdapter(list)
    }

    override fun initView() {
        setBaseTitleInfo("设置", this)
        // The presenter must exist before the two calls below, which use it right away.
        mPresenter = SettingPresenter(this)
        mPresenter.loadBindInfo()
        mPresenter.createItemData()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so the MI push registration is repeated each time the screen leaves
        // the foreground.
        PushFactory.create(PushType.MI).register()
    }

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater?): View {
        // The list is the whole content view, so it fills the parent.
        recyclerView = VkanRecycleView(this)
        recyclerView.setBackgroundResource(R.color.rec_gray_f7)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The 10 dp gap is converted to pixels for the current screen density before the
        // decoration gets it.
        recyclerView.addItemDecoration(GroupDecoration(UIUtils.dp2px(this, 10f)))
        return recyclerView
    }

    class SettingAdapter(val mList: ArrayList<SettingPresenter.SettingItemDomain>) : RecyclerView.Adapter<SettingHolder>() {
        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: SettingHolder?, position: Int) {
            holder?.run {
                val itemData = mList.get(position)

                tvName.text = itemData.name

                // Switch rows react only through the switch itself
                itemView.setOnClickListener {
                    if ("2" != itemData.itemType) {
                        // Non-switch rows always report true, since they have no on or off state
                        // to pass.
                        itemData.itemClick.invoke(true)
                    }
                }

                // Holders are recycled, so these three are reset on every bind before the branch
                // below picks what to show.
                rlRight.visibility = View.VISIBLE
                llBind.visibility = View.GONE
                tvLoginOut.visibility = View.GONE

                // "1" text, "2" switch, "3" log out, "4" account binding
                when (itemData.itemType) {
                    "1" -> {
                        // Text rows need content to be a String, or this cast throws.
                        tvArrow.text = itemData.content as String
                        tvArrow.visibility = View.VISIBLE
                        btnSwitch.visibility = View.GONE
                    }

                    "2" -> {
                        // Switch rows need content to be a Boolean.
                        val switchStatus = itemData.content as Boolean
                        // Sets the switch from the row's data while the previous row's listener
                        // may still be attached to this recycled holder.
                        btnSwitch.setCheckedImmediatelyNoEvent(switchStatus)
                        tvArrow.visibility = View.GONE
                        btnSwitch.visibility = View.VISIBLE
                    }

                    "3" -> {
                        rlRight.visibility = View.GONE
                        llBind.visibility = View.GONE
                        tvLoginOut.visibility = View.VISIBLE
                    }

                    "4" -> {
                        rlRight.visibility = View.GONE
                        llBind.visibility = View.VISIBLE
                        tvLoginOut.visibility = View.GONE

                        if (itemData.content is BindDomainData) {
                            // A missing mobile or bind_status counts as 0. Only exactly 1 shows
                            // the icon, so a status of 0 or 2 hides it, just like null does.
                            val isBindPhone = (itemData.content as BindDomainData).mobile?.bind_status
                                    ?: 0
                            val isBindWechat = (itemData.content as BindDomainData).wechat?.bind_status
                                    ?: 0
                            ivPhone.visibility = if (isBindPhone == 1) View.VISIBLE else View.GONE
                            ivWeChat.visibility = if (isBindWechat == 1) View.VISIBLE else View.GONE
                        } else {
                            ivPhone.visibility = View.GONE
                            ivWeChat.visibility = View.GONE
                        }
                        btnSwitch.visibility = View.GONE
                    }
                }

                // Every bind overwrites the tag so a recycled row never keeps the previous item's
                // topSpace.
                itemView.tag = itemData.topSpace

                // The listener is attached again on each bind so it calls the itemClick of the row
                // now shown, not of an earlier row in this holder.
                btnSwitch.setOnCheckedChangeListener { _, isChecked ->
                    itemData.itemClick.invoke(isChecked)
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SettingHolder {
            // Each new holder gets its own copy of item_setting, with all row kinds built into
            // that one layout.
            val view = View.inflate(parent?.context, R.layout.item_setting, null)
            return SettingHolder(view)
        }
    }

    class SettingHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * Views are looked up once per holder, so binding does no further findViewById calls.
         */
        var tvName: TextView = mView.findViewById(R.id.tv_name) as TextView
        var tvArrow: TextView = mView.findViewById(R.id.tv_arrow) as TextView
        var tvLoginOut: TextView = mView.findViewById(R.id.tv_login_out) as TextView

        var btnSwitch: SwitchButton = mView.findViewById(R.id.btn_switch) as SwitchButton
        var llBind: LinearLayout = mView.findViewById(R.id.ll_bind) as LinearLayout
        var rlRight: RelativeLayout = mView.findViewById(R.id.rl_right) as RelativeLayout
        var ivPhone: ImageView = mView.findViewById(R.id.iv_phone) as ImageView
        var ivWeChat: ImageView = mView.findViewById(R.id.iv_wechat) as ImageView
    }
}
