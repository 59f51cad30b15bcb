package com.valneria.vkan.business.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.base.UpdateAPPDomain;

/**
 * Downloads a new version of the app through the system DownloadManager; its notification opens
 * the APK when the download is done.
 */
public class UpdateManager {

	private final Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/** Starts downloading domain.link; tells the user when there is nothing to download. */
	public void startUpdate(UpdateAPPDomain domain) {
		if (domain == null || TextUtils.isEmpty(domain.link)) {
			ToastSingle.showToast(context, "下载地址无效");
			return;
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (manager == null) {
			return;
		}
		String name = "vkan_" + (domain.version_string == null ? String.valueOf(domain.version) : domain.version_string) + ".apk";
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(domain.link));
		request.setTitle(name);
		request.setDescription(domain.update_description);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
		manager.enqueue(request);
		ToastSingle.showToast(context, "正在后台下载新版本");
	}
}
