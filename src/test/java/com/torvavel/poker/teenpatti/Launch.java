/*
 * Runs MyAppActivity under Robolectric and replays static calls from a file, one per line, as a
 * method name and arguments separated by '|'. After each call it idles the main looper and prints
 * what a user would notice: a new toast, a new alert, started activities and whether the device
 * vibrates.
 */
package com.torvavel.poker.teenpatti;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

// The host: starts MyAppActivity, makes the script's calls (-Dcalls file) and shows the device.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Gives the Bluetooth adapter an address before the activity is built; MyAppActivityTest
        // does the same.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        MyAppActivity activity = Robolectric.buildActivity(MyAppActivity.class).setup().get();
        String calls = System.getProperty("calls");
        // Without the calls property, only the startup runs.
        if (calls == null) return;
        AlertDialog shownAlert = null;
        for (String line : Files.readAllLines(Paths.get(calls))) {
            // The limit of -1 keeps trailing empty fields, so "cocCopy|" passes one empty string.
            String[] parts = line.split("\\|", -1);
            System.out.println("> " + line);
            int toasts = ShadowToast.shownToastCount();
            for (Method method : MyAppActivity.class.getDeclaredMethods()) {
                // Every declared method with that name and argument count is called. A line that
                // matches none just prints the state.
                if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                    Object[] args = new Object[parts.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        // int parameters go through Integer.parseInt, which throws on a
                        // non-number; every other parameter gets the raw text. For example,
                        // "cocVibrate|300" calls cocVibrate with 300.
                        args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(parts[i + 1]) : parts[i + 1];
                    }
                    method.setAccessible(true);
                    // A null receiver works only for static methods.
                    method.invoke(null, args);
                }
            }
            // Runs the work the call posted to the main thread, so its effects show before
            // printing.
            shadowOf(Looper.getMainLooper()).idle();
            // Comparing counts prints a toast only if this call showed it.
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // The alert is compared by identity, so one that stays the latest is printed only
            // once.
            if (alert != null && alert != shownAlert) System.out.println("alert: " + shadowOf(alert).getMessage());
            shownAlert = alert;
            // Drains the started intents so each one is printed once.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + describe(started));
            }
            System.out.println("vibrating: " + shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        }
    }

    private static String describe(Intent intent) {
        // A chooser carries the offered intent in EXTRA_INTENT; any other intent is printed as its
        // own URI.
        Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return offered == null ? intent.toUri(0) : "chooser offering " + offered.toUri(0);
    }
}
