package app.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ArraySets {
    private ArraySets() {}

    /** An unmodifiable set of the strings, in the order given. */
    public static Set<String> toSet(String[] items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }
}
