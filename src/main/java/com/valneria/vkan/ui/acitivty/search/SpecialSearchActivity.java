/*
 * Lets the user search articles by keyword and pick one to add to a special whose id comes with
 * the intent. intentData takes the action list and looks up the ARTICLE_SEARCH and SPECIAL_COMMIT
 * actions; each edit leaving non-blank text posts the keyword under code 12, whose reply fills
 * article_list and rebuilds the list through setUI. Tapping a row stores its position in index and
 * posts message 1 to the handler, which shows the ok button; pressing it posts the special id and
 * chosen article id under code 13, and a successful reply closes the screen. A touch-down outside
 * the focused text field hides the keyboard.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.CommitDomain;
import com.valneria.vkan.domain.find.FindSpecialSearchDomain;
import com.valneria.vkan.domain.find.SearchDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

public class SpecialSearchActivity extends BaseFragmentActivity {

	//从上个页面获取到的值
	private List<ActionDomain> actions;
	/**
	 * Article search action; stays null if the list holds no such link.
	 */
	private ActionDomain specialSearchDaomain;
	private ActionDomain articleTospecialDaomain;
	private List<String> list;
	private ListView special_search_listview;
	private List<SearchDomain> article_list;
	@ViewInject(R.id.et_search_input)
	EditText et_search_input;
	private boolean states = true;
	
	private List<MagazineDomain> magazineList;
	private HttpResultSearchDomain resultDomain;
	public  static final String EXTRA_SPECIALL_ID="extra_special_id";
	private ImageView iv_left;
	private ImageView find_iv_delete;

	
	public static final int HTTP_REQUEST_FLLOW =12;
	public static final int HTTP_COMMIT =13;
	private String specialid;
	private ImageView ok;
	/**
	 * Selected row; -1 means none and is restored after every new search result.
	 */
	private int index=-1;
	private AbsListView.LayoutParams params;
	protected int ImageHeight;
	
	/**
	 * Message 1 is sent by a row click and shows the ok button on a later pass of the main loop.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
            	 SpecialSearchActivity.this.initTitle();
                      break;

            default:
                    break;
            }
     }
    };
	
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		if (errCode == 1) {//无异常
			switch (what) {
				case 100:
					// Stores magazine_list from a successful reply; nothing else on this screen
					// reads it.
					resultDomain = (HttpResultSearchDomain) data;
					if (resultDomain == null || resultDomain.api_status != 1 || resultDomain.data == null) {
						if (resultDomain.info != null) {
							showTost(resultDomain.info);
						}else{
							
							showTost("服务器异常");
						}
					} else {
						magazineList = resultDomain.data.magazine_list;
						
					}
					break;
				// Search reply: success is judged by sys_status, then the list is rebuilt with no
				// selection.
				case HTTP_REQUEST_FLLOW:
					FindSpecialSearchDomain resultSearch=(FindSpecialSearchDomain) data;
					if (resultSearch == null || resultSearch.sys_status!=1) {
						showTost(resultSearch != null && resultSearch.info != null ? resultSearch.info : "服务器异常");
					} else {
						
						article_list=resultSearch.data.article_list;
						index=-1;
						setUI();
						// ok is assigned inside setUI, so it must run first; hiding ok stops a
						// selection from a previous result being submitted.
						ok.setVisibility(View.GONE);
					}
					break;
				// The screen closes only when api_status is 1; the reply's info is shown either
				// way.
				case HTTP_COMMIT:
					 CommitDomain result=(CommitDomain) data;
					if (result == null || result.api_status!=1) {
					}else{
						finish();
					}
					showTost(result != null ? result.info : "服务器异常");
					break;
			
			}
		} else {
			MyViewTool.checkCentreError(ct, errCode, data);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Focuses the text field on resume and toggles the soft keyboard if the input method
		// manager is active.
		if( et_search_input.requestFocus()){
		 InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
		 if(imm.isActive( )){
		 imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		 }

		}
	}
	/**
	 * 点击屏幕其他区域隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, and the event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) 
        { 
            View v = getCurrentFocus(); 
            if (isShouldHideInput(v, ev)) 
            { 
                hideSoftInput(v.getWindowToken()); 
            } 
        } 
        return super.dispatchTouchEvent(ev); 
	}
	 /**
	  * True only when the focused view is an EditText and the touch falls outside its window
	  * rectangle; for a field at left 0, top 100, size 300 by 50, a touch at (150, 120) keeps the
	  * keyboard and (150, 200) hides it.
	  */
	 private boolean isShouldHideInput(View v, MotionEvent event) 
	 { 
	        if (v != null && (v instanceof EditText)) 
	        { 
	            int[] l = { 0, 0 }; 
	            v.getLocationInWindow(l); 
	            int left = l[0]; 
	            int top = l[1]; 
	            int bottom = top + v.getHeight(); 
	            int right = left + v.getWidth(); 
	            if (event.getX() > left && event.getX() < right 
	                    && event.getY() > top && event.getY() < bottom) 
	            { 
	                return false; 
	            } else 
	            { 
	                return true; 
	            } 
	        } 
	        return false; 
	 } 
	 private void hideSoftInput(IBinder token) 
	 { 
	        if (token != null) 
	        { 
	            InputMethodManager im = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE); 
	            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS); 
	        } 
	  }

	/**
	 * Returning false after finish tells the base class the screen cannot start without the action
	 * list.
	 */
	@Override
	protected boolean intentData() {
		actions = (List<ActionDomain>) getIntent().getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN_LIST);
		if (actions != null) {
			specialSearchDaomain = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_SEARCH);
			articleTospecialDaomain = RelUtil.getLinkDomian(actions, RelUtil.SPECIAL_COMMIT);
		}
		// The special id may be null; it is sent unchanged as "id" on submit.
		specialid = (String) getIntent().getSerializableExtra(EXTRA_SPECIALL_ID);
		if (actions == null) {
			finish();
			return false;
		}
		return true;
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_special_search);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		find_iv_delete = (ImageView) findViewById(R.id.find_iv_delete);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Clearing the text sends no search, since the watcher skips empty input, and setUI
		// rebuilds the list from the existing article_list.
		find_iv_delete.setOnClickListener(
				 new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 et_search_input.setText("");
						 setUI();
					 }
				 }
		 );

	}
	@Override
	protected void initUI() {
		setUmengEvent(R.string.find_search, null);
		initLinstener();
		
	}
	/**
	 * Each edit that leaves non-blank trimmed text sends its own search, so typing several letters
	 * sends several requests and the last reply to arrive decides the list.
	 */
	private void initLinstener() {
		et_search_input.addTextChangedListener(
			        new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence s, int start, int before, int count) {
			            }

			            @Override
			            public void beforeTextChanged(CharSequence s, int start, int count,
			                                          int after) {
			            }
			            @Override
			            public void afterTextChanged(Editable s) {
			            	String keyword=et_search_input.getText().toString().trim();
			                 if (!TextUtils.isEmpty(keyword)) {
			                	 keyword=et_search_input.getText().toString().trim();
			                	 HashMap<String ,String> hm=new HashMap<String,String>();
			                	 hm.put("keyword", keyword);
			                	 loadSearch(specialSearchDaomain,hm);
			                 }
			            }
			        }
			);
	}

	private void loadSearch(ActionDomain ad,HashMap<String,String> HM) {
		Http2Service.doHttp(FindSpecialSearchDomain.class, ad,HM,SpecialSearchActivity.this,
				HTTP_REQUEST_FLLOW);
	}
	private void commit(ActionDomain ad,HashMap<String,String> HM) {
		Http2Service.doHttp(CommitDomain.class, ad,HM,SpecialSearchActivity.this,
				HTTP_COMMIT);
	}
	/**
	 * The click listener reads index when pressed, so it submits whichever row is selected at that
	 * moment.
	 */
	private void initTitle() {
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HashMap<String, String> hM = new HashMap<String, String>();
				hM.put("id", specialid);
				// ok only becomes visible after a row click, which sets index to a valid position
				// first.
				hM.put("article_id", article_list.get(index).id + "");
				commit(articleTospecialDaomain, hM);
			}
		});
		
	}
	@Override
	protected void loadInitData() {

		
	}

	/**
	 * Finds ok and the list view and installs a fresh adapter on every call; ok stays null until
	 * the first call.
	 */
	@Override
	protected void setUI() {
		ok= (ImageView) findViewById(R.id.ok);
		special_search_listview=(ListView) findViewById(R.id.special_search_listview);
		special_search_listview.setAdapter(
	                new SpecialSearchAdapter(getApplicationContext()));
	}

    static class ViewHolder { 
            public ImageView img; 
            public TextView info; 
    }
    
	 /**
	  * Reads article_list and index from the activity, so changing either and notifying redraws
	  * the rows.
	  */
	 public class SpecialSearchAdapter extends BaseAdapter{

		 private LayoutInflater mInflater = null; 
		 private TextView info;
		 private int checkposition;
		 public SpecialSearchAdapter(Context context){ 
	            mInflater = LayoutInflater.from(context); 
	         } 

		@Override
		public int getCount() {

			return article_list != null ? article_list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return article_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			   ImageView iv;
			   if(convertView==null){
					convertView=mInflater.inflate(R.layout.item_speial_search_listview,null);
					info=(TextView) convertView.findViewById(R.id.item_special_search);
					((TextView) convertView.findViewById(R.id.item_special_search)).setText(
			       		      article_list.get(position).title
			               );
			       		   iv=(ImageView) convertView.findViewById(R.id.sepcial_search_img);
			} else {
				info=(TextView) convertView.findViewById(R.id.item_special_search);
				((TextView) convertView.findViewById(R.id.item_special_search)).setText(
			       		article_list.get(position).title
			    );
			    iv=(ImageView) convertView.findViewById(R.id.sepcial_search_img);
			}
			    // Example: with index 2, row 2 shows the checked image and every other row the
			    // unchecked one.
			    iv.setBackgroundResource(position == index
		       		 ?R.drawable.check3x:R.drawable.uncheck3x);	
			    
				info.setText(article_list.get(position).title);	
				
				// A click posts the message that shows ok, then redraws only when the selection
				// actually moved.
				convertView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(final View v) {
                           handler.obtainMessage();
                           handler.sendEmptyMessage(1);
                           if(index != position){
                               index = position;
                               notifyDataSetChanged();
                           }
                        }
                 });
                return convertView;
			}		
	    }

}
