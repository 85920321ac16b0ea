/*
 * An unmodifiable list of keys, copied when built, so later changes to the caller's list do not
 * reach it.
 */
package app.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KeysetData {
    public final List<Object> keys;

    public KeysetData(List<Object> keys) {
        this.keys = Collections.unmodifiableList(new ArrayList<>(keys));
    }
}
