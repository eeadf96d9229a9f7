// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. There is no Alipay app: payV2 answers
// unpaid, resultStatus "6001" (cancelled). Test hook: a test (and only a test) sets testPaid = true
// to make payV2 answer paid, resultStatus "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** 支付宝支付。 */
public class PayTask {
    /** 只由测试设置：true 时 payV2 答已支付。 */
    public static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** 结果键：resultStatus（9000 为成功）、result、memo。 */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testPaid ? "9000" : "6001");
        result.put("result", testPaid ? orderInfo : "");
        result.put("memo", testPaid ? "" : "没有支付宝，未支付");
        return result;
    }
}
