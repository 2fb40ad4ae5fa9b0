/*
 * Product details from a store query, tagged with the store's platform; jsonData keeps the raw
 * store data. Item type, type and description have setters but no getters, so only a serializer
 * such as the Gson cache in ProductDetailsCache reads them. The price is kept as a display string,
 * and the micros amount is kept separately, also as a string.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * 商店返回的商品详情，jsonData 保存商店原始数据
 */
public class PurchaseProductDetails {

    /**
     * Set only in the constructor, and there is no getter for it.
     */
    private PlatformInfo.Platform platform;
    private String itemType;
    private String productId;
    private String type;
    private String price;
    private String title;
    private String description;
    private String jsonData;
    private String currencyCode;
    /**
     * Stored as text as received, so a caller has to parse it before doing arithmetic.
     */
    private String priceMicros;

    public PurchaseProductDetails(PlatformInfo.Platform platform) {
        this.platform = platform;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }
}
