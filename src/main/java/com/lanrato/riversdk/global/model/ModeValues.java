/*
 * String constants "1" and "2" for two mode types; the final class holds nothing else.
 */
package com.lanrato.riversdk.global.model;

public final class ModeValues {

    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
}
