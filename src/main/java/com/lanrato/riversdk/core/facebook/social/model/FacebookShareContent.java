/*
 * Carries the link, title, description and image address of one share as an immutable value. The
 * fields are set only in the constructor and are read through getters.
 */
package com.lanrato.riversdk.core.facebook.social.model;

/**
 * 分享到 Facebook/LINE 的内容
 */
public class FacebookShareContent
{
    private String link;
    private String title;
    private String description;
    private String imageUrl;

    public FacebookShareContent(String link, String title, String description, String imageUrl)
    {
        this.link = link;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getLink()
    {
        return link;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    @Override
    public String toString()
    {
        // Prints every field for logging, and null fields appear as the text null.
        return "FacebookShareContent [link=" + link + ", title=" + title + ", description=" + description + ", imageUrl=" + imageUrl + "]";
    }
}
