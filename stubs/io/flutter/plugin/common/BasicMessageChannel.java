// Stand-in for Flutter's BasicMessageChannel: codec messages over the messenger.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        // An exception thrown by the handler is not caught here; Flutter's channel logs it and
        // replies null.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
            handler.onMessage(codec.decodeMessage(message), r -> reply.reply(codec.encodeMessage(r))));
    }

    public void send(T message) {
        send(message, null);
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
            callback == null ? null : r -> callback.reply(codec.decodeMessage(r)));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
