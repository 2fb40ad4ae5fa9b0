/*
 * Holds the string constants used as event names and as keys for the values logged with those
 * events. The constants are grouped by feature: confirm-dialog clicks, login and user-center
 * actions, custom failure and timing events, floating-window actions, and push/notification
 * permission choices. Every member is a public static final String, so code elsewhere reads the
 * values directly and nothing is ever instantiated or changed.
 */
package com.lanrato.riversdk.core.events;

public class EventNames {



    //log event
    //confirm click
    public static final String ACCEPT = "accept"; //同意
    /**
     * The event names from here to the value-key block are the first argument of a log call; the
     * keys further down name fields inside one event.
     */
    public static final String REJECT = "reject"; //拒绝
    public static final String CLOSE = "close";

    public static final String DIR_LOGIN = "dirlogin";
    public static final String LOGIN = "login";
    public static final String REGISTER = "register";
    public static final String OPEN_USER_CENTER = "open_usercenter";

    /**
     * Names with the custom_ prefix form their own group, apart from the plain action names above.
     */
    public static final String CUSTOM_PURCHASE_FAILED = "custom_purchase_failed";
    public static final String CUSTOM_LOGIN_FAILED = "custom_login_failed";

    public static final String CUSTOM_WEB_LOAD_FAILED = "custom_web_load_failed";
    public static final String CUSTOM_API_ELAPSED_TIME = "custom_api_elapsed_time";
    public static final String CUSTOM_PLAY_TIME = "custom_play_time";

    public static final String CUSTOM_FLOATVIEW = "custom_floatview";
    public static final String CUSTOM_PRIVACY_DIALOG_CLICKED = "custom_privacy_dialog_clicked";
    public static final String CUSTOM_PUSH = "custom_push";
    public static final String CUSTOM_USER_CENTER = "custom_user_center";
    public static final String CUSTOM_WEB_LOAD_TIME = "custom_web_load_time";

    //value key
    public static final String WEBVIEW = "webview";
    /**
     * These are value keys, not event names: each one labels a field attached to a logged event,
     * such as the failing URL and error code for a web load failure.
     */
    public static final String URL = "url";                  //网页地址
    public static final String DESCRIPTION = "description";  //网页加载失败详情
    public static final String CODE = "code";                //网页加载错误码
    public static final String LOAD_TIME = "load_time";              //网络请求时间
    public static final String NET_CONNECT = "net_connect";          //网络链接状态
    public static final String PLAY_TIME = "play_time";             //游戏时长
    /**
     * Unlike the snake_case keys around it, this value is camelCase, so anything matching on it
     * must use exactly "timeStamp".
     */
    public static final String TIME_STAMP = "timeStamp";            //游戏时长时间戳
    public static final String PLAY_ID = "play_id";                 //游戏时长ID

    //悬浮窗
    public static final String FLOATVIEW = "floatview";             //悬浮窗
    /**
     * The floating-window values cover showing and hiding it and the user's answer to its
     * permission request.
     */
    public static final String HIDE_FLOATVIEW = "hide_floatview";        //隐藏悬浮窗
    public static final String SHOW_FLOATVIEW = "show_floatview";        //显示悬浮窗
    public static final String ACCEPT_APPLY_FLOAT_PERMISSION = "accept_apply_float_permission";//同意开启悬浮窗权限
    public static final String REJECT_APPLY_FLOAT_PERMISSION = "reject_apply_float_permission";//拒绝开启悬浮窗权限
    /**
     * 用户点击firebase拉起app的通知栏事件
     */
    public static final String FIREBASE_PUSH_CLICKED = "firebase_push_clicked";



    //推送
    public static final String ACCEPT_APPLY_NOTICE_PERMISSION = "accept_apply_notice_permission";//同意开启桌面通知
    /**
     * This pairs with the accept constant above; the two record the user's two possible answers to
     * the notification permission prompt.
     */
    public static final String REJECT_APPLY_NOTICE_PERMISSION = "reject_apply_notice_permission";//拒绝开启桌面通知
}
