/*
 * Order created by the server: its order id, the user id and the product details to buy, handed on
 * to the store purchase.
 */
package com.lanrato.riversdk.core.purchase.model;

/**
 * 服务器创建的订单: 订单号、用户id与要购买的商品详情
 */
public class PurchaseOrder {

    private String orderId;
    private String userId;
    private PurchaseProductDetails productDetails;

    /**
     * The fields are set only here and have getters only, so an order never changes after it is
     * built.
     */
    public PurchaseOrder(String orderId, String userId, PurchaseProductDetails productDetails) {
        this.orderId = orderId;
        this.userId = userId;
        this.productDetails = productDetails;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public PurchaseProductDetails getProductDetails() {
        return productDetails;
    }
}
