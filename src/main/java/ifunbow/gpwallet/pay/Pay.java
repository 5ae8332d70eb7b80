/*
 * Entry point for Play purchases: it holds one IabHelper per application context and hands setup
 * and purchase requests straight to it. Call startSetup before launchPurchaseFlow; if the service
 * has not bound yet, the flow reports failure. The outcome of a purchase reaches the PayInterface
 * listener.
 */
package ifunbow.gpwallet.pay;

import android.app.Activity;
import android.content.Context;

import ifunbow.gpwallet.pay.utils.IabHelper;

public class Pay {
    private static Pay instance;
    private final Context context;
    private final IabHelper mHelper;

    private Pay(Context context) {
        this.context = context;
        mHelper = new IabHelper(context);
    }

    // one instance for the application
    public static synchronized Pay getInstance(Context context) {
        // The instance keeps the application context, not the activity. A call from a different
        // application gets a fresh Pay whose helper has no service until startSetup runs again.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Pay(context.getApplicationContext());
        }
        return instance;
    }

    public void startSetup(String base64PublicKey) {
        mHelper.startSetup(base64PublicKey);
    }

    public IabHelper getmHelper() {
        return mHelper;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, String developerPayload, PayInterface listener) {
        mHelper.launchPurchaseFlow(activity, sku, itemType, developerPayload, listener);
    }
}
