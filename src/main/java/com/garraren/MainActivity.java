package com.garraren;

import app.handlers.CallbackDispatcher;
import callbacks.FileCopyTask;

import banksms.BankSmsHandler;

import platform.ActivityChannelHandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * MainActivity — Dispatcher
 *
 * این class فقط:
 *  - instance-های handler ها را می‌سازد
 *  - method channel ها را wire می‌کند
 *  - lifecycle های Activity (onCreate/onNewIntent/onActivityResult/onRequestPermissionsResult)
 *    را به handler مربوطه delegate می‌کند
 */
public final class MainActivity extends FlutterActivity {

    /** خطای فایلِ بازشده که OpenFileActivity در intent گذاشته است. */
    public static volatile String  openedFileError = null;

    public MethodChannel       filesChannel;
    public MethodChannel.Result pendingFileResult;
    public BankSmsHandler      bankSmsHandler;

    /**
     * Only intents carrying the OPENED_FILE flag are handled. The error extra is stored before
     * Dart is told, so a "fileOpened" handler can read it right away.
     */
    public final void handleOpenedFileIntent(android.content.Intent intent) {
        if (intent == null) return;
        if (!intent.getBooleanExtra("com.garraren.OPENED_FILE", false)) return;
        openedFileError = intent.getStringExtra("com.garraren.OPENED_FILE_ERROR");
        // filesChannel is null until configureFlutterEngine has run. In that case Dart is not
        // notified, but the error stays in the static field.
        MethodChannel ch = filesChannel;
        if (ch != null) ch.invokeMethod("fileOpened", null);
    }

    /**
     * یک مقدار از TelephonyManager را با getter می‌خواند و با حروف بزرگ
     * برمی‌گرداند. مقدار خالی یا هر خطای runtime به `null` ختم می‌شود.
     */
    public final String readTelephonyProperty(Function1<TelephonyManager, String> getter) {
        String value;
        try {
            Object service = getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager tm =
                service instanceof TelephonyManager ? (TelephonyManager) service : null;
            String raw = tm != null ? getter.invoke(tm) : null;
            // Locale.ROOT keeps the uppercasing the same on every device locale. Without it, a
            // Turkish locale would turn "i" into a dotted capital.
            value = raw != null ? raw.toUpperCase(Locale.ROOT) : null;
            if (value != null && value.length() <= 0) {
                value = null;
            }
        } catch (Throwable e) {
            value = null;
        }
        return value;
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The base class is configured first, then this activity's channels are added.
        super.configureFlutterEngine(flutterEngine);

        // MethodChannel برای فایل‌ها
        filesChannel = new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "com.garraren/files"
        );
        filesChannel.setMethodCallHandler(new ActivityChannelHandler(this, 0));

        // MethodChannel برای bank-sms
        this.bankSmsHandler = new BankSmsHandler(this);
        // bankSmsHandler is assigned before its channel is registered. The lifecycle callbacks
        // below reach it through this field and skip their work while it is null.
        new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "com.garraren/bank_sms"
        ).setMethodCallHandler(new CallbackDispatcher(3, bankSmsHandler));

        // MethodChannel برای region
        new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "com.garraren/region"
        ).setMethodCallHandler(new ActivityChannelHandler(this, 1));

        // MethodChannel برای اعلان‌ها
        new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "com.garraren/notifications"
        ).setMethodCallHandler(new ActivityChannelHandler(this, 2));
    }


    @Override
    public final void onActivityResult(int rc, int result, Intent data) {
        super.onActivityResult(rc, result, data);
        // Only results for request code 4712 are handled, and only while a Dart call is waiting.
        if (rc == 4712 && pendingFileResult != null) {
            MethodChannel.Result cb = pendingFileResult;
            // The field is cleared before replying, so each Dart call gets exactly one answer.
            pendingFileResult = null;
            Uri uri = (data == null) ? null : data.getData();
            if (result != RESULT_OK || uri == null) {
                cb.success(null);
                return;
            }
            // The copy runs off the main thread. The callback receives the reply.
            new Thread(new FileCopyTask(this, uri, cb, 2)).start();
            return;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cold start: نیت کلیک روی اعلان پیامک در همین Intent اولیه می‌رسد
        if (bankSmsHandler != null) {
            android.content.Intent it = getIntent();
            if (it != null) {
                String bank = it.getStringExtra("bank_sms_open");
                if (bank != null) {
                    bankSmsHandler.pendingOpenRequest = bank;
                    // مصرف می‌کنیم تا Activity-recreation (مثل تغییر گردش
                    // صفحه) همین نیت را دوباره ندهد.
                    it.removeExtra("bank_sms_open");
                }
            }
        }
        // A null bundle means first creation. A recreated activity does not re-announce the same
        // file.
        if (savedInstanceState == null) {
            // cold start از اتصال فایل: نیت اولیه همین‌جا می‌رسد (نه فقط
            // onNewIntent).
            handleOpenedFileIntent(getIntent());
        }
    }

    @Override
    public final void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // warm start: کاربر روی اعلان کلیک کرده، اما اپ قبلاً در پس‌زمینه بوده
        // (onCreate اجرا نشده) — نیت را همین‌جا به درگاه می‌رسانیم.
        if (bankSmsHandler != null) {
            String bank = intent.getStringExtra("bank_sms_open");
            if (bank != null) {
                bankSmsHandler.pendingOpenRequest = bank;
                intent.removeExtra("bank_sms_open");
            }
        }
        // فایلی که وقتی اپ بالاست باز شده، اینجا می‌رسه
        handleOpenedFileIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // نتیجهٔ مجوزهای پیامک را به Result در انتظار برمی‌گردانیم.
        if (bankSmsHandler != null && requestCode == 4711
                && bankSmsHandler.pendingPermissionResult != null) {
            // Both READ_SMS and RECEIVE_SMS must be held. Their current state is re-checked
            // instead of reading grantResults.
            boolean granted = bankSmsHandler.granted();
            bankSmsHandler.pendingPermissionResult.success(granted);
        }
        // The pending Result is cleared after it has been answered. A second callback with 4711
        // then cannot reply twice.
        if (bankSmsHandler != null && requestCode == 4711 && bankSmsHandler.pendingPermissionResult != null) {
            bankSmsHandler.pendingPermissionResult = null;
        }
    }
}
