/*
 * The game's fixed identifiers and a table of settings, all compile-time constants; nothing is
 * computed here.
 */
package com.lanrato.riversdk.core.config;

/**
 * 游戏的SDK配置，启动时由 GameConfig.loadConfig 读取
 */
public class SDKConfig {

    public static final String PRODUCTID = "1001";
    public static final String GAMECODE = "daf";
    public static final String SECRETKEY = "<YOUR_SECRET_KEY>";
    //SDK语言码，为空时跟随系统语言
    public static final String LANGUAGE = "";

    /**
     * Each row is a {key, value} pair of strings, so numbers and flags such as "1" or "false" stay
     * text until the code reading a key parses it; UnityHost overwrites "RiverSDK.ApiHost" at run
     * time through GameConfig's SDK config.
     */
    public static final String[][] SETTINGS = {
            {"RiverSDK.PublishPlatform", "1"},
            {"RiverSDK.LoginClose", "false"},
            //登录类型，1 为SDK账号登录(SdkLoginManager)
            {"RiverSDK.LoginType", "1"},
            {"RiverSDK.ShowFloatView", "true"},
            //ApiConstants 的域名，运行时设置
            {"RiverSDK.DomainName", "examplegames"},
            {"RiverSDK.TopDomain", "com"},
            //不为空时所有接口都请求该地址，如本机测试服务 http://127.0.0.1:PORT/
            {"RiverSDK.ApiHost", ""},
            //Google Play 的RSA公钥(Base64)，用于校验购买数据的签名
            {"GOOGLE_PLAY_KEY", "<YOUR_GOOGLE_PLAY_KEY>"},
    };
}
