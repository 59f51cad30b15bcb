/*
 * Stand-in for the old WeChat SDK's PayReq (package com.tencent.mm.sdk, renamed com.tencent.mm.opensdk
 * in later releases). It is the served opensdk PayReq under the old name, so it carries the same
 * fields (appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign) and can be sent with
 * the opensdk IWXAPI.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq extends com.tencent.mm.opensdk.modelpay.PayReq {
}
