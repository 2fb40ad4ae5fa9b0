/*
 * Checks the first-run activation report that AdPluginManager sends from onCreate, using one
 * activity's preferences and the singleton manager across two phases. The first init points the
 * report at a path the StandInServer refuses and waits until that path has seen three requests. It
 * records the stored install time, then re-inits with a working path. It expects the first-run
 * flag set, exactly one accepted report carrying the gid, and the install time unchanged.
 */
package com.lanrato.riversdk.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.lanrato.riversdk.common.utils.SharedPreferencesUtil;
import com.lanrato.riversdk.core.model.DataMap;
import com.lanrato.riversdk.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

    @Test
    public void activationReportReachesTheServerOnceOnAFirstRun_failedReportKeepsInstallTime() throws Exception {
        StandInServer server = new StandInServer(0);
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DataMap config = new DataMap();
        config.putStringData("APPFLYER_KEY", "afkey");
        Bundle refused = new Bundle();
        refused.putString("url", server.getBaseUrl() + "no/such/path");
        refused.putString("gid", "1001");
        AdPluginManager.getInstance().init(activity, config, refused);
        AdPluginManager.getInstance().onCreate(activity);
        // Polls up to 500 times at 10 ms, idling the main looper so posted work runs, until three
        // refused requests arrive; the bound lets the test go on if fewer come.
        for (int i = 0; i < 500 && server.getRequests("no/such/path").size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read after the failed phase and before the successful one, so the last assertion can
        // show that success did not overwrite the time the failed run stored.
        long installTime = SharedPreferencesUtil.getLong(activity, AdPluginManager.TAG, AdPluginManager.INSTALL_TIME_KEY, 0L);
        // A short gap so that any rewrite of the install time from the current clock would give a
        // different value.
        Thread.sleep(20);

        Bundle launch = new Bundle();
        launch.putString("url", server.getBaseUrl() + "add_server");
        launch.putString("gid", "1001");

        AdPluginManager.getInstance().init(activity, config, launch);
        AdPluginManager.getInstance().onCreate(activity);
        // This phase waits on the first-run flag rather than a request count, because the flag is
        // the state the successful report leaves behind.
        for (int i = 0; i < 500 && !SharedPreferencesUtil.getBoolean(activity, AdPluginManager.FIRST_RUN_FLAG_KEY, false); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertTrue(SharedPreferencesUtil.getBoolean(activity, AdPluginManager.FIRST_RUN_FLAG_KEY, false));
        // Exactly one accepted request: after its success the report was not repeated on this run.
        assertEquals(1, server.getRequests("add_server").size());
        assertEquals("1001", server.getRequests("add_server").get(0).get("gid"));
        assertEquals(installTime, SharedPreferencesUtil.getLong(activity, AdPluginManager.TAG, AdPluginManager.INSTALL_TIME_KEY, 0L));
    }
}
