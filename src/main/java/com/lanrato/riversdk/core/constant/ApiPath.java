/*
 * Resolves the endpoints for login, the SDK execute call and ps.gif reporting. Each getter reads
 * RiverSDK.ApiHost on every call. When that value is set, all three endpoints return the same
 * host.
 */
package com.lanrato.riversdk.core.constant;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.constant.ApiConstants;

/**
 * 接口地址：SDK配置 RiverSDK.ApiHost 不为空时指向该地址，否则为 ApiConstants 按配置域名生成的地址
 */
public class ApiPath {

    //登录、注册
    public static String getBaseUrl() {
        String host = getApiHost();
        return StringUtils.isNotEmpty(host) ? host : ApiConstants.getPassportUrl();
    }

    //river_sdk/execute
    public static String getSdkApiUrl() {
        String host = getApiHost();
        return StringUtils.isNotEmpty(host) ? host : ApiConstants.getSupportUrl();
    }

    //ps.gif 上报
    public static String getReportUrl() {
        String host = getApiHost();
        return StringUtils.isNotEmpty(host) ? host : ApiConstants.getCollectDataUrl();
    }

    private static String getApiHost() {
        // Read fresh each time, so a host loaded later by GameConfig.loadConfig takes effect
        // without any cached value getting in the way.
        return GameConfig.getInstance().getSDKConfig().getStringData("RiverSDK.ApiHost");
    }
}
