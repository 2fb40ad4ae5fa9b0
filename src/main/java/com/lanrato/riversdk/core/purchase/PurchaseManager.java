/*
 * Routes PurchaseAction requests to the store handler registered for their platform. Each public
 * entry first checks that the platform passes the purchase component check and that the activity
 * is valid. It then looks up the platform entry and PurchaseHandler and builds an ordered list of
 * BaseAction steps, which an ActionContext starts from index 0 via proceed; purchase picks the
 * one-time or the subscription list by purchase type. queryPurchases skips the step chain and
 * calls initialize and then the handler's query. Every entry records the action in currentAction,
 * which onActivityResult and attach use to reach the same handler.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.ComponentCore;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.action.ActionContext;
import com.lanrato.riversdk.core.purchase.action.BaseAction;
import com.lanrato.riversdk.core.purchase.action.CheckSpecificPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.ConsumeAction;
import com.lanrato.riversdk.core.purchase.action.ConsumeProductsAction;
import com.lanrato.riversdk.core.purchase.action.DeliverAction;
import com.lanrato.riversdk.core.purchase.action.GetOrderIdAction;
import com.lanrato.riversdk.core.purchase.action.InAppPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.InitAction;
import com.lanrato.riversdk.core.purchase.action.QueryAction;
import com.lanrato.riversdk.core.purchase.action.QueryPurchases2Action;
import com.lanrato.riversdk.core.purchase.action.QueryPurchasesAction;
import com.lanrato.riversdk.core.purchase.action.SubsInitAction;
import com.lanrato.riversdk.core.purchase.action.SubsPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.SubsQueryAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PurchaseManager extends ComponentCore {

    private static final String TAG = "RiverPurchaseHandler";

    /**
     * volatile ensures that a thread reading a non-null instance in getInstance also sees its
     * construction finished.
     */
    private static volatile PurchaseManager instance;

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            // The outer check skips locking once the instance exists. The inner check, under the
            // class lock, stops two threads that both saw null from each creating an instance.
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds only the latest request. Each public entry overwrites it, including requests that then
     * fail the checks, and nothing in this class clears it.
     */
    private PurchaseAction currentAction;

    public void purchase(Activity activity, PurchaseAction action) {
        PlatformChecker checker = getPlatformChecker(ComponentType.PURCHASE);
        this.currentAction = action;
        // Both checks must pass. Otherwise the action's bundleCallback gets onFailure with code 0
        // and no handler is touched.
        if ( checker.checked(action.getPlatform()) && ActivityUtils.isValid(activity)) {
            // get() is called at once while the activity parameter still holds the activity, so
            // the launch methods receive that same activity.
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            PlatformInfo.PlatformEntry platformEntry = PlatformInfo.platformEntries.get(action.getPlatform());
            PurchaseHandler componentHandler = (PurchaseHandler) componentHandlers.get(action.getPlatform());
            // 1: 普通商品, 2: 订阅商品
            if (action.getPurchaseInfo().getPurchaseType() == 1) {

                launchPurchaseFlow(activityWeakReference.get(), platformEntry, componentHandler, action);

            } else if (action.getPurchaseInfo().getPurchaseType() == 2) {

                // A purchase type other than 1 or 2 matches neither branch, so nothing starts and
                // no callback is called.
                launchSubscriptionFlow(activityWeakReference.get(), platformEntry, componentHandler, action);

            }
        } else {
            // The same message is used whether the platform check or the activity check failed.
            String msg = "params is empty or the " + action.getPlatform().name() + " jar is not found!";
            action.getBundleCallback().onFailure(0, msg);
        }
    }

    private void launchPurchaseFlow(Activity activity, PlatformInfo.PlatformEntry platformEntry,
                                    PurchaseHandler handler, PurchaseAction action) {
        // The list order is the step order given to ActionContext, which starts at index 0, so
        // InitAction comes before every query, order or purchase step.
        List<BaseAction> actionList = new ArrayList<>();
        actionList.add(new InitAction("InitAction"));
        actionList.add(new QueryPurchasesAction("QueryPurchasesAction"));
        actionList.add(new QueryAction("QueryAction"));
        actionList.add(new GetOrderIdAction("GetOrderIdAction"));
        actionList.add(new InAppPurchaseAction("InAppPurchaseAction"));
        actionList.add(new ConsumeAction("ConsumeAction"));
        actionList.add(new DeliverAction("DeliverAction"));
        ActionContext context = new ActionContext(activity, actionList, 0, handler, action);
        // The caller's actions and extraActions are attached to the context as given, and stay
        // null if the caller never set them.
        context.setActions(action.getActions());
        context.setExtraActions(action.getExtraActions());
        context.proceed(platformEntry);
    }

    private void launchSubscriptionFlow(Activity activity, PlatformInfo.PlatformEntry platformEntry,
                                        PurchaseHandler handler, PurchaseAction action) {
        // In the subscription flow, InitAction is followed by SubsInitAction.
        // Subscription-specific query and purchase steps replace QueryAction and
        // InAppPurchaseAction, and there is no QueryPurchasesAction or ConsumeAction step.
        List<BaseAction> actionList = new ArrayList<>();
        actionList.add(new InitAction("InitAction"));
        actionList.add(new SubsInitAction("SubsInitAction"));
        actionList.add(new SubsQueryAction("SubsQueryAction"));
        actionList.add(new GetOrderIdAction("GetOrderIdAction"));
        actionList.add(new SubsPurchaseAction("SubsPurchaseAction"));
        actionList.add(new DeliverAction("DeliverAction"));
        ActionContext context = new ActionContext(activity, actionList, 0, handler, action);
        context.setActions(action.getActions());
        context.setExtraActions(action.getExtraActions());
        context.proceed(platformEntry);
    }

    private void launchConsumeFlow(Activity activity, PlatformInfo.PlatformEntry platformEntry,
                                        PurchaseHandler handler, PurchaseAction action) {
        List<BaseAction> actionList = new ArrayList<>();
        actionList.add(new InitAction("InitAction"));
        actionList.add(new QueryPurchases2Action("QueryPurchases2Action"));
        // The consume step gets a one-element list holding the product id from the purchase info.
        // It is named ConsumeAction even though its class is ConsumeProductsAction.
        List<String> pIds = new ArrayList<>();
        pIds.add(action.getPurchaseInfo().getProductId());
        actionList.add(new ConsumeProductsAction("ConsumeAction", pIds));
        actionList.add(new DeliverAction("DeliverAction"));
        ActionContext context = new ActionContext(activity, actionList, 0, handler, action);
        context.setActions(action.getActions());
        context.setExtraActions(action.getExtraActions());
        context.proceed(platformEntry);
    }

    private void launchCheckFlow(Activity activity, PlatformInfo.PlatformEntry platformEntry,
                                        PurchaseHandler handler, PurchaseAction action) {
        // The check flow has only two steps and, unlike the other flows, does not attach the
        // caller's actions or extraActions to the context.
        List<BaseAction> actionList = new ArrayList<>();
        actionList.add(new InitAction("InitAction"));
        String pid = action.getPurchaseInfo().getProductId();
        actionList.add(new CheckSpecificPurchaseAction("CheckSpectificPurchaseAction", pid));
        ActionContext context = new ActionContext(activity, actionList, 0, handler, action);
        context.proceed(platformEntry);
    }

    public void queryPurchases(Activity activity, int purchaseType, List<String> productInfo, PurchaseAction action, PurchaseCallback<JSONObject> callback) {
        PlatformChecker checker = getPlatformChecker(ComponentType.PURCHASE);
        currentAction = action;
        if ( checker.checked(action.getPlatform()) && ActivityUtils.isValid(activity)) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            PurchaseHandler componentHandler = (PurchaseHandler) componentHandlers.get(action.getPlatform());
            // Initialization must succeed before the query runs: only onSuccess calls the
            // handler's query. Failure and error are sent to EventTracker with errorCode and msg
            // and then passed to the caller's callback.
            componentHandler.initialize(activity, PlatformInfo.platformEntries.get(action.getPlatform()), new PurchaseCallback<Integer>() {

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("errorCode", errorCode);
                    paramMap.put("msg", errorMsg);
                    EventTracker.getInstance().track(paramMap);
                    callback.onFailure(errorCode, errorMsg);
                }

                @Override
                public void onCancel() {
                    // Cancellation is passed on without tracking.
                    callback.onCancel();
                }

                @Override
                public void onError(int errorCode, String errorMsg, Map<String, Object> map) {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("errorCode", errorCode);
                    paramMap.put("msg", errorMsg);
                    // putAll runs after errorCode and msg are stored, so map entries with those
                    // keys replace them. HashMap.putAll throws NullPointerException if map is
                    // null.
                    paramMap.putAll(map);
                    EventTracker.getInstance().track(paramMap);
                    callback.onError(errorCode, errorMsg, map);
                }

                @Override
                public void onSuccess(Integer integer) {
                    // Only the weak reference is captured here. If the activity has been collected
                    // by the time initialization answers, get() returns null and the handler
                    // receives null.
                    componentHandler.queryPurchases(activityWeakReference.get(), purchaseType, productInfo, callback);
                }
            });
        } else {
            String msg = "params is empty or the " + action.getPlatform().name() + " jar is not found!";
            // Failures go to the callback argument, not to the action's bundleCallback.
            callback.onFailure(0, msg);
        }
    }

    public void consume(Activity activity, PurchaseAction action) {
        PlatformChecker checker = getPlatformChecker(ComponentType.PURCHASE);
        this.currentAction = action;
        if (checker.checked(action.getPlatform()) && ActivityUtils.isValid(activity)) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            PlatformInfo.PlatformEntry platformEntry = PlatformInfo.platformEntries.get(action.getPlatform());
            PurchaseHandler componentHandler = (PurchaseHandler) componentHandlers.get(action.getPlatform());

            // Starts the consume flow with the same activity, platform entry and handler lookup
            // that purchase uses.
            launchConsumeFlow(activityWeakReference.get(), platformEntry, componentHandler, action);
        } else {
            String msg = "params is empty or the " + action.getPlatform().name() + " jar is not found!";
            action.getBundleCallback().onFailure(0, msg);
        }
    }

    public void checkPurchase(Activity activity, PurchaseAction action) {
        PlatformChecker checker = getPlatformChecker(ComponentType.PURCHASE);
        this.currentAction = action;
        if (checker.checked(action.getPlatform()) && ActivityUtils.isValid(activity)) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            PlatformInfo.PlatformEntry platformEntry = PlatformInfo.platformEntries.get(action.getPlatform());
            PurchaseHandler componentHandler = (PurchaseHandler) componentHandlers.get(action.getPlatform());

            launchCheckFlow(activityWeakReference.get(), platformEntry, componentHandler, action);
        } else {
            String msg = "params is empty or the " + action.getPlatform().name() + " jar is not found!";
            action.getBundleCallback().onFailure(0, msg);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results reach a handler only after some request has been made and its platform still
        // passes the check; otherwise they are dropped.
        if (currentAction != null && getPlatformChecker(ComponentType.PURCHASE).checked(currentAction.getPlatform())) {
            ((PurchaseHandler) componentHandlers.get(currentAction.getPlatform())).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void attach(Context context) {
        // Like onActivityResult, this goes only to the handler of the latest request, so calling
        // attach before any request does nothing.
        if (currentAction != null && getPlatformChecker(ComponentType.PURCHASE).checked(currentAction.getPlatform())) {
            ((PurchaseHandler) componentHandlers.get(currentAction.getPlatform())).attach(context);
        }
    }
}
