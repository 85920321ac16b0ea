package platform;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
            // A second pick while one is open is refused, so the first still gets its answer.
            if (activity.pendingFileResult != null) {
                result.error("busy", "A file picker is already open", null);
            } else {
                activity.pendingFileResult = result;
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 4712);
            }
        } else if (kind == 0 && m.equals("openedFileError")) {
            result.success(MainActivity.openedFileError);
        } else if (kind == 1 && m.equals("getCountryCode")) {
            // The SIM's country first, else the network's; null when neither is known.
            String code = activity.readTelephonyProperty(tm -> ((TelephonyManager) tm).getSimCountryIso());
            if (code == null) {
                code = activity.readTelephonyProperty(tm -> ((TelephonyManager) tm).getNetworkCountryIso());
            }
            result.success(code);
        } else if (kind == 2 && m.equals("showBankSmsNotification")) {
            String bank = call.argument("bank");
            if (bank == null) result.error("bad_args", "bank is required", null);
            else result.success(notifyBankSms(bank, call.argument("title"), call.argument("body")));
        } else {
            result.notImplemented();
        }
    }

    /** False when notifications are not allowed (API 33+ permission), so Dart can ask for it. */
    private boolean notifyBankSms(String bank, String title, String body) {
        if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        Notification.Builder b = new Notification.Builder(activity);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(
                new NotificationChannel("bank_sms", "پیامک بانک", NotificationManager.IMPORTANCE_DEFAULT));
            b.setChannelId("bank_sms");
        }
        Intent tap = new Intent(activity, MainActivity.class).putExtra("bank_sms_open", bank)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One request code and notification per bank, so each tap carries its own bank.
        int id = bank.hashCode();
        b.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(body)
            .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(activity, id, tap,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        try {
            nm.notify(id, b.build());
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
