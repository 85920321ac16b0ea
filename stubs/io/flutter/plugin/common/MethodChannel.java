// Stand-in for Flutter's MethodChannel.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Calls and replies travel through the messenger as StandardMessageCodec bytes: a call is
 * [method, arguments]; a reply is [value] on success, [code, message, details] on error, [] for
 * not implemented (as is a null reply: no handler). A handler that throws answers error "error".
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            boolean[] done = {false};
            Result result = new Result() {
                // A second answer is a handler bug, so it throws.
                synchronized void send(Object... envelope) {
                    if (done[0]) throw new IllegalStateException("Reply already submitted");
                    done[0] = true;
                    reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(envelope)));
                }
                public void success(Object value) { send(value); }
                public void error(String code, String msg, Object details) { send(code, msg, details); }
                public void notImplemented() { send(); }
            };
            try {
                handler.onMethodCall(decodeCall(message), result);
            } catch (RuntimeException e) {
                if (done[0]) throw e;
                result.error("error", e.toString(), Log.getStackTraceString(e));
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, encodeCall(method, arguments), callback == null ? null : reply -> {
            List<?> r = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(reply);
            if (r == null || r.isEmpty()) callback.notImplemented();
            else if (r.size() == 1) callback.success(r.get(0));
            else callback.error((String) r.get(0), (String) r.get(1), r.get(2));
        });
    }

    public static ByteBuffer encodeCall(String method, Object arguments) {
        return StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(method, arguments));
    }

    public static MethodCall decodeCall(ByteBuffer message) {
        List<?> call = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(message);
        return new MethodCall((String) call.get(0), call.get(1));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
