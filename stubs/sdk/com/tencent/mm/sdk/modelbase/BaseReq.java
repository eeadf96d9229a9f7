// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/** 发给微信的请求。 */
public abstract class BaseReq {
}
