// Stand-in for YSDK's immersive icon: prints each feature it is asked to perform, one line to standard output.
package com.tencent.ysdk.module.immersiveicon;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi instance = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return instance;
    }

    public void performFeature(String feature) {
        System.out.println("ImmersiveIconApi performFeature " + feature);
    }
}
