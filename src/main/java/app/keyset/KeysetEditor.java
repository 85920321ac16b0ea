package app.keyset;

import app.proto.KeysetBuilder;

/** Holds the builder a keyset is edited in; lock on the editor while using it. */
public final class KeysetEditor {
    public KeysetBuilder builder;

    public KeysetEditor(KeysetBuilder builder) {
        this.builder = builder;
    }
}
