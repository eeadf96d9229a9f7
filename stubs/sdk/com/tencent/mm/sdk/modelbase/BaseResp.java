// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer.
package com.tencent.mm.sdk.modelbase;

/** 微信的回应：errCode 0 成功，-2 用户取消，其他失败。 */
public abstract class BaseResp {
    public int errCode;

    /** 回应类型，1 为登录授权（SendAuth）。 */
    public abstract int getType();
}
