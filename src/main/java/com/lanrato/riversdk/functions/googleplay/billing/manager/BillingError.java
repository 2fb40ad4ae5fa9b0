/*
 * A BillingInfo with no data, built from a response code with a fixed message.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

/**
 * 计费库返回码对应的错误
 */
public class BillingError extends BillingInfo {

    public BillingError(int code, String message) {
        super(code, message, null);
    }

    public static BillingError fromResponseCode(int responseCode) {
        return new BillingError(responseCode, messageFor(responseCode));
    }

    /**
     * Maps known response codes to short text. Any code without a case, for example 6 or -4, gives
     * "error".
     */
    public static String messageFor(int responseCode) {
        switch (responseCode) {
            case -3: return "service timeout";
            case -2: return "feature not supported";
            case -1: return "service disconnected";
            case 0: return "ok";
            case 1: return "user canceled";
            case 2: return "service unavailable";
            case 3: return "billing unavailable";
            case 4: return "item unavailable";
            case 5: return "developer error";
            case 7: return "item already owned";
            case 8: return "item not owned";
            default: return "error";
        }
    }
}
