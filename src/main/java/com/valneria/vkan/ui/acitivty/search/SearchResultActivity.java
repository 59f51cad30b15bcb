/*
 * Runs a four-tab search screen with a keyword box on top, a radio-button tab row with cursor
 * bars, and a pager whose search fragments are built once in setUI. When the keyboard's search
 * action is submitted, the trimmed keyword goes into every fragment through
 * KeywordsChangedInterface and the page at NOW_FRAGMENT is asked to reload. Selecting a page, by
 * swiping or by tapping a radio button, runs switchTab. switchTab lets that fragment decide
 * whether to reload and then syncs the buttons and cursors. Every fragment is built around the
 * search action that intentData looks up, and without it the activity finishes.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;
import com.valneria.vkan.ui.widgets.MyViewPager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class SearchResultActivity extends BaseFragmentActivity {

	/**
	 * Key of the intent extra holding the keyword placed in the input box when the screen opens.
	 */
	public static final String EXTRA_KEYWORDS = "extra_keywords";

	private ActionDomain actionDomain;
	private String  keywords 		  = "";

	// TAB
	public static final int TO_THEME = 0;
	/**
	 * Pager positions that match the order setUI adds the fragments (theme 0, magazine 1, article
	 * 2, user 3), so changing one order means changing the other.
	 */
	public static final int TO_MAGAZINE = 1;
	public static final int TO_ARTICLE = 2;
	public static final int TO_USER = 3;

	/**
	 * Values sent as the "type" request parameter; the theme fragment sends TPYE_SEARCH_THEME
	 * along with its keyword.
	 */
	public static final String TPYE_SEARCH_THEME = "4";
	public static final String TPYE_SEARCH_MAGAZINE = "1";
	public static final String TPYE_SEARCH_ARTICLE = "2";
	public static final String TPYE_SEARCH_USER = "3";

	/**
	 * Filled once in setUI; search() casts each entry to KeywordsChangedInterface, so every
	 * fragment added here must implement it or a ClassCastException follows.
	 */
	private ArrayList<BaseFragment> fragmentList;
	
	private ViewPagerAdapter mAdapter;
	/**
	 * Pager position last selected through switchTab; it starts at 0, the first page, and tells
	 * search() which fragment to reload at once.
	 */
	private int NOW_FRAGMENT = 0;
	
	/**
	 * Contract that search() uses to hand the new keyword to each tab fragment before any of them
	 * reloads.
	 */
	interface  KeywordsChangedInterface {
		void onKeywordsChanged(String keywords);
	}

	/**
	 * Older tab fragments take a new keyword through this instead; it only stores the keyword.
	 */
	public interface KeywordSetter {
		void setKeyword(String keyword);
	}

	@ViewInject(R.id.et_search_input)  EditText et_search_input;
	@ViewInject(R.id.btn_search)   Button btn_search;
	@ViewInject(R.id.iv_delete)  ImageView iv_delete;

	@ViewInject(R.id.rg_search)  RadioGroup rg_search;
	@ViewInject(R.id.rbtn_theme)  RadioButton rbtn_theme;
	@ViewInject(R.id.rbtn_vkan)  RadioButton rbtn_vkan;
	@ViewInject(R.id.rbtn_article)  RadioButton rbtn_article;
	@ViewInject(R.id.rbtn_user)  RadioButton rbtn_user;


	@ViewInject(R.id.ll_cursor) LinearLayout ll_cursor;
	@ViewInject(R.id.theme_cursor) View theme_cursor;
	@ViewInject(R.id.vkan_cursor) View vkan_cursor;
	@ViewInject(R.id.article_cursor) View article_cursor;
	@ViewInject(R.id.user_cursor) View user_cursor;

	@ViewInject(R.id.vp_search)  MyViewPager vp_search;

	@ViewInject(R.id.iv_left)	 ImageView iv_left;
	
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {

	}

	@Override
	protected boolean intentData() {
		// Looks up the search endpoint that every fragment sends its requests to; without it the
		// screen closes and returns false.
		actionDomain = CommDao.getInstance().getActionDomainByRel(
				RelUtil.SEARCH_SEARCH);
		keywords = getIntent().getStringExtra(EXTRA_KEYWORDS);
		if (actionDomain == null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_result);
		
	}


	@Override
	protected void initUI() {
		// The intent keyword is only placed in the box; the tabs, cursors and pager stay hidden
		// until a search is submitted, and the fragments first receive a keyword at that point.
		et_search_input.setText(keywords);
		ll_cursor.setVisibility(View.GONE);
		vp_search.setVisibility(View.GONE);
		rg_search.setVisibility(View.GONE);
		initLinstener();
		setUI();
	}

	private void initLinstener(){

		// Tapping a tab only moves the pager; the button and cursor updates happen when the
		// pager's page-change callback reaches switchTab.
		rg_search.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.rbtn_theme :
						vp_search.setCurrentItem(TO_THEME);
						break;
					case R.id.rbtn_vkan:
						vp_search.setCurrentItem(TO_MAGAZINE);
						break;
					case R.id.rbtn_article:
						vp_search.setCurrentItem(TO_ARTICLE);
						break;
					case R.id.rbtn_user:
						vp_search.setCurrentItem(TO_USER);
						break;
				}
			}
		});

		et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the IME search action is consumed; other actions return false so default
				// handling continues.
				if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}

					// This local keywords shadows the field, which keeps the intent value.
					// Trimming makes blank input such as "  " count as empty, so a toast is shown
					// instead of a search.
					String keywords = et_search_input.getText().toString()
							.trim();
					if (TextUtils.isEmpty(keywords)) {
						showTost("请输入搜索关键字");
					} else {
						ll_cursor.setVisibility(View.VISIBLE);
						vp_search.setVisibility(View.VISIBLE);
						rg_search.setVisibility(View.VISIBLE);
						search(keywords);
					}
					return true;
				}
				return false;
			}
		});

		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search_input.setText("");
			}
		});

		et_search_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The delete icon shows only while the box holds text; clearing it through
				// iv_delete hides the icon via this same callback.
				if (s.length() != 0) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Before setUI runs, fragmentList is null and nothing happens. Each fragment stores the
	 * keyword first, then only the page at NOW_FRAGMENT is told to reload with true, which forces
	 * a request. In SearchTemeFragment, for example, the other pages refetch later, when switchTab
	 * shows them and they see their last key differs.
	 */
	protected void search(String keywords) {
		if(fragmentList != null){
			for(int i=0;i<fragmentList.size();i++){
				KeywordsChangedInterface fragment = (KeywordsChangedInterface)fragmentList.get(i);
				fragment.onKeywordsChanged(keywords);
			}
			fragmentList.get(NOW_FRAGMENT).onFragmentVisible(true);
		}
	}
	


	@Override
	protected void loadInitData() {
		
	}

	@Override
	protected void setUI() {
		fragmentList = new ArrayList<BaseFragment>();
		fragmentList.add(SearchTemeFragment.newInstance(actionDomain));
		fragmentList.add(SearchMagazineFragment.newInstance(actionDomain));
		fragmentList.add(SearchArticleFragment.newInstance(actionDomain));
		fragmentList.add(SearchUserFragment.newInstance(actionDomain));

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);

		vp_search.setSlideable(true);
		// A limit equal to the page count (4) keeps every fragment alive while off screen, so each
		// one keeps its loaded list and keyword.
		vp_search.setOffscreenPageLimit(fragmentList.size());
		vp_search.setAdapter(mAdapter);
		vp_search.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}

	/**
	 * Passing false lets the fragment reload only if it needs to. When this is called from
	 * onPageSelected, setCurrentItem repeats the page already selected. Checking a radio button
	 * also fires the group listener, which asks the pager for that same page.
	 */
	protected void switchTab(int position) {
		fragmentList.get(position).onFragmentVisible(false);
		vp_search.setCurrentItem(position);
		NOW_FRAGMENT = position;
		switch (position) {
		case 0:
			rbtn_theme.setChecked(true);
			rbtn_vkan.setChecked(false);
			rbtn_user.setChecked(false);
			rbtn_article.setChecked(false);
			setCursor(false, false, false, true);
			break;
		case 1:
			rbtn_vkan.setChecked(true);
			rbtn_user.setChecked(false);
			rbtn_article.setChecked(false);
			rbtn_theme.setChecked(false);
			setCursor(true, false, false, false);
			break;
		case 2:
			rbtn_vkan.setChecked(false);
			rbtn_user.setChecked(false);
			rbtn_article.setChecked(true);
			rbtn_theme.setChecked(false);
			setCursor(false, true, false, false);
			break;
		case 3:
			rbtn_vkan.setChecked(false);
			rbtn_user.setChecked(true);
			rbtn_theme.setChecked(false);
			rbtn_article.setChecked(false);
			setCursor(false, false, true, false);
			break;
		}
	}
	/**
	 * Parameter order is vkan, article, user, theme, which is not tab order, so position 0 passes
	 * its flag last. All four cursors are hidden first, so exactly those passed true end up
	 * visible; INVISIBLE keeps their space in the row.
	 */
	private void setCursor(boolean vkan, boolean article, boolean user,
			boolean theme) {
		vkan_cursor.setVisibility(View.INVISIBLE);
		article_cursor.setVisibility(View.INVISIBLE);
		user_cursor.setVisibility(View.INVISIBLE);
		theme_cursor.setVisibility(View.INVISIBLE);

		if (vkan) {
			vkan_cursor.setVisibility(View.VISIBLE);
		}
		if (article) {
			article_cursor.setVisibility(View.VISIBLE);
		}
		if (user) {
			user_cursor.setVisibility(View.VISIBLE);
		}
		if (theme) {
			theme_cursor.setVisibility(View.VISIBLE);
		}
	}


}
