/*
 * Decides which language the SDK uses, records it in AppConfig and registers a few error messages.
 * initLanguage takes a language code first from AppConfig, then from the LANGUAGE entry of the SDK
 * config, and otherwise uses the system locale. Every branch ends in configAppLanguage, which maps
 * a language and country to an SDKLanguage and stores its string, or stores getDefaultLanguage
 * when nothing matches.
 */
package com.lanrato.riversdk.global.support;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.LocaleInfo;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.constant.ErrorMessages;
import com.lanrato.riversdk.core.util.LocaleUtil;
import com.lanrato.riversdk.global.constant.ErrorCodes;
import com.lanrato.riversdk.global.model.SDKLanguage;

import java.util.Locale;

public class LanguageUtils {

    public static final String TAG = "GlobalSDKUtils";

    //根据系统语言获取sdk语言，无匹配时用默认语言
    public static String getLanguage() {
        SDKLanguage sdkLanguage = SDKLanguage.fromLanguage(LocaleInfo.getLanguage(), LocaleInfo.getCountry());
        // A null from fromLanguage means the system locale has no supported match, so the fixed
        // default is returned instead.
        return sdkLanguage == null ? getDefaultLanguage() : sdkLanguage.getLanguage();
    }

    /**
     * 优先用已指定的语言
     * 未指定则判定有没有配置语言，都没有就用系统语言
     * @param context
     */
    public static void initLanguage(Context context){
        int customerLangCode = AppConfig.getInstance().getLanguageCode();
        // Zero is treated as no language chosen. Any other code is turned into a Locale and
        // applied to the application context before the SDK language is derived from it.
        if (customerLangCode != 0){
            Locale locale = LocaleUtil.getLocale(customerLangCode);
            //设置App语言
            LocaleUtil.setAppLocale(context.getApplicationContext(), locale);
            //根据locale获取sdk语言
            configAppLanguage(locale.getLanguage(), locale.getCountry());
        }else {
            //获取配置的语言
            String channelLanguage = GameConfig.getInstance().getSDKConfig().getStringData("LANGUAGE");
            if (StringUtils.isNotEmpty(channelLanguage)){
                // The config value is parsed as the same numeric language code that AppConfig
                // holds. Storing it in the next step makes a later call take the first branch.
                int parseChannelLangCode = Integer.valueOf(channelLanguage);
                Locale locale = LocaleUtil.getLocale(parseChannelLangCode);
                //缓存客户端指定语言
                AppConfig.getInstance().setLanguageCode(parseChannelLangCode);

                //设置App语言
                LocaleUtil.setAppLocale(context.getApplicationContext(), locale);
                //根据locale获取sdk语言
                configAppLanguage(locale.getLanguage(), locale.getCountry());
            }else {
                // With neither a stored nor a configured code, the app locale is left as it is,
                // and only the SDK language is derived from the system language and country.
                configAppLanguage(LocaleInfo.getLanguage(), LocaleInfo.getCountry());

            }
        }
    }

    public static void configAppLanguage(String language, String country){
        LogHelper.i(TAG, "configAppLanguage language:" + language);
        SDKLanguage sdkLanguage = SDKLanguage.fromLanguage(language, country);
        if (sdkLanguage!=null){
            AppConfig.getInstance().setSDKLanguage(sdkLanguage.getLanguage());
        }else {
            AppConfig.getInstance().setSDKLanguage(getDefaultLanguage());
        }
    }

    public static String getLocaleTag(){
        // For a system language "en" and country "US" this gives "en-US". An empty country still
        // leaves the trailing hyphen.
        return LocaleInfo.getLanguage() + "-" + LocaleInfo.getCountry();
    }

    /**
     * Registers a Chinese troubleshooting text for each of three error codes in the shared
     * ERROR_MESSAGES table.
     */
    public static void putErrorMessages(){
        ErrorMessages.ERROR_MESSAGES.put(ErrorCodes.ERROR_LOGIN
                ,"1、请确认使用我方提供的包名\n2、请联系运营检查app包名是否与后台匹配");
        ErrorMessages.ERROR_MESSAGES.put(ErrorCodes.ERROR_INIT
                ,"签名验证错误，请确保公钥正确，具体联系Acme服务端技术同事");
        ErrorMessages.ERROR_MESSAGES.put(ErrorCodes.ERROR_CONFIG
                ,"请检查手机是否装有谷歌框架");
    }

    public static boolean isTargetLanguage(){
        String lang = GameConfig.getInstance().getSDKConfig().getStringData("LANGUAGE");

        try {
            if(StringUtils.isNotEmpty(lang)){
                // True only when LANGUAGE parses to exactly 4. An empty value gives false, and a
                // non-numeric one throws inside the try and also gives false.
                return 4 == Integer.valueOf(lang);
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 默认语言
     * @return
     */
    public static String getDefaultLanguage(){
        return "en-US";
    }

}
