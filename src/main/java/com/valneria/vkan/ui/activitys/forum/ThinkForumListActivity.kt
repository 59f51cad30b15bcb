/*
 * Shows a scrolling forum list fed by the V30/LbsNew/lbsList endpoint. initView builds the adapter
 * with loading and empty views and load-more, then loadInitData fetches the first page;
 * pull-to-refresh (loadNewData) and any login status change fetch it again, each replacing the
 * list and the stored nextPage. Scrolling to the end calls loadMoreData, which follows nextPage
 * and appends results until a missing link, an empty page or an error triggers noMoreData, which
 * stops load-more and adds a footer that the next reload removes. Tapping a cover opens its url in
 * WebDetailActivity, but only for a logged-in user.
 */
package com.valneria.vkan.ui.activitys.forum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.base.present.BasePresenterImpl
import com.valneria.vkan.base.view.BaseView
import com.valneria.vkan.business.html.HttpCallBack
import com.valneria.vkan.business.html.HttpService
import com.valneria.vkan.common.tool.MyViewTool
import com.valneria.vkan.common.uitls.CommonUtils
import com.valneria.vkan.common.uitls.ListUtils
import com.valneria.vkan.common.uitls.StringUtils
import com.valneria.vkan.common.uitls.ViewUtils
import com.valneria.vkan.config.Method
import com.valneria.vkan.config.RelConfig
import com.valneria.vkan.domain.ActionDomain
import com.valneria.vkan.impl.LoginStatusChangeListener
import com.valneria.vkan.ui.activitys.forum.ThinkForumListRes.ThinkForumEntity
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.valneria.vkan.ui.view.ProgressWheel
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter

class ThinkForumListActivity : BaseActivity<BasePresenterImpl<BaseView>>(), LoginStatusChangeListener {

    var recyclerView: RecyclerView? = null//列表
    private var mAdapter: ForumAdapter? = null
    private var progressBar: LinearLayout? = null
    private var progressWheel: ProgressWheel? = null

    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Holds the latest first page; it is still null when the adapter is built, so the list starts
     * empty and the empty view applies.
     */
    private var forumList: List<ThinkForumEntity>? = null
    private val params = HashMap<String, String>()
    /**
     * Request for the following page, overwritten by every successful response; null or a blank
     * href means the end of the list.
     */
    private var nextPage: ActionDomain? = null
    private var iv_back: ImageView? = null
    private var tv_title: TextView? = null
    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.activity_forum_list,null)
    }

    override fun initView() {
        iv_back = findViewById(R.id.iv_back) as ImageView?
        tv_title = findViewById(R.id.tv_title) as TextView?
        recyclerView = findViewById(R.id.recycler_view) as RecyclerView?
        progressBar = findViewById(R.id.progressBar) as LinearLayout?
        progressWheel = findViewById(R.id.progressWheel) as ProgressWheel?
        swipeRefresh = findViewById(R.id.swipe_refresh) as SwipeRefreshLayout?
        tv_title?.text = "微论坛"
        swipeRefresh?.setColorSchemeResources(R.color.light_yellow)
        // Pulling down runs loadNewData, which clears the spinner itself on success and on
        // failure.
        swipeRefresh?.setOnRefreshListener { loadNewData() }
        recyclerView?.layoutManager = LinearLayoutManager(this)

        mAdapter = ForumAdapter(this, R.layout.layout_item_forum, forumList)
        mAdapter?.setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_load_more, recyclerView?.parent as ViewGroup, false))
        mAdapter?.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty_view, recyclerView?.parent as ViewGroup, false))
        // Load-more is switched on here; reaching the list's end fires the listener registered in
        // setListener.
        mAdapter?.openLoadMore(1, true)
        mAdapter?.openLoadAnimation()
        recyclerView?.adapter = mAdapter
        ViewUtils.viewVisible(progressBar)
        loadInitData()
        setListener()
        // Registered so statusChanged can reload the list; onDestroy removes it.
        UserManager.getInstance().addOnLoginStatusChangeListener(this)
    }

    fun start(ctx:Context){
        val intent = Intent(ctx,ThinkForumListActivity::class.java)
        ctx.startActivity(intent)

    }
    /**
     * Login and logout alike reload page one, since isLogin is not checked.
     */
    override fun statusChanged(isLogin: Boolean) {
        loadInitData()
    }
    override fun isShowTitle(): Boolean {
        return false
    }


    private fun setListener() {
        iv_back?.setOnClickListener { finish() }
        mAdapter?.setOnLoadMoreListener {
            // RecyclerView rejects adapter changes while it computes a layout, so the load is
            // posted to run after the current pass.
            if (recyclerView?.isComputingLayout!!) {
                recyclerView!!.post {
                    loadMoreData()
                }
            } else {
                loadMoreData()
            }
        }

        mAdapter?.setOnRecyclerViewItemChildClickListener(object : BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*>?, view: View, position: Int) {
                // A tap does nothing unless the login check passes and it is not a rapid repeat;
                // position indexes mAdapter.data directly.
                if (MyViewTool.checkLoginStatus(this@ThinkForumListActivity)) {
                    if (!CommonUtils.isFastClick()) {
                        val entity = mAdapter?.data?.get(position)
                        when (view.id) {
                            R.id.frame_cover ->// 点击文章封面
                                if (entity != null) {
                                    WebDetailActivity.startActivity(this@ThinkForumListActivity, entity.url)
                                }
                        }
                    }
                }
            }
        })
    }

    internal fun loadMoreData() {
        // With no next-page link the request is skipped and the list is closed at once.
        if (nextPage == null || StringUtils.isEmpty(nextPage!!.href)) {
            noMoreData()
        } else {
            HttpService.doHttp(ThinkForumListRes::class.java, nextPage, null, object : HttpCallBack<Any> {
                override fun onSuccess(result: Any?) {
                    if (result is ThinkForumListRes) {
                            // A response without data shows its info text and ends paging.
                            if (result.data == null) {
                                showToast(result.info)
                                noMoreData()
                                return
                            }
                            val mList = result.data.list
                            // nextPage is replaced before the emptiness check, so an empty page
                            // ends paging even if it carries another link.
                            nextPage = result.data.next_page
                            if (ListUtils.isEmpty(mList)) {
                                noMoreData()
                            } else {
                                // Appends the page and passes true so load-more stays enabled for
                                // the next scroll to the end.
                                mAdapter?.notifyDataChangedAfterLoadMore(mList, true)
                            }
                    }
                }

                // A failed page ends paging; only a reload re-enables it.
                override fun onFail(err: String?) {
                    showToast(err)
                    noMoreData()
                }
            })
        }
    }


    /**
     * Sends the same request as loadInitData, but feedback comes from the swipe spinner instead of
     * a dialog.
     */
    private fun loadNewData() {
        val cls = ThinkForumListRes::class.java
        val actionDomain = RelConfig.getAction(Method.POST, "V30/LbsNew/lbsList")
        HttpService.doHttp(cls, actionDomain, null, object : HttpCallBack<Any> {
            override fun onSuccess(result: Any?) {
                // The spinner is stopped before the result is inspected, so it stops whatever the
                // outcome.
                swipeRefresh?.isRefreshing = false
                if (result is ThinkForumListRes) {
                        // Only api_status 1 with data counts as success; anything else just shows
                        // the info text and keeps the current list.
                        if (result.api_status == 1 && result.data != null) {
                            forumList = result.data.list
                            nextPage = result.data.next_page
                            // The order matters: the footer from an earlier noMoreData is removed,
                            // the new list replaces the old, and load-more is re-armed with true.
                            mAdapter?.removeFooter()
                            mAdapter?.setNewData(forumList)
                            mAdapter?.notifyDataChangedAfterLoadMore(true)
                        } else {
                            showToast(result.info)
                        }
                }
            }

            override fun onFail(err: String?) {
                swipeRefresh?.isRefreshing = false
                showToast(err)
            }
        })
    }

    private fun doPayApi(forumId: String, position: Int) {

    }

     /**
      * Runs at startup and on login changes, showing a blocking dialog that both callbacks
      * dismiss.
      */
     fun loadInitData() {
        showDialog()
        val cls = ThinkForumListRes::class.java
        val actionDomain = RelConfig.getAction(Method.POST, "V30/LbsNew/lbsList")
        HttpService.doHttp(cls, actionDomain, null, object : HttpCallBack<Any> {
            override fun onSuccess(result: Any?) {
                dismissDialog()
                if (result is ThinkForumListRes) {
                        if (result.api_status == 1 && result.data != null) {
                            forumList = result.data.list
                            nextPage = result.data.next_page
                            mAdapter?.removeFooter()
                            mAdapter?.setNewData(forumList)
                            mAdapter?.notifyDataChangedAfterLoadMore(true)
                        } else {
                            showToast(result.info)
                        }

                }
            }

            override fun onFail(err: String?) {
                dismissDialog()
                showToast(err)
            }
        })
    }

     fun noMoreData() {
        // Posted to the RecyclerView so the adapter changes happen outside any layout pass;
        // load-more is turned off and a freshly inflated footer is appended on each call.
        recyclerView?.post {
            mAdapter?.notifyDataChangedAfterLoadMore(false)
            val footView = LayoutInflater.from(this@ThinkForumListActivity).inflate(R.layout.nomore_data, recyclerView!!.parent as ViewGroup, false)
            mAdapter?.addFooterView(footView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the UserManager singleton so no later login change reaches this
        // destroyed screen.
        UserManager.getInstance().removeLoginStatusChangeListener(this)
    }


}
