/*
 * Robolectric tests of SgtTools. Each test gets a fresh instance through its private constructor,
 * initialised on the test application. The tests then set up clipboard, sticky battery broadcasts,
 * process memory, audio streams, ringer mode and manifest meta-data, and check what SgtTools
 * returns for each.
 */
package com.caltefen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Debug;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class SgtToolsTest {

    private Application app;
    private SgtTools tools;
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singleton caches system services, so each test gets its own instance on this test's application
        Constructor<SgtTools> constructor = SgtTools.class.getDeclaredConstructor();
        // The constructor is not public, so it must be made accessible before newInstance.
        constructor.setAccessible(true);
        tools = constructor.newInstance();
        tools.init(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void clipboardRoundTrip() {
        tools.SetTextToClipboard("copy me");
        assertEquals("copy me", tools.GetClipboardText());
    }

    @Test
    public void batteryPercentFromStickyIntent() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Level 45 on a scale of 50 is 90 percent, returned as a string.
        assertEquals("90", tools.MonitorBatteryState());
        // Without EXTRA_LEVEL the method returns its fixed failure text instead of a number.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals("获取不到电池信息!", tools.MonitorBatteryState());
    }

    @Test
    @Config(shadows = MemoryShadow.class)
    public void memoryOfOwnProcess() {
        // MemoryShadow reports 300 dalvik plus 200 native private dirty, and the expected 500 is
        // their sum.
        assertEquals(500, tools.getRunningAppProcessInfo());
    }

    /**
     * Replaces getProcessMemoryInfo so that any pid list yields one MemoryInfo with fixed private
     * dirty values; all other fields keep their defaults.
     */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 300;
            info.nativePrivateDirty = 200;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Test
    public void volumeSyncUpAndDown() {
        // music max 15, voice call max 7 under Robolectric
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        // 33 matches the music stream alone: 5 * 100 / 15 with integer division.
        assertEquals(33, tools.GetCurrMixVolume());
        // One volume-up step is expected to raise music from 5 to 6.
        tools.AsyncVolumeUp();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Music is set back to 5, and the down step is then checked on the voice stream, which
        // should go from 3 to 2.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tools.AsyncVolumeDown();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    @Test
    public void ringerNormalOnlyWhenNotSilentOrVibrate() {
        // Only vibrate and normal are exercised here; vibrate must read as false.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(tools.GetCurrRingerNormal());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(tools.GetCurrRingerNormal());
    }

    @Test
    public void intMetaDataFromManifest() {
        assertEquals(1, tools.GetIntApplicationMetaData("pid"));
        assertEquals(1001, tools.GetIntApplicationMetaData("gid"));
    }
}
