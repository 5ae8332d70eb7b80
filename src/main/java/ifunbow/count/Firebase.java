/*
 * Logs event names to Firebase Analytics with no parameters. Count calls onEvent, which is
 * package-private.
 */
package ifunbow.count;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Firebase {
    private final FirebaseAnalytics analytics;

    public Firebase(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    void onEvent(String eventName) {
        analytics.logEvent(eventName, null);
    }
}
