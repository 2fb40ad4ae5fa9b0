/*
 * One purchase returned by a store, tagged with its platform, with every other field filled by
 * setters after construction. The token, signature, payload and raw purchase data have getters.
 * Package name, time and state have setters only, and this class reads them only in toString.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * 商店的一笔购买数据，originPurchaseData 与 signature 是商店原始的购买数据与签名
 */
public class StorePurchaseData {

    private PlatformInfo.Platform platform;
    private String orderId;
    private String packageName;
    private String productId;
    /**
     * The purchase time is kept as a string, not as a number.
     */
    private String purchaseTime;
    /**
     * Stays 0 until setPurchaseState is called.
     */
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;
    private String signature;
    private String originPurchaseData;

    public StorePurchaseData(PlatformInfo.Platform platform) {
        this.platform = platform;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOriginPurchaseData() {
        return originPurchaseData;
    }

    public void setOriginPurchaseData(String originPurchaseData) {
        this.originPurchaseData = originPurchaseData;
    }

    /**
     * Log text: it includes the raw purchase data but leaves out the token, signature and
     * developer payload.
     */
    @Override
    public String toString() {
        return "StorePurchaseData{platform=" + platform + ", productId=" + productId + ", orderId=" + orderId
                + ", purchaseState=" + purchaseState + ", purchaseTime=" + purchaseTime + ", packageName=" + packageName
                + ", originPurchaseData=" + originPurchaseData + "}";
    }
}
