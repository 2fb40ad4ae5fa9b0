/*
 * Launches the store's subscription purchase for a PurchaseOrder received as the step param and
 * passes the resulting purchase on. A null order fails with code 10012 before anything is
 * launched. On success the single StorePurchaseData is wrapped in a one-element list, the same
 * list form the purchase query actions hand to later steps. Failures and errors are tracked
 * through EventTracker, logged with the product id, and forwarded to the flow callback with their
 * own codes. Cancel is forwarded directly.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubsPurchaseAction extends BaseAction<PurchaseOrder> {

    public static final String ACTION_NAME = "SubsPurchaseAction";

    public SubsPurchaseAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, PurchaseOrder purchaseOrder) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        // Failing here means launchSubsPurchase is never called with a null order.
        if (purchaseOrder == null) {
            LogHelper.e(ACTION_NAME, "launchSubscriptionPurchaseFlow error! orderId is null!");
            actionContext.callback.onFailure(10012, "launchSubscriptionPurchaseFlow error! orderId is null!");
        } else {
            actionContext.purchaseManager.launchSubsPurchase(actionContext.activityRef.get(), purchaseOrder, new PurchaseCallback<StorePurchaseData>() {

                @Override
                public void onFailure(int code, String msg) {
                    Map<String, Object> eventParams = new HashMap<String, Object>();
                    eventParams.put("errorCode", code);
                    eventParams.put("msg", msg);
                    EventTracker.getInstance().track(eventParams);

                    LogHelper.w(ACTION_NAME, "subsPurchase onFailure[" + actionContext.purchaseRequest.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                    actionContext.callback.onFailure(code, msg);
                }

                @Override
                public void onSuccess(StorePurchaseData storePurchaseData) {
                    // A new list of exactly one element, so the next step receives
                    // List<StorePurchaseData> whatever the query steps produced.
                    List<StorePurchaseData> purchaseDataList = new ArrayList<StorePurchaseData>();
                    purchaseDataList.add(storePurchaseData);

                    actionContext.proceed(purchaseDataList);
                }

                @Override
                public void onCancel() {
                    actionContext.callback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> extData) {
                    Map<String, Object> eventParams = new HashMap<String, Object>();
                    eventParams.put("errorCode", code);
                    eventParams.put("msg", msg);
                    // extData is merged after errorCode and msg, so matching keys in extData
                    // replace them in the tracked event.
                    eventParams.putAll(extData);
                    EventTracker.getInstance().track(eventParams);

                    LogHelper.w(ACTION_NAME, "subsPurchase onError[" + actionContext.purchaseRequest.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                    // Errors keep their extData by going through onError, while plain failures use
                    // onFailure.
                    actionContext.callback.onError(code, msg, extData);
                }
            });
        }
    }
}
