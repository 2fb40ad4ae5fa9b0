/*
 * Tells the server to deliver each store purchase of the list in turn, starting the next request
 * only from the callback of the previous one. A failed delivery does not stop the walk: its
 * delivery parameters are rebuilt with buildParams and collected as a ResupplyPurchaseInfo. When
 * the walk ends and every delivery succeeded, the payment callback gets success with the last
 * purchase's product id. Otherwise the failed list goes to the next action, or, when no action
 * follows, the callback gets the code and message of the last failure.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.model.DeliverResult;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐个通知服务器发货。全部成功时回调成功；有失败时交给下一步(如 NewResupplyAction)补单，没有下一步则回调失败
 */
public class DeliverAction extends BaseAction<List<StorePurchaseData>> {

    public static final String ACTION_NAME = "DeliverAction";

    public DeliverAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, List<StorePurchaseData> purchases) {
        // The proceed callback is cast to ActionContext. The walk starts at index 0 with no
        // failures, code 0 and a null message.
        deliver((ActionContext) proceedCallback, purchases, 0, new ArrayList<ResupplyPurchaseInfo>(), 0, null);
    }

    private void deliver(final ActionContext actionContext, final List<StorePurchaseData> purchases, final int index,
                         final List<ResupplyPurchaseInfo> failed, final int failCode, final String failMsg) {
        // An index equal to the size ends the walk. With two purchases, for example, the calls run
        // for index 0, 1 and finally 2.
        if (index == purchases.size()) {
            if (failed.isEmpty()) {
                Bundle bundle = new Bundle();
                // index - 1 is the last purchase, so with several purchases only the last product
                // id is reported.
                bundle.putString("productId", purchases.get(index - 1).getProductId());
                actionContext.callback.onSuccess(bundle);
            } else if (actionContext.hasNext()) {
                actionContext.proceed(failed);
            } else {
                actionContext.callback.onFailure(failCode, failMsg);
            }
            return;
        }
        final StorePurchaseData data = purchases.get(index);
        actionContext.purchaseFlow.completePurchase(actionContext.activityRef.get(), actionContext.purchaseRequest, data, new StepCallback<DeliverResult>(actionContext) {
            @Override
            public void onSuccess(DeliverResult deliverResult) {
                deliver(actionContext, purchases, index + 1, failed, failCode, failMsg);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogHelper.w(ACTION_NAME, "deliver onFailure[" + data.getProductId() + "] statusCode = " + code + " errorMsg = " + msg);
                failed.add(new ResupplyPurchaseInfo(actionContext.purchaseFlow.buildParams(actionContext.activityRef.get(), actionContext.purchaseRequest, data)));
                // The code and message of this failure replace earlier ones, so only the latest
                // failure reaches onFailure.
                deliver(actionContext, purchases, index + 1, failed, code, msg);
            }
        });
    }
}
