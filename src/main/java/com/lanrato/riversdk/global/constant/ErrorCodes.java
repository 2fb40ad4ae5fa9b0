/*
 * Adds three negative error codes, for init, login and config failures, to those inherited from
 * BaseErrorCode.
 */
package com.lanrato.riversdk.global.constant;

import com.lanrato.riversdk.core.constant.BaseErrorCode;

/**
 * 国际版错误码定义
 */
public class ErrorCodes extends BaseErrorCode {
    public static int ERROR_INIT = -900101;
    public static int ERROR_LOGIN = -900111;
    public static int ERROR_CONFIG = -900200;
}
