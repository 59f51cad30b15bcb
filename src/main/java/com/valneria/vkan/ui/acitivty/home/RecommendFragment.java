/*
 * Shows the home recommended-article list. Pages come from a local CommDao store, indexed by id,
 * or from HttpService. Every reply, whether from the network or replayed from the store, returns
 * through handleHttpResult and is routed by request type. Each cache read in getJson also moves
 * currentId, so repeated loadMoreData calls walk through the stored records. An hourly Timer posts
 * messages to handler, which starts a background check for new articles and refreshes view counts.
 * New articles found by that check wait under Constants.sKeyContent until the next pull-down uses
 * them and clears the key.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseListFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.view.DialogView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页推荐
 */
public class RecommendFragment extends BaseListFragment {

	// 请求返回结果
	private RecommendDomain resultDomain;
	// 绑定适配器
	private RecommendAdapter mAdapter;
	// 请求所用的接口参数
	private ActionDomain mActionDomain;
	/**
	 * Bundle key under which newInstance stores the ActionDomain and loadInitData reads it back.
	 */
	private static String KEY_REC = "RecommendFragment";
	// 请求返回的文章信息
	private List<ArticleListBean> articleList;
	// 后台定时检查新文章
	private static final int HTTP_LOAD_BACK = 0x3e9;
	// 更新文章浏览量
	private static final int HTTP_UPDATE_ARTICLE = 0x3ea;

	/**
	 * loadInitData reads its request parameters from these arguments, so the fragment must be
	 * created through this factory; without arguments getArguments() returns null there.
	 */
	public static RecommendFragment newInstance(ActionDomain mActionDomain) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_REC, mActionDomain);
		RecommendFragment recommendFragment = new RecommendFragment();
		recommendFragment.setArguments(bundle);
		return recommendFragment;
	}

	/**
	 * Cached replays also arrive here with HTTP_OK, so stored data and network data share the same
	 * branches.
	 */
	@Override
	public void handleHttpResult(int CODE_HTTP, int TYPE_HTTP, Object object) {
		// 取消加载完毕状态
		setProgressDismiss();
		// 取消下拉刷新动作
		onPullDownUpRefreshComplete();
		// 注意，RecommendFragment要开启往下拉加载更多功能
		hasMoreData(true);
		// Only HTTP_OK counts as success; every other code goes to the error branch below.
		if (CODE_HTTP == HttpService.HTTP_OK) {
			switch (TYPE_HTTP) {
			// 初始化数据加载
			case HttpService.HTTP_LOAD_INIT:
				resultDomain = (RecommendDomain) object;
				// 判断返回值
				if (resultDomain.api_status == 1
						&& resultDomain.data != null) {
					// 判断服务器返回的数据条数
					List<ArticleListBean> article_list = resultDomain.data.article_list;
					// 将第一页的结果存入缓存
					if (isFromNet && article_list != null
							&& article_list.size() > 0) {
						// The server's current_time is the key of the stored record. Saving only
						// when isFromNet is true keeps a cache replay from being written back as a
						// new record.
						saveJson("" + resultDomain.current_time,
								GsonUtils.toJson(resultDomain));
					}
					articleList = resultDomain.data.article_list;
					// The flag equals the list size, so the check below fires for 1 to 5 articles.
					// For example, 4 articles trigger loadMoreData, which replays the record at
					// currentId.
					int last_read_flag = articleList.size();
					// 绑定UI
					setUI();
					if (articleList.size() > 0 && last_read_flag < 6) {
						// 第一次加载少于6条
						loadMoreData();
					}

				} else {
					setLoadProgress(false);
					this.showToast(resultDomain.info);
				}
				break;
			// 下拉刷新
			case HttpService.HTTP_LOAD_DOWN:
				resultDomain = (RecommendDomain) object;
				// The time is recorded before the status check, so the hourly timer skips its
				// background request for an hour after any pull-down, even a failed one.
				toRecordTime();// 记录自动刷新时间
				// 判断返回值
				if (resultDomain.api_status == 1
						&& resultDomain.data != null) {
					if (isFromNet && resultDomain.data.article_list.size() > 0) {
						saveJson("" + resultDomain.current_time,
								GsonUtils.toJson(resultDomain));
						// 防止下拉刷新的缓存被缓存
						isFromNet = false;
						// Posts an EventBusData with update_message set to true for subscribers
						// outside this class.
						EventBusData mEventBusData = new EventBusData();
						mEventBusData.setUpdate_message(true);
						EventBus.getDefault().post(mEventBusData);
					}
					List<ArticleListBean> list = resultDomain.data.article_list;
					if (articleList == null) {
						articleList = new ArrayList<>();
					}
					// Building the adapter first gives addItem below a target when the pull-down
					// happens before any initial load.
					if (mAdapter == null) {
						setUI();
					}
					if (list.size() > 0) {
						// Pulled articles are inserted at the top of the list, before the existing
						// ones.
						mAdapter.addItem(0, list);
						setUI();
					} else if (Constants.CURRENT_IS_VISIBLE) {
						final DialogView mLayout = new DialogView(ctx,
								R.layout.view_home_dialog,
								R.style.AlertDialogStyle);
						ImageView iv_close = (ImageView) mLayout
								.findViewById(R.id.iv_close);
						ImageView iv_to_find = (ImageView) mLayout
								.findViewById(R.id.iv_to_find);
						iv_to_find.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((MainTabActivity) getActivity()).switchTab(1);
								mLayout.dismiss();
							}
						});
						iv_close.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mLayout.isShowing()) {
									mLayout.dismiss();
								}
							}
						});
						mLayout.setCanceledOnTouchOutside(true);
						mLayout.show();
					}
				} else {
					this.showToast(resultDomain.info);
				}

				break;
			// 加载更多
			case HttpService.HTTP_LOAD_UP:
				RecommendDomain moreResultDomain = (RecommendDomain) object;
				// 判断返回值
				if (moreResultDomain.api_status == 1
						&& moreResultDomain.data != null) {
					List<ArticleListBean> list = moreResultDomain.data.article_list;
					if (articleList == null) {
						articleList = new ArrayList<>();
					}
					// Paging continues while articleList holds fewer than six entries. Each
					// loadMoreData call replays the record at currentId and stops once getJson
					// returns an empty string.
					mAdapter.addItem(list);
					// 如果小于6条，则执行加载更多动作
					if (articleList.size() < 6) {
						loadMoreData();
					}
				} else {
					// 加载失败或者无数据
					loadMoreError(true);
					this.showToast(moreResultDomain.info);
				}
				break;
			// 后台检查新文章
			case HTTP_LOAD_BACK:
				// Articles found here are stored under sKeyContent, so the next loadNewData uses
				// them instead of requesting. Message 2 hides the count banner 5000 ms later.
				RecommendDomain backdata = (RecommendDomain) object;
				if (backdata.api_status == 1
						&& backdata.data != null) {
					if (backdata.data.article_list != null
							&& backdata.data.article_list.size() > 0) {
						SharePresHelper.setString(ctx, Constants.sKeyContent,
								GsonUtils.toJson(backdata));
						if (textView != null) {
							textView.setVisibility(View.VISIBLE);
							textView.setText("您有 "
									+ backdata.data.article_list.size()
									+ "篇新文章，下拉刷新");
						}
						handler.sendEmptyMessageDelayed(2, 5000);
					} else {
						// Unlike the branch above, this one has no null check on textView.
						textView.setVisibility(View.GONE);// 无新文章，则隐藏掉
					}
				}
				break;
			// View counts are saved under sKeyArticleCount before the adapter gets them, so a
			// later failed request can fall back to them.
			case HTTP_UPDATE_ARTICLE:
				ReadCountDomain readResult = (ReadCountDomain) object;
				if (!CheckHelper.isNull(readResult)) {
					if (readResult.api_status == 1
							&& readResult.data != null) {
						List<ReadCountDomain.ViewCountList> articleIdList = readResult.data.view_count_list;
						if (!ListUtils.isEmpty(articleIdList)) {
							SharePresHelper.setString(ctx,
									Constants.sKeyArticleCount,
									GsonUtils.toJson(readResult));
							mAdapter.setCacheCount(articleIdList);
						}
					}
				}
				break;
			default:
				break;
			}

		} else {
			// A failed view-count request replays the saved counts by calling itself with HTTP_OK.
			// That call enters the success branch, so it cannot come back here.
			if (TYPE_HTTP == HttpService.HTTP_LOAD_INIT) {
				setLoadProgress(false);
			} else if (TYPE_HTTP == HttpService.HTTP_LOAD_UP) {
				loadMoreError(true);
			} else if (TYPE_HTTP == HTTP_UPDATE_ARTICLE) {
				String article_count = SharePresHelper.getString(ctx,
						Constants.sKeyArticleCount);
				handleHttpResult(HttpService.HTTP_OK, HTTP_UPDATE_ARTICLE,
						GsonUtils.toDomain(article_count, ReadCountDomain.class));
			}
			// 处理错误信息
			MyViewTool.checkCentreError(ctx, CODE_HTTP, object);
		}
	}

	/**
	 * The timer compares against "last_fresh" to decide whether a background check is due.
	 */
	private void toRecordTime() {
		long currentTime = System.currentTimeMillis();
		SharePresHelper.setLong(ctx, "last_fresh", currentTime);
	}

	@Override
	protected void loadInitData() {
		setLoadProgress(true);// 设置加载状态
		Bundle bundle = getArguments();
		mActionDomain = (ActionDomain) bundle.getSerializable(KEY_REC);
		// The first read uses currentId's starting value, Integer.MAX_VALUE. getJson then
		// overwrites currentId from the record it reads.
		String json = getJson(currentId);
		if (TextUtils.isEmpty(json)) {
			// 无缓存数据，直接读网络数据
			isFromNet = true;
			HttpService.doHttp(RecommendDomain.class, mActionDomain, this,
					HttpService.HTTP_LOAD_INIT);
			// After a network request, the next cached lookup starts from id 1.
			currentId = 1;
		} else {
			isFromNet = false;
			handleHttpResult(HttpService.HTTP_OK, HttpService.HTTP_LOAD_INIT,
					GsonUtils.toDomain(json, RecommendDomain.class));
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		initListView();
		// Each initUI call creates a new Timer. onDestroy cancels only the last one assigned to
		// timer.
		setTimerTask();// 设置每小时检查一次首页更新
	}

	/**
	 * 初始化listView
	 */
	public void initListView() {
		actualListView.setBackgroundResource(R.color.rec_gray_f7); // 设置listview背景色
		actualListView.setDivider(null);// 去掉listview的分割线
		actualListView.setVerticalFadingEdgeEnabled(true);// 开启listview上下渐隐边缘
		actualListView.setScrollBarFadeDuration(2);
		actualListView.setDividerHeight(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (resultDomain == null) {
			loadInitData();
		}
		MobclickAgent.onPageStart("首页推荐");
	}

	@Override
	protected void setUI() {
		// Every bind also sends a view-count request, so each list refresh costs one network call.
		getArticleReadCount();
		if (mAdapter == null) {
			mAdapter = new RecommendAdapter(ctx, articleList,
					RecommendAdapterType.HOMERECOMMEND);
			// The adapter is built once around articleList. Later calls only notify it of changes.
			actualListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private Timer timer;
	private boolean isFromNet = false;

	/**
	 * The first run comes 1,000,000 ms after scheduling, then one every 3,600,000 ms. The task
	 * only posts messages, so the actual work runs in handler rather than on the Timer thread.
	 */
	private void setTimerTask() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				long currentTimeMillis = System.currentTimeMillis();
				long time = SharePresHelper.getLong(ctx, "last_fresh");
				// Message 1 is sent only if more than an hour has passed since the last pull-down.
				// Message 3 is sent on every run.
				if ((currentTimeMillis - time) > taskTime()) {
					handler.sendEmptyMessage(1);
				}
				handler.sendEmptyMessage(3);// 每一个小时更新一次本地缓存的文章浏览量
			}
		}, 1000 * 1000, taskTime());
	}

	private long taskTime() {
		return 3600 * 1000;
	}

	/**
	 * Message codes: 1 starts the background check, 2 hides the banner, and 3 refreshes view
	 * counts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				getArticleReadCount();// 更新首页浏览量缓存
				break;
			case 1:
				doHttp();
				break;
			case 2:
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void doHttp() {
		String string = SharePresHelper.getString(ctx, Constants.sKeyContent);
		// The background request is skipped while earlier found articles still sit unused in
		// sKeyContent.
		if (TextUtils.isEmpty(string)) {
			HttpService.doHttp(RecommendDomain.class, mActionDomain, this,
					HTTP_LOAD_BACK);
		}
	}

	public void getArticleReadCount() {
		ActionDomain action = RelConstants.getAction(Method.GET,
				RelConstants.UPDATE_ARTICLE_READ);
		HttpService.doHttp(ReadCountDomain.class, action, this,
				HTTP_UPDATE_ARTICLE);
	}

	@Override
	protected void loadMoreData() {
		// getJson returns the stored JSON and moves currentId, so successive calls page forward
		// through the store.
		String json = getJson(currentId);
		if (!TextUtils.isEmpty(json)) {
			handleHttpResult(HttpService.HTTP_OK, HttpService.HTTP_LOAD_UP,
					GsonUtils.toDomain(json, RecommendDomain.class));
		} else {
			// An empty result means no stored record is left, so the load-more state is closed.
			onPullDownUpRefreshComplete(false);
		}
	}

	private int currentId = Integer.MAX_VALUE;

	@Override
	protected void loadNewData() {
		setUmengEvent(R.string.home_recommend_down, null);
		// Articles found by the background check are shown without a request, then the key is
		// cleared so the next pull-down goes to the network.
		String string = SharePresHelper.getString(ctx, Constants.sKeyContent);
		if (TextUtils.isEmpty(string)) {
			isFromNet = true;
			HttpService.doHttp(RecommendDomain.class, mActionDomain, this,
					HttpService.HTTP_LOAD_DOWN);
		} else {
			isFromNet = false;
			handleHttpResult(
					HttpService.HTTP_OK,
					HttpService.HTTP_LOAD_DOWN,
					GsonUtils.toDomain(string, RecommendDomain.class));
			SharePresHelper.setString(ctx, Constants.sKeyContent, "");
		}
		getArticleReadCount();
	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// The first time the fragment becomes visible with no list yet, the initial load starts.
		if (articleList == null) {
			loadInitData();
		}
		super.onFragmentVisible(isUpdate);
	}

	public void saveJson(String time, String json) {
		CommDao.getInstance().insertData(time, json);
	}

	/**
	 *
	 * @param id
	 *            数据索引
	 * @return 返回数据
	 */
	public String getJson(int id) {
		// Element 0 is the JSON returned to the caller. Element 2 is parsed as the id for the next
		// lookup; if it is missing or not a number, currentId becomes 0.
		String[] data = CommDao.getInstance().getDataByOrder(id);
		try {
			currentId = Integer.valueOf(data[2]);
		} catch (Exception e) {
			currentId = 0;
		}

		return data[0];
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further messages to handler after destruction, and purge
		// drops the cancelled task.
		if (!CheckHelper.isNull(timer)) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
}
