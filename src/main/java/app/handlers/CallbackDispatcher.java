/*
 * Forwards each method call, with its result object, unchanged to one BankSmsHandler, so that
 * handler alone answers it.
 */
package app.handlers;

import banksms.BankSmsHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The "com.garraren/bank_sms" channel's handler: every call goes to the BankSmsHandler. */
public final class CallbackDispatcher implements MethodChannel.MethodCallHandler {
    public final int kind;
    private final BankSmsHandler handler;

    /**
     * The handler is fixed when the dispatcher is built; using another one needs a new dispatcher.
     */
    public CallbackDispatcher(int kind, BankSmsHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        handler.onMethodCall(call, result);
    }
}
