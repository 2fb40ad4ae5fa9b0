/*
 * Holds the settings for one purchase request and hands itself to the PurchaseManager singleton.
 * Callers chain the setters, each of which returns this, and then call purchase, consume,
 * checkPurchase or queryPurchases. The manager reads the platform, purchase info, callback and
 * both action arrays from this object to pick a store handler and build its step chain.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.action.BaseAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.util.List;

import org.json.JSONObject;

public class PurchaseAction {

	public static final String TAG = "PurchaseAction";

	/**
	 * Must be set before any entry method is called. The manager uses it as the key for both the
	 * platform entry and the handler, and calls name() on it when it builds its failure message.
	 */
	private PlatformInfo.Platform platform;

    private PurchaseInfo purchaseInfo;

    private PurchaseFlow purchaseFlow;

	/**
	 * Receives the code-0 failure when the platform or activity check fails in purchase, consume
	 * or checkPurchase. queryPurchases reports to its own callback argument instead.
	 */
	private PurchaseCallback<Bundle> bundleCallback;

	/**
	 * The manager attaches this to the ActionContext for the purchase, subscription and consume
	 * flows, but not for the check flow. A varargs call with no arguments stores an empty array,
	 * and if the setter is never called the field stays null.
	 */
	private BaseAction[] actions;

	private BaseAction[] extraActions;

    private boolean running = false;

	public PurchaseAction setPlatform(PlatformInfo.Platform platform) {
		this.platform = platform;
		return this;
	}

	public PlatformInfo.Platform getPlatform() {
		return platform;
	}

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public PurchaseAction setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        return this;
    }

    public PurchaseFlow getPurchaseFlow() {
        return purchaseFlow;
    }

    public PurchaseAction setPurchaseFlow(PurchaseFlow purchaseFlow) {
        this.purchaseFlow = purchaseFlow;
        return this;
    }

    public PurchaseCallback<Bundle> getBundleCallback() {
		return bundleCallback;
	}

	public PurchaseAction setBundleCallback(PurchaseCallback<Bundle> bundleCallback) {
		this.bundleCallback = bundleCallback;
		return this;
	}

	public BaseAction[] getActions() {
		return actions;
	}

	public PurchaseAction setActions(BaseAction... actions) {
		this.actions = actions;
		return this;
	}

	public BaseAction[] getExtraActions() {
		return extraActions;
	}

	public PurchaseAction setExtraActions(BaseAction... extraActions) {
		this.extraActions = extraActions;
		return this;
	}

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void purchase(Activity activity) {
        PurchaseManager.getInstance().purchase(activity, this);
    }

	public void queryPurchases(Activity activity, int type, List<String> productInfo, PurchaseCallback<JSONObject> callback) {
		PurchaseManager.getInstance().queryPurchases(activity, type, productInfo, this, callback);
	}

	public void consume(Activity activity) {
		PurchaseManager.getInstance().consume(activity, this);
	}

	public void checkPurchase(Activity activity) {
		PurchaseManager.getInstance().checkPurchase(activity, this);
	}

}
