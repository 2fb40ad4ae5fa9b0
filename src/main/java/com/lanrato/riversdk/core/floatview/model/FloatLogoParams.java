/*
 * Mutable settings for FloatLogo, filled through FloatLogo.FloatLogoBuilder and read while the
 * logo builds its views. Image fields hold drawable resource names that FloatLogo resolves with
 * ResourceUtils.getDrawableId, except logoImgUrl, which FloatLogo loads through Glide in
 * preference to logoResName. The three int fields are dp values that FloatLogo converts with
 * DeviceUtils.dip2px.
 */
package com.lanrato.riversdk.core.floatview.model;

/**
 * 悬浮标的参数
 */
public class FloatLogoParams {
    // 悬浮的主图
    private String logoResName;
    // 悬浮图远程地址
    private String logoImgUrl;
    // 悬浮标缩回左侧的标志图
    private String  hideLeftLogoResName;
    // 悬浮标缩回右侧的标志图
    private String hideRightLogoResName;
    // 悬浮标尺寸
    private int logoParams = 50;
    // 消息气泡图
    private String redPointPicResName;
    // 消息气泡图尺寸
    private int redPointParams = 7;
    // 消息气泡图的边距
    private int redPointMargin = 5;

    public String getLogoResName() {
        return logoResName;
    }

    public void setLogoResName(String logoResName) {
        this.logoResName = logoResName;
    }

    /**
     * Width and height of the logo in dp, default 50; FloatLogo uses it for both sides, so 50
     * gives a 50 dp square.
     */
    public int getLogoParams() {
        return logoParams;
    }

    public void setLogoParams(int logoParams) {
        this.logoParams = logoParams;
    }

    public String getRedPointPicResName() {
        return redPointPicResName;
    }

    public void setRedPointPicResName(String redPointPicResName) {
        this.redPointPicResName = redPointPicResName;
    }

    /**
     * Side of the square red-point image in dp, default 7.
     */
    public int getRedPointParams() {
        return redPointParams;
    }

    public void setRedPointParams(int redPointParams) {
        this.redPointParams = redPointParams;
    }

    /**
     * Top margin and side margin of the red point in dp, default 5; FloatLogo.refresh puts the
     * side margin on the left or right to match the logo's position.
     */
    public int getRedPointMargin() {
        return redPointMargin;
    }

    public void setRedPointMargin(int redPointMargin) {
        this.redPointMargin = redPointMargin;
    }

    /**
     * FloatLogo shows this image for STATE_HIDE_LEFT. The right-side image below is used for
     * STATE_HIDE_RIGHT.
     */
    public String getHideLeftLogoResName() {
        return hideLeftLogoResName;
    }

    public void setHideLeftLogoResName(String hideLeftLogoResName) {
        this.hideLeftLogoResName = hideLeftLogoResName;
    }

    public String getHideRightLogoResName() {
        return hideRightLogoResName;
    }

    public void setHideRightLogoResName(String hideRightLogoResName) {
        this.hideRightLogoResName = hideRightLogoResName;
    }

    /**
     * When non-empty, this wins over logoResName, which then serves only as Glide's placeholder,
     * error and fallback image.
     */
    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }

    @Override
    public String toString() {
        return "FloatLogoParams{" +
                "logoResName='" + logoResName + '\'' +
                ", logoImgUrl='" + logoImgUrl + '\'' +
                ", hideLeftLogoResName='" + hideLeftLogoResName + '\'' +
                ", hideRightLogoResName='" + hideRightLogoResName + '\'' +
                ", logoParams=" + logoParams +
                ", redPointPicResName='" + redPointPicResName + '\'' +
                ", redPointParams=" + redPointParams +
                ", redPointMargin=" + redPointMargin +
                '}';
    }
}
