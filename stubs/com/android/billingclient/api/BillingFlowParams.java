// Stand-in for the Play Billing client (2.x) purchase flow parameters.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String developerId, accountId, oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Unlike Play Billing, each build() returns this same object, which later setters change.
         */
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }
        public Builder setDeveloperId(String developerId) { params.developerId = developerId; return this; }
        public Builder setAccountId(String accountId) { params.accountId = accountId; return this; }
        public Builder setOldSku(String oldSku) { params.oldSku = oldSku; return this; }

        public BillingFlowParams build() {
            return params;
        }
    }
}
