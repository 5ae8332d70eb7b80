/*
 * Checks the static methods MyAppActivity exposes to the game script against what Robolectric
 * records: vibrator state, clipboard and toasts, started intents, alert dialogs and log lines.
 * Replies to the script are read from the last Cocos2dxJavascriptJavaBridge log entry, because the
 * bridge logs each script it evaluates. Each test gets a fresh activity from start(). The billing
 * test runs start() again after registering a fake billing service.
 */
package com.torvavel.poker.teenpatti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.List;

import ifunbow.gpwallet.pay.Pay;
import ifunbow.gpwallet.pay.PayInterface;
import ifunbow.gpwallet.pay.utils.Purchase;

@RunWith(RobolectricTestRunner.class)
public class MyAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MyAppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        activity = Robolectric.buildActivity(MyAppActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Returns the newest message logged under the tag, and throws if nothing was logged there.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    private static String script() {
        return lastLog("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Assumes an alert has been shown and returns its message.
     */
    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startSetsUpLoginBillingAndEvents() {
        assertNotNull(MyAppActivity.fblogger);
        assertNotNull(activity.fb.callbackManager);
        // The one bound connection matches the single bind IabHelper.startSetup makes.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void vibrateRunsForTheGivenTimeAndZeroCancels() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        MyAppActivity.cocVibrate(300);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
        MyAppActivity.cocVibrate(0);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void copyPutsTextOnClipboardAndToasts() {
        MyAppActivity.cocCopy("Table 42");
        assertEquals("Table 42", app.getSystemService(ClipboardManager.class).getText().toString());
        assertEquals("copy succeed:Table 42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAppStartsWhatsAppOnlyWhenInstalledElseMail() {
        // With no com.whatsapp activity installed, the call still copies and toasts but starts
        // nothing.
        MyAppActivity.cocOpenAppp("WhatsApp", "Table 42");
        assertEquals("copy succeed:Table 42", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity makes the com.whatsapp package look installed, so the
        // next call starts it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        MyAppActivity.cocOpenAppp("WhatsApp", "Table 42");
        assertEquals(whatsApp, shadow.getNextStartedActivity().getComponent());

        // Mail opens a chooser whose offered intent has a bare mailto: URI.
        MyAppActivity.cocOpenAppp("Mail", "Table 42");
        Intent offered = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", offered.getDataString());
    }

    @Test
    public void shareOffersTheUrl() {
        MyAppActivity.cocShare(1, "http://game/t/42", "Teen Patti", "Join me");
        // Sharing opens a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent offered = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, offered.getAction());
        assertTrue(offered.getStringExtra(Intent.EXTRA_TEXT).contains("http://game/t/42"));
    }

    @Test
    public void deviceInfoReachesScriptWithBluetoothMacWhenWifiHidesIt() {
        // The reply's mac field must equal this Bluetooth address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:FF");
        MyAppActivity.cocGetDeviceInfo("x");
        // The reply is SDKManager_DeviceInfo with a single-quoted JSON object whose first key is a
        // non-empty imei.
        assertTrue(script().matches("SDKManager_DeviceInfo\\('\\{\"imei\":\"[^\"]+\",.*\\}'\\);"));
        // Fields come in a fixed order: mac, then unionid set to ifunbow, then pmodel.
        assertTrue(script().contains("\"mac\":\"AA:BB:CC:DD:EE:FF\",\"unionid\":\"ifunbow\",\"pmodel\""));
        // With Bluetooth unsupported, getDefaultAdapter gives null, and the reply leaves the mac
        // field out entirely.
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MyAppActivity.cocGetDeviceInfo("x");
        assertFalse(script().contains("mac"));
    }

    @Test
    public void loginAnswersScriptWithTokenOrEmptyOnCancel() {
        // cocLogin starts the login screen for a result, and the same request is then answered
        // twice.
        MyAppActivity.cocLogin("x");
        Intent login = shadow.getNextStartedActivityForResult().intent;
        // The OK answer carries token and user_id, which come back as the keys token and userid.
        shadow.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("token", "tk").putExtra("user_id", "42"));
        assertEquals("SDKManager_logincall('{\"token\":\"tk\",\"userid\":\"42\"}');", script());
        // A cancel reaches FacebookCallback.onCancel, and the script gets an empty string.
        shadow.receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("SDKManager_logincall('');", script());
    }

    @Test
    public void eventReachesFirebaseAndFacebook() {
        MyAppActivity.cocAddEvent("table_join");
        // Firebase logs the name followed by its parameters, so only the prefix is checked.
        assertTrue(lastLog("FirebaseAnalytics").startsWith("table_join"));
        assertEquals("table_join", lastLog("AppEventsLogger"));
    }

    @Test
    public void billingWithoutServiceAlertsUnavailable() {
        // No billing service is bound here, so launchPurchaseFlow fails with code 3 and its
        // "unavailable" message shows in an alert.
        MyAppActivity.cocGoogleBilling("chips_100", "p1");
        assertTrue(alert().contains("unavailable"));
    }

    @Test
    public void purchaseIsCheckedAgainstTheKeyAndPaidOneReachesScript() throws Exception {
        Bundle buy = new Bundle();
        // The fake service returns this Bundle. It has BUY_INTENT but no RESPONSE_CODE, which
        // getInt reads as 0, so the buy intent counts as granted.
        buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Makes the billing bind intent connect to this in-process Stub, which asInterface finds
        // as a local interface.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"),
                new IInAppBillingService.Stub() {
                    public Bundle getBuyIntent(int v, String p, String sku, String type, String payload) { return buy; }
                    public int consumePurchase(int v, String p, String token) { return 0; }
                });
        // Rebuilding the activity binds again now that the service is registered. Pay.getInstance
        // returns the same Pay for the same application.
        start();

        MyAppActivity.cocGoogleBilling("chips_100", "p1");
        // 10001 is IabHelper.REQUEST_CODE, which shows the purchase screen was launched.
        assertEquals(10001, shadow.getLastIntentSenderRequest().requestCode);
        // Reads the pending listener by reflection before the result clears it, so its success
        // path can be called later.
        Field held = Pay.getInstance(app).getmHelper().getClass().getDeclaredField("purchaseListener");
        held.setAccessible(true);
        PayInterface listener = (PayInterface) held.get(Pay.getInstance(app).getmHelper());
        String json = "{\"productId\":\"chips_100\"}";
        // This signature does not verify against the key, so the purchase ends in the -1003 alert.
        shadow.receiveResult(new Intent("buy"), Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
        assertTrue(alert().contains("Signature"));

        // A second purchase answered with cancel and no data gives code 1, "Purchase canceled."
        MyAppActivity.cocGoogleBilling("chips_100", "p1");
        shadow.receiveResult(new Intent("buy"), Activity.RESULT_CANCELED, null);
        assertTrue(alert().contains("canceled"));

        // Success is driven through the saved listener directly, since no signature here verifies.
        // The listener sends the purchase JSON to pay_result.
        listener.success(new Purchase(json));
        assertEquals("SDKManager_pay_result('" + json + "');", script());
    }
}
