/*
 * Immutable result holding a code, a message and an untyped data payload that callers must cast
 * themselves. BillingError always passes null data.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

/**
 * 计费结果: 结果码、信息与附带数据
 */
public class BillingInfo {

    private final int code;
    private final String message;
    private final Object data;

    public BillingInfo(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
