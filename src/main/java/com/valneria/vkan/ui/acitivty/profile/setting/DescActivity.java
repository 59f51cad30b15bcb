/*
 * Lets the user edit a profile description of at most 200 characters and hands it back to the
 * caller. intentData reads the starting text from the DESC extra, and initView uses it to fill the
 * editor, put the cursor at the end and ask for the soft keyboard. A text watcher enforces the
 * limit and keeps the counter current. The back icon returns the text under the same DESC key.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;

public class DescActivity extends BaseSwipeBackActivity 
{
	private static final String TAG = DescActivity.class.getSimpleName();
	/**
	 * 界面加载参数
	 **/
	private String descStr;
	/** 界面控件 **/
	@Bind(R.id.iv_back)ImageView iv_left;
	@Bind(R.id.tv_title_info)TextView tv_title_info;
	@Bind(R.id.et_desc)EditText et_desc;
	@Bind(R.id.tv_number)TextView tv_number;
	
	@Override
	protected boolean intentData() 
	{
		descStr = getIntent().getStringExtra("DESC");
		return true;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) 
	{
		super.setContentView(R.layout.activity_desc);
	}

	@Override
	protected void loadInitData() 
	{
	}

	@Override
	protected void initView() 
	{
		tv_title_info.setText("个人简介");
		
		if(!StringUtils.isEmpty(descStr))
		{
			et_desc.setText(descStr);
		}
		// Moves the cursor to the end of whatever text is present, or to position 0 when the field
		// is empty.
		et_desc.setSelection(et_desc.getText().toString().length());
		
		// The keyboard request is posted to run 500 ms later instead of immediately, so it runs
		// after the screen has had time to appear and the editor can take input.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				InputMethodManager inputManager = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_desc,0);
			}
		}, 500);
		
		et_desc.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s,int start, int before, int count) 
			{
				Editable editable = et_desc.getText();
				int len = editable.length();

				// Over 200 characters, for example a paste reaching 205 with the cursor at 205,
				// the text is cut to its first 200, the cursor is clamped from 205 to 200, and a
				// toast warns. The setText call re-enters this listener with length 200, which
				// takes the else branch and sets the counter to 200/200.
				if(len > 200)
				{
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, 200);
					et_desc.setText(newStr);
					editable = et_desc.getText();

					int newLen = editable.length();
					if(selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
					ToastSingle.showToast(DescActivity.this, "超过可设置长度");
				}else
				{
					tv_number.setText(len+"/200");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		
		iv_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String descStr = et_desc.getText().toString();
				
				// Non-blank text is returned under DESC with RESULT_OK. Blank text finishes
				// without setting a result, so the caller receives no DESC extra.
				if(!StringUtils.isBlank(descStr))
				{
					Intent intent = new Intent();
					intent.putExtra("DESC", descStr);
					setResult(RESULT_OK, intent);
					finish();
				}else
				{
					finish();
				}
			}
		});
	}

	@Override
	protected void setUI() 
	{
	}
	
	@Override
	public void handleHttpResult(int responseCode, int what, Object data) 
	{
	}
	
	@Override
	protected boolean toggleOverridePendingTransition() 
	{
		return true;
	}

	@Override
	protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode()
	{
		return BaseFragmentActivity.TransitionMode.RIGHT;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
