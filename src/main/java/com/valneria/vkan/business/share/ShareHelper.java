package com.valneria.vkan.business.share;

import android.content.Context;
import android.os.Handler;

import com.valneria.vkan.domain.share.ShareDomain;

/**
 * Starts a share when built: opens the bottom share sheet for the given share data. The outcome goes
 * to shareHandler as ShareDialogWithoutReport reports it (1 done, 0 error, -1 cancelled).
 */
public class ShareHelper {

	public ShareHelper(ShareDomain share, Context context, Handler shareHandler) {
		new ShareDialogWithoutReport(share, context, shareHandler);
	}
}
