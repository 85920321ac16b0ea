package app.proto;

import java.util.ArrayList;
import java.util.List;

public final class KeysetBuilder {
    private final List<Object> keys = new ArrayList<>();

    public KeysetBuilder addKey(Object key) {
        keys.add(key);
        return this;
    }

    /** A snapshot: later additions do not change a keyset already built. */
    public KeysetData build() {
        return new KeysetData(keys);
    }
}
