/*
 * Stand-in for the old WeChat SDK's IWXAPI (package com.tencent.mm.sdk, renamed com.tencent.mm.opensdk
 * in later releases): the calls the older code makes. WXAPIFactory's instances hand them to the
 * served opensdk IWXAPI, so requests are the opensdk's (the old PayReq is one).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** The API level of the installed WeChat app, 0 when there is none. */
    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
