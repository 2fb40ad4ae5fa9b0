/*
 * Plain holder of the text and link to share, filled by ShareHelper and SocialManager; toString
 * prints both for logs.
 */
package com.lanrato.riversdk.core.social.model;

/**
 * What a social handler shares: a text and a link.
 */
public class ShareContent {
    public String shareText;
    public String shareLink;

    @Override
    public String toString() {
        return "ShareContent{shareText=" + shareText + ", shareLink=" + shareLink + "}";
    }
}
