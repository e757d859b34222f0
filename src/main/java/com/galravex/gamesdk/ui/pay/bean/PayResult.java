package com.galravex.gamesdk.ui.pay.bean;

import java.util.Map;

/** Alipay payV2 result; "9000" in resultStatus means paid. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
