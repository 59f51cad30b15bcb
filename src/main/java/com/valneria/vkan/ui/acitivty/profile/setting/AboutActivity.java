/*
 * Shows a static about screen with the app version, a website link, a link that opens another
 * installed app, and two text views whose contents can be copied to the clipboard by long press.
 * The base activity drives setup through overridden hooks, and only setContentView and initView do
 * any work here. initView finds every view, wires the listeners and fills in the title and
 * version. Taps go to onClick, which dispatches on the view id, while the two long-press listeners
 * handle copying on their own.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;

public class AboutActivity extends BaseSwipeBackActivity implements View.OnClickListener 
{
	private static final String TAG = AboutActivity.class.getSimpleName();
	
	/**
	 * 界面控件
	 */
	private TextView tv_website,tv_weChat;
	private TextView tv_weibo;
	private TextView tv_version;

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_userChat;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void handleHttpResult(int responseCode, int what, Object data) 
	{
	}

	@Override
	protected boolean intentData() 
	{
		return true;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) 
	{
		super.setContentView(R.layout.activity_about);
	}

	@Override
	protected void loadInitData() 
	{
	}

	/**
	 * Views are looked up before any listener is attached because each listener line dereferences
	 * its field, so an id missing from the layout would fail here with a null pointer.
	 */
	@Override
	protected void initView() 
	{
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_weChat = (TextView) findViewById(R.id.tv_weChat);
		tv_userChat = (TextView) findViewById(R.id.tv_userChat);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_website = (TextView) findViewById(R.id.tv_website);
		tv_title = (TextView) findViewById(R.id.tv_title_info);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		tv_website.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);

		iv_back.setOnClickListener(this);

		// A long press copies the view's current text as a plain-text clip, then reads the clip
		// back so the toast shows what the clipboard actually holds. The null and item-count check
		// skips the event and toast if nothing comes back.
		tv_weChat.setOnLongClickListener(new View.OnLongClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) 
			{
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText(null,tv_weChat.getText().toString()));
				ClipData clip = cmb.getPrimaryClip();
				if (clip != null && clip.getItemCount() > 0)
				{
					   //从数据集中获取（粘贴）数据
					   CharSequence weChatSeq = clip.getItemAt(0).coerceToText(AboutActivity.this);
					   setUmengEvent(R.string.copyweixinpublic,null);
					   showToast("复制微信公众号: "+weChatSeq.toString());
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		// Same copy-and-read-back flow as the other long-press listener, with its own event string
		// and toast prefix.
		tv_userChat.setOnLongClickListener(new View.OnLongClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) 
			{
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText(null,tv_userChat.getText().toString()));
				ClipData clip = cmb.getPrimaryClip();
				if (clip != null && clip.getItemCount() > 0)
				{
					   //从数据集中获取（粘贴）数据
					   CharSequence userChatSeq = clip.getItemAt(0).coerceToText(AboutActivity.this);
					   setUmengEvent(R.string.copyweixin,null);
					   showToast("复制交流微信号: "+userChatSeq.toString());
				}
				return false;
			}
		});
		
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("关于微刊");

		// 版本名称
		String versionName = DeviceInfoTool.getVersionName(this);
		// The version is written only when the lookup returns a non-empty name; otherwise the
		// layout's own text stays.
		if (!StringUtils.isEmpty(versionName)) {
			tv_version.setText(versionName);
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		Intent i;
		switch (view.getId()) 
		{
			case R.id.tv_weibo:
				// The target app is checked first, so an absent app gets a toast instead of a
				// launch attempt.
				if(isInstalled(ctx,"com.sina.weibo"))
				{
					try 
					{
					    // Builds an explicit launcher intent from an intent-scheme URI that names
					    // the target component. Parse or start failures are caught and only
					    // printed, so the tap then does nothing visible.
					    Intent notificationIntent = Intent.parseUri("intent:#Intent;" + 
					            "action=android.intent.action.MAIN;" + 
					            "category=android.intent.category.LAUNCHER;" + 
					            "launchFlags=0x10000000;" + 
					            "component=com.sina.weibo/.MainTabActivity;" + 
					            "end", Intent.URI_INTENT_SCHEME);
					    startActivity(notificationIntent);
					} catch (Exception e) 
					{
					    e.printStackTrace();
					}
					
				}else
				{
					ToastSingle.showToast(ctx,"未安装新浪微博");
				}
				break;
			case R.id.tv_website:
				// Records the event, then opens the site URL in whatever app handles ACTION_VIEW.
				setUmengEvent(R.string.tourl,null);
				String url = "http://www.reader-site.example";
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void setUI() 
	{
	}
	
	/**
	 * 检测安装app
	 * @param context
	 * @param packageName：app提供的包名
	 * @return
	 */
	public static boolean isInstalled(Context context, String packageName)
	{
		// Defaults to false, so a null or empty package name skips the lookup and reports not
		// installed.
		boolean hasInstalled = false;
		if (packageName != null && !"".equals(packageName)) 
		{
			try 
			{
				// getApplicationInfo throws NameNotFoundException for an unknown package. The
				// GET_UNINSTALLED_PACKAGES flag also lets it match apps that were removed but kept
				// their data, and those count as installed here.
				context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
				hasInstalled = true;
			} catch (PackageManager.NameNotFoundException e) 
			{
				hasInstalled = false;
			}
		}
		return hasInstalled;
	}
	
	/**
	 * Together with the method below, this enables the base class's custom transition and selects
	 * its RIGHT mode.
	 */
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
