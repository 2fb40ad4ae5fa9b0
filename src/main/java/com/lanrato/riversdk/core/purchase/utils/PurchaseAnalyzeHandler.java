/*
 * Reports a payment failure with its code, sub code, message, platform and request parameters.
 * PurchaseAnalyzeHandlerImpl writes the report to the device's event table.
 */
package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

import java.util.Map;

/**
 * 支付失败的分析上报(路由服务 /analyze/purchase)
 */
public interface PurchaseAnalyzeHandler {

    void report(Context context, int code, int subCode, String msg, PlatformInfo.Platform platform, Map<String, String> purchaseRequest);
}
