/*
 * Shows the message center as two tabs, comment messages first and system messages second. Each
 * tab is a fragment in a ViewPager linked to a TabLayout. initView picks the starting tab from the
 * intent's "extra_data_vkan" string, which is used as an index into the fragment list.
 */
package com.valneria.vkan.ui.activitys.message

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.ui.activitys.message.presenter.MessagePresenter
import com.valneria.vkan.ui.activitys.message.view.MessageView
import com.valneria.vkan.ui.adapter.ViewPagerAdapter

/**
 * 消息中心。管理着
 * 系统消息和评论消息
 */
class MessageCenterActivity : BaseActivity<MessagePresenter>(), MessageView {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.activity_contribute_history, null)
    }

    override fun initView() {

        var tag = intent.getStringExtra("extra_data_vkan")
        // A missing or empty extra falls back to "0", the comment tab. Any other value is read
        // with toInt below, so it is expected to be a decimal index; for example, "1" opens system
        // messages.
        if (tag == null || tag.isEmpty()) {
            tag = "0"
        }
        val fragments = ArrayList<Fragment>()
        //用于消息评论
        fragments.add(CommentMsgFragment.newInstance())
        //用于系统消息
        fragments.add(SysMsgFragment.newInstance())

        // Titles pair with fragments by position, so their order must match the list above.
        val titles = arrayOf("评论消息", "系统消息")

        setBaseTitleInfo("我的消息", this)

        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        // Linking before the adapter is set works because the TabLayout rebuilds its tabs when the
        // pager's adapter changes, taking the titles from the adapter.
        tabLayout.setupWithViewPager(viewPager)
        val vAdpter = ViewPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = vAdpter
        val index = tag.toInt()
        viewPager.currentItem = index
    }
}
