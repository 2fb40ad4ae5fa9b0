/*
 * Wraps the delivery parameters built for a purchase whose delivery failed, so ResupplyManager can
 * post them again unchanged.
 */
package com.lanrato.riversdk.core.resupply.model;

import java.util.Map;

/**
 * 发货失败的购买: 保存发货请求参数，补单时重新发送
 */
public class ResupplyPurchaseInfo {

    /**
     * The reference is kept as given; it is not copied.
     */
    private final Map<String, String> purchaseRequestEntity;

    public ResupplyPurchaseInfo(Map<String, String> purchaseRequestEntity) {
        this.purchaseRequestEntity = purchaseRequestEntity;
    }

    public Map<String, String> getPurchaseRequestEntity() {
        return purchaseRequestEntity;
    }
}
