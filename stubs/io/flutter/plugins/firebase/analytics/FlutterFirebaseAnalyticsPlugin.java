// Stand-in for the Firebase Analytics Flutter plugin: only its session-timeout call.
package io.flutter.plugins.firebase.analytics;

import app.tasks.PendingResult;

public class FlutterFirebaseAnalyticsPlugin {
    public long sessionTimeoutMillis;

    /** Sets the session timeout and answers the value now in force. */
    public static void n(FlutterFirebaseAnalyticsPlugin plugin, long millis, PendingResult result) {
        plugin.sessionTimeoutMillis = millis;
        result.complete(plugin.sessionTimeoutMillis);
    }
}
