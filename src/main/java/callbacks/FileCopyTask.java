/*
 * Runs on a worker thread to copy a picked content URI into the cache and answer a Flutter result
 * on the main thread. copy takes the provider's display name, else the URI's last segment, then
 * empties the picked folder and streams the bytes into it. run posts the file's absolute path, or
 * a copy_failed error, back to Dart.
 */
package callbacks;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.garraren.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Copies the picked document into cache/picked (the latest pick only) and answers its path. */
public final class FileCopyTask implements Runnable {
    private final MainActivity activity;
    private final Uri uri;
    private final MethodChannel.Result result;
    public final int kind;

    public FileCopyTask(MainActivity activity, Uri uri, MethodChannel.Result result, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Runs on a worker thread; channel answers belong on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String path = copy();
            main.post(() -> result.success(path));
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well, so a resolver failure still answers the result
            // instead of leaving Dart waiting.
            main.post(() -> result.error("copy_failed", e.toString(), null));
        }
    }

    private String copy() throws IOException {
        String name = null;
        try (Cursor c = activity.getContentResolver().query(
                uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        }
        if (name == null) name = uri.getLastPathSegment();
        // As in OpenFileActivity, so the file stays directly inside the folder.
        name = name == null ? "file" : new File(name).getName();
        // A blank, "." or ".." name would not name a file directly inside the folder, so it also
        // falls back to "file".
        if (kotlin.text.StringsKt.isBlank(name) || name.equals(".") || name.equals("..")) name = "file";
        File dir = new File(activity.getCacheDir(), "picked");
        // Deleting the whole folder first is what keeps only the latest pick; mkdirs then
        // recreates it empty.
        kotlin.io.FilesKt.deleteRecursively(dir);
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(out)) {
            // openInputStream may return null; throwing inside copy lets run report it as
            // copy_failed.
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buf = new byte[64 * 1024];
            // Copies in 64 KiB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) >= 0; ) os.write(buf, 0, n);
        }
        return out.getAbsolutePath();
    }
}
