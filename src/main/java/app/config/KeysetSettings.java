package app.config;

import android.content.Context;

import app.keyset.KeysetEditor;

/** Where a keyset lives: its name, its preference file (null = the default one) and its editor. */
public final class KeysetSettings {
    public final Context context;
    public final String keysetName;
    public final String preferenceFile;
    public final KeysetEditor manager;

    public KeysetSettings(Context context, String keysetName, String preferenceFile, KeysetEditor manager) {
        this.context = context;
        this.keysetName = keysetName;
        this.preferenceFile = preferenceFile;
        this.manager = manager;
    }
}
