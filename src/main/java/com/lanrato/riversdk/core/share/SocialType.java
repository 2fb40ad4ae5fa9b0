/*
 * Maps each shareable type to the platform that RiverSocialHandler routes on; ShareHelper reads
 * the platform field.
 */
package com.lanrato.riversdk.core.share;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * The platforms a game can share to.
 */
public enum SocialType {
    FACEBOOK_TYPE(PlatformInfo.Platform.FACEBOOK),
    TWITTER_TYPE(PlatformInfo.Platform.TWITTER),
    LINE_TYPE(PlatformInfo.Platform.LINE);

    public final PlatformInfo.Platform platform;

    SocialType(PlatformInfo.Platform platform) {
        this.platform = platform;
    }
}
