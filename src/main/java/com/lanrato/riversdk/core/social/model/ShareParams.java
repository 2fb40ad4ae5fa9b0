/*
 * Plain holder for one link share: the link, title, description and image URL.
 */
package com.lanrato.riversdk.core.social.model;

/**
 * A link share as the callers of SocialManager give it.
 */
public class ShareParams {
    public String link;
    public String title;
    public String description;
    public String imageUrl;
}
