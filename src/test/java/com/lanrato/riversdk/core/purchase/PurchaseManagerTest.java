/*
 * Tests the GOOGLEPLAY purchase path: PurchaseManager and PurchaseAction with DefaultPurchaseFlow
 * run against StandInStore for the store and StandInServer for orders and deliveries. It also
 * covers the resupply step and the handler routed at /googleplay/purchase. One RSA key pair is
 * made per class: its public half is stored as GOOGLE_PLAY_KEY and its private half signs
 * StandInStore's purchases, so signing with another key forges a signature. Answer records
 * whichever callback fires, and await() idles the main looper until a code is set. setUp rebuilds
 * the config and store before each test.
 */
package com.lanrato.riversdk.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandInStore;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.purchase.action.ActionContext;
import com.lanrato.riversdk.core.purchase.action.BaseAction;
import com.lanrato.riversdk.core.purchase.action.NewResupplyAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.functions.googleplay.billing.GooglePlayBilling;
import com.lanrato.riversdk.router.RiverRouter;
import com.lanrato.riversdk.stub.StandInServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    private static StandInServer server;
    private static KeyPair keys;
    private Activity activity;

    /** What the purchase answered: code 1 and productId on success, else the code and msg. */
    static class Answer<T> implements PurchaseCallback<T> {
        Integer code;
        String msg;
        T value;

        public void onSuccess(T t) { value = t; code = 1; }
        public void onFailure(int c, String m) { code = c; msg = m; }
        public void onCancel() { code = -1; }
        public void onError(int c, String m, Map<String, Object> extData) { onFailure(c, m); }

        Answer<T> await() throws InterruptedException {
            // Up to 500 rounds of 10 ms. It returns even if nothing answered, leaving code null,
            // so the unboxing in a test's assertion throws instead of passing.
            for (int i = 0; code == null && i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The pair is built once in @BeforeClass, so key generation does not run before every
        // test.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = new StandInServer(0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        DataBundle config = GameConfig.getInstance().getSDKConfig();
        config.putStringData("RiverSDK.ApiHost", server.getBaseUrl());
        // The public key is stored as Base64 of its standard encoded form, and the store signs
        // with the matching private key below.
        config.putStringData("GOOGLE_PLAY_KEY", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        PlatformInfo.refresh();
        RiverRouter.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        // Reset before reseeding, so every test starts from the same store with the single product
        // gem listed at $0.99 in USD.
        StandInStore.reset();
        StandInStore.setSigningKey(keys.getPrivate());
        StandInStore.addProduct("gem", BillingClient.SkuType.INAPP, "$0.99", 990000, "USD");
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Only the purchase type varies between callers; type 2 is the one the subscription test uses.
     */
    private PurchaseInfo info(int type) {
        return new PurchaseInfo().setPurchaseType(type).setProductId("gem").setRoleId("r1").setRoleName("hero")
                .setRoleLevel("10").setServerId("s1").setPayId("pay1").setExt("");
    }

    private PurchaseAction action(int type, Answer<Bundle> answer) {
        return new PurchaseAction().setPlatform(PlatformInfo.Platform.GOOGLEPLAY).setPurchaseInfo(info(type))
                .setPurchaseFlow(new DefaultPurchaseFlow()).setBundleCallback(answer);
    }

    /**
     * Starts a full purchase through the singleton PurchaseManager and waits for the bundle
     * callback.
     */
    private Answer<Bundle> purchase(int type) throws InterruptedException {
        Answer<Bundle> answer = new Answer<>();
        PurchaseManager.getInstance().purchase(activity, action(type, answer));
        return answer.await();
    }

    /**
     * Creates a server-side order through DefaultPurchaseFlow alone, with no store step, and
     * returns its id. Later tests use that id as the developer payload of an owned or resupplied
     * purchase.
     */
    private String newOrderId() throws InterruptedException {
        PurchaseProductDetails details = new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
        Answer<PurchaseOrder> order = new Answer<>();
        new DefaultPurchaseFlow().requestPurchase(activity, info(1), details, order);
        return order.await().value.getOrderId();
    }

    @Test
    public void purchaseWithBadSignatureFails() throws Exception {
        StandInStore.allowPurchase("gem");
        // allowPurchase lets the store sell gem, but a fresh key signs the purchase, so it no
        // longer matches GOOGLE_PLAY_KEY and the purchase fails with 10005.
        StandInStore.setSigningKey(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        Answer<Bundle> forged = purchase(1);
        assertEquals(10005, (int) forged.code);
        assertTrue(forged.msg.contains("signature is bad"));
    }

    @Test
    public void pendingPurchaseIsConsumedAndDeliveredFirst() throws Exception {
        String orderId = newOrderId();
        // own marks gem as already bought under this order id. purchase(1) then consumes and
        // delivers that item, and the delivery counts before and after show exactly one new
        // delivery whose payload is the order id.
        StandInStore.own(activity.getPackageName(), "gem", orderId);
        int delivered = server.getDeliveries().size();
        Answer<Bundle> answer = purchase(1);
        assertEquals(1, (int) answer.code);
        assertEquals(delivered + 1, server.getDeliveries().size());
        assertEquals(orderId, server.getDeliveries().get(delivered).get("developerPayload"));
        assertEquals(10005, (int) purchase(1).code); // consumed: the unpaid store is asked again
    }

    @Test
    public void subscriptionUnavailableAnswersItsCode() throws Exception {
        // Type 2 fails with 10011 and the localized "subscriptions are not available" string.
        Answer<Bundle> answer = purchase(2);
        assertEquals(10011, (int) answer.code);
        assertEquals(activity.getString(com.jp.daf.R.string.r1_gp_subscriptions_are_not_available), answer.msg);
    }

    @Test
    public void productQueryAnswersStoreDetails() throws Exception {
        Answer<JSONObject> answer = new Answer<>();
        // The answer is a JSONObject keyed by product id, and each value is itself a JSON string
        // holding the store's price.
        new PurchaseAction().setPlatform(PlatformInfo.Platform.GOOGLEPLAY)
                .queryPurchases(activity, 1, Collections.singletonList("gem"), answer);
        assertEquals("$0.99", new JSONObject(answer.await().value.getString("gem")).getString("price"));
    }

    @Test
    public void resupplyRedelivers() throws Exception {
        Map<String, String> request = new HashMap<>();
        request.put("developerPayload", newOrderId());
        request.put("productId", "gem");
        List<ResupplyPurchaseInfo> infos = new ArrayList<>();
        infos.add(new ResupplyPurchaseInfo(request));
        Answer<Bundle> answer = new Answer<>();
        // A one-step chain: ActionContext at index 0 runs NewResupplyAction on the infos, and the
        // answer comes back through the bundle callback of the PurchaseAction.
        List<BaseAction> steps = Collections.<BaseAction>singletonList(new NewResupplyAction(NewResupplyAction.ACTION_NAME, null));
        new ActionContext(activity, steps, 0, null, action(1, answer)).proceed(infos);
        assertEquals(1, (int) answer.await().code);
        assertEquals(request.get("developerPayload"), server.getDeliveries().get(server.getDeliveries().size() - 1).get("developerPayload"));
    }

    /** The legacy handler's purchase: the store screen that BUY_INTENT starts finishes with the store's data. */
    private Answer<StorePurchaseData> legacyPurchase(PurchaseHandler legacy, boolean screenShows) throws Exception {
        PurchaseProductDetails details = new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
        details.setProductId("gem");
        Answer<StorePurchaseData> answer = new Answer<>();
        legacy.purchase(activity, new PurchaseOrder("order1", "u1", details), answer);
        if (screenShows) {
            ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
            Intent shown = shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent();
            legacy.onActivityResult(activity, screen.requestCode, Activity.RESULT_OK, StandInStore.pay(shown));
        }
        return answer.await();
    }

    @Test
    public void legacyPurchasePaidIsConsumable_unpaidAndFailedLaunchFail_releaseEndsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the bind intent resolve and bindService connect to a StandInStore binder; without
        // this, initialize answers 10003, as the last test shows.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        service.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "BillingService"), new StandInStore(app));
        PurchaseHandler legacy = (PurchaseHandler) RiverRouter.getInstance().find("/googleplay/purchase");
        PlatformInfo.PlatformEntry entry = PlatformInfo.platformEntries.get(PlatformInfo.Platform.GOOGLEPLAY);
        Answer<Integer> ready = new Answer<>();
        // The handler must answer 1 from initialize before any purchase is made.
        legacy.initialize(activity, entry, ready);
        assertEquals(1, (int) ready.await().code);

        StandInStore.allowPurchase("gem");
        Answer<StorePurchaseData> paid = legacyPurchase(legacy, true);
        assertEquals(1, (int) paid.code);
        Answer<Map<String, Object>> consumed = new Answer<>();
        // The paid purchase comes back in CONSUME_SUCCESS_LIST, and a repeat purchase afterwards
        // is answered with 10000.
        legacy.consumePurchases(activity, Collections.singletonList(paid.value), consumed);
        assertEquals(1, ((List<?>) consumed.await().value.get("CONSUME_SUCCESS_LIST")).size());
        assertEquals(10000, (int) legacyPurchase(legacy, true).code);

        // When the IntentSender launch throws, the purchase fails with -1004 and no screen is
        // shown. The stray onActivityResult afterwards must not call the callback again, which the
        // unchanged msg confirms.
        shadowOf(activity).setThrowIntentSenderException(true);
        Answer<StorePurchaseData> unsent = legacyPurchase(legacy, false);
        String unsentMsg = unsent.msg;
        assertTrue(unsentMsg.startsWith("[-1004]:Failed to send intent."));
        legacy.onActivityResult(activity, GooglePlayBilling.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals(unsentMsg, unsent.msg); // answered once only

        // After release the handler is not ready, and the same instance can be initialized again.
        legacy.release(activity);
        assertFalse(legacy.isReady());
        legacy.initialize(activity, entry, ready = new Answer<>());
        assertTrue(ready.await().code == 1 && legacy.isReady());
    }

    @Test
    public void legacyHandlerReportsStoreUnavailable() throws Exception {
        // Without the bind setup from the previous test no billing service resolves, so initialize
        // answers 10003.
        PurchaseHandler legacy = (PurchaseHandler) RiverRouter.getInstance().find("/googleplay/purchase");
        Answer<Integer> answer = new Answer<>();
        legacy.initialize(activity, PlatformInfo.platformEntries.get(PlatformInfo.Platform.GOOGLEPLAY), answer);
        assertEquals(10003, (int) answer.await().code);
        assertTrue(answer.msg.contains("Billing service unavailable"));
    }
}
