/*
 * Holds a public, mutable map from integer code to message text, which starts out empty.
 */
package com.lanrato.riversdk.core.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应的提示信息
 */
public class ErrorMessages {
    public static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();
}
