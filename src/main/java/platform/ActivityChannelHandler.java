/*
 * Serves MainActivity's method channels, choosing by kind and method name: a document pick whose
 * result MainActivity answers later, the stored opened-file error, a country code from telephony,
 * and a posted notification for a bank SMS. A method that does not belong to the handler's kind
 * answers notImplemented, so the same name on another channel is refused.
 */
package platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.garraren.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * MainActivity's channels, by kind: 0 "com.garraren/files": "pickFile", "openedFileError";
 * 1 "com.garraren/region": "getCountryCode"; 2 "com.garraren/notifications":
 * "showBankSmsNotification" (bank, title, body).
 */
public final class ActivityChannelHandler implements MethodChannel.MethodCallHandler {
    private final MainActivity activity;
    public final int kind;

    public ActivityChannelHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String m = call.method;
        if (kind == 0 && m.equals("pickFile")) {
            // Stored for MainActivity to answer when request code 4712 returns; a second pick
            // before then replaces the stored result.
            activity.pendingFileResult = result;
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 4712);
        } else if (kind == 0 && m.equals("openedFileError")) {
            // Read from a static field of MainActivity, so every handler instance sees the same
            // value.
            result.success(MainActivity.openedFileError);
        } else if (kind == 1 && m.equals("getCountryCode")) {
            // The SIM's country first, else the network's; null when neither is known.
            String code = activity.readTelephonyProperty(TelephonyManager::getSimCountryIso);
            if (code == null) {
                code = activity.readTelephonyProperty(TelephonyManager::getNetworkCountryIso);
            }
            result.success(code);
        } else if (kind == 2 && m.equals("showBankSmsNotification")) {
            notifyBankSms(call.argument("bank"), call.argument("title"), call.argument("body"));
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    private void notifyBankSms(String bank, String title, String body) {
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not fail, so this can run before every
        // notification.
        nm.createNotificationChannel(
            new NotificationChannel("bank_sms", "پیامک بانک", NotificationManager.IMPORTANCE_DEFAULT));
        // The bank extra tells MainActivity which bank's notification was tapped; SINGLE_TOP with
        // CLEAR_TOP reuses a running MainActivity.
        Intent tap = new Intent(activity, MainActivity.class).putExtra("bank_sms_open", bank)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One request code and notification per bank, so each tap carries its own bank.
        int id = bank.hashCode();
        // Reusing the id replaces a bank's earlier notification, and FLAG_UPDATE_CURRENT puts the
        // newest extras into the reused PendingIntent.
        nm.notify(id, new Notification.Builder(activity, "bank_sms")
            .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(body)
            .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(activity, id, tap,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
    }
}
