/*
 * Names the two share platforms as fixed strings.
 */
package com.lanrato.riversdk.core.facebook.social.model;

public final class SharePlatform
{
    public static final String PLATFORM_FACEBOOK = "FACEBOOK";
    public static final String PLATFORM_LINE = "LINE";
}
