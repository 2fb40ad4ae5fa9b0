/*
 * Languages offered by the SDK, each pairing a language tag with a country code. HK and MO share
 * zh-TW with TRADITIONAL_CHINESE and differ only in country. toString joins the two parts, so
 * ENGLISH gives "en-US-US".
 */
package com.lanrato.riversdk.global.model;

public enum SDKLanguage {
    SIMPLIFIED_CHINESE("zh-CN", "CN"),
    ENGLISH("en-US", "US"),
    TRADITIONAL_CHINESE("zh-TW", "TW"),
    HK("zh-TW", "HK"),
    MO("zh-TW", "MO"),
    VIETNAMESE("vi-VN", "VN"),
    THAI("th-TH", "TH"),
    KOREAN("ko-KR", "KR"),
    JAPANESE("ja-JP", "JP"),
    FRENCH("fr-FR", "FR"),
    GERMAN("de-DE", "DE"),
    PORTUGUESE("pt-PT", "PT"),
    SPANISH("es-ES", "ES"),
    RUSSIAN("ru-RU", "RU"),
    TURKISH("tr-TR", "TR");

    private String language;
    private String country;

    /**
     * Leaves country null; none of the listed constants uses this constructor.
     */
    SDKLanguage(String language) {
        this.language = language;
    }

    SDKLanguage(String language, String country) {
        this.language = language;
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Matches on country alone, ignoring case, and the locale argument is not used. For example,
     * ("zh-TW", "hk") returns HK. The first match in declaration order wins, and an unknown
     * country returns null.
     */
    public static SDKLanguage fromLanguage(String locale, String country){
        for (SDKLanguage language : SDKLanguage.values()) {
            if( language.getCountry().equalsIgnoreCase(country)){
                return language;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return language + "-" + country;
    }
}
