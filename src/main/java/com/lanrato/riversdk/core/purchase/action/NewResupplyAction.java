/*
 * Resupplies a list of ResupplyPurchaseInfo entries through ResupplyManager and ends the flow
 * through the ActionContext's callback. A null or empty list fails at once with the network-error
 * message. A list of more than one entry is resupplied entry by entry with no result callback,
 * then reported as failure 10001. A single entry goes through resupply, whose ResupplyCallback
 * turns the manager's outcome into onSuccess or onFailure; those failures are also reported to
 * PurchaseAnalyzeHandlerImpl with code 10013, and a contact-service outcome first notifies the
 * optional ContactCsListener.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.dao.PurchaseAnalyzeHandlerImpl;
import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewResupplyAction extends BaseAction<List<ResupplyPurchaseInfo>> {

    public static final String ACTION_NAME = "NewResupplyAction";
    /**
     * May be null, in which case onContactService only fails the flow.
     */
    private ContactCsListener contactCallback;

    public NewResupplyAction(String name, ContactCsListener callback) {
        super(name);
        contactCallback = callback;
    }

    public static interface ContactCsListener {
        void contactCS(Activity activity);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, List<ResupplyPurchaseInfo> resupplyPurchaseInfos) {
        // The cast requires the ProceedCallback to be an ActionContext; the activity, result
        // callback and purchase action are all read from it.
        final ActionContext actionContext = (ActionContext) proceedCallback;

        if (resupplyPurchaseInfos == null || resupplyPurchaseInfos.size() == 0) {
            LogHelper.w(ACTION_NAME,
                    "the resupplyPurchaseInfos is empty!");
            failNetworkError(actionContext.activityRef.get().getApplicationContext(), actionContext.callback);
            return;
        } else {
            LogHelper.w(ACTION_NAME,
                    "resupplyPurchaseInfos size = " + resupplyPurchaseInfos.size());
        }

        // With several entries, each gets the two-argument resupply with the application context
        // and no callback, so no per-entry result is observed. The flow then fails with 10001 when
        // the last index is reached: for 3 entries, resupply runs for indexes 0, 1 and 2, and
        // onFailure fires once, after index 2.
        if (resupplyPurchaseInfos.size() > 1) {
            for (int index = 0; index < resupplyPurchaseInfos.size(); index++) {
                ResupplyPurchaseInfo resupplyPurchaseInfo = resupplyPurchaseInfos.get(index);
                ResupplyManager.getInstance().resupply(actionContext.activityRef.get().getApplicationContext(), resupplyPurchaseInfo);

                if (index == resupplyPurchaseInfos.size() - 1) {
                    String errMsg = actionContext.activityRef.get().getString(ResourceUtils.getStringId(actionContext.activityRef.get(), "r1_network_error"));
                    actionContext.callback.onFailure(10001, errMsg);
                }
            }
        }else {
            resupply(actionContext,resupplyPurchaseInfos.get(0));
        }
    }

    /**
     * Synchronized on this action instance, so two calls on the same action cannot start their
     * manager requests at the same time.
     */
    public synchronized void  resupply(final ActionContext actionContext, final ResupplyPurchaseInfo resupplyPurchaseInfo) {
        ResupplyManager.getInstance().resupply(actionContext.activityRef.get(), resupplyPurchaseInfo, new ResupplyCallback<JSONObject>() {

            @Override
            public void onResupplySuccess(Object extData) {
                Bundle bundle = new Bundle();
                // A JSONObject with "result" equal to 1 succeeds. Any other value, including a
                // missing key that optInt reads as 0, goes to onResupplyFailure with the "msg"
                // text. Null or non-JSON extData counts as success with an empty Bundle.
                if (extData != null && extData instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) extData;

                    int resultCode = jsonObject.optInt("result");
                    String errorMsg = jsonObject.optString("msg");
                    if (resultCode == 1) {
                        actionContext.callback.onSuccess(bundle);
                    } else {
                        onResupplyFailure(errorMsg);
                    }
                }else{
                    actionContext.callback.onSuccess(bundle);
                }
            }

            @Override
            public void onResupplyFailure(String msg) {
                // Cancel and contact-service both pass null, so they always report the
                // network-error string.
                if (StringUtils.isEmpty(msg)) {
                    msg = actionContext.activityRef.get().getString(ResourceUtils.getStringId(actionContext.activityRef.get(), "r1_network_error"));
                }
                // The analytics report is sent before the flow callback, with both codes set to
                // 10013 and the request entity of this resupply entry.
                reportFailure(actionContext.activityRef.get().getApplicationContext(), msg, actionContext.purchaseAction.getPlatform(), resupplyPurchaseInfo.getPurchaseRequestEntity());
                actionContext.callback.onFailure(10001, msg);
            }

            @Override
            public void onResupplyCancel() {
                onResupplyFailure(null);
            }

            @Override
            public void onContactService() {
                if (null != contactCallback) {
                    contactCallback.contactCS(actionContext.activityRef.get());
                }
                onResupplyFailure(null);
            }
        });
    }

    private void reportFailure(Context context, String msg, PlatformInfo.Platform platform, Map<String, String> purchaseRequestJSON) {
        new PurchaseAnalyzeHandlerImpl().report(context,
                10013,
                10013,
                msg, platform, purchaseRequestJSON);
    }
}
