/*
 * Shows a static about page with a version label and two links: one opens another app found by
 * package name, the other opens a web page through a VIEW intent. initUI wires both handlers and
 * sets the title; the load, setUI and result hooks are empty because nothing is fetched.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于 
 *
 */
public class AboutActivity extends BaseFragmentActivity{
	
	@ViewInject(R.id.weibo)
	TextView weibo;
	@ViewInject(R.id.vkwebsite)
	TextView vkwebsite;
	
	@ViewInject(R.id.tv_version)
	TextView tv_version;
	
	@Override
	protected boolean intentData() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
	setContentView(R.layout.activity_about);
	}

	@Override
	protected void initUI() {
		weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean installed ; 
				// Launches only when the package is present; otherwise a toast tells the user it
				// is not installed.
				installed = isInstalled(ct, "com.sina.weibo");
				if (installed) {
					String uri="intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10000000;component=com.sina.weibo/.MainTabActivity;end";
					try {
						Intent notificationIntent = Intent.parseUri(uri, 1);
						 startActivity(notificationIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					ToastSingle.showToast(ct, "未安装新浪微博");
				}

			}
		});
		vkwebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.company.example";
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri contentUrl = Uri.parse(url);
				intent.setData(contentUrl);
				IntentTool.startActivity(ct, intent);
			}
		});
		ViewTool.setTitileInfo(this, "关于我们", null,R.id.tv_title_info, R.id.iv_left);
		// The version text is fixed here rather than read from the package manager.
		tv_version.setText("当前版本:v1.5.0");
	}

	@Override
	protected void loadInitData() {

	}

	@Override
	protected void setUI() {

	}

	@Override
	public void handleHttpResult(final int errCode, int what, Object data) {
	}

	/**
	 * Asks the package manager for the package's info: true when found, false for a null, empty or
	 * unknown name.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
