// Stand-in for Firebase Messaging's background Dart executor: keeps what it was started with.
package io.flutter.plugins.firebase.messaging;

import io.flutter.embedding.engine.loader.FlutterLoader;

public class FlutterFirebaseMessagingBackgroundExecutor {
    public FlutterLoader loader;
    public long callbackHandle;

    /** Starts the executor: the loader and the Dart callback handle it runs. */
    public static void b(FlutterFirebaseMessagingBackgroundExecutor executor, FlutterLoader loader, long callbackHandle) {
        executor.loader = loader;
        executor.callbackHandle = callbackHandle;
    }
}
