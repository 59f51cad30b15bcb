/*
 * Stand-in for the old WeChat SDK's BaseResp (package com.tencent.mm.sdk, renamed com.tencent.mm.opensdk
 * in later releases): the served opensdk BaseResp under the old name (errCode, errStr, transaction,
 * openId, getType()).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp extends com.tencent.mm.opensdk.modelbase.BaseResp {
}
