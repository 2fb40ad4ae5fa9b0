// Stand-in for the Play Billing client (2.x) consume parameters.
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken, developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Unlike Play Billing, each build() returns this same object.
         */
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) { params.purchaseToken = purchaseToken; return this; }
        public Builder setDeveloperPayload(String developerPayload) { params.developerPayload = developerPayload; return this; }

        public ConsumeParams build() {
            return params;
        }
    }
}
