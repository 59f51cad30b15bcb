/*
 * Lists users on a follow or fans screen and lets the signed-in user follow or unfollow each one
 * from its row. getView fills each row and picks the follow button's image and tag from the user's
 * following_status and follower_status. A button click sends a request through Http2Service, using
 * an action found in the actions list, and a click elsewhere on the row opens UserDetailActivity.
 * Replies come back to handleHttpResult, which finds the row through tmpPosition, updates or
 * removes it and refreshes the list.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.profile.MyFollowDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the HTTP callback for follow and unfollow requests; each button click wraps it in a
 * per-row callback that sets tmpPosition before passing the reply on here.
 */
public class FollowAdapter extends BaseAdapter implements IDataCallBack {

	static class ViewHolder {
		@Bind(R.id.iv_round_head)
        CircleImageView iv_round_head;
		@Bind(R.id.funs_user_bigv)
        ImageView funs_user_bigv;
		@Bind(R.id.btn_follow)
        TextView btn_follow;
		@Bind(R.id.tv_name)
        TextView tv_name;
		@Bind(R.id.tv_desc)
        TextView tv_desc;

		public ViewHolder(View view) {
	        ButterKnife.bind(this, view);
		}
	}

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Rows shown. The constructor takes user_list as given, while notifyDataSetChanged(List)
	 * replaces a null list with an empty one.
	 */
	private List<UserDomain> mList;
    /**
     * Server-supplied actions from which RelConstants.getLinkDomian picks the follow and unfollow
     * requests; when no action matches, the click sends nothing.
     */
    private List<ActionDomain> actions;

	/**
	 * -1 means no click yet or the row is gone; each reply stores its row's current position here
	 * so handleHttpResult knows which row to update.
	 */
	private int tmpPosition = -1;// 临时的点击位置

	/**
	 * Passed to Http2Service.doHttp as the request code and returned as what, so handleHttpResult
	 * can tell a follow reply from an unfollow reply.
	 */
	public static final int HTTP_REQUEST_FLLOW = 12;// 关注
	public static final int HTTP_REQUEST_UNFLLOW = 13;// 取消关注

	/**
	 * True when the list shows users the current user follows; a successful unfollow then removes
	 * the row instead of resetting its status.
	 */
	private boolean isAttention = false;
	/**
	 * Id of the signed-in user, or empty when nobody is signed in; that user's own row hides the
	 * follow button.
	 */
	private String currUserId = "";

	/**
	 * followDomain.data must be non-null, because its user_list and actions are read directly.
	 */
	public FollowAdapter(MyFollowDomain followDomain, Context context, boolean isAttention) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = followDomain.data.user_list;
		this.actions = followDomain.data.actions;
		this.isAttention = isAttention;

		UserDomain mUserDomain = UserDao.getUserDao().getCurrUser();
		if (mUserDomain != null) {
			currUserId = mUserDomain.id;
		}
	}

	/**
	 * 更新列表数据.
	 * @param domainlList
	 */
	public void notifyDataSetChanged(List<UserDomain> domainlList) {
        mList = domainlList == null ? new ArrayList<UserDomain>() : domainlList;
		super.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder buttonHolder;
	    if (convertView == null || convertView.getTag() == null) {
	        convertView = inflater.inflate(R.layout.item_follow_fans, null);
	        buttonHolder = new ViewHolder(convertView);
	        convertView.setTag(buttonHolder);
	    } else {
	        buttonHolder = (ViewHolder) convertView.getTag();
	    }

	    final UserDomain domain = mList.get(position);
	    // currUserId is never null, so equals returns false for a row whose id is null, and the
	    // button stays visible for that row.
	    if (currUserId.equals(domain.id)) {
	    	buttonHolder.btn_follow.setVisibility(View.GONE);
	    } else {
	    	buttonHolder.btn_follow.setVisibility(View.VISIBLE);
		    // The tag records the button state for the click handler: gz when not following, xhgz
		    // when both users follow each other, ygz when only the current user follows. Any tag
		    // other than gz sends an unfollow.
		    if (domain.following_status == 0) {
		    	buttonHolder.btn_follow.setTag("gz");
		    	buttonHolder.btn_follow.setBackgroundResource(R.drawable.gz);
		    } else if (domain.follower_status == 1 && domain.following_status == 1) {
		    	buttonHolder.btn_follow.setTag("xhgz");
	    		buttonHolder.btn_follow.setBackgroundResource(R.drawable.xhgz);
		    } else if (domain.follower_status == 0 && domain.following_status == 1) {
		    	buttonHolder.btn_follow.setTag("ygz");
	    		buttonHolder.btn_follow.setBackgroundResource(R.drawable.ygz);
		    }
	    }

	    buttonHolder.tv_name.setText(domain.nickname);
	    
        // title must parse as an integer: a value above zero, such as 1, shows the badge, and 0 or
        // below hides it.
        int stype=Integer.valueOf(mList.get(position).title).intValue();
		if(stype>0){
			buttonHolder.funs_user_bigv.setVisibility(View.VISIBLE);
		}else{
			buttonHolder.funs_user_bigv.setVisibility(View.GONE);
		}	

        buttonHolder.tv_desc.setText(domain.description);
		
		// img_info must not be null here; an empty src falls back to the default head image.
		if (TextUtils.isEmpty(domain.img_info.src)) {
			buttonHolder.iv_round_head.setImageResource(R.drawable.img_head_default);
		} else {
			ImgUtils.loadHeadDefaultbitmap(context, domain.img_info.src, buttonHolder.iv_round_head);
		}

		buttonHolder.btn_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Nothing is sent unless MyViewTool.checkLoginStatus reports a signed-in user.
			    if (MyViewTool.checkLoginStatus(context)) {
				    tmpPosition = position;
				    // The reply can arrive after rows were removed or reordered, so the callback
				    // looks up the row's user again with indexOf. If that user is gone,
				    // tmpPosition becomes -1 and handleHttpResult changes nothing.
				    final IDataCallBack rowCallBack = new IDataCallBack() {
				        @Override
				        public void handleHttpResult(int state, int what, Object object) {
				            tmpPosition = mList.indexOf(domain);
				            FollowAdapter.this.handleHttpResult(state, what, object);
				        }
				    };
			    	// The choice comes from the tag set in getView rather than from the status
			    	// fields, so it matches what the button currently shows.
			    	if (buttonHolder.btn_follow.getTag().equals("gz")) {// 关注
			    		ActionDomain fllowaction = RelConstants.getLinkDomian(actions, RelConstants.USER_FOLLOW);
			    		
			    		if(fllowaction==null)return;

						// 执行关注
						HashMap<String, String> params = new HashMap<String, String>();
						// Both requests send only the row user's id, under the key id.
						params.put("id", domain.id);
						Http2Service.doHttp(HttpResultDomain.class, fllowaction,
								params, rowCallBack, HTTP_REQUEST_FLLOW);
				    } else {
						ActionDomain fllowaction = RelConstants.getLinkDomian(actions, RelConstants.USER_UNFOLLOW);

                        if(fllowaction==null)return;
						// 执行取消关注
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("id", domain.id);
						Http2Service.doHttp(HttpResultDomain.class, fllowaction,
								params, rowCallBack, HTTP_REQUEST_UNFLLOW);
				    }
			    }
			}
		});

        // A click anywhere else on the row records an analytics event and opens the user's detail
        // screen with that user's id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	setUmengEvent(R.string.other_info, null);
                Intent user_detail = new Intent(context, UserDetailActivity.class);
                user_detail.putExtra(Constants.sExtraUserId, domain.id);
                context.startActivity(user_detail);
            }
        });
		return convertView;
	}

	/**
	 * Handles replies for both request codes. Success means api_status 1, and any other reply that
	 * has a body shows its info as a toast.
	 */
	@Override
	public void handleHttpResult(int state, int what, Object object) {
		// Only state HTTP_OK reads the result; every other state goes to MyViewTool.checkCentreError.
		if (state == HttpService.HTTP_OK) {
	        switch (what) {
			    case HTTP_REQUEST_FLLOW:// 关注
			    	HttpResultDomain fllowresultDomain = (HttpResultDomain) object;
			    	if (fllowresultDomain != null && fllowresultDomain.api_status == 1) {
			    		// The reply is applied to the row that sent the request, at its
			    		// current position.
			    		if (tmpPosition != -1) {
			    			// Example: following the user at row 3 sets that user's
			    			// following_status to 1, and the refresh redraws the button as xhgz
			    			// when follower_status is 1, or as ygz when it is 0.
			    			mList.get(tmpPosition).following_status = 1;
			    			notifyDataSetChanged(mList);
			    		}
			    	} else if (fllowresultDomain != null) {
			    		showinfo(fllowresultDomain.info);
			    	}
			        break;
			    case HTTP_REQUEST_UNFLLOW:// 取消关注
			    	HttpResultDomain unflowresultDomain=(HttpResultDomain) object;
			    	if (unflowresultDomain != null && unflowresultDomain.api_status == 1) {
			    		if (tmpPosition != -1) {
	    					// Example: on the follow list, unfollowing row 2 removes it, so the
	    					// former row 3 becomes row 2. On a fans list the row stays, and its
	    					// status drops to 0, which shows gz.
	    					if (isAttention) {// 我的关注取消关注后删除
	    						mList.remove(tmpPosition);
	    					} else {// 粉丝有些取消关注后状态需要修改
	    						mList.get(tmpPosition).following_status = 0;
	    					}
			    			notifyDataSetChanged(mList);
			    		}
			    	} else if (unflowresultDomain != null) {
			    		showinfo(unflowresultDomain.info);
			    	}
			        break;
	        }
		} else {
			MyViewTool.checkCentreError(context, state, object);
		}
	}
	
	private void showinfo(String str) {
		ToastSingle.showToast(context, str);
	}
	
    /**
     * Sends an analytics event named by the string resource res_event_id, with map as extra
     * attributes when one is given.
     */
    public void setUmengEvent(int res_event_id, HashMap map) {
        String event_str = context.getResources().getString(res_event_id);
        if (map == null) {
        	MobclickAgent.onEvent(context, event_str);
        } else {
        	MobclickAgent.onEvent(context, event_str, map);
        }
    }
}
