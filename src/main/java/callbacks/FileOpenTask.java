/*
 * Worker task behind OpenFileActivity: copies the URI through copyUriToCache, then on the UI
 * thread brings MainActivity forward with the outcome and finishes the activity.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;

import com.garraren.MainActivity;
import com.garraren.OpenFileActivity;

import java.io.IOException;

/** Copies the opened file into the cache, hands the outcome to MainActivity and closes. */
public final class FileOpenTask implements Runnable {
    private final OpenFileActivity activity;
    public final int kind;
    private final Uri uri;

    public FileOpenTask(OpenFileActivity activity, int kind, Uri uri) {
        this.activity = activity;
        this.kind = kind;
        this.uri = uri;
    }

    @Override
    public void run() {
        String error;
        try {
            error = activity.copyUriToCache(uri);
        } catch (IOException e) {
            // An IOException during the copy is reported as "unreadable" in place of the copy's
            // own error text.
            error = "unreadable";
        }
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity rather than stacking another;
        // NEW_TASK lets it start from this activity's context.
        Intent open = new Intent(activity, MainActivity.class)
            .putExtra("com.garraren.OPENED_FILE", true)
            .putExtra("com.garraren.OPENED_FILE_ERROR", error)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.runOnUiThread(() -> {
            activity.startActivity(open);
            activity.finish();
        });
    }
}
