/*
 * Drives Play billing through the bound IInAppBillingService. startSetup stores the public key and
 * binds, and the service field fills in only when the connection arrives. launchPurchaseFlow gets
 * a buy intent, saves the listener and opens the purchase screen. The hosting activity must pass
 * its result to handleActivityResult, which takes back that listener. It then reports a cancel, a
 * failure, or a purchase whose signature checks against the stored key. Only one purchase can be
 * pending, because a new flow overwrites the saved listener.
 */
package ifunbow.gpwallet.pay.utils;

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
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import ifunbow.gpwallet.pay.PayInterface;

public class IabHelper {
    /**
     * The purchase screen's activity result comes back under this code, and handleActivityResult
     * ignores any other code.
     */
    public static final int REQUEST_CODE = 10001;
    private final Context context;
    private String base64PublicKey;
    /**
     * Stays null until onServiceConnected runs, and becomes null again after a disconnect. While
     * it is null, launchPurchaseFlow reports failure.
     */
    private IInAppBillingService service;
    private PayInterface purchaseListener;

    public IabHelper(Context context) {
        this.context = context;
    }

    public void startSetup(String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binds with the constructor's context; Pay passes the application context, so the binding
        // is not tied to one activity.
        context.bindService(serviceIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, String developerPayload, PayInterface listener) {
        // Binding completes asynchronously, so a purchase started right after startSetup can still
        // get this code-3 failure.
        if (service == null) {
            listener.failure(new IabResult(3, "Billing service unavailable on device."));
            return;
        }
        try {
            // Uses billing API version 3. The answer carries RESPONSE_CODE and, on success,
            // BUY_INTENT; a missing RESPONSE_CODE reads as 0.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, itemType, developerPayload);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.failure(new IabResult(response, "Unable to buy item " + sku));
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Saved only on the success path, before the screen opens, so that
            // handleActivityResult can find the listener.
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            listener.errer(e);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return false;
        // Taking and clearing the listener means each pending purchase is answered once.
        PayInterface listener = purchaseListener;
        purchaseListener = null;
        // Null data counts as response 0 here, but the next check still treats it as canceled. So
        // RESULT_OK with null data gives code 1.
        int response = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.failure(new IabResult(1, "Purchase canceled."));
        } else if (response != 0) {
            listener.failure(new IabResult(response, "Purchase failed."));
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // Only a RESULT_OK answer with response 0 gets here. A signature that fails verify
            // becomes failure -1003 rather than success.
            if (verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                listener.success(new Purchase(purchaseData));
            } else {
                listener.failure(new IabResult(-1003, "Signature verification failed for purchase."));
            }
        }
        return true;
    }

    /**
     * Checks the signature as SHA1withRSA over the purchase JSON's bytes, using the base64 X.509
     * public key from startSetup. Any exception, such as a null or malformed key or signature,
     * returns false.
     */
    private boolean verify(String purchaseData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            sig.update(purchaseData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
