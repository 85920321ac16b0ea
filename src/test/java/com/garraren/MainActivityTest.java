/*
 * Plays the Dart side of MainActivity's "com.garraren/" method channels and of OpenFileActivity
 * under Robolectric. start builds the activity from an intent, send invokes a method, and call
 * waits with idleUntil, because some handlers answer from worker threads through the main looper.
 * open runs OpenFileActivity on a URI and returns the intent it started, which later tests feed to
 * MainActivity. toDart renders what the app pushed to Dart. The tests cover file picking and
 * copying, opened-file errors, region lookup, the SMS permission and inbox query, and taking a
 * pending bank open once; SmsInbox serves the inbox rows and records the query it was given.
 */
package com.garraren;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.telephony.TelephonyManager;

import app.webview.channel.WebViewMessageCodec;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.dart.DartMessenger.Pending;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** MainActivity's channels and OpenFileActivity, played from the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Singleton list because List.of rejects null; a null result decodes to this shape.
     */
    static final List<Object> NULL = Collections.singletonList(null);
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests register content-URI input streams here; the app's copy code then reads them through
     * the resolver.
     */
    ShadowContentResolver docs = shadowOf(app.getContentResolver());
    ActivityController<MainActivity> main;
    MainActivity a;
    DartMessenger dart;

    void start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = main.get();
        dart = a.getFlutterEngine().getDartExecutor().messenger;
    }

    Pending send(String channel, String method, Object args) {
        return dart.invokeFromDart("com.garraren/" + channel, method, args);
    }

    Object call(String channel, String method, Object args) throws Exception {
        Pending p = send(channel, method, args);
        idleUntil(p::isDone);
        return p.decode();
    }

    /** Worker threads answer through the main looper. */
    static void idleUntil(BooleanSupplier done) throws Exception {
        // Polls at most 500 times with 10 ms sleeps, about 5 s in all, and then simply returns;
        // the caller's assertion reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Runs OpenFileActivity on the URI; the intent it started. */
    static Intent open(Uri uri) throws Exception {
        Activity o = Robolectric.buildActivity(OpenFileActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        idleUntil(o::isFinishing);
        assertTrue(o.isFinishing());
        // Robolectric gives null when nothing was started, which is how the null-URI case below is
        // checked.
        return shadowOf(o).getNextStartedActivity();
    }

    /** What the app sent to Dart (the WebView plugin's codec reads every message). */
    List<String> toDart() {
        return dart.sentToDart.stream()
            .map(s -> s.channel + " " + new WebViewMessageCodec().decodeMessage(s.message)).toList();
    }

    /** The permission dialog closes; the grants are the test's. */
    void answerPermissionRequest() {
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // The permission request must carry the request code 4711.
        assertEquals(4711, ask.requestCode);
        // The result carries no data, so the app has to re-check the grants, which the test sets
        // beforehand.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
    }

    /** The README's start: plays Dart for -Dcalls ("channel method k=v&k=[a,b]; ..."), printing what comes back. */
    @Test
    public void start() {
        start(null);
        // Cold start: each channel has a handler (an unknown method answers [], no handler null).
        for (String name : new String[] {"files", "bank_sms", "region", "notifications"}) {
            assertEquals(name, List.of(), send(name, "none", null).decode());
        }
        int seen = 0;
        // Entries are split on semicolons with their whitespace trimmed; an unset property yields
        // one empty entry, which is skipped.
        for (String c : System.getProperty("calls", "").trim().split("\\s*;\\s*")) {
            if (c.isEmpty()) continue;
            // At most three parts: the full channel name (not prefixed like send), the method, and
            // the rest as arguments; "com.garraren/region getCountryCode" has no third part, so
            // the arguments stay null.
            String[] p = c.split(" ", 3);
            Map<String, Object> args = new LinkedHashMap<>();
            for (String kv : p.length > 2 ? p[2].split("&") : new String[0]) {
                String[] e = kv.split("=", 2);
                // A value in brackets becomes a list of strings, so "senders=[Mellat,Saman]" gives
                // ["Mellat", "Saman"]; any other value stays a string.
                args.put(e[0], e[1].startsWith("[") ? List.of(e[1].replaceAll("[\\[\\]]", "").split(",")) : e[1]);
            }
            Pending reply = dart.invokeFromDart(p[0], p[1], args.isEmpty() ? null : args);
            shadowOf(getMainLooper()).idle();
            System.out.println(c + " -> " + (reply.isDone() ? reply.decode() : "(no reply yet)"));
            // seen carries over between calls, so each message to Dart is printed once, after the
            // call that caused it.
            for (; seen < toDart().size(); seen++) System.out.println("to Dart: " + toDart().get(seen));
        }
    }

    @Test
    public void pickFileAnswersTheCopyOrNull() throws Exception {
        start(null);
        Uri uri = Uri.parse("content://x/notes.txt");
        docs.registerInputStream(uri, new ByteArrayInputStream("hi".getBytes()));
        Pending picked = send("files", "pickFile", null);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The file chooser must be an ACTION_OPEN_DOCUMENT request with code 4712.
        assertEquals(4712, chooser.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.intent.getAction());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idleUntil(picked::isDone);
        File copy = new File((String) ((List<?>) picked.decode()).get(0));
        // The copy lands in a subdirectory of the cache directory, hence the grandparent check.
        assertEquals(a.getCacheDir(), copy.getParentFile().getParentFile());
        assertEquals("hi", new String(Files.readAllBytes(copy.toPath())));

        Pending cancelled = send("files", "pickFile", null);
        // Cancelling the chooser answers null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(NULL, cancelled.decode());
    }

    @Test
    public void openedFileIsCopiedAndAnnounced() throws Exception {
        Uri uri = Uri.parse("content://x/report.pdf");
        docs.registerInputStream(uri, new ByteArrayInputStream("pdf".getBytes()));
        // A leftover file in opened-backup shows that opening a file clears the directory before
        // copying.
        File dir = new File(app.getCacheDir(), "opened-backup"), old = new File(dir, "old");
        old.mkdirs();
        Intent opened = open(uri);
        assertFalse(old.exists());
        assertEquals("pdf", new String(Files.readAllBytes(new File(dir, "report.pdf").toPath())));
        // The intent OpenFileActivity started cold-starts MainActivity, which pushes fileOpened
        // with no arguments; with a good copy, openedFileError then answers null.
        start(opened);
        assertTrue(toDart().contains("com.garraren/files [fileOpened, null]"));
        assertEquals(NULL, call("files", "openedFileError", null));
    }

    @Test
    public void openedFileErrorsAndNoUri() throws Exception {
        Uri big = Uri.parse("content://x/big"), bad = Uri.parse("content://x/bad");
        // One byte over 20 MiB: the copy answers too_large and leaves no file behind.
        docs.registerInputStream(big, new ByteArrayInputStream(new byte[20 * 1024 * 1024 + 1]));
        // A stream that throws on its first read is reported as unreadable.
        docs.registerInputStream(bad, new InputStream() {
            @Override public int read() throws IOException { throw new IOException(); }
        });
        start(null);
        // Here MainActivity is already running, so the opened intent arrives through onNewIntent
        // instead of a cold start.
        main.newIntent(open(big));
        assertTrue(toDart().contains("com.garraren/files [fileOpened, null]"));
        assertEquals(List.of("too_large"), call("files", "openedFileError", null));
        assertFalse(new File(a.getCacheDir(), "opened-backup/big").exists());
        main.newIntent(open(bad));
        assertEquals(List.of("unreadable"), call("files", "openedFileError", null));
        assertNull(open(null));
    }

    @Test
    public void regionIsSimElseNetworkElseNull() throws Exception {
        start(null);
        ShadowTelephonyManager tm = shadowOf(a.getSystemService(TelephonyManager.class));
        tm.setSimCountryIso("ir");
        tm.setNetworkCountryIso("de");
        // The SIM country wins and is upper-cased; when it is empty the network country is used,
        // and when both are empty the answer is null.
        assertEquals(List.of("IR"), call("region", "getCountryCode", null));
        tm.setSimCountryIso("");
        assertEquals(List.of("DE"), call("region", "getCountryCode", null));
        tm.setNetworkCountryIso("");
        assertEquals(NULL, call("region", "getCountryCode", null));
    }

    @Test
    public void smsPermissionIsAnsweredOnceFromTheResult() throws Exception {
        start(null);
        String[] sms = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        assertEquals(List.of(false), call("bank_sms", "hasPermission", null));
        Pending denied = send("bank_sms", "requestPermission", null);
        assertArrayEquals(sms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // The reply stays pending until the permission result comes back.
        assertFalse(denied.isDone());
        answerPermissionRequest();
        // Nothing was granted, so the answer is false.
        assertEquals(List.of(false), denied.decode());

        Pending granted = send("bank_sms", "requestPermission", null);
        // The grant is made before the dialog answers, so the re-check finds both permissions.
        shadowOf(app).grantPermissions(sms);
        answerPermissionRequest();
        a.onRequestPermissionsResult(4711, sms, new int[2]); // a second answer would throw
        assertEquals(List.of(true), granted.decode());
        // Once granted, the request answers true at once, with no dialog.
        assertEquals(List.of(true), call("bank_sms", "requestPermission", null));
    }

    @Test
    public void readMessagesOfTheSendersNewestFirst() throws Exception {
        // The provider is built under authority "sms", which the app's inbox query resolves to.
        SmsInbox inbox = Robolectric.buildContentProvider(SmsInbox.class).create("sms").get();
        start(null);
        // Mom's row is filtered out by the sender list, and each row comes back as an address,
        // body and date map in the provider's order.
        assertEquals(List.of(List.of(Map.of("address", "Saman", "body", "c", "date", 3L),
                Map.of("address", "Mellat", "body", "a", "date", 1L))),
            call("bank_sms", "readMessages", Map.of("senders", List.of("Mellat", "Saman"))));
        // The senders go in as parameters; the provider sorts.
        assertEquals("content://sms/inbox address IN (?,?) [Mellat, Saman] date DESC", inbox.query);
    }

    @Test
    public void bankOfColdStartOrTapIsTakenOnce() throws Exception {
        // The bank name handed in at cold start is held until Dart takes it, and a second take
        // answers null.
        start(new Intent().putExtra("bank_sms_open", "Mellat"));
        assertEquals(List.of("Mellat"), call("bank_sms", "takePendingOpen", null));
        assertEquals(NULL, call("bank_sms", "takePendingOpen", null));
        call("notifications", "showBankSmsNotification", Map.of("bank", "Saman", "title", "Saman", "body", "100"));
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's tap intent targets MainActivity and carries the bank, which is why
        // delivering it through onNewIntent makes Saman the pending open.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.newIntent(tap);
        assertEquals(List.of("Saman"), call("bank_sms", "takePendingOpen", null));
    }

    /** Stand-in for the device's SMS provider (authority "sms"): inbox rows of the senders asked. */
    public static class SmsInbox extends ContentProvider {
        String query;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            // Joins the URI, selection, arguments and sort order into one string so the test can
            // assert the exact query.
            query = uri + " " + where + " " + List.of(args) + " " + order;
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] row : new Object[][] {{"Saman", "c", 3L}, {"Mom", "b", 2L}, {"Mellat", "a", 1L}}) {
                // Rows are kept only when their sender is among the arguments, in the array's
                // order, which is already newest first.
                if (List.of(args).contains(row[0])) c.addRow(row);
            }
            return c;
        }
        /**
         * The other provider operations do nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
