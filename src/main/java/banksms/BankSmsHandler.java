package banksms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.garraren.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.*;

/**
 * "com.garraren/bank_sms" calls: "hasPermission", "requestPermission", "readMessages" (argument
 * "senders": addresses) and "takePendingOpen" (the bank whose notification opened the app, once).
 */
public final class BankSmsHandler {
    public final Context context;
    public volatile String pendingOpenRequest;
    /** Answered by MainActivity.onRequestPermissionsResult (request code 4711). */
    public MethodChannel.Result pendingPermissionResult;
    private final MainActivity activity;

    public BankSmsHandler(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    private boolean granted() {
        return context.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
            && context.checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "hasPermission":
                result.success(granted());
                break;
            case "requestPermission":
                if (granted()) {
                    result.success(true);
                } else if (pendingPermissionResult != null) {
                    // One request at a time; the first still gets its answer.
                    result.error("busy", "A permission request is already running", null);
                } else {
                    pendingPermissionResult = result;
                    activity.requestPermissions(
                        new String[] {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 4711);
                }
                break;
            case "readMessages":
                if (!granted()) result.error("permission_denied", "READ_SMS is not granted", null);
                else readMessages(call.argument("senders"), result);
                break;
            case "takePendingOpen":
                String bank = pendingOpenRequest;
                pendingOpenRequest = null;
                result.success(bank);
                break;
            default:
                result.notImplemented();
        }
    }

    /** Inbox messages from the senders, newest first, as maps address/body/date. */
    private void readMessages(List<?> senders, MethodChannel.Result result) {
        List<Map<String, Object>> messages = new ArrayList<>();
        String[] args = new String[senders == null ? 0 : senders.size()];
        // The senders go in as selection parameters, never into the SQL text.
        StringBuilder where = new StringBuilder("address IN (");
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(senders.get(i));
            where.append(i == 0 ? "?" : ",?");
        }
        if (args.length > 0) {
            try (Cursor c = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] {"address", "body", "date"}, where + ")", args, "date DESC")) {
                while (c != null && c.moveToNext()) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("address", c.getString(0));
                    m.put("body", c.getString(1));
                    m.put("date", c.getLong(2));
                    messages.add(m);
                }
            } catch (RuntimeException e) {
                result.error("read_failed", e.toString(), null);
                return;
            }
        }
        result.success(messages);
    }
}
