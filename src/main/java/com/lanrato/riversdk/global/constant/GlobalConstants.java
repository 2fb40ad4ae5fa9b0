/*
 * Fixed names and paths for the global build. It holds the SDK name, the fully qualified class
 * names of its view, JS-method and presenter implementations as strings, a JS controller name, and
 * storage paths. EXTERNAL_STORAGE_PATH calls Environment during class initialization. It is
 * therefore fixed once the class loads, and so is DATA_DIR_PATH, which appends a fixed subpath to
 * it.
 */
package com.lanrato.riversdk.global.constant;

import android.os.Environment;

import com.lanrato.riversdk.core.constant.ChannelConstants;

/**
 * 国际版全局(非域名)常量定义类
 */

public class GlobalConstants extends ChannelConstants {

    /** 国际版SDK的名称*/
    public static final String SDK_NAME = "RiverSDK_GLOBAL";

    /** 国际版SDK实现的View层模块 */
    public static final String LOGIN_VIEW_CLASS = "com.lanrato.riversdk.global.login.view.GlobalLoginContentView";
    /**
     * Because these are plain strings, the compiler never checks them against real classes, so a
     * renamed or moved class is not caught at build time.
     */
    public static final String PURCHASE_VIEW_CLASS = "com.lanrato.riversdk.global.purchase.view.GlobalPurchaseView";
    public static final String JS_METHOD_CLASS = "com.lanrato.riversdk.global.webview.model.GlobalJSMethod";
    public static final String PRESENTER_CLASS = "com.lanrato.riversdk.global.webview.presenter.WVActivityPresenter";
    public static final String WEB_VIEW_CLASS = "com.lanrato.riversdk.global.webview.view.GlobalWebContentView";

    //加密key
    public static final String SECRET_KEY = "<YOUR_SECRET_KEY>";

    //JS执行的控制器名称
    public static final String SDK_CTRL_NAME = "sdkCtrl";

    //手机外部存储设备的根路径
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    //在国际版中使用的数据存储的根目录
    public static final String DATA_DIR_PATH = EXTERNAL_STORAGE_PATH + "/Android/data/globalexample";
}
