/*
 * Talks to the store's in-app billing service through a bound interface. onCreate binds
 * asynchronously, and the connection callback stores the interface in mService, which is null
 * until then and again after a disconnect. onBilling starts the buy flow with request code 1001,
 * onActivityResult hands the returned purchase data to script through SDKManager_pay_result, and
 * consumePurchase consumes a purchase token on a background thread and sends the numeric response
 * to script. onDestroy unbinds only while mService is set.
 */
package com.torvavel.poker.teenpatti;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

class MyGoogleBilling {

    private MyAppActivity content = null;

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; onBilling returns early
     * while it is null.
     */
    private IInAppBillingService mService = null;

    /**
     * onActivityResult compares the RESPONSE_CODE extra against this value.
     */
    private int BILLING_RESPONSE_RESULT_OK = 0;  //操作成功

    private int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;  //用户操作取消

    private int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;  //网络连接异常

    private int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;  //在客户端上API没有对应版本支持

    private int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;  //支付指定项没有找到

    private int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;  //开发者错误,检查API的版本,products,sign类型是否正确

    private int BILLING_RESPONSE_RESULT_ERROR = 6;  //处理出现相关错误属于服务器范围

    private int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;  //用户已经持有该下单

    private int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;  //指定用户没有持有该SKU

    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);

        }
    };

    MyGoogleBilling(MyAppActivity pactivity) {
        content = pactivity;
    }

     /**
      * A missing RESPONSE_CODE extra defaults to 0, which equals the OK value, so it counts as
      * success; nothing happens unless resultCode is RESULT_OK.
      */
     void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("cb11111 ", data.toString());
        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);

        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK) {

            try {
                if (responseCode == BILLING_RESPONSE_RESULT_OK) {

                     content.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Cocos2dxJavascriptJavaBridge.evalString("SDKManager_pay_result('" + purchaseData + "');");
                            }
                        });

                }
                // Parsing runs whatever the response code was; if productId is missing or the data
                // is not valid JSON, the failure toast is shown instead.
                JSONObject jo = new JSONObject(purchaseData);
                String sku = jo.getString("productId");
                Toast.makeText(content, "You have bought the " + sku + ". Excellent choice,adventurer !", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                Toast.makeText(content, "Failed to parse purchase data.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }

     }
    /**
     * Uses billing API version 3 and item type "inapp"; the buy intent is read from the returned
     * bundle's BUY_INTENT entry.
     */
    void onBilling(final String sku,final String developerPayload) {
        content .runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mService == null)
                {
                    Toast.makeText(content, "google mService is null", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    Bundle buyIntentBundle = mService.getBuyIntent(3, content.getPackageName(),sku, "inapp", developerPayload);

                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                    assert pendingIntent != null;
                    // 1001 is the request code the purchase result comes back with in
                    // onActivityResult.
                    content.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),0, 0, 0);

                } catch (RemoteException|IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The remote call blocks, so it runs on a new thread; for example, a response of 0 sends
     * SDKManager_payConsumePurchase_result('0').
     */
    void consumePurchase(final String token) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    int response = mService.consumePurchase(3, content.getPackageName(), token);
                    final String result = response + "";
                    content.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Cocos2dxJavascriptJavaBridge.evalString("SDKManager_payConsumePurchase_result('" +result + "');");
                        }
                    });

                } catch (Exception e) {
                    // Any exception is only printed, and script then receives no result.
                    e.printStackTrace();
                }
            }
        }).start();
    }
    void onCreate()
    {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the bind intent explicit and aims it only at the store app's
        // service.
        serviceIntent.setPackage("com.android.vending");

        content.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }
    void onDestroy()
    {
        // If the service never connected or has disconnected, mService is null and no unbind is
        // attempted.
        if (mService != null) {
            content.unbindService(mServiceConn);
        }
    }
}
