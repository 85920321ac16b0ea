/*
 * Keeps the keyset editor supplied by KeysetSettings and builds keyset handles from it. The
 * constructor requires a keyset name and opens the default shared preferences when no file is
 * named, otherwise the named file in private mode (0). getKeysetHandle builds the handle while
 * holding locks on both this store and the editor.
 */
package app.crypto;

import app.config.KeysetSettings;
import app.keyset.KeysetEditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.sentry.i1_2;

import java.security.GeneralSecurityException;

public final class KeysetHandleStore {
    public static final Object LOCK = new Object();
    public final KeysetEditor keysetEditor;

    public KeysetHandleStore(KeysetSettings settings) {
        Context context = settings.context;
        String keysetName = settings.keysetName;
        String preferenceFile = settings.preferenceFile;
        // A null name fails with IllegalArgumentException before any context or preference access.
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        Context appContext = context.getApplicationContext();
        SharedPreferences preferences = preferenceFile == null ? PreferenceManager.getDefaultSharedPreferences(appContext) : appContext.getSharedPreferences(preferenceFile, 0);
        preferences.edit();
        this.keysetEditor = settings.manager;
    }

    public final synchronized i1_2 getKeysetHandle() throws GeneralSecurityException {
        i1_2 handle;
        // Locking the editor serializes this build with any other code that synchronizes on the
        // same editor instance.
        synchronized (this.keysetEditor) {
            handle = i1_2.B(this.keysetEditor.builder.build());
        }
        return handle;
    }
}
