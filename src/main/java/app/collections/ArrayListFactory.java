package app.collections;

import app.core.InjectionStateHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ArrayListFactory {
    private ArrayListFactory() {}

    /** The map of the pairs in the order given; a later pair with the same key wins. */
    public static Map<Object, Object> mapOfPairs(InjectionStateHolder[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (InjectionStateHolder pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
