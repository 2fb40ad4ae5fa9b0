/*
 * Holds only the enum that names which entry point opened a web page.
 */
package com.lanrato.riversdk.core.webveiew.utils;

/**
 * 网页相关定义
 */
public class WebViewUtil {

    /**
     * 打开网页的入口
     */
    public enum WebType {
        FLOATVIEW_MENU, FAQ, USER_CENTER
    }
}
