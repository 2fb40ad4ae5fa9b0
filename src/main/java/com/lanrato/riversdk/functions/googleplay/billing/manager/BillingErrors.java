/*
 * Shared error, with code 6, for a missing billing result or purchase.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

/**
 * 计费库没有返回码时使用的错误
 */
public class BillingErrors {

    public static final BillingError NULL_RESULT = new BillingError(6, "the billing result or purchase is null");
}
