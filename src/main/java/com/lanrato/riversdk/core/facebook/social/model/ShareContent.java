/*
 * Carries the share and invite settings parsed from one JSON object: a fans-page value, invite and
 * notice titles and messages, an accepted total, and share statuses for Facebook and for LINE.
 * Only the accepted count and the two statuses can be changed after construction.
 */
package com.lanrato.riversdk.core.facebook.social.model;

import org.json.JSONObject;

public class ShareContent
{
    /**
     * Named values for facebookShareStatus and lineShareStatus. When a status key is missing, the
     * constructor stores 0, which matches neither constant.
     */
    public static final int SHARE_STATUS_ONE = 1;
    public static final int SHARE_STATUS_TWO = 2;
    private String fansPage;
    private String inviteTitle;
    private String inviteMessage;
    private String noticeTitle;
    private String noticeMessage;
    /**
     * Filled from the ACCEPT_TOTAL key.
     */
    private int acceptNum;
    private int facebookShareStatus;
    private int lineShareStatus;

    /**
     * optString and optInt do not throw on a missing key; they give empty strings and 0, so a
     * partial JSON object still builds an instance.
     */
    public ShareContent(JSONObject data)
    {
        fansPage = data.optString("FANS_PAGE");
        inviteTitle = data.optString("INVITE_TITLE");
        inviteMessage = data.optString("INVITE_MESSAGE");
        noticeTitle = data.optString("NOTICE_TITLE");
        noticeMessage = data.optString("NOTICE_MESSAGE");
        acceptNum = data.optInt("ACCEPT_TOTAL");
        facebookShareStatus = data.optInt("FACEBOOK_SHARE_STATUS");
        lineShareStatus = data.optInt("LINE_SHARE_STATUS");
    }

    public int getAcceptNum()
    {
        return acceptNum;
    }

    public void setAcceptNum(int acceptNum)
    {
        this.acceptNum = acceptNum;
    }

    public String getFansPage()
    {
        return fansPage;
    }

    public String getInviteTitle()
    {
        return inviteTitle;
    }

    public String getInviteMessage()
    {
        return inviteMessage;
    }

    public String getNoticeTitle()
    {
        return noticeTitle;
    }

    public String getNoticeMessage()
    {
        return noticeMessage;
    }

    public int getFacebookShareStatus()
    {
        return facebookShareStatus;
    }

    public void setFacebookShareStatus(int facebookShareStatus)
    {
        this.facebookShareStatus = facebookShareStatus;
    }

    public int getLineShareStatus()
    {
        return lineShareStatus;
    }

    public void setLineShareStatus(int lineShareStatus)
    {
        this.lineShareStatus = lineShareStatus;
    }

    @Override
    public String toString() {
        return "ShareContent [fansPage=" + fansPage + ", inviteTitle=" + inviteTitle + ", inviteMessage=" + inviteMessage
               + ", noticeTitle=" + noticeTitle
               + ", noticeMessage=" + noticeMessage + ", acceptNum=" + acceptNum + "]";
    }
}
