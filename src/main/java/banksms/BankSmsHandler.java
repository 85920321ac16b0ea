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

    /** Whether both READ_SMS and RECEIVE_SMS are held now. */
    public boolean granted() {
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
                } else {
                    pendingPermissionResult = result;
                    activity.requestPermissions(
                        new String[] {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 4711);
                }
                break;
            case "readMessages":
                // Without READ_SMS the provider throws; the channel answers that as an error.
                result.success(readMessages(call.argument("senders")));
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
    private List<Map<String, Object>> readMessages(List<?> senders) {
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
            }
        }
        return messages;
    }
}
