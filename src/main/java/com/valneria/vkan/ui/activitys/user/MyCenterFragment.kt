package com.valneria.vkan.ui.activitys.user

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseFragment
import com.valneria.vkan.common.uitls.CommonUtils
import com.valneria.vkan.common.uitls.ImgUtils
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.domain.user.UserCenterItemDomain
import com.valneria.vkan.ui.activitys.login.RegisterActivity
import com.valneria.vkan.ui.activitys.profile.EditProfileActivity
import com.valneria.vkan.ui.activitys.tabhost.view.MainBaseView
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.valneria.vkan.ui.activitys.user.presenter.MyCenterPresenter
import com.valneria.vkan.ui.activitys.user.view.MyCenterView
import com.valneria.vkan.ui.adapter.UserCenterAdapter
import com.valneria.vkan.ui.view.MyCenterDecoration

/**
 * Tab 3, "我的": the user's header (or the login prompt for visitors) above the menu rows built by
 * MyCenterPresenter and shown by UserCenterAdapter, which opens each row's screen.
 */
class MyCenterFragment : BaseFragment<MyCenterPresenter>(), MyCenterView {

    private lateinit var ivAvatar: ImageView
    private lateinit var tvNickname: TextView
    private lateinit var tvDesc: TextView
    private lateinit var recyclerView: RecyclerView
    private var adapter: UserCenterAdapter? = null

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_my_center, container, false)
        ivAvatar = view.findViewById(R.id.iv_avatar) as ImageView
        tvNickname = view.findViewById(R.id.tv_nickname) as TextView
        tvDesc = view.findViewById(R.id.tv_desc) as TextView
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        view.findViewById<View>(R.id.rl_header).setOnClickListener { onHeaderClick() }
        return view
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(MyCenterDecoration(UIUtils.dp2px(context, 10f)))
        mPresenter = MyCenterPresenter(this)
        mPresenter.createItems()
        updateHeader()
    }

    override fun onResume() {
        super.onResume()
        updateHeader()
        mPresenter?.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ITEM) {
            mPresenter?.loadData()
        }
    }

    private fun onHeaderClick() {
        if (CommonUtils.isFastClick()) return
        if (UserManager.getInstance().isLogin) {
            startActivity(Intent(context, EditProfileActivity::class.java))
        } else {
            RegisterActivity.start(this)
        }
    }

    private fun updateHeader() {
        val user = UserManager.getInstance().userDomain
        if (user != null) {
            tvNickname.text = user.nickname ?: ""
            tvDesc.text = user.description ?: ""
            ImgUtils.loadHeadDefBitmap(user.img_info?.src, ivAvatar)
        } else {
            tvNickname.setText(R.string.center_not_login)
            tvDesc.setText(R.string.center_login_hint)
            ivAvatar.setImageResource(R.drawable.img_head_default)
        }
    }

    override fun getFragment(): android.support.v4.app.Fragment = this

    override fun notifyData() {
        updateHeader()
        adapter?.notifyDataSetChanged()
    }

    override fun setAdapter(data: ArrayList<MyCenterPresenter.MyCenterItem>?) {
        val newAdapter = UserCenterAdapter(R.layout.item_my_center, this)
        newAdapter.addData(data?.let { ArrayList<UserCenterItemDomain>(it) }, true)
        adapter = newAdapter
        recyclerView.adapter = newAdapter
    }

    /**
     * Shows the unread total on the "我的" tab of the main screen.
     */
    override fun onMessageChanged(count: Int) {
        (activity as? MainBaseView)?.addCount(MY_TAB_INDEX, count)
    }

    companion object {
        private const val REQUEST_ITEM = 101
        private const val MY_TAB_INDEX = 3

        fun newInstance(): MyCenterFragment {
            val fragment = MyCenterFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
