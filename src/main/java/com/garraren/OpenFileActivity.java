package com.garraren;

import callbacks.FileOpenTask;

/**
 * یک activity IO-only که هیچ Flutter engine نمی‌سازد.
 *
 * URI فایل از intent.getData() گرفته می‌شود و محتوای فایل با
 * ContentResolver خوانده و در cache اپ ذخیره می‌گردد.
 */
public final class OpenFileActivity extends android.app.Activity {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.Intent intent = getIntent();
        android.net.Uri uri = intent != null ? intent.getData() : null;
        // Without a data URI there is nothing to read, so the activity closes at once.
        if (uri == null) {
            finish();
            return;
        }
        // The read runs off the main thread.
        new Thread(new FileOpenTask(this, 9, uri)).start();
    }

    /**
     * ذخیرهٔ فایل بازشده در cache. حداکثر حجم 20 MB است؛ بیشتر از آن
     * "too_large" و جریان ناخوانا "unreadable" برمی‌گرداند.
     */
    public final String copyUriToCache(android.net.Uri uri) throws java.io.IOException {
        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes.
        final int MAX_BYTES = 20 * 1024 * 1024;
        String originalName = null;
        android.database.Cursor c = getContentResolver().query(
            uri,
            new String[] { android.provider.OpenableColumns.DISPLAY_NAME },
            null, null, null
        );
        try {
            if (c != null && c.moveToFirst()) {
                originalName = c.getString(0);
            }
        } finally {
            if (c != null) c.close();
        }
        if (originalName == null) {
            String seg = uri.getLastPathSegment();
            // The display name is tried first, then the last path segment, then "file".
            originalName = seg != null ? seg : "file";
        }

        // فقط آخرین فایل مدیریت‌شده نگه داشته می‌شه
        java.io.File outDir = new java.io.File(getCacheDir(), "opened-backup");
        kotlin.io.FilesKt.deleteRecursively(outDir);
        outDir.mkdirs();

        // sanitize کلامی نام
        String safeName = new java.io.File(originalName).getName();
        // getName drops directory parts, so "../../x.db" becomes "x.db". "." and ".." are rejected
        // so outFile stays directly inside outDir.
        if (kotlin.text.StringsKt.isBlank(safeName)
            || safeName.equals(".") || safeName.equals("..")) {
            safeName = "file";
        }
        java.io.File outFile = new java.io.File(outDir, safeName);

        java.io.InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) return "unreadable";
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(outFile)) {
            byte[] buf = new byte[64 * 1024];
            int total = 0, n;
            while ((n = in.read(buf)) >= 0) {
                total += n;
                // The check runs before the write, so no more than MAX_BYTES ever reach the file.
                // The cap also keeps the int total far from overflow.
                if (total > MAX_BYTES) {
                    out.close();
                    kotlin.io.FilesKt.deleteRecursively(outDir);
                    return "too_large";
                }
                out.write(buf, 0, n);
            }
            // A null return means the copy succeeded.
            return null;
        } finally {
            in.close();
        }
    }
}
