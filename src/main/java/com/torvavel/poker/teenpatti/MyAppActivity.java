/*
 * Hosts the game's main activity and exposes static coc* entry points that script code calls
 * through the bridge. Every one of them reads the static instance set in onCreate, so none may run
 * before onCreate. Calls that touch views or start activities post to the UI thread, and results
 * bound for script are posted with runOnGLThread before evalString runs them. onCreate wires up
 * login, purchase setup and event counting. onActivityResult sends the purchase request code to
 * the purchase helper and every other code to the login callback manager.
 */
package com.torvavel.poker.teenpatti;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;

import ifunbow.count.Count;
import ifunbow.count.Firebase;
import ifunbow.gpwallet.pay.Pay;
import ifunbow.gpwallet.pay.PayInterface;
import ifunbow.gpwallet.pay.utils.IabHelper;
import ifunbow.gpwallet.pay.utils.IabResult;
import ifunbow.gpwallet.pay.utils.Logs;
import ifunbow.gpwallet.pay.utils.Purchase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyAppActivity extends AppActivity {
	/**
	 * Assigned in onCreate and read by every static method; while it is null, any static call
	 * throws NullPointerException.
	 */
	public static MyAppActivity instance = null;
	public static AppEventsLogger fblogger = null;
	/**
	 * Built during construction, before onCreate; fb's own onCreate must still run before its
	 * callback manager or login button exist.
	 */
	MyFacebook fb = new MyFacebook(this);
	MyDeviceInfo device = new MyDeviceInfo(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// Must come before any cocLogin or activity result, since it creates the callback manager
		// and login button those use.
		fb.onCreate();
		String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		Pay.getInstance(this).startSetup(key);
		Count.getInstance().add(new Firebase(this));

		fblogger = AppEventsLogger.newLogger(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("caibing", requestCode + " onActivityResult requestCode");
		// Only a result carrying IabHelper.REQUEST_CODE reaches the purchase helper; every other
		// code goes to the login callback manager.
		switch (requestCode) {
			case IabHelper.REQUEST_CODE:
				if (Pay.getInstance(this).getmHelper().handleActivityResult(requestCode, resultCode, data)) {
					Logs.d("caibing", "onActivityResult handled by IABUtil.");
				}
				break;
			default:
				fb.callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A value of 0 cancels any running vibration; any other value vibrates for that many
	 * milliseconds.
	 */
	static void cocVibrate(int milliseconds) {
		Vibrator vib = (Vibrator)MyAppActivity.instance.getSystemService(VIBRATOR_SERVICE);
		if(milliseconds==0) vib.cancel();
		else vib.vibrate(milliseconds);
	}

	/**
	 * type is not read; for description "Join me" and url "u" the shared text is "Join me u", with
	 * title as the subject.
	 */
	static void cocShare(int type,String url,String title,String description) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				sendIntent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
				instance.startActivity(Intent.createChooser(sendIntent, "please choose"));
			}
		});
	}

	/**
	 * custom is not read; the call only starts the login flow, whose result comes back through the
	 * login callback.
	 */
	static void cocLogin(String custom) {
		instance.fb.onClick();
	}

	/**
	 * The same event name goes to both the counting service and the event logger, which is null
	 * before onCreate.
	 */
	static void cocAddEvent(String eventName) {
		Log.e("event:",eventName);
		Count.getInstance().onEvent(eventName);
		fblogger.logEvent(eventName);
	}
	/**
	 * Success returns the purchase's original JSON to script through SDKManager_pay_result;
	 * failure shows only a dialog and an error is only logged, so script gets no callback in those
	 * two cases.
	 */
	static void cocGoogleBilling(final String sku,final String developerPayload) {
		Logs.e("caibing","developerPayload : " + sku);
		Logs.e("caibing","developerPayload : " + developerPayload);
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Pay.getInstance(MyAppActivity.instance).launchPurchaseFlow(MyAppActivity.instance, sku, "inapp", developerPayload, new PayInterface() {
					@Override
					public void success(Purchase purchase) {
						String json = purchase.getOriginalJson();
						Logs.e("caibing","json = " +  json);
						// evalString runs script, so the result is posted to the GL thread rather
						// than run on the thread that delivered success.
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString("SDKManager_pay_result('" + json + "');");
							}
						});
					}

					@Override
					public void failure(IabResult iabResult) {
						Logs.e("caibing","failure : " + iabResult.getMessage() + "," + iabResult.getResponse());
						alert(iabResult.getMessage());
					}

					@Override
					public void errer(Throwable error) {
						Logs.e("caibing",error);
					}
				});
			}
		});
	}

	/**
	 * strInfo is copied to the clipboard in every case; only a target exactly equal to the checked
	 * string opens that app, and anything else opens a chooser for an email app.
	 */
	static void cocOpenAppp(final String strTarget,final String strInfo) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("cb", strTarget);
				Log.e("cb", strInfo);
				cocCopy(strInfo);
				if (strTarget.equals("WhatsApp")) {

					Intent launchIntent = instance.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
					// WhatsApp is not installed
					if (launchIntent == null) {
						// Returning here still leaves the clipboard copy already queued by
						// cocCopy.
						return;
					}
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					instance.startActivity(launchIntent);
				}
				else {
					// A bare mailto URI with no address leaves the recipient for the user to fill
					// in.
					String uriText = "mailto:";
					Uri uri = Uri.parse(uriText);

					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
					instance.startActivity(Intent.createChooser(sendIntent, "please choose"));
				}
			}
		});
	}
	/**
	 * When called from cocOpenAppp's UI runnable, this posts a further runnable, so the copy and
	 * toast run after that runnable finishes.
	 */
	static void cocCopy(final String custom) {
				instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClipboardManager cm=(ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(custom);
					Toast.makeText(instance, "copy succeed:"+custom, Toast.LENGTH_LONG).show();
				}
		});
	}

	/**
	 * tag is not read; getDeviceInfo ends in evalString, so the whole lookup is posted to the GL
	 * thread.
	 */
	static void cocGetDeviceInfo(String tag)
	{
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				instance.device.getDeviceInfo();
			}
		});
	}

	/**
	 * Uses instance as the dialog's context; the OK button has no listener, so it only dismisses
	 * the dialog.
	 */
	private static void  alert(String message)
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(instance);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("caibing", "Showing alert dialog: " + message);
		bld.create().show();
	}
}
