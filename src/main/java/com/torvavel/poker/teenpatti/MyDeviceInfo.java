/*
 * Gathers device identifiers plus model and OS version into a JSON object and passes it to script
 * through SDKManager_DeviceInfo. It is called on the GL thread from cocGetDeviceInfo, so the
 * evalString at the end runs where script expects it. Each identifier falls back through several
 * sources, treating null or empty as missing.
 */
package com.torvavel.poker.teenpatti;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

class MyDeviceInfo {

    private MyAppActivity content = null;
    MyDeviceInfo(MyAppActivity pactivity) {
        content = pactivity;
    }

    void getDeviceInfo()
    {
        // A fixed value sent unchanged in every report.
        String unionid = "ifunbow";

        TelephonyManager tm = (TelephonyManager) content.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back from the telephony device id to ANDROID_ID and then to Build.SERIAL, moving
        // on at each step whenever the value is null or empty.
        String imei = tm.getDeviceId();
        if (imei == null || imei.isEmpty())
        {
            imei = Settings.System.getString(content.getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        if (imei == null || imei.isEmpty())
        {
            imei=Build.SERIAL;
        }
        // Stored under the "imsi" key although it is the SIM serial number; it may be null.
        String imsi=tm.getSimSerialNumber();
        WifiManager wifiMan = (WifiManager)content.getApplicationContext().getSystemService( Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String mac = wifiInf.getMacAddress();
        if (mac != null)
        {
            // This fixed address counts as having no address, so the Bluetooth fallback below is
            // tried.
            if (mac.equals("02:00:00:00:00:00"))
            {
                mac = null;
            }
        }
        if (mac == null || mac.isEmpty())
        {
            BluetoothAdapter mBlueth = BluetoothAdapter.getDefaultAdapter();
            // With no Bluetooth adapter, or when it reports the same fixed address, mac stays
            // null.
            mac = mBlueth == null ? null : mBlueth.getAddress();
            if (mac != null && mac.equals("02:00:00:00:00:00"))  mac = null;
        }
        // For example, manufacturer "Acme" and model "X1" give "Acme X1".
        String pmodel = Build.MANUFACTURER + " " + Build.MODEL;
        String pversion = android.os.Build.VERSION.RELEASE;
        JSONObject json = new JSONObject();
        try {
                // org.json's put with a null value stores no entry, so a null imsi or mac is
                // simply absent from the sent JSON.
                json.put("imei",imei);
                json.put("imsi",imsi);
                json.put("mac",mac);
                json.put("unionid",unionid);
                json.put("pmodel",pmodel);
                json.put("pversion",pversion);
            // Inside the try, so a JSONException means script receives no device info.
            Cocos2dxJavascriptJavaBridge.evalString("SDKManager_DeviceInfo('" + json.toString() + "');");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
