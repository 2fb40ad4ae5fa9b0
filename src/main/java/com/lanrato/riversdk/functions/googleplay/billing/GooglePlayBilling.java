/*
 * Wraps an in-app billing helper (IabHelper) and turns its asynchronous results into
 * PurchaseCallback calls. init must run first: it creates the helper, starts setup and sets
 * setupComplete on success. Most public methods return silently while the helper is null. Query,
 * purchase and consume calls each register a listener whose result is mapped to a failure code or
 * to a payload: a map, a Purchase or a JSONObject. Both purchase flows use REQUEST_CODE, and the
 * host must pass activity results through handleActivityResult; dispose releases the helper only
 * after a successful setup.
 */
package com.lanrato.riversdk.functions.googleplay.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.report.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.googleplay.billing.lib.IabHelper;
import com.lanrato.riversdk.functions.googleplay.billing.lib.IabResult;
import com.lanrato.riversdk.functions.googleplay.billing.lib.Inventory;
import com.lanrato.riversdk.functions.googleplay.billing.lib.Purchase;
import com.lanrato.riversdk.functions.googleplay.billing.lib.SkuDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One instance holds one helper at a time; each init call builds a new IabHelper and overwrites
 * the field, so every later call uses the helper from the most recent init.
 */
public class GooglePlayBilling {

	public static final String TAG = "GooglePlayBillingApi";
	
    /**
     * The same request code is passed to both the in-app and the subscription purchase flow.
     */
    public static final int REQUEST_CODE = 1888;
    
    /**
     * An AtomicBoolean, so the setup listener and dispose can update and read the flag from
     * different call sites; isSetupComplete exposes it.
     */
    private AtomicBoolean setupComplete = new AtomicBoolean(false);
    
    /**
     * Null until init; the null check at the start of most public methods is what makes them
     * no-ops before init.
     */
    private IabHelper iabHelper = null;
    
    /**
     * 初始化IabHelper
     * @param activity
     * @param publicKey
     * @param callback
     */
    public void init(final Activity activity, String publicKey, final PurchaseCallback<Integer> callback){
    	LogHelper.d(TAG,"init google_api_key = " + publicKey);
    	// Validation runs before any helper is created, so a rejected call throws and leaves a
    	// previously built helper in place.
    	if(StringUtils.isEmpty(publicKey) || callback == null){
    		throw new IllegalArgumentException("google api key or callback is null!");
    	}
    	
		// The listener reads the activity back from this weak reference when setup finishes, to
		// resolve localized error strings from its application context.
		final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);

    	iabHelper = new IabHelper(activityRef.get(),publicKey);
    	iabHelper.enableDebugLogging(true);
    	// The outcome arrives later through the listener, and each branch calls the callback
    	// exactly once: 10003 for a null or failed result, onSuccess(1) otherwise.
    	iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if(result == null){
					callback.onFailure(10003, activityRef.get().getApplicationContext().getString(ResourceUtils.getStringId(activityRef.get().getApplicationContext(), "r1_gp_init_exception")));
					return;
				}else if(result.isFailure()){
					LogHelper.d(TAG,"onIabSetupFinished code = " + result.getResponse() + " msg = " + result.getMessage());

					// Failure text puts the response in brackets before the message; response 6
					// with message "msg" becomes "[6]:msg". The other handlers use the same
					// format.
					String errorString = "[" + result.getResponse() + "]:" + result.getMessage();
					callback.onFailure(10003, errorString);
				}else{
					// setupComplete moves to true here and back to false in dispose, which relies
					// on it to skip disposal when setup never succeeded.
					setupComplete.compareAndSet(false, true);
					callback.onSuccess(1);
				}
			}
		});
    }
    
	/**
	 * If init never ran, this returns without calling the callback. The argument check comes after
	 * that, so a missing helper wins over bad arguments.
	 */
	public void queryInventory (Activity activity, final String productId, final PurchaseCallback<Map<String, Object>> callback){
		if(iabHelper == null){
			return;
		}
		
		LogHelper.d(TAG, "queryInventory productId = " + productId);
		
		if(StringUtils.isEmpty(productId) || callback == null){
			throw new IllegalArgumentException("product id or callback is null!");
		}

		// The single SKU goes in the second argument, the in-app list; querySubscriptionInventory
		// passes its list in the third argument instead.
		final List<String> querySkus = new ArrayList<String>();
		querySkus.add(productId);
		
		try {
			final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
			// If the helper rejects the call with IabAsyncInProgressException, the callback gets
			// 10004 synchronously, before this method returns.
			iabHelper.queryInventoryAsync(true, querySkus, null,new IabHelper.QueryInventoryFinishedListener() {
				
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					handleQueryInventoryResult(activityRef.get().getApplicationContext(), productId, result, inv, callback);
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			LogHelper.e(TAG, "queryInventory IabAsyncInProgressException e:" + e.getMessage());
			
			callback.onFailure(10004, e.getMessage());
		}
	}
	
	/**
	 * Turns an in-app inventory result into one callback call. A null result gives a localized
	 * query error. A failed result or missing inventory gives the bracketed response text. An
	 * unknown productId gives a not-exists string. Otherwise the callback receives a map
	 * describing pending in-app purchases.
	 */
	private void handleQueryInventoryResult(Context context, String productId, IabResult result, Inventory inv, PurchaseCallback<Map<String, Object>> callback) {
		if(result == null){
			LogHelper.e(TAG, "onQueryInventoryFinished result is null!");
			
			callback.onFailure(10004, context.getString(ResourceUtils.getStringId(context, "r1_gp_query_exception")));
			return;
		}
		// result is known to be non-null here, so reading its response for the log and error text
		// cannot hit a null result.
		if(result.isFailure() || inv == null){
			LogHelper.d(TAG, "onQueryInventoryFinished result response = " + result.getResponse() + " msg = " + result.getMessage());
			
			String errorString = "[" + result.getResponse() + "]:" + result.getMessage();
			
			callback.onFailure(10004, errorString);
		}else{
			// The product must appear in the returned details before purchases are examined, so an
			// unknown SKU fails even if other purchases are pending.
			if(inv.getSkuDetails(productId) == null){
				callback.onFailure(10004, context.getString(ResourceUtils.getStringId(context, "r1_gp_product_id_not_exists")));
				return;
			}
			
			// The list may hold purchases of any SKU and type; only those whose item type is
			// "inapp" are kept, whatever their SKU, not just productId.
			List<Purchase> allList = inv.getAllPurchases();
			
			List<Purchase> inAppList = new ArrayList<Purchase>(); 
			Map<String, Object> consumeMap = new HashMap<String, Object>();
			
			if(allList != null && allList.size() > 0){
				LogHelper.d(TAG, "onQueryInventoryFinished purchasedList size = " + allList.size());
				
				for(int i = 0; i < allList.size(); i++){
					Purchase purchase = allList.get(i);
					
					if("inapp".equals(purchase.getItemType())){
						inAppList.add(purchase);
					}
				}
			}
			
			// With one pending in-app purchase p, the map is {hasConsume: true, purchase_list:
			// [p]} and carries no skuDetail. With none, it is {hasConsume: false, skuDetail:
			// details of productId}.
			if(inAppList.size() > 0){
				consumeMap.put("hasConsume", true);
				consumeMap.put("purchase_list", inAppList);
			}else{
				consumeMap.put("hasConsume", false);
				consumeMap.put("skuDetail", inv.getSkuDetails(productId));
			}
			
			callback.onSuccess(consumeMap);
		}
	}
    
    
	/**
	 * An empty SKU, a null callback or an empty orderId is only logged; the method returns without
	 * calling the callback.
	 */
	public void launchPurchaseFlow(Activity activity, String purchaseSku, String orderId, final PurchaseCallback<Purchase> callback){
		if(iabHelper == null){
			return;
		}
		
		LogHelper.d(TAG, "launchPurchaseFlow purchaseSku = " + purchaseSku + " orderId = " + orderId);
		
		if(StringUtils.isEmpty(purchaseSku) || callback == null){
			LogHelper.w(TAG, "launchPurchaseFlow purchaseSku or callback is null!");
			return;
		}
		
		if(StringUtils.isEmpty(orderId)){
			LogHelper.w(TAG, "launchPurchaseFlow orderId is null!");
			return;
		}

		try {
			// The activity itself starts the flow; only the result listener goes through the weak
			// reference, to reach an application context later.
			final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
			
			iabHelper.launchPurchaseFlow(activity,
			        purchaseSku, REQUEST_CODE,
			        new IabHelper.OnIabPurchaseFinishedListener() {
						@Override
						public void onIabPurchaseFinished(IabResult result, Purchase info) {

							handlePurchaseResult(activityRef.get().getApplicationContext(), result, info, callback);
						}
					},orderId);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			LogHelper.e(TAG, "launchPurchaseFlow IabAsyncInProgressException e : " + e.getMessage());
			
			callback.onFailure(10005, e.getMessage());
		}
	}
    
	/**
	 * Shared by the in-app and subscription purchase flows, so both report the same codes: 10005
	 * for a null or failed result, 10000 for the two responses below, and onSuccess with the
	 * Purchase otherwise.
	 */
	private void handlePurchaseResult(Context context, IabResult result, Purchase info, PurchaseCallback<Purchase> callback) {
		if(result == null){
			callback.onFailure(10005, context.getString(ResourceUtils.getStringId(context, "r1_gp_billing_exception")));
			return;
		}
		if(result.isFailure()){
			//盖章页面被点击取消后，返回的错误需要特殊处理
			if(result.getResponse() == 1 
					|| result.getResponse() == -1005){
				callback.onFailure(10000, result.getMessage());
			}else{
				String errorString = "[" + result.getResponse() + "]:" + result.getMessage();
				callback.onFailure(10005, errorString);
			}
		}else{
			//购买成功返回purchase
			callback.onSuccess(info);
		}
	}
	
	/**
	 * Consumes several purchases in one helper call and reports per-purchase outcomes through a
	 * single map.
	 */
	public void consumePurchases(Activity activity, List<Purchase> purchaseList, final PurchaseCallback<Map<String, Object>> callback){
		if(iabHelper == null){
			return;
		}
		
		LogHelper.d(TAG, "consumeAsync purchaseList size = " + (purchaseList == null ? "null" : purchaseList.size()));
		
		// A null or empty list or a null callback returns without a callback call.
		if(purchaseList == null || purchaseList.size() == 0 || callback == null){
			LogHelper.d(TAG, "consumeAsync purchaseList or callback is null!");
			return;
		}

		try {
			final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
			iabHelper.consumeAsync(purchaseList,new IabHelper.OnConsumeMultiFinishedListener() {
	
				@Override
				public void onConsumeMultiFinished(List<Purchase> purchases,
						List<IabResult> results) {
					// Without results no outcome can be matched to a purchase, so the whole batch
					// is reported as a consume failure with code 10006.
					if(results == null || results.size() == 0){
						callback.onFailure(10006, activityRef.get().getApplicationContext().getString(ResourceUtils.getStringId(activityRef.get().getApplicationContext(), "r1_gp_consume_exception")));
						
						return;
					}
					
					Map<Purchase,IabResult> consumedFailMap = new HashMap<Purchase, IabResult>();
					List<Purchase> consumedSuccList = new ArrayList<Purchase>();
					
					Purchase purchase;
					IabResult iabResult;
					// Results and purchases are matched by index, and the loop is bounded by the
					// results list. Entry i of results belongs to entry i of purchases.
					for(int i = 0, size = results.size(); i < size; i++){
						iabResult = results.get(i);
						purchase = purchases.get(i);
						
						if(iabResult.isFailure()){
							
							LogHelper.w(TAG, "consumeAsync onConsumeMultiFinished fail purchase = " + purchase.toString());
							LogHelper.w(TAG, "consumeAsync onConsumeMultiFinished fail code = " + iabResult.getResponse() + " msg = " + iabResult.getMessage());
							
							consumedFailMap.put(purchase, iabResult);
						}else{
							consumedSuccList.add(purchase);
						}
					}

					/**
					 * 消耗的结果，分为成功与失败，键名为：consume_fail_map 与 consume_succ_list 
					 */
					Map<String,Object> consumeMap = new HashMap<String, Object>();
					
					// onSuccess is called even when every consume failed. With 3 purchases of
					// which 1 fails, consume_fail_map has 1 entry and consume_succ_list has 2.
					consumeMap.put("consume_fail_map", consumedFailMap);
					consumeMap.put("consume_succ_list", consumedSuccList);
					callback.onSuccess(consumeMap);
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			LogHelper.e(TAG, "consumeAsync IabAsyncInProgressException e:" + e.getMessage());
			
			callback.onFailure(10006, e.getMessage());
		}
	}
	
	/**
	 * 消耗对应的purchase
	 * @param activity
	 * @param purchase
	 * @param callback
	 */
	public void consumePurchase(Activity activity, Purchase purchase, final PurchaseCallback<Purchase> callback){
		// Like the batch version, this returns silently before init or on a null purchase or
		// callback.
		if(iabHelper == null){
			return;
		}
		
		if(purchase == null || callback == null){
			LogHelper.d(TAG, "consumeAsync purchase or callback is null!");
			return;
		}

		try {
			final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
			iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
				
				@Override
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					
					// The purchase checked here is the listener's parameter, which hides the
					// method's purchase argument; onSuccess below passes this one on.
					if(result == null || purchase == null){
						callback.onFailure(10006, activityRef.get().getApplicationContext().getString(ResourceUtils.getStringId(activityRef.get().getApplicationContext(), "r1_gp_consume_exception")));
						return;
					}
					
					if(result.isFailure()){
						LogHelper.w(TAG, "consumeAsync onConsumeFinished code = " + result.getResponse() + " msg = " + result.getMessage());
						
						String errorString = "[" + result.getResponse() + "]:" + result.getMessage();
						
						callback.onFailure(10006, errorString);
					}else{
						callback.onSuccess(purchase);
					}
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			LogHelper.e(TAG, "consumeAsync IabAsyncInProgressException e:" + e.getMessage());
			
			callback.onFailure(10006, e.getMessage());
		}
	}
    
	/**
	 * 处理谷歌支付页面的回调
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The request code, result code and intent are passed to the helper unchanged, and only
		// when a helper exists.
		if (iabHelper != null) {
			iabHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
    
	/**
	 * The field is not cleared, so after dispose the other methods still pass their null check.
	 * isSetupComplete returns false until a new init succeeds.
	 */
	public void dispose() {
		if (iabHelper != null && setupComplete.get()) {
			iabHelper.disposeWhenFinished();
			setupComplete.set(false);
		}
    }
	
	/***
	 * check 所有商品skuid
	 * @param activity
	 * @param google_api_key
	 * @param needCheckSkuIdList
	 * @param callback
	 */
	public void queryProducts(final Activity activity, String google_api_key,
			final List<String> needCheckSkuIdList, final PurchaseCallback<JSONObject> callback) {
		// Runs init with a callback that, on success, starts queryInventoryDetails. An empty key
		// or null callback makes init throw instead.
		init(activity, google_api_key, new PurchaseCallback<Integer>() {

			@Override
			public void onFailure(int errorCode, String msg) {
				// Failures and errors are reported to EventTracker with errorCode and msg before
				// being forwarded unchanged to the caller's callback.
				Map<String,Object> paramsMap = new HashMap<String,Object>();
				paramsMap.put("errorCode",errorCode);
		        paramsMap.put("msg",msg);
		        EventTracker.getInstance().trackEvent(paramsMap);
				callback.onFailure(errorCode, msg);
			}

			@Override
			public void onCancel() {
				callback.onCancel();
			}

			@Override
			public void onError(int errorCode, String msg,
					Map<String, Object> errorExtraData) {
				Map<String,Object> paramsMap = new HashMap<String,Object>();
				paramsMap.put("errorCode",errorCode);
		        paramsMap.put("msg",msg);
		        // Extra data is added after errorCode and msg, so an extra entry with either key
		        // replaces the value set just above.
		        paramsMap.putAll(errorExtraData);
		        EventTracker.getInstance().trackEvent(paramsMap);
				callback.onError(errorCode, msg, errorExtraData);
			}

			@Override
			public void onSuccess(Integer t) {
				queryInventoryDetails(activity, needCheckSkuIdList, callback);
			}
		});
	}
    
	
	/**
	 * Expects a helper from a prior init. Unlike the other query methods, it queries a whole SKU
	 * list and returns each product's details as JSON keyed by SKU.
	 */
	public void queryInventoryDetails(final Activity activity, final List<String> needCheckSkuIdList, final PurchaseCallback<JSONObject> callback){
		try {
			final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
			iabHelper.queryInventoryAsync(true, needCheckSkuIdList, null,new IabHelper.QueryInventoryFinishedListener() {
				
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					// A null result or inventory gives the localized query error with code 10004;
					// a failed result passes its raw message without the bracketed response.
					if(result == null || inv == null) {
						String defaultError = activityRef.get().getString(ResourceUtils.getStringId(activity, "r1_gp_query_exception"));
						callback.onFailure(10004, defaultError);
						return ;
					}
					if(result.isFailure()) {
						LogHelper.d(TAG,"---onQueryInventoryFinished---result:" + result.getMessage());
						callback.onFailure(10004, result.getMessage());
						return ;
					}
					JSONObject allProductDetailInfos = new JSONObject();
					// SKUs without details are logged and skipped, so for ["a", "b"] where only
					// "a" is known the result is {"a": details of a}. If none are known, the
					// callback gets an empty object.
					for (int i = 0; i < needCheckSkuIdList.size(); i++) {
						String sku = needCheckSkuIdList.get(i);
						SkuDetails skDetails = inv.getSkuDetails(sku);
						if(skDetails == null) {
							LogHelper.e(TAG,"---onQueryInventoryFinished---sku=" +  sku  + " skuDetails is null!!!!，check your skuid");
							continue ;
						}
						// A failed put is printed and that SKU is left out; the loop goes on with
						// the rest.
						try {
							allProductDetailInfos.put(sku, skDetails.getmJson());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					callback.onSuccess(allProductDetailInfos);
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			callback.onFailure(10004, e.getMessage());
		}
	}
	
	public boolean isSetupComplete() {
		return setupComplete.get();
	}

	/**
	 * Returns false before init; otherwise the answer comes from the helper.
	 */
	public boolean isSubscriptionSupported(){
		if(iabHelper != null){
			return iabHelper.subscriptionsSupported();
		}
		return false;
	}
	
	/**
	 * Mirrors queryInventory for subscriptions: same guards and exception handling, but the SKU
	 * goes in the subscription slot.
	 */
	public void querySubscriptionInventory (final Activity activity, final String productId, final PurchaseCallback<Map<String, Object>> callback){
		if(iabHelper == null){
			return;
		}
		
		LogHelper.d(TAG, "querySubscriptionInventory productId = " + productId);
		
		if(StringUtils.isEmpty(productId) || callback == null){
			throw new IllegalArgumentException("product id or callback is null!");
		}

		final List<String> querySkus = new ArrayList<String>();
		querySkus.add(productId);
		
		try {
			iabHelper.queryInventoryAsync(true, null, querySkus, new IabHelper.QueryInventoryFinishedListener() {
				
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					// The listener uses the activity captured directly, not a weak reference, to
					// resolve error strings.
					handleQuerySubscriptionResult(activity, productId, result, inv, callback);
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			LogHelper.e(TAG, "querySubscriptionInventory IabAsyncInProgressException e:" + e.getMessage());
			
			callback.onFailure(10004, e.getMessage());
		}
	}
	
	private void handleQuerySubscriptionResult(Activity activity, String productId, IabResult result, Inventory inv, PurchaseCallback<Map<String, Object>> callback) {
		if(result == null){
			LogHelper.e(TAG, "onQuerySubscriptionInventoryFinished result is null!");
			
			callback.onFailure(10004, 
					activity.getString(ResourceUtils.getStringId(activity, "r1_gp_query_exception")));
			
			return;
		}
		
		if(result.isFailure() || inv == null){
			LogHelper.d(TAG, "onQuerySubscriptionInventoryFinished result response = " + result.getResponse() + " msg = " + result.getMessage());
			
			String errorString = "[" + result.getResponse() + "]:" + result.getMessage();
			
			callback.onFailure(10004, errorString);
		}else{
			if(inv.getSkuDetails(productId) == null){
				callback.onFailure(10004, 
						activity.getString(ResourceUtils.getStringId(activity, "r1_gp_product_id_not_exists")));
				return;
			}
			
			// Pending purchases are not scanned here, so hasConsume is always false. The map has
			// the same keys as the in-app case with no pending purchase, so callers can handle
			// both alike.
			Map<String, Object> consumeMap = new HashMap<String, Object>();

			consumeMap.put("hasConsume", false);
			consumeMap.put("skuDetail", inv.getSkuDetails(productId));
			
			callback.onSuccess(consumeMap);
		}
	}
    
	/**
	 * Same validation as launchPurchaseFlow: a bad argument is only logged and no callback is
	 * made.
	 */
	public void launchSubscriptionPurchaseFlow(final Activity activity, String purchaseSku, String orderId, final PurchaseCallback<Purchase> callback){
		if(iabHelper == null){
			return;
		}
		
		LogHelper.d(TAG, "launchSubscriptionPurchaseFlow purchaseSku = " + purchaseSku + " orderId = " + orderId);
		
		if(StringUtils.isEmpty(purchaseSku) || callback == null){
			LogHelper.w(TAG, "launchSubscriptionPurchaseFlow purchaseSku or callback is null!");
			return;
		}
		
		if(StringUtils.isEmpty(orderId)){
			LogHelper.w(TAG, "launchSubscriptionPurchaseFlow orderId is null!");
			return;
		}

		try {
			if(callback == null){
				LogHelper.w(TAG, "launchSubscriptionPurchaseFlow listener is null!");
				return;
			}
			
			iabHelper.launchSubscriptionPurchaseFlow(activity,
			        purchaseSku, REQUEST_CODE,
			        new IabHelper.OnIabPurchaseFinishedListener() {
						@Override
						public void onIabPurchaseFinished(IabResult result, Purchase info) {

							// Reuses the in-app result handler, so a subscription purchase maps
							// its codes exactly as an in-app purchase does.
							handlePurchaseResult(activity, result, info, callback);
						}
					},orderId);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			
			LogHelper.e(TAG, "launchSubscriptionPurchaseFlow IabAsyncInProgressException e : " + e.getMessage());
			
			callback.onFailure(10005, e.getMessage());
		}
	}
    
}
