// Stand-in for the engine's messenger, with a door for the Dart side (tests, a start command).
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No Dart runs: each send to Dart is kept in sentToDart (its reply, when not null, is how "Dart"
 * answers). sendFromDart hands bytes to the channel's native handler on the main thread (at once
 * when called there, else posted) and returns a Pending that gets the reply, maybe later: on the
 * main thread idle the looper and check isDone(). No handler: null reply.
 */
public class DartMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    public final List<Sent> sentToDart = new CopyOnWriteArrayList<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        sentToDart.add(new Sent(channel, message, callback));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** For a BasicMessageChannel: pass codec.encodeMessage(m), decode the reply with the codec. */
    public Pending sendFromDart(String channel, ByteBuffer message) {
        Pending pending = new Pending();
        Runnable deliver = () -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) pending.reply(null);
            else handler.onMessage(message, pending);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else new Handler(Looper.getMainLooper()).post(deliver);
        return pending;
    }

    /** A MethodChannel call; the Pending decodes to the reply envelope (see MethodChannel). */
    public Pending invokeFromDart(String channel, String method, Object arguments) {
        return sendFromDart(channel, MethodChannel.encodeCall(method, arguments));
    }

    public static final class Sent {
        public final String channel;
        public final ByteBuffer message;
        public final BinaryReply reply;

        Sent(String channel, ByteBuffer message, BinaryReply reply) {
            this.channel = channel;
            this.message = message;
            this.reply = reply;
        }
    }

    public static final class Pending implements BinaryReply {
        private volatile boolean done;
        /** The reply; null before it comes or when there was no handler. */
        public volatile ByteBuffer bytes;

        @Override
        public synchronized void reply(ByteBuffer reply) {
            if (done) throw new IllegalStateException("Reply already submitted");
            bytes = reply;
            done = true;
        }

        public boolean isDone() {
            return done;
        }

        public Object decode() {
            return StandardMessageCodec.INSTANCE.decodeMessage(bytes);
        }
    }
}
