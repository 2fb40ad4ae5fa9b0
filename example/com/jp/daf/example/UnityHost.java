/*
 * Drives MainActivity under Robolectric from a script of calls. run first prepares the device: it
 * starts the server, grants permissions, sends a battery broadcast, adds a store product and sets
 * the device id. It then builds the activity and, for each line of the calls file, finds a public
 * method by name and argument count, converts the text arguments, invokes it and prints its return
 * value or the cause of what it threw. After each call, settle advances the main looper and
 * launches any requested activity, and snapshot renders whatever activity or dialog has become
 * new. The fields shot, logsShown, lastTop and lastDialog carry state from call to call, so image
 * files are numbered in order and nothing is printed or saved twice.
 */
package com.jp.daf.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandInStore;
import com.jp.daf.MainActivity;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.stub.StandInServer;
import com.lanrato.riversdk.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: starts the stand-in server, MyApplication and MainActivity, then calls MainActivity's public
 * methods line by line from the calls file (-Dcalls=FILE: a method name and its arguments, "quoted" where they hold
 * spaces; # starts a comment). Every UnitySendMessage is printed by the Unity stand-in, each return value here, and a
 * PNG of the top activity and of any dialog that shows is saved under target/example/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {

    /**
     * Output directory; run deletes the files in it before anything is saved, so each run starts
     * from an empty listing.
     */
    private final File out = new File("target/example");
    /**
     * Number prefixed to each PNG name; it is incremented before use, so the first image is
     * "01-…".
     */
    private int shot;
    /**
     * How many log items under MainActivity.TAG have already been printed; settle prints only the
     * ones after this index.
     */
    private int logsShown;
    /**
     * Compared by identity in snapshot, so an activity that stays on top across calls is saved
     * only once.
     */
    private Activity lastTop;
    private Dialog lastDialog;

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(0);
        server.start();
        // The base URL is read only after start and is stored before MainActivity is built, so the
        // activity's requests go to this server from its first call.
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", server.getBaseUrl());
        // storage was granted on this device before, so the game starts without asking
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity exists, so its setup already sees both permissions as held.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        // the device's battery and id, and the game's product in the store's catalogue (the store still answers unpaid)
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // The amount 990000 is 0.99 × 1,000,000, so it matches the "$0.99" text.
        StandInStore.addProduct("product_1", BillingClient.SkuType.INAPP, "$0.99", 990000, "USD");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6a7b");
        out.mkdirs();
        // Only files are removed, and only at the top level of the directory.
        for (File old : out.listFiles()) {
            old.delete();
        }
        // setup runs the activity's whole start-up lifecycle, and the settle that follows lets its
        // start-up work finish before the first scripted call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The path comes from the "calls" system property; without it, the path is taken relative
        // to the working directory.
        for (String line : Files.readAllLines(new File(System.getProperty("calls", "example/calls.txt")).toPath())) {
            List<String> words = split(line);
            // A "#" counts as a comment only in the first word; a "#" after a method's arguments
            // becomes one more argument and changes the count used by find.
            if (words.isEmpty() || words.get(0).startsWith("#")) {
                continue;
            }
            System.out.println("call " + line.trim());
            // Lookup uses the name and the number of words after it; two public overloads with the
            // same count cannot be told apart, and getMethods returns methods in no fixed order.
            Method method = find(words.get(0), words.size() - 1);
            Object[] args = new Object[words.size() - 1];
            for (int i = 0; i < args.length; i++) {
                // Each word is converted to the declared parameter type at the same position; for
                // example "setLevel 5" on an int parameter passes Integer 5.
                args[i] = convert(method.getParameterTypes()[i], words.get(i + 1));
            }
            try {
                Object result = method.invoke(activity, args);
                // A void method prints nothing; a null return prints "return name null".
                if (method.getReturnType() != void.class) {
                    System.out.println("return " + method.getName() + " " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("error " + method.getName() + " " + e.getCause());
            }
            settle();
            // The image names begin with the method name, so each PNG can be traced back to the
            // call that produced it.
            snapshot(words.get(0));
        }
        server.stop();
    }

    // Lets the main looper run the posted messages and the answers of background requests, and starts each activity
    // that was asked for, as the system would.
    private void settle() throws Exception {
        // 30 rounds of 100 ms advance the looper by 3 s, and the 20 ms of real sleep per round
        // (600 ms in all) gives background threads time to post their answers.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Each round takes at most one started intent, so several queued starts are handled
            // over the following rounds.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("start " + next.getComponent().getClassName());
                // The activity is built with the intent that started it and runs through setup, so
                // it receives that intent's extras and its whole start-up lifecycle.
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } else if (next != null) {
                // An intent without a component, such as an implicit view or share, is only
                // printed.
                System.out.println("start " + next);
            }
        }
        // what MainActivity logs of the SDK's answers
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.TAG);
        for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
            // Newlines are replaced so that every log item stays on one output line.
            System.out.println("log " + item.msg.replace('\n', ' '));
        }
        logsShown = logs.size();
    }

    // Saves the top activity and the latest dialog when they are new since the last call.
    private void snapshot(String name) throws Exception {
        Activity top = ActivityUtils.getTopActivity();
        if (top != lastTop) {
            lastTop = top;
            save(name + "-" + top.getClass().getSimpleName(), top.getWindow().getDecorView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is saved only while it shows and only if it differs from the last one saved, so
        // showing the same dialog again gives no new image.
        if (dialog != lastDialog && dialog != null && dialog.isShowing()) {
            lastDialog = dialog;
            save(name + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private void save(String name, View view) throws Exception {
        // A view that has not been laid out has zero size and cannot back a bitmap, so it is
        // skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the native graphics mode set on the class, drawing produces real pixels, which
        // makes the PNG show the rendered screen.
        view.draw(new Canvas(bitmap));
        // For example, the third image saved after a call "login" that left MainActivity on top is
        // "03-login-MainActivity.png".
        File file = new File(out, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + file);
    }

    private static Method find(String name, int count) {
        // getMethods includes public methods inherited from Activity and its superclasses, so
        // those can be called from the script too.
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new IllegalArgumentException("MainActivity has no public " + name + " with " + count + " arguments");
    }

    /**
     * Only int, long and boolean are parsed; every other parameter gets the raw String, so a
     * parameter of any other type makes invoke throw IllegalArgumentException.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class) {
            // parseBoolean returns true only for "true" in any letter case, so "yes" or "1" gives
            // false.
            return Boolean.parseBoolean(value);
        }
        return value;
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        // The first group captures text between quotes without the quotes, and the second captures
        // a run of non-space characters; for example `share "hi there" 3` splits into share, hi
        // there, 3.
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (matcher.find()) {
            // An empty pair of quotes gives an empty word, and a quote with no closing match is
            // kept as part of a plain word such as "abc.
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return words;
    }
}
