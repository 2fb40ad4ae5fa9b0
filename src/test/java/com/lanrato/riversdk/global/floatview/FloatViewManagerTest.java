/*
 * Tests the floating logo against a local test server: the logo appears once the server's function
 * list arrives, it opens the helper screen and a web page, it falls back to a permission dialog
 * when overlays are refused, and a drag is handled differently from a tap. setUp starts the
 * server, points the SDK's API host at it, seeds a user and creates an activity. The load helper
 * then sets the overlay permission, initialises the manager and polls until the function list
 * lands. The logo helper finds the visible float view among the windows the activity's window
 * manager holds. Because the manager is a process-wide singleton, tearDown destroys it before
 * stopping the server.
 */
package com.lanrato.riversdk.global.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.DeviceUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.floatview.view.FloatLogo;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.floatview.view.GlobalFloatView;
import com.lanrato.riversdk.global.floatview.view.PermissionDialog;
import com.lanrato.riversdk.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {
    /**
     * The same singleton serves every test, so any state it keeps carries over unless tearDown's
     * destroy clears it.
     */
    private final FloatViewManager manager = FloatViewManager.getInstance();
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and its base URL is then written into the SDK
        // config so every request the manager makes reaches it.
        server = new StandInServer(0);
        server.start();
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", server.getBaseUrl());
        AppConfig.getInstance().setUserId("10001");
        AppConfig.getInstance().setLoginAccount("player");
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        manager.destroy();
        server.stop();
    }

    /**
     * The 20 ms sleep gives responses on the server's thread time to post back, and idling the
     * main looper then runs whatever they queued.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init, then the function list from the server, whose success shows the float view. */
    private void load(boolean overlayAllowed) throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        manager.init(activity);
        manager.requestFunctionList(activity);
        // Polls at most 300 times, so at least 6 seconds of sleep, until the function info is set;
        // the extra idle afterwards runs the show step that the success callback posted.
        for (int i = 0; i < 300 && manager.getFunctionInfo() == null; i++) {
            idle();
        }
        idle();
    }

    private GlobalFloatView logo() {
        // The logo is added as a separate window rather than into the content view, so it is
        // looked up through the window manager's shadow.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // Only a VISIBLE logo counts, so a logo that is present but hidden reads as null in
            // the assertions.
            if (view instanceof GlobalFloatView && view.getVisibility() == View.VISIBLE) {
                return (GlobalFloatView) view;
            }
        }
        return null;
    }

    @Test
    public void logoOpensHelperWithoutBindAward_webRowShowsPageAndClearsRedPoint() throws Exception {
        load(true);
        GlobalFloatView logo = logo();
        assertNotNull(logo);

        // The tap starts the helper activity, and its intent is reused below to build that
        // activity twice.
        logo.handleLogoClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SDKCallback onSwitch = (code, params) -> { };
        // Registers a SWITCH callback, builds and destroys the helper, then asserts the same
        // callback is still registered; it is cleared to null before the second build.
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.SWITCH, onSwitch);
        Robolectric.buildActivity(GameHelperActivity.class, intent).setup().destroy();
        assertSame(onSwitch, SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.SWITCH));
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.SWITCH, null);
        GameHelperActivity helper = Robolectric.buildActivity(GameHelperActivity.class, intent).setup().get();
        RecyclerView list = helper.findViewById(ResourceUtils.getResourceId(helper, "rv_funtions"));
        // Robolectric does not lay out the list by itself, so it is measured and laid out here;
        // without this no rows are bound and findViewHolderForAdapterPosition returns null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(ResourceUtils.getResourceId(helper, "tv_funciton_name"))).getText().toString());
        }
        // The row names and their order come from the function list the server returned.
        assertEquals(Arrays.asList("Customer service", "User center", "Official site"), names);

        // Clicking the first row, "Customer service", starts SDKLoginActivity, which is then built
        // from the helper's next started intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SDKLoginActivity page = Robolectric.buildActivity(SDKLoginActivity.class,
                shadowOf(helper).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(server.getBaseUrl() + "platform/support.html#/mylist", shadowOf(web).getLastLoadedUrl());
        String cleared = null;
        // The red-point clear is sent asynchronously, so this polls the server's recorded
        // river_sdk/execute requests, up to 300 idles, for one whose action is clear_red_point,
        // and keeps its params.
        for (int i = 0; i < 300 && cleared == null; i++) {
            idle();
            for (Map<String, String> request : server.getRequests("river_sdk/execute")) {
                if ("clear_red_point".equals(request.get("action"))) {
                    cleared = request.get("params");
                }
            }
        }
        // The params string is the failure message; if no request ever arrived, cleared is null
        // and contains throws instead.
        assertTrue(cleared, cleared.contains("\"config_id\":\"101\""));
    }

    @Test
    public void withoutPermissionDialogShows_neverShowIsKeptAndLogoShowsInApp() throws Exception {
        load(false);
        // With overlays refused no logo window is visible, and a PermissionDialog is shown
        // instead.
        assertEquals(null, logo());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());

        // Tapping tv_never_show closes the dialog, and a later show still adds a visible logo
        // inside the app.
        dialog.findViewById(ResourceUtils.getResourceId(activity, "tv_never_show")).performClick();
        assertFalse(dialog.isShowing());
        manager.show(activity);
        idle();
        assertNotNull(logo());

        // After destroy, a second show again adds a visible logo.
        manager.destroy();
        manager.show(activity);
        idle();
        assertNotNull(logo());
    }

    /** A touch at raw (rawX, rawY) that lands at (x, 10) inside the view. */
    private static void touch(View view, int action, float x, float rawX, float rawY) {
        // obtain places the event at the raw coordinates; offsetLocation shifts only the local
        // ones, so for x 60 and rawX 10 the view sees x 60 while getRawX stays 10.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, 10 - rawY);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void dragIsNoTap_droppedOnBarStaysHiddenOnRotation_logosKeepOwnParams() throws Exception {
        load(true);
        GlobalFloatView logo = logo();
        // Adding 10 to the status bar height keeps the touch just below the status bar.
        int top = DeviceUtils.getStatusBarHeight(activity) + 10;
        int middle = activity.findViewById(android.R.id.content).getWidth() / 2 + 10;
        // The first drag ends 200 below the start and right of centre; because it is a drag and
        // not a tap, no helper activity is started.
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10, top);
        touch(logo, MotionEvent.ACTION_MOVE, 60, middle + 50, top + 200);
        touch(logo, MotionEvent.ACTION_UP, 10, middle + 50, top + 200);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second drag ends at the same height it started, next to the bar, which hides the
        // logo; the configuration change must leave it GONE.
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10, top);
        touch(logo, MotionEvent.ACTION_MOVE, 60, middle, top);
        touch(logo, MotionEvent.ACTION_UP, 10, middle, top);
        assertEquals(View.GONE, logo.getVisibility());
        logo.dispatchConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.GONE, logo.getVisibility());

        // One logo built with setLogoParams(80) and one built without it report 80 and 50, so each
        // keeps its own params.
        FloatLogo large = new FloatLogo.FloatLogoBuilder().setLogoResName("g1_sdk_floatview_logo").setLogoParams(80).build(activity);
        FloatLogo plain = new FloatLogo.FloatLogoBuilder().setLogoResName("g1_sdk_floatview_logo").build(activity);
        assertEquals(80, large.getParams().getLogoParams());
        assertEquals(50, plain.getParams().getLogoParams());
    }
}
