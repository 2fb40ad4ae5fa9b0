/*
 * Declares an empty class that has no codes, fields or methods.
 */
package com.lanrato.riversdk.core.constant;

public class BaseErrorCode {
}
