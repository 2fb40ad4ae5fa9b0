/*
 * Pairs a billing response code with a message. Any nonzero code, including this helper's negative
 * codes, counts as failure.
 */
package com.lanrato.riversdk.functions.googleplay.billing.lib;

/**
 * 计费服务一次操作的结果，response 为 0 表示成功
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The code is appended to the message, for example "Unable to buy item (response: 7)".
        this.message = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
