/*
 * Integer result codes: 1 for success, 0 for canceled, and negative values for failed or
 * unsupported operations.
 */
package com.lanrato.riversdk.functions.twitter.constant;

/**
 * 返回码定义
 */
public final class ResultCode {
    public static final int SUCCESS = 1;
    public static final int FAILED = -1;
    public static final int NOT_SUPPORTED = -2;
    public static final int CANCELED = 0;
}
