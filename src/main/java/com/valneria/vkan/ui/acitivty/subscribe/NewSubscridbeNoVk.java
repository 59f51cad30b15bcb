/*
 * Shows a screen that offers to create a vkan. The close icon finishes the screen and the create
 * button opens CreteVkanActivity. No intent data, HTTP results or loaded data are used.
 */
package com.valneria.vkan.ui.acitivty.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.acitivty.vkan.CreteVkanActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

public class NewSubscridbeNoVk extends BaseFragmentActivity
{
	private TextView	tv_create_vk;
	private ImageView	new_subno_x;
	
	@Override
	protected boolean intentData()
	{
		return true;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.novk_layout);
	}
	
	@Override
	protected void initUI()
	{
		tv_create_vk = (TextView) findViewById(R.id.tv_create_vk);
		new_subno_x = (ImageView) findViewById(R.id.new_subno_x);
		new_subno_x.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_create_vk.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ct, CreteVkanActivity.class);
				IntentTool.startActivity(ct, intent);
			}
		});
	}
	
	@Override
	protected void loadInitData()
	{
		
	}
	
	@Override
	protected void setUI()
	{
	}
	
	@Override
	protected void onPause()
	{
		// Setting the transition in onPause applies activity_in and activity_out both when the
		// screen closes and when it opens CreteVkanActivity.
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		super.onPause();
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {

	}

}
