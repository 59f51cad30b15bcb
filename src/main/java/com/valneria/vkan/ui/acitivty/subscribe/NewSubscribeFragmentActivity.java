/*
 * Runs the screen for submitting an article link. intentData chooses the source and the
 * ActionDomain: shared text from ACTION_SEND, an action ending in "com.cn.edit" carrying an
 * article id, or an EXTRA_STR_URL extra. If no action is found, it finishes the screen. initUI
 * binds the views and calls loadInitData when a URL is known or edit mode is set. The results
 * handled in handleHttpResult fill url_content, magazine_list and commitDomain, and then setUI
 * shows them and rebuilds map. The submit button only checks that these values exist and shows a
 * toast otherwise.
 */
package com.valneria.vkan.ui.acitivty.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.html.UrlTools;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.L;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.subscribe.NewSubMagazineDomain;
import com.valneria.vkan.domain.subscribe.NewSubscribeFragmentActivityDomain;
import com.valneria.vkan.domain.subscribe.UrlData;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.dialog.ActionSheetDialog;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSubscribeFragmentActivity extends BaseFragmentActivity {
	private ActionDomain actionDomain, commitDomain;
	public UrlData url_content;
	private List<NewSubMagazineDomain> magazine_list;
	private EditText tv_hint_url, et_tjy_content;
	private TextView new_sub_sub;
	private ActionSheetDialog asd;
	private TextView tv_bt_content;
	private String articleUrl = "";
	private List<ActionDomain> actionDomains;
	private Map<String, String> map;
	private boolean is_edit_mode = false;
	public static final String EXTRA_STR_URL = "extra_str_url";
	public static final String EXTRA_ARTICLE_ID = "extra_article_id";
	private String extra_articleid;
	private NewSubscribeFragmentActivityDomain result;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Request code for a lookup by article id in edit mode. Code 100 is the lookup by URL, and
	 * both replies are handled the same way.
	 */
	private static final int HTTP_HANDER_EDIT_ARTICLE = 0x3d;
	private boolean showstate = false;
	private String state;

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		if (errCode == 1) {
			result = (NewSubscribeFragmentActivityDomain) data;
			switch (what) {
				case HTTP_HANDER_EDIT_ARTICLE:
				case 100:
					// commitDomain is the first returned action. setUI runs on success and on
					// failure, so the screen shows whatever content is currently stored.
					if (data != null && result.sys_status == 1) {
						url_content = result.data.url_content;
						magazine_list = result.data.magazine_list;
						actionDomains = result.data.actions;
						commitDomain = result.data.actions.get(0);
					} else if (result != null) {
						showTost(result.info);
					}
					setUI();// 根据抓取结果刷新界面
					break;
				default:
					break;
			}
		}
		// Codes 0 and 49 are only logged and leave the screen unchanged.
		if (errCode == 0) {
			L.e("错误了");
		}
		if (errCode == 49) {
			L.e("错误了HTTP_URL_NULL");
		}
	}


	@Override
	protected boolean intentData() {
		L.e("--------->>收集数据");
		// 来自其他应用分享的链接
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			actionDomain = commDBDAO
					.getActionDomainByRel(RelUtil.ARTICLE_ADD_PREPARE);
			// Shared text goes through UrlTools.getRealWebUrl. Shared images set nothing, so
			// articleUrl stays "" and initUI sends no request.
			if (type.startsWith("text/")) {
				String linkText = intent.getStringExtra(Intent.EXTRA_TEXT);
				articleUrl = UrlTools.getRealWebUrl(linkText);
				L.e("--------->>"+articleUrl);
			} else if (type.startsWith("image/")) {

			}
		} else if (action != null && action.endsWith("com.cn.edit")) {// 编辑已有文章
			// Edit mode leaves articleUrl empty, which is what makes loadInitData query by article
			// id.
			is_edit_mode = true;
			extra_articleid = intent.getStringExtra(EXTRA_ARTICLE_ID);
			L.e("------extra_articleid--->>:"+extra_articleid);
			actionDomain = (ActionDomain) intent
					.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
		} else {
			actionDomain = commDBDAO
					.getActionDomainByRel(RelUtil.ARTICLE_ADD_PREPARE);
			articleUrl = intent.getStringExtra(EXTRA_STR_URL);
			L.e("------articleUrl--->>:"+articleUrl);
		}
		if (actionDomain == null) {
			finish();
			return false;
		} else {
			// showstate is read only when an action was found.
			showstate = intent.getBooleanExtra("showstate", false);
		}
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		L.e("state:"+state+"-----------------------");
		setContentView(R.layout.new_subscribe_layout);
	}

	@Override
	protected void initUI() {
		tv_bt_content = (TextView) findViewById(R.id.tv_bt_content);
		tv_hint_url = (EditText) findViewById(R.id.tv_hint_url);
		// The URL field only displays the fetched URL and cannot take focus.
		tv_hint_url.setFocusable(false);
		new_sub_sub = (TextView) findViewById(R.id.new_sub_sub);
		ImageView iv = (ImageView) findViewById(R.id.new_sub_xx);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_tjy_content = (EditText) findViewById(R.id.et_tjy_content);
		// The request is sent when a URL is already known, or by article id in edit mode.
		if (!TextUtils.isEmpty(articleUrl) || is_edit_mode) {
			loadInitData();
		}
		new_sub_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(articleUrl)
						|| magazine_list == null
						|| commitDomain == null
						|| map == null) {
					ToastSingle.showToast(ct, "网址错误");
				}
			}
		});
	}

	@Override
	protected void setUI() {
		L.e("setUI:-----------------------");
		if (url_content != null) {
			tv_hint_url.setText(url_content.url);
			tv_bt_content.setText(url_content.title);
		}
		if (articleUrl != "") {
			new_sub_sub.setBackgroundResource(R.drawable.textview_bg_noconner_red);
		}
		// map is created again on every setUI. It holds url, title and the description typed at
		// that moment only when url_content exists, and stays empty but not null otherwise.
		map = new HashMap<String, String>();
		if (url_content != null) {
			map.put("url", url_content.url);
			map.put("title", url_content.title);
			map.put("description", et_tjy_content.getText().toString());
		}
	}

	@Override
	protected void loadInitData() {
		// Line breaks are removed first. Decoding before encoding stops an already-encoded link
		// from being encoded twice, so "a%20b" decodes to "a b" and then encodes to "a+b".
		articleUrl = articleUrl.replaceAll("\r", "");
		articleUrl = articleUrl.replaceAll("\r|\n", "");
		articleUrl = URLDecoder.decode(articleUrl);
		articleUrl = URLEncoder.encode(articleUrl);
		HashMap<String, String> params = new HashMap<String, String>();
		// An empty URL in edit mode queries by id. Every other case sends the URL, even an empty
		// one.
		if (TextUtils.isEmpty(articleUrl) && is_edit_mode) {
			params.put("id", extra_articleid);
			Http2Service.doHttp(NewSubscribeFragmentActivityDomain.class,
					actionDomain, params, this, HTTP_HANDER_EDIT_ARTICLE);
		} else {
			params.put("url", articleUrl);
			Http2Service.doHttp(NewSubscribeFragmentActivityDomain.class,
					actionDomain, params, this, 100);
		}
	}
}
