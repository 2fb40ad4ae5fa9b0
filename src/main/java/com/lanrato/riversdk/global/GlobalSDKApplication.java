/*
 * Startup hook for the global build. After the base setup it configures logging, loads the SDK
 * config class, and copies the domain settings into ApiConstants for URL building.
 */
package com.lanrato.riversdk.global;

import android.content.Context;

import com.lanrato.riversdk.core.app.SDKApplication;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.constant.ApiConstants;
import com.lanrato.riversdk.global.constant.GlobalConstants;

public class GlobalSDKApplication extends SDKApplication {

    public static final String TAG = "GlobalSDKApplication";

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        //在init之前进行SDK打印日志初始化
        initLogParams(context, GlobalConstants.SDK_NAME);
        //初始化SDK配置
        GameConfig.getInstance().loadConfig(context, "com.lanrato.riversdk.core.config.SDKConfig");
        // This must follow loadConfig. These two keys fill the volatile fields that every
        // ApiConstants URL getter concatenates, and both are null until this runs.
        ApiConstants.DOMAIN_NAME = GameConfig.getInstance().getSDKConfig().getStringData("RiverSDK.DomainName");
        ApiConstants.TOP_DOMAIN = GameConfig.getInstance().getSDKConfig().getStringData("RiverSDK.TopDomain");
    }
}
