// Stand-in for Flutter's DartExecutor: here it only holds the messenger (no Dart code runs).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    /** The Dart side's door; see DartMessenger. */
    public final DartMessenger messenger = new DartMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
