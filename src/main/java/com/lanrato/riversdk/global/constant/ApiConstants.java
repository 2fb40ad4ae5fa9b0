/*
 * Holds the request hosts and relative paths for the global build's backend. Each getter builds a
 * base URL as PROTOCOL + host prefix + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH, and callers
 * append a path constant. DOMAIN_NAME and TOP_DOMAIN are assigned by GlobalSDKApplication.onCreate
 * from the loaded config, so the getters give real hosts only after that. Because the fields are
 * volatile, values written at startup are visible to other threads that build URLs later.
 */
package com.lanrato.riversdk.global.constant;

import com.lanrato.riversdk.core.constant.ApiPath;

/**
 * 国际版SDK全局请求URL配置信息
 */
public class ApiConstants extends ApiPath {

    /** SDK域名信息,用于生成各个服务的请求域名信息*/
    public static final String BRAND_DOMAIN = "examplegames";
    //顶级域名部分，运行时设置
    public volatile static String TOP_DOMAIN;
    //域名主体部分，运行时设置
    public volatile static String DOMAIN_NAME;

    //生成各个服务的主机名
    public static final String PASSPORT_HOST = "gpassport";
    /**
     * Each host prefix becomes the first DNS label of its getter's base URL, in front of
     * DOMAIN_NAME and TOP_DOMAIN.
     */
    public static final String SUPPORT_HOST = "gsupport";
    public static final String ABRES_HOST = "gabres";
    public static final String FBAPPS_HOST = "gfbapps";
    public static final String STORE_HOST = "gstore";
    public static final String EVENTS_API_HOST = "geventsapi";
    public static final String COLLECT_DATA_HOST = "gcollectdata";

    /***********************************
     *******以下为各服务的请求路径
     ***********************************/
    //install_info 安装参数
    public static final String SDK_INIT_PATH = "sdkInit";
    /**
     * Paths carry no leading slash, because every base URL already ends in SLASH; adding one would
     * produce a double slash.
     */
    public static final String INSTALL_INFO_PATH = "install_info";

    //add_server 激活接口
    public static final String ADD_SERVER_PATH = "add_server";

    //direct_login 直接登录
    public static final String DIRECT_LOGIN_PATH = "direct_login";

    //用户账号通道登录和账号注册通道接口
    public static final String SDK_REGISTER_PATH = "register/sdk_register";
    public static final String SDK_LOGIN_PATH = "login/sdk_login";

    //第三方渠道的登录接口,包括 Facebook，Google，Line，Twitter，Naver
    public static final String FACEBOOK_LOGIN_PATH = "facebook/sdk_login";
    /**
     * Third-party paths follow the pattern provider/sdk_login, provider/sdk_bind and
     * provider/sdk_unbind. MIGRATE_CODE_PATH sits in this group but is a single segment.
     */
    public static final String GOOGLE_LOGIN_PATH = "google/sdk_login";
    public static final String MIGRATE_CODE_PATH = "migrate_code";
    public static final String TWITTER_LOGIN_PATH = "twitter/sdk_login";
    public static final String NAVER_LOGIN_PATH = "naver/sdk_login";
    public static final String LINE_LOGIN_PATH = "line/sdk_login";

    //第三方渠道的绑定和解除绑定接口
    public static final String GOOGLE_BIND_PATH = "google/sdk_bind";
    public static final String FACEBOOK_BIND_PATH = "facebook/sdk_bind";
    public static final String TWITTER_BIND_PATH = "twitter/sdk_bind";
    public static final String LINE_BIND_PATH = "line/sdk_bind";
    public static final String NAVER_BIND_PATH = "naver/sdk_bind";

    public static final String GOOGLE_UNBIND_PATH = "google/sdk_unbind";
    public static final String FACEBOOK_UNBIND_PATH = "facebook/sdk_unbind";
    public static final String TWITTER_UNBIND_PATH = "twitter/sdk_unbind";
    public static final String LINE_UNBIND_PATH = "line/sdk_unbind";
    public static final String NAVER_UNBIND_PATH = "naver/sdk_unbind";

    public static final String IS_MOBILE_OPEN_PATH = "isMobileOpen2";
    //GooglePlay支付订单提交
    public static final String GOOGLE_PLAY_SUBMIT_PATH = "google_play/submit";
    //GooglePlay支付结果回调
    public static final String GOOGLE_PLAY_CALLBACK_PATH = "google_play/callback";
    //ONESTORE支付订单提交
    public static final String ONE_STORE_SUBMIT_PATH = "one_store/submit";
    //ONESTORE支付结果回调
    public static final String ONE_STORE_CALLBACK_PATH = "one_store/callback_v5";

    public static final String DIR_LOGIN_PATH = "login/dirLogin";
    /**
     * Everything after # is a URL fragment, which browsers keep out of the HTTP request, so such a
     * path requests only the html page.
     */
    public static final String SUPPORT_MYLIST_PATH = "platform/support.html#/mylist";
    public static final String STARTUP_LOGIN_CV_PATH = "startup_login_cv";
    //游戏验证服务
    public static final String GAME_VERIFY_PATH = "game_verify";

    //服务协议和隐私协议的接口
    public static final String SERVICE_PRIVACY_SERVICE_PATH = "center/servicePrivicy/service";
    public static final String SERVICE_PRIVACY_PRIVACY_PATH = "center/servicePrivicy/privicy";

    //PASSPORT的home,找回密码 国际版登录充值页面
    public static final String PASSPORT_HOME_PATH = "platform/passport.html#/home";
    /**
     * These pages work the same way: appending STORE_PAY_PATH requests platform/store.html and
     * leaves #/pay to the page.
     */
    public static final String PASSPORT_FIND_PWD_PATH = "platform/passport.html#/findPwd";
    public static final String STORE_SELECT_PATH = "platform/store.html#/select";
    public static final String STORE_PAY_PATH = "platform/store.html#/pay";
    public static final String PASSPORT_INSTALL_SERVICE_PATH = "platform/passport.html#/installService";

    public static final String RIVER_SDK_EXECUTE_PATH = "river_sdk/execute";

    public static final String PS_GIF_PATH = "ps.gif";
    public static final String COLLECT_TOKEN_PATH = "game_message/collect_token";
    public static final String OPEN_TIMES_PATH = "game_message/open_times";
    public static final String WEBVIEW_PULL_PATH = "webview_op/pull";


    //与HTML静态页面相关的协议
    public static final String PRIVACY_PATH = "privicy";
    public static final String SERVICE_PATH = "service";
    public static final String VN_HTML_PATH = "vn.html";

    //国际域名使用https，定义域名相关的内容
    public static final String PROTOCOL = "https://";
    /**
     * PROTOCOL already includes the :// separator, so getters join it directly to the host prefix;
     * DOT separates labels and SLASH ends every base URL.
     */
    public static final String DOT = ".";
    public static final String SLASH = "/";
    public static final String COM_SUFFIX = "com";

    /** url: https://gpassport.DOMAIN_NAME.TOP_DOMAIN/ */
    public static String getPassportUrl() {
        return PROTOCOL + PASSPORT_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }

    /**
     * url: https://gsupport.DOMAIN_NAME.TOP_DOMAIN/
     */
    public static String getSupportUrl() {
        return PROTOCOL + SUPPORT_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }

    /**
     * url: https://gabres.DOMAIN_NAME.TOP_DOMAIN/
     */
    public static String getAbresUrl() {
        return PROTOCOL + ABRES_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }

    /**
     * url: https://gfbapps.DOMAIN_NAME.TOP_DOMAIN/
     */
    public static String getFbappsUrl() {
        return PROTOCOL + FBAPPS_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }

    /**
     * url: https://gstore.DOMAIN_NAME.TOP_DOMAIN/
     */
    public static String getStoreUrl() {
        return PROTOCOL + STORE_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }

    /**
     * url：https://geventsapi.DOMAIN_NAME.TOP_DOMAIN/
     */
    public static String getEventsApiUrl() {
        return PROTOCOL + EVENTS_API_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }

    /**
     * url：https://gcollectdata.DOMAIN_NAME.TOP_DOMAIN/
     */
    public static String getCollectDataUrl() {
        // Every getter re-reads both fields on each call and caches nothing. If they are still
        // null, string concatenation puts gcollectdata.null.null into the URL.
        return PROTOCOL + COLLECT_DATA_HOST + DOT + DOMAIN_NAME + DOT + TOP_DOMAIN + SLASH;
    }




}
