/*
 * Exercises HttpRequestUtil and SdkActionApi against a local StandInServer whose base URL setUp
 * stores as the API host in the shared GameConfig, so helpers that build URLs from config reach
 * it. Replies arrive on the main looper. into() turns a one-slot array into a ResultCallback2,
 * storing a JSONObject on success or an "error ..." string on error, and await() idles the looper
 * until that slot fills. The cases cover GET and POST round trips, HTTP and connection errors,
 * overlapping loading dialogs, a download with no callback, and the red-point state of the
 * function list.
 */
package com.lanrato.riversdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.global.support.SdkActionApi;
import com.lanrato.riversdk.stub.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        server.start();
        // GameConfig is a shared singleton, so this host stays set after the test; each setUp
        // overwrites it with the new server's port.
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", server.getBaseUrl());
        GameConfig.getInstance().getSDKConfig().putStringData("PRODUCTID", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until box[0] is set: the results are delivered there. */
    private static Object await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", box[0]);
        return box[0];
    }

    /**
     * The array lets the anonymous callback hand its value out. Callers tell the outcomes apart by
     * type: a JSONObject on success and a String starting "error " on failure.
     */
    private static ResultCallback2<JSONObject> into(final Object[] box) {
        return new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                box[0] = result;
            }

            @Override
            public void callbackError(String errorMsg) {
                box[0] = "error " + errorMsg;
            }
        };
    }

    @Test
    public void getAndPostReachTheServerAndParseItsReply() throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("gid", "1001");
        Object[] got = new Object[1];
        HttpRequestUtil.getInstance().doGetRequest(context, server.getBaseUrl() + "ps.gif", query, into(got));
        assertEquals(1, ((JSONObject) await(got)).getInt("result"));
        // The query map reaches the server as request parameters, which it records under the path.
        assertEquals("1001", server.getRequests("ps.gif").get(0).get("gid"));

        // Registers the credentials that the POST form below sends, so the login answers with
        // result 1.
        server.addAccount("bob", "secret");
        Bundle form = new Bundle();
        form.putString("loginName", "bob");
        form.putString("loginPwd", "secret");
        Object[] posted = new Object[1];
        HttpRequestUtil.getInstance().doPostRequest(context, server.getBaseUrl() + "login/sdk_login", new RequestEntity(form), false, into(posted));
        JSONObject reply = (JSONObject) await(posted);
        assertEquals(1, reply.getInt("result"));
        assertEquals("10001", reply.getJSONObject("data").getString("UID"));
    }

    @Test
    public void refusedReplyAndUnreachablePortReachTheErrorCallback() throws Exception {
        Object[] refused = new Object[1];
        HttpRequestUtil.getInstance().doRequest(context, server.getBaseUrl() + "no/such/path", new RequestEntity(new Bundle()), into(refused));
        // A 404 reaches callbackError with the status line as its message.
        assertEquals("error HTTP 404 Not Found", await(refused));

        int closedPort;
        // Binding port 0 and then closing the socket yields a port that was just free and now has
        // no listener, so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object[] unreachable = new Object[1];
        HttpRequestUtil.getInstance().sendRequest(context, "http://127.0.0.1:" + closedPort + "/add_server", new RequestEntity(new Bundle()), false, into(unreachable));
        // Only the prefix is checked, because the text of a connection error comes from the
        // platform, not the server.
        assertEquals(true, String.valueOf(await(unreachable)).startsWith("error "));
    }

    @Test
    public void overlappingLoadingRequestsLeaveNoDialog_downloadNeedsNoCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] first = new Object[1];
        Object[] second = new Object[1];
        // Both requests ask for a loading dialog and are in flight together; once both have
        // answered, no dialog that was shown may still be showing.
        HttpRequestUtil.getInstance().sendRequest(activity, server.getBaseUrl() + "add_server", new RequestEntity(new Bundle()), true, into(first));
        HttpRequestUtil.getInstance().sendRequest(activity, server.getBaseUrl() + "add_server", new RequestEntity(new Bundle()), true, into(second));
        await(first);
        await(second);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        File dir = activity.getCacheDir();
        // A null callback is accepted here; the file appearing on disk is the only sign that the
        // download completed.
        HttpRequestUtil.getInstance().downloadFile(activity, server.getBaseUrl() + "ps.gif", "ps.json", dir.getPath(), false, null);
        for (int i = 0; i < 500 && !new File(dir, "ps.json").exists(); i++) {
            Thread.sleep(10);
        }
        // The extra wait and looper pass let the write finish after the file first appears, so the
        // length check sees the whole file.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dir, "ps.json").length() > 0);
    }

    @Test
    public void sdkActionApiGetsFunctionsClearsRedPointAndReportsClick() throws Exception {
        final Object[] functions = new Object[1];
        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                functions[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                functions[0] = "failure " + code;
            }

            @Override
            public void onError(int code, String msg) {
                functions[0] = "error " + code;
            }
        };
        // The first fetch returns support as the first function with its red point set to "1".
        SdkActionApi.getSdkParam(context, callback);
        JSONObject data = (JSONObject) await(functions);
        assertEquals("support", data.getJSONArray("function_lists").getJSONObject(0).getString("FUNCTION_TYPE"));
        assertEquals("1", data.getJSONArray("function_lists").getJSONObject(0).getString("HAS_RED_POINT"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkActionApi.clearRedPoint(activity, "101");
        SdkActionApi.reportClick(context, "1", "Customer service", "support");
        // Waits for the click to reach ps.gif and for at least two requests on execute before
        // reading them, since the calls above do not report back.
        for (int i = 0; i < 500 && (server.getRequests("ps.gif").isEmpty() || server.getRequests("execute").size() < 2); i++) {
            Thread.sleep(10);
        }
        List<Map<String, String>> clicks = server.getRequests("ps.gif");
        assertEquals("support", clicks.get(0).get("e1"));
        assertEquals("Customer service", clicks.get(0).get("e2"));

        functions[0] = null;
        // A second fetch shows that after clearRedPoint the server reports HAS_RED_POINT as "0".
        SdkActionApi.getSdkParam(context, callback);
        data = (JSONObject) await(functions);
        assertEquals("0", data.getJSONArray("function_lists").getJSONObject(0).getString("HAS_RED_POINT"));
    }
}
