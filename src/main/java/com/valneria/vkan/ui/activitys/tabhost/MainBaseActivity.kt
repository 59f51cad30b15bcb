/*
 * Hosts the app's bottom tab bar of four TabViews plus a separate entry image, keeping the
 * selected tab, badge counts, floating tips and the fourth tab's login look in step with a
 * MainBasePresenter. initView finds the tabs, tags each with its index, selects tab 0 and
 * registers for login changes; clicks then go through onClick into switchTab, which tells the
 * presenter. The presenter calls back into showTips, addCount and getTab. A forced-logout stream
 * subscribed in onCreate clears the user and restarts MainTabActivity.
 */
package com.valneria.vkan.ui.activitys.tabhost

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.valneria.vkan.App
import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.business.html.rx.VSimpleSubscribe
import com.valneria.vkan.common.tool.MyViewTool
import com.valneria.vkan.common.uitls.ActsUtils
import com.valneria.vkan.common.uitls.CommonUtils
import com.valneria.vkan.common.uitls.MessageLoop
import com.valneria.vkan.common.uitls.RichTextUtil
import com.valneria.vkan.common.uitls.UIUtils
import com.valneria.vkan.domain.ImgInfo
import com.valneria.vkan.impl.LoginStatusChangeListener
import com.valneria.vkan.kotlin.inList
import com.valneria.vkan.ui.activitys.tabhost.presenter.MainBasePresenter
import com.valneria.vkan.ui.activitys.tabhost.view.MainBaseView
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.valneria.vkan.ui.widgets.TabView
import com.valneria.vkan.ui.widgets.vkan.VTipsView

abstract class MainBaseActivity<V : MainBaseView, T : MainBasePresenter<V>> : BaseActivity<T>(), View.OnClickListener, MainBaseView, LoginStatusChangeListener {
    /**
     * Tab order is fixed by initView: 0 home, 1 find, 2 msg, 3 my; the index doubles as each
     * view's tag.
     */
    private val tabViews = ArrayList<TabView>()
    /**
     * Last badge count written per tab index, read by needUpdateItem to skip repeats.
     */
    private val counts = SparseIntArray()

    /**
     * Login or logout refreshes the fourth tab's avatar and label and reloads the logo image.
     */
    override fun statusChanged(isLogin: Boolean) {
        changeMyTab()
        mPresenter?.loadLogoImage()
    }

    private lateinit var llBottomBar: LinearLayout
    private lateinit var tab_wangzhe: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        mPresenter.loadLogoImage()
        // On each forced-logout message: clear the stored user, show the message and reopen
        // MainTabActivity with extra 0.
        MessageLoop.getInstance().forceLoginOutObservable.subscribe(object : VSimpleSubscribe<String>(this) {
            override fun onNext(t: String) {
                UserManager.getInstance().clearUserDomain()
                Toast.makeText(App.context, t, Toast.LENGTH_LONG).show()
                val intent: Intent = Intent(this@MainBaseActivity, MainTabActivity::class.java)
                intent.putExtra("extra_data_vkan", 0)
                startActivity(intent);
            }

        });
    }

    /**
     * Treats a user domain with non-null img_info as logged in; getTab returns null for a missing
     * index, so the tab setters are skipped rather than failing.
     */
    private fun changeMyTab() {
        val domain = UserManager.getInstance().userDomain;
        val myTabIndex = 3
        if (domain?.img_info != null) {
            val imageInfo: ImgInfo = domain.img_info!!
            this.getTab(myTabIndex)?.setSrc(imageInfo.src)
            this.getTab(myTabIndex)?.setText("我 的")
        } else {
            this.getTab(myTabIndex)?.setText("未登录")
            this.getTab(myTabIndex)?.setImageView(R.drawable.ic_tab_mine_f, R.drawable.ic_tab_mine_s)
        }
    }

    override fun initView() {
        llBottomBar = findViewById(R.id.ll_bottom_bar)
        tab_wangzhe = findViewById(R.id.tab_wangzhe)
        tabViews.add(findViewById(R.id.tab_home))
        tabViews.add(findViewById(R.id.tab_find))
        tabViews.add(findViewById(R.id.tab_msg))
        tabViews.add(findViewById(R.id.tab_my))
        val firstIndex = 0
        tabViews[firstIndex].setClick(true)
        changeMyTab()
        initTabView();
        // Clears every tab, then reselects tab 0 and notifies the presenter of the first
        // selection.
        switchTab(firstIndex)
        // Registered only after the tabs exist, so statusChanged can always reach the fourth tab.
        UserManager.getInstance().addOnLoginStatusChangeListener(this)
        tab_wangzhe.setOnClickListener {
            // Opens the screen only when the click is not a rapid repeat and the login check
            // passes.
            if (!CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(this@MainBaseActivity)) {
                ActsUtils.startNewsKingAct(this@MainBaseActivity, false)
            }
        }
    }


    private fun initTabView() {
        for (i in tabViews.indices) {
            tabViews[i].setOnClickListener(this)
            tabViews[i].tag = i
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Tag was set to the tab's Int index in initTabView, so the cast holds for the tab views.
        var num = v?.tag as Int;
        switchTab(num)
    }

    /**
     * Deselects every tab, clears the chosen tab's badge, notifies the presenter, and only then
     * marks the chosen tab selected.
     */
    protected fun switchTab(position: Int) {
        for (btn in tabViews) {
            btn.setClick(false)
        }
        tabViews[position].setMessage(0);
        mPresenter?.clickTab(position);
        tabViews[position].setClick(true)
    }

    /**
     * Adds a two-line tip just above a tab and removes it after six seconds; it returns early for
     * an index outside tabViews or when the presenter says no tip is needed.
     */
    override fun showTips(index: Int, msg: String) {
        if (!tabViews.inList(index)) {
            return;
        }
        if (!mPresenter.needAdd(index)) {
            return;
        }
        val currentTab = tabViews[index]
        val location = IntArray(2)
        currentTab.getLocationInWindow(location)
        val tabHeight = currentTab.height
        val tip: VTipsView = VTipsView(this)
        tip.tag = index;
        tip.setMaxLines(2);
        tip.setGravity(Gravity.CENTER_HORIZONTAL)
        tip.setTextColor(Color.WHITE);
        // Only the first two lines are used: the first at size 13 with its newline kept, the
        // second at size 9 with extra padding; any further lines are dropped.
        val result = msg.split("\n")
        val hashMaps = ArrayList<HashMap<String, Any?>>();
        if (result.isNotEmpty()) {
            val hashMap1 = HashMap<String, Any?>();
            hashMap1.put("string", result[0] + "\n")
            hashMap1.put("size", 13)
            hashMaps.add(hashMap1);
            if (result.size > 1) {
                val hashMap2 = HashMap<String, Any?>();
                val dp2px = UIUtils.dp2px(this, 10f)
                tip.setPadding(dp2px, dp2px / 3, dp2px, dp2px / 2);
                hashMap2.put("string", result[1])
                hashMap2.put("size", 9)
                hashMaps.add(hashMap2);
            }
            tip.setText(RichTextUtil.getSpannableStringFromList(hashMaps));
        }
        val content = findViewById<FrameLayout>(android.R.id.content)
        mPresenter.addTips(index, tip);
        // Measured before layout so the width is known for centering, e.g. tab x 270, width 180,
        // tip 120 gives a left margin of 300.
        tip.measure(WRAP_CONTENT, WRAP_CONTENT);
        val tipWidth = tip.measuredWidth;
        val layoutParams = FrameLayout.LayoutParams(tipWidth, WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        // Bottom gravity plus the tab height and 5dp lifts the tip just clear of the tab bar.
        layoutParams.bottomMargin = tabHeight + UIUtils.dp2px(this, 5f)
        // Center the tip horizontally above the tab
        val centerX = location[0] + currentTab.width / 2 - tipWidth / 2
        layoutParams.leftMargin = centerX;
        runOnUiThread({
            content.addView(tip, layoutParams)
            // The tip is removed again after six seconds
            tip.postDelayed({
                content?.removeView(tip)
                // The tag still holds the tab index, so the presenter can drop its record of this
                // tip.
                mPresenter.removeView(tip.tag as Int)
            }, 6000)
        });
    }

    override fun getTab(index: Int): TabView? {
        return if (!tabViews.inList(index)) null else tabViews[index]
    }

    /**
     * Writes the badge only when the count is non-zero and differs from the stored one: stored 3
     * with 3 or 0 does nothing, while 5 stores and shows 5.
     */
    override fun addCount(index: Int, count: Int) {
        if (!needUpdateItem(index, count)) {
            counts.put(index, count);
            tabViews[index].setMessage(count);
        }

    }

    /**
     * True when the count is zero or matches the last stored one, meaning no badge write happens.
     */
    private fun needUpdateItem(index: Int, count: Int): Boolean {
        return count == counts.get(index) || count == 0;
    }
}
