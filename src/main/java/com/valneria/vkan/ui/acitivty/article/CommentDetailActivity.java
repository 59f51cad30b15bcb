/*
 * Shows one comment with its replies, its like row and a reply box. intentData reads the action,
 * article id and comment id from the intent. initView then starts loadInitData. Its HTTP_LOAD_INIT
 * reply fills the shared fields (reply list, actions, comment, liking users, next page), and setUI
 * builds the header and the list from them. Later requests (posting a reply, liking, deleting,
 * loading more) find their endpoint in `actions` by a rel constant, so they rely on the first load
 * having succeeded. Every reply comes back through handleHttpResult, which tells them apart by the
 * `what` tag. On destroy, the loaded data object is posted on EventBus, so listeners get any
 * changes made to it here.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpCommonDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.model.ArticleComment;
import com.valneria.vkan.model.ArticleCommentDomain;
import com.valneria.vkan.model.ClickGoodDomain;
import com.valneria.vkan.model.CommentsDomain;
import com.valneria.vkan.model.User;
import com.valneria.vkan.support.pullrefresh.PullToRefreshListView;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.CommentAdapter;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.user.UserListActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends BaseListFragmentActivity {

	private CommentAdapter mAdapter;
	/**
	 * Replies shown below the header. The first load replaces the whole list, and load-more and
	 * new replies add to it. The adapter is built over this same list object, so in-place changes
	 * appear after notifyDataSetChanged.
	 */
	private List<CommentsDomain> mCommentsDomain;
	private View headView;
	public EditText et_comment;
	private TextView tv_send_comment;
	private ActionDomain mAction;   // 评论详情的 action
	public String comment_id;	// 评论 id
	private String article_id;	// 文章 id
	/**
	 * Link actions from the first load. Every later request looks up its endpoint here through
	 * RelConstants.getLinkAction, so this is null until HTTP_LOAD_INIT succeeds.
	 */
	public List<ActionDomain> actions;
	public CommentsDomain comment;		// 当前评论数据
	public String reply_id;		// 回复 评论 id
	private ImageView iv_click_good;
	private TextView tv_user_name;
	/**
	 * Users who liked the comment, drawn as avatars by initClickGoodUserList. A successful like
	 * appends the user the server returns.
	 */
	private List<User> zanUserList;
	private LinearLayout ll_click_good_list;
	private TextView tv_good_count;
	private LinearLayout ll_click_good;
	private TextView tv_user_comment_time;
	private CommentsDomain deleteComment;   // 将要删除的评论

	/**
	 * Request tags passed to HttpService.doHttp and matched in the switch of handleHttpResult,
	 * beside HttpService's own load tags.
	 */
	private static final int HTTP_CLICK_GOOD = 33;   // 点赞
	private static final int HTTP_COMMENT_ARTICLE = 34;
	private static final int HTTP_DELETE_COMMENT = 35;
	/**
	 * The whole first-load result is kept so new replies can be written back into its list and
	 * onDestroy can post its data.
	 */
	private ArticleCommentDomain httpResult;
	/**
	 * Link to the next page of replies. Null means there is no further page.
	 */
	private ActionDomain next_page;
	private ArticleCommentDomain moreResultData;

	/**
	 * The stored next-page link is sent as it is, with no extra parameters. Without a link, the
	 * base list is only told that paging has ended.
	 */
	@Override
	protected void loadMoreData() {
		// 加载更多数据
		if (next_page != null) {
			showDialog();
			HttpService.doHttp(ArticleCommentDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
		} else {
			hasMoreData(false);
		}
	}

	/**
	 * Pull-down refresh does nothing here: both indicators are closed and no request is made.
	 */
	@Override
	protected void loadNewData() {
		closePullUpRefresh();
		closePullDownRefresh();
	}

	/**
	 * Returns true only when an action and a non-empty comment id both came in. Otherwise the
	 * activity finishes itself and returns false. The article id is not checked.
	 */
	@Override
	protected boolean intentData() {
		mAction = (ActionDomain)getIntent().getSerializableExtra(Constants.sExtraActionDomain);
		article_id = getIntent().getStringExtra(Constants.sExtraArticleId);
		comment_id = getIntent().getStringExtra(Constants.sExtraContentId);
		boolean  hasEffect = false;
		if (mAction != null && !TextUtils.isEmpty(comment_id)) {
			hasEffect = true;
		} else {
			this.finish();
		}
		return hasEffect;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_comment_list);
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullRefreshListView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
	}

	/**
	 * 检查当前评论是否被删除
	 */
	public boolean commentIsDelete() {
		// Status "-2" marks a deleted comment. A null comment counts as not deleted.
		boolean res = false;
		if (comment != null && "-2".equals(comment.status)) {
			res = true;
		}
		return res;
	}

	@Override
	protected void initView() {
		closePullDownRefresh();
		MyViewTool.setTitleInfo(this, "详情", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The UI is built only after the first load answers, from handleHttpResult.
		loadInitData();
	}

	@Override
	protected void loadInitData() {
		showDialog();
		Map<String, String> map = new HashMap<>();
		// The comment is requested by id through the action from the intent, and the reply comes
		// back tagged HTTP_LOAD_INIT.
		map.put("id", comment_id);
		HttpService.doHttp(ArticleCommentDomain.class, mAction, map, this, HttpService.HTTP_LOAD_INIT);
	}

	/**
	 * Runs after the first load. It runs again from handleHttpResult if a reply is posted while
	 * the reply list is still null. Each run builds a new header view and adapter.
	 */
	@Override
	protected void setUI() {
		initheadView();
		// An empty or null list from the server is replaced by a fresh one, so the adapter and
		// later add(0, ...) calls have a list to work on.
		if (ListUtils.isEmpty(mCommentsDomain)) {
			mCommentsDomain = new ArrayList<>();
		}

		// 发送评论
		tv_send_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When MyViewTool.LoginOrToLogin returns false, only a toast is shown and nothing
				// is sent.
				if (!MyViewTool.LoginOrToLogin(ctx)) {
					showToast("亲爱的刊友，请先登录才能评论哦！");
				} else {
					String comment_string = et_comment.getText().toString().trim();
					if (TextUtils.isEmpty(comment_string)) {
						showToast("请输入评论");
					} else {
						ActionDomain actionDomain = RelConstants.getLinkAction(actions, RelConstants.ARTICLE_COMMENT);
						showDialog(false);
						Map<String, String> map = new HashMap<>();
						map.put("id", article_id);
						map.put("content", comment_string);
						// With no reply target set, the reply targets the opened comment. Because
						// reply_id is a field, that value stays for later sends. Example:
						// comment_id "c1" and reply_id null give reply "c1" and pri_comment "c1".
						if (TextUtils.isEmpty(reply_id)) {
							reply_id = comment_id;
						}
						map.put("reply", reply_id);
						map.put("pri_comment", comment_id);
						HttpService.doHttp(ArticleComment.class, actionDomain ,map, CommentDetailActivity.this, HTTP_COMMENT_ARTICLE);

						// The input is cleared and the keyboard hidden as soon as the request is
						// made, not when the server answers.
						et_comment.setText("");
						et_comment.clearFocus();
						dismissSoftInput();
					}
				}
			}
		});

		// SECOND_TYPE adapter over mCommentsDomain itself, not a copy.
		mAdapter = new CommentAdapter<>(this, mCommentsDomain, article_id, CommentAdapter.AdapterType.SECOND_TYPE);
		actualListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		actualListView.setAdapter(mAdapter);

		// The keyboard is hidden both for the window and for the input field.
		dismissSoftInput();
		ViewTool.onHideInputSoftKeyboard(et_comment);

	}

	private void dismissSoftInput(){
		ViewTool.onHideInputSoftKeyboard(this);
	}

	/**
	 * A header is built only when `comment` was loaded. comment.user is used without a null check,
	 * so a loaded comment must carry a user.
	 */
	private void initheadView() {
		if (comment != null) {
			// The server may send no like list. An empty list keeps both initClickGoodUserList and
			// the add in the like reply working.
			if (zanUserList == null) {
				zanUserList = new ArrayList<>();
			}

			headView = View.inflate(ctx, R.layout.item_comment_headview, null);

			iv_click_good = (ImageView) headView.findViewById(R.id.iv_click_good);
			ll_click_good_list = (LinearLayout) headView.findViewById(R.id.ll_click_good_list);
			TextView tv_original_comment = (TextView) headView.findViewById(R.id.tv_original_comment);
			tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
			CircleImageView iv_user_head = (CircleImageView) headView.findViewById(R.id.iv_user_head);
			tv_good_count = (TextView) headView.findViewById(R.id.tv_good_count);
			ll_click_good = (LinearLayout) headView.findViewById(R.id.ll_click_good);
			tv_user_comment_time = (TextView) headView.findViewById(R.id.tv_user_comment_time);

			tv_user_comment_time.setText(TimeUtils.formatData(comment.create_time));
			tv_user_comment_time.requestFocus();

			// 点赞状态处理
			if (comment.is_zan == null || "0".equals(comment.is_zan)) {
				iv_click_good.setSelected(false);
				tv_good_count.setTextColor(ctx.getResources().getColor(R.color.rec_black_99));

			} else {
				if ("1".equals(comment.is_zan)) {
					iv_click_good.setSelected(true);
					tv_good_count.setTextColor(ctx.getResources().getColor(R.color.color_red_ef));
				}
			}

			// A count of "0" is hidden but kept as the text "0", so the like handler can parse it
			// and show "1".
			if ("0".equals(comment.like_count)) {
				tv_good_count.setVisibility(View.INVISIBLE);
				tv_good_count.setText("0");
			} else {
				tv_good_count.setVisibility(View.VISIBLE);
				tv_good_count.setText(comment.like_count);
			}

			tv_user_name.setText(comment.user.nickname);
			tv_original_comment.setText(comment.content);

			if (comment.user.img_info == null) {
				ImgUtils.loadResource(R.drawable.img_head_default, iv_user_head);
			} else {
				ImgUtils.loadBitmap(comment.user.img_info.src, iv_user_head);
			}

			// 初始化 点赞用户
			initClickGoodUserList();

			// A tap on the comment text gives the author a delete dialog. Anyone else, including a
			// logged-out user with no current user, gets the input focused with a hint naming the
			// author. reply_id is not changed here, so the reply still targets the opened comment.
			tv_original_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserDomain currUser = UserDao.getUserDao().getCurrUser();
					if (currUser != null && currUser.id.equals(comment.user_id)) {
						// 当前用户是评论的作者 可以删除评论
						if (commentIsDelete()) {
							showToast("该评论已被删除");
						} else {
							AlertDlgHelper.show(ctx,"","您确认要删除该评论？",null ,new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											deleteComment(comment);
										}
									});
						}

					} else {
						// 当前用户不是评论的作者 可以回复评论
						if (commentIsDelete()) {
							showToast("该评论已经被删除,不能在评论了哦");
						} else {
							// The focusable flags are set before requestFocus so the field can
							// take focus, then the keyboard is shown explicitly.
							et_comment.setFocusable(true);
							et_comment.setFocusableInTouchMode(true);
							et_comment.requestFocus();
							et_comment.callOnClick();
							et_comment.setHint("对" + comment.user.nickname + "评论");

							InputMethodManager inputManager =(InputMethodManager)et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(et_comment,0);
						}
					}
				}
			});			// 点赞
			// The like UI changes before the request is sent. Example: like_count "4" becomes "5"
			// and is_zan becomes "1". For code -1, handleHttpResult only shows the server message,
			// so the local count stays as set here. An already-liked comment shows a toast and
			// sends nothing.
			ll_click_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MyViewTool.LoginOrToLogin(ctx)) {
						showToast(" 亲爱的刊友，请先登录才能点赞哦！");
					} else {
						if(comment.is_zan == null || "0".equals(comment.is_zan)){
							showDialog(false);
							iv_click_good.setSelected(true);
							tv_good_count.setTextColor(ctx.getResources().getColor(R.color.color_red_ef));
							// like_count is parsed as an integer, so a non-numeric count throws
							// NumberFormatException.
							int count = Integer.valueOf(comment.like_count);
							count++;
							comment.like_count = count + "";
							comment.is_zan = "1";
							tv_good_count.setVisibility(View.VISIBLE);
							tv_good_count.setText(comment.like_count);
							clickGood(comment.id);
						} else {
							showToast("你已经点过赞了");
						}
					}
				}
			});

			// Opens the list of users who liked the comment, using the zan-list link and the
			// comment id.
			ll_click_good_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserListActivity.class);
					ActionDomain tmpAction = RelConstants.getLinkAction(actions, RelConstants.sGetZanUserList);
					intent.putExtra("title", "点赞列表");
					intent.putExtra(Constants.sExtraActionDomain, tmpAction);
					intent.putExtra("comment_id", comment_id);
					startActivity(intent);
				}
			});

			// The name and the avatar both open the author's profile.
			tv_user_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserDetailActivity.class);
					intent.putExtra(Constants.sExtraUserId, comment.user_id);
					ctx.startActivity(intent);
				}
			});

			iv_user_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserDetailActivity.class);
					intent.putExtra(Constants.sExtraUserId, comment.user_id);
					ctx.startActivity(intent);
				}
			});
		// The header is added only while the list has none, so a second setUI call does not stack
		// headers.
		if (actualListView.getHeaderViewsCount() == 0) {
				// 添加头部view
				actualListView.addHeaderView(headView);
			}
		}
	}

	/**
	 * The target is remembered in deleteComment so the reply handler can rewrite its content. The
	 * reply comes back tagged HTTP_DELETE_COMMENT.
	 */
	private void deleteComment(CommentsDomain commentsDomain) {
		this.deleteComment = commentsDomain;
		ActionDomain domian = RelConstants.getLinkAction(actions, RelConstants.COMMENT_DELETE);
		Map<String, String> map = new HashMap<>();
		map.put("id", commentsDomain.id);
		showDialog();
		HttpService.doHttp(HttpCommonDomain.class, domian, map, this ,HTTP_DELETE_COMMENT);
	}

	/**
	 * Rebuilds the like row from scratch. When there are likes it adds a label, then one 27dp
	 * avatar per user, each inside a FrameLayout. After each avatar the row is measured. Once
	 * another avatar would not fit, the last avatar added is dimmed, the total like count is laid
	 * over it, and the loop stops.
	 */
	public void initClickGoodUserList() {
		ll_click_good_list.removeAllViews();
		if (zanUserList.size() > 0) {
			TextView tv = new TextView(ctx);
			tv.setText("点赞:");
			tv.setTextSize(11);
			tv.setTextColor(ctx.getResources().getColor(R.color.rec_black_be));
			ll_click_good_list.addView(tv);
		}
		LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_click_good_list.setLayoutParams(ll_params);
		for (int i = 0; i < zanUserList.size(); i++) {

			CircleImageView circleImageView = new CircleImageView(ctx);
			if (zanUserList.get(i).img_info == null) {
				ImgUtils.loadResource(R.drawable.img_head_default, circleImageView);
			} else {
				ImgUtils.loadBitmap(zanUserList.get(i).img_info.src, circleImageView);
			}
			FrameLayout frameLayout = new FrameLayout(ctx);
			// The row's own LayoutParams object is changed to a 10dp left margin and wrap size,
			// then assigned to each frame, so the row and every frame share one params instance.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_click_good_list.getLayoutParams();
			params.leftMargin = ViewTool.dip2px(ctx, 10);
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			frameLayout.addView(circleImageView);
			frameLayout.setLayoutParams(params);

			// Created at 30dp and then set to 27dp, so each avatar is 27 by 27 dp.
			FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(ViewTool.dip2px(ctx, 30),
					ViewTool.dip2px(ctx, 30));
			flayout.width = ViewTool.dip2px(ctx, 27);
			flayout.height = ViewTool.dip2px(ctx, 27);
			circleImageView.setLayoutParams(flayout);
			// Copies the loop index into a final so the click listener opens the right user.
			final int finalI = i;
			circleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UserDetailActivity.class);
					intent.putExtra(Constants.sExtraUserId, zanUserList.get(finalI).id);
					ctx.startActivity(intent);
				}
			});

			int screen_width = ViewTool.getWidth(this);
			// measure(0, 0) passes UNSPECIFIED specs, so the widths are content widths, not
			// limited by the parent.
			ll_click_good_list.measure(0, 0);
			int ll_width = ll_click_good_list.getMeasuredWidth();
			frameLayout.measure(0, 0);
			int img_width = frameLayout.getMeasuredWidth();
			// Example at 3x density (44dp is 132px) on a 1080px screen with an 81px avatar frame.
			// A row of 850px gives 982 < 999, so the avatar is added. A row of 900px gives 1032,
			// which fails, so the overflow marker is drawn instead.
			if (ViewTool.dip2px(ctx, 44) + ll_width < screen_width - img_width) {
				ll_click_good_list.addView(frameLayout);
			} else {
				// 放不下时，最后一个头像变淡并显示点赞总数
				FrameLayout fragmet = (FrameLayout) ll_click_good_list
						.getChildAt(ll_click_good_list.getChildCount() - 1);
				// Null only when the row has no children yet.
				if (fragmet != null) {
					CircleImageView circl = (CircleImageView) fragmet.getChildAt(0);
					circl.setAlpha(0.3f);

					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					param.gravity = Gravity.CENTER;
					TextView textView = new TextView(ctx);
					// Shows the total number of likes, not the number of avatars left out.
					textView.setText(zanUserList.size() + "");
					textView.setLayoutParams(param);
					fragmet.addView(textView);

					circl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ctx, UserListActivity.class);
							ActionDomain tmpAction = RelConstants.getLinkAction(actions, RelConstants.sGetZanUserList);
							intent.putExtra("title", "点赞列表");
							intent.putExtra(Constants.sExtraActionDomain, tmpAction);
							intent.putExtra("comment_id", comment_id);
							startActivity(intent);
						}
					});
				}
				// Setting i to the size ends the loop after this pass, so no avatar is added after
				// the overflow marker.
				i = zanUserList.size();
			}
		}
	}

	/**
	 * 点赞
	 */
	private void clickGood(String id) {
		// Sends the comment id to the like link from `actions`. The reply comes back tagged
		// HTTP_CLICK_GOOD.
		ActionDomain actionDomain = RelConstants.getLinkAction(actions, RelConstants.CLICK_GOOD);
		Map<String, String> maps = new HashMap<>();
		maps.put("id", id);
		HttpService.doHttp(ClickGoodDomain.class, actionDomain, maps, this ,HTTP_CLICK_GOOD);
	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		// The progress dialog shown before each request is closed first, whatever the outcome.
		dismissDialog();
		// Only responseCode HTTP_OK is treated as a result. Anything else only sets the empty message
		// for the first load, or stops paging for load-more.
		if (responseCode == HttpService.HTTP_OK) {
			switch (what) {
				// Tag HTTP_LOAD_INIT pairs with loadInitData. It fills all screen state and then builds the
				// UI.
				case HttpService.HTTP_LOAD_INIT:
					httpResult = (ArticleCommentDomain) data;
					if (httpResult.data != null ) {
						mCommentsDomain = httpResult.data.comment_list;
						actions = httpResult.data.actions;
						comment = httpResult.data.comment;
						zanUserList = httpResult.data.zan_user_list;
						next_page = httpResult.data.next_page;
						// Runs only once the fields above hold the loaded data, so the header and
						// adapter are built from it.
						setUI();
					}
					break;
				// Tag HTTP_LOAD_UP pairs with loadMoreData. A status other than 1, missing data or an empty
				// page ends paging.
				case HttpService.HTTP_LOAD_UP:
					moreResultData = (ArticleCommentDomain) data;
					if (moreResultData.api_status == 1 && moreResultData.data != null && moreResultData.data.comment_list.size() > 0) {
						mCommentsDomain.addAll(moreResultData.data.comment_list);
						next_page = moreResultData.data.next_page;
						mAdapter.notifyDataSetChanged();
					} else {
						hasMoreData(false);
					}
					break;

				// 评论文章
				case HTTP_COMMENT_ARTICLE:
					ArticleComment articleComment = (ArticleComment) data;

					hideEmptyMessage();
					if (articleComment.data != null && articleComment.data.comment != null) {
						CommentsDomain comment = articleComment.data.comment;
						// A new reply goes to position 0, the top of the list. If the list was
						// still null, setUI builds the adapter around the new list.
						if(mCommentsDomain != null){
							mCommentsDomain.add(0, comment);
							mAdapter.notifyDataSetChanged();
						} else {
							mCommentsDomain = new ArrayList<>();
							mCommentsDomain.add(0, comment);
							setUI();
						}
						// Writes the list back into the first-load result, so the onDestroy post
						// carries the new reply.
						httpResult.data.comment_list = mCommentsDomain;
					}
					break;

				// 点赞
				case HTTP_CLICK_GOOD:
					ClickGoodDomain clickGoodResult = (ClickGoodDomain) data;
					// Code -1 shows the server message. Code 1 appends the returned user and
					// redraws the like row. Other codes change nothing.
					if (clickGoodResult.data.info_code.code == -1) {
						ToastSingle.showToast(ctx, clickGoodResult.data.info_code.message);
					} else if (clickGoodResult.data.info_code.code == 1) {
						User user = clickGoodResult.data.info_code.user;
						zanUserList.add(user);
						initClickGoodUserList();
					}
					break;
				// The server message is always shown. Code 1 replaces the comment's content with a
				// deleted notice, and code -2 clears it; both close the screen. Because
				// deleteComment is the loaded comment itself, onDestroy posts the changed content.
				// Other codes leave the screen open.
				case HTTP_DELETE_COMMENT:
					HttpCommonDomain deleteDomain = (HttpCommonDomain) data;
					if (deleteDomain.data != null) {

						HttpCommonDomain.InfoCode info_code = deleteDomain.data.info_code;
						ToastSingle.showToast(ctx, info_code.message);
						if (info_code.code == 1) {
							deleteComment.content = "该评论已被删除";
							finish();
						} else if (info_code.code == -2) {
							deleteComment.content = null;
							finish();
						}
					}
					break;
			}
		} else {
			// On failure, only the first load shows an empty message, and only load-more stops
			// paging. Failed replies, likes and deletes are ignored silently.
			if (what == HttpService.HTTP_LOAD_INIT) {
				showEmptyMessage("联网失败");
			} else if (what == HttpService.HTTP_LOAD_UP) {
				hasMoreData(false);
			}
		}
	}

	/**
	 * No custom transition is requested, so the null mode below goes with it.
	 */
	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected void onDestroy() {
		// Posts the loaded data object, with any likes, new replies or deletion changes made here,
		// to subscribers on the default EventBus. This happens before super.onDestroy.
		if (httpResult != null && httpResult.data != null) {
		EventBus.getDefault().post(httpResult.data);
		}
		super.onDestroy();
	}
}
