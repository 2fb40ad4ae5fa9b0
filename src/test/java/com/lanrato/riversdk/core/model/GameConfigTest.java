/*
 * Checks that GameConfig holds the shipped SDKConfig values once the application has started. It
 * also checks that ApiConstants takes its base and report URLs from the configured domain unless
 * RiverSDK.ApiHost names another host, which then serves both.
 */
package com.lanrato.riversdk.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanrato.riversdk.core.config.SDKConfig;
import com.lanrato.riversdk.global.constant.ApiConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    @After
    public void tearDown() {
        // Resets the singleton's ApiHost to empty so that later tests see the default base URL
        // again.
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", "");
    }

    /** MyApplication starts the SDK, which loads SDKConfig into GameConfig */
    @Test
    public void applicationLoadsShippedConfig() {
        GameConfig config = GameConfig.getInstance();
        assertEquals(SDKConfig.GAMECODE, config.getGameParams().getStringData("GAMECODE"));
        assertEquals(SDKConfig.PRODUCTID, config.getSDKConfig().getStringData("PRODUCTID"));
        assertFalse(config.getSdkSettings().getBoolData("RiverSDK.LoginClose", true));
        assertEquals("com.jp.daf", config.getPackageName());
    }

    @Test
    public void apiUrlsUseConfiguredDomainsUnlessApiHostIsSet() {
        assertEquals("https://gpassport.examplegames.com/", ApiConstants.getBaseUrl());
        // Setting ApiHost replaces both the base URL and the report URL with the same value.
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/", ApiConstants.getBaseUrl());
        assertEquals("http://127.0.0.1:8080/", ApiConstants.getReportUrl());
    }
}
