/*
 * Runs a purchase as an ordered list of BaseAction steps. Each step receives this context as its
 * ProceedCallback. A step calls proceed with its output to start the next step, or proceed with a
 * position to jump, for example to an index found by stepOf. A step that calls neither ends the
 * chain.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.purchase.DefaultPurchaseFlow;
import com.lanrato.riversdk.core.purchase.PurchaseAction;
import com.lanrato.riversdk.core.purchase.PurchaseFlow;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按顺序执行支付步骤，step 是正在执行的步骤下标
 */
public class ActionContext implements BaseAction.ProceedCallback {

    /**
     * Held weakly so a pending purchase does not keep a finished Activity alive.
     */
    public final WeakReference<Activity> activityRef;
    public final PurchaseHandler purchaseManager;
    public final PurchaseAction purchaseAction;
    public final PurchaseInfo purchaseRequest;
    public final PurchaseFlow purchaseFlow;
    public final PurchaseCallback<Bundle> callback;
    public int step;
    final List<BaseAction> actions;

    public ActionContext(Activity activity, List<BaseAction> actions, int startIndex, PurchaseHandler handler, PurchaseAction action) {
        this.activityRef = new WeakReference<>(activity);
        // Copied, so setActions never changes the caller's list.
        this.actions = new ArrayList<>(actions);
        // Starts one before startIndex so that the first proceed(param) runs startIndex. With
        // startIndex 0, step is -1 and action 0 runs first.
        this.step = startIndex - 1;
        this.purchaseManager = handler;
        this.purchaseAction = action;
        this.purchaseRequest = action.getPurchaseInfo();
        // DefaultPurchaseFlow is used when the action supplies no flow.
        this.purchaseFlow = action.getPurchaseFlow() != null ? action.getPurchaseFlow() : new DefaultPurchaseFlow();
        this.callback = action.getBundleCallback();
    }

    public void setActions(BaseAction[] actions) {
        if (actions != null) {
            // Appended after the existing steps rather than replacing them.
            this.actions.addAll(Arrays.asList(actions));
        }
    }

    public void setExtraActions(BaseAction[] extraActions) {
        setActions(extraActions);
    }

    boolean hasNext() {
        return step + 1 < actions.size();
    }

    public int stepOf(String name) {
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).name.equals(name)) {
                // The first match by name wins; -1 is returned when there is no match, and proceed
                // then ignores it.
                return i;
            }
        }
        return -1;
    }

    @Override
    public void proceed(Object newParam) {
        proceed(newParam, step + 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void proceed(Object newParam, int position) {
        // Out-of-range positions are ignored without changing step, so proceeding past the last
        // action ends the chain.
        if (position < 0 || position >= actions.size()) {
            return;
        }
        // step is updated before handle, so a proceed made inside handle continues from this
        // position.
        step = position;
        actions.get(position).handle(this, newParam);
    }
}
