// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (its Resp): the answer to a
// WeChat sign-in. Resp(Bundle) reads the extras "errCode" (int, default 0), "type" (int, default 1)
// and "code" (String) of the intent that started WXEntryActivity.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** 微信登录授权。 */
public final class SendAuth {
    private SendAuth() {
    }

    /** 授权回应：code 用来向服务端换取用户信息。 */
    public static final class Resp extends BaseResp {
        public String code;
        private final int type;

        public Resp(Bundle bundle) {
            errCode = bundle.getInt("errCode", 0);
            type = bundle.getInt("type", 1);
            code = bundle.getString("code");
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
