// Stand-in for Flutter's BinaryMessenger: the byte pipe between native channels and Dart.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    /** Sends to Dart; callback (may be null) gets Dart's reply, null when Dart has no handler. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Registers the native handler of a channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
