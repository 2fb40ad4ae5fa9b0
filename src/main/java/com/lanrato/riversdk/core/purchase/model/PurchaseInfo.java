/*
 * Carries a game's payment request: product, role and server fields, a payment id and extra text.
 * Their setters return this, so calls can chain. code, message and data are result fields set
 * separately through plain void setters, for outcomes such as a consumption failure.
 */
package com.lanrato.riversdk.core.purchase.model;

/**
 * 游戏发起的支付请求信息，消耗失败时也用来携带结果码、信息与数据
 */
public class PurchaseInfo {

    // 1: 普通商品, 2: 订阅商品
    private int purchaseType = 1;
    private String productId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String payId;
    private String ext;

    /**
     * Result fields that the request setters never touch. code stays 0 until setCode is called.
     */
    private int code;
    private String message;
    /**
     * Untyped, so a reader must cast it to whatever the producer stored.
     */
    private Object data;

    public int getPurchaseType() {
        return purchaseType;
    }

    /**
     * No range check: any int is stored as given, and 1 is the default.
     */
    public PurchaseInfo setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public PurchaseInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public PurchaseInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PurchaseInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public PurchaseInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public PurchaseInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getPayId() {
        return payId;
    }

    public PurchaseInfo setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public PurchaseInfo setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unlike the request setters, these return void and so cannot continue a chain.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
