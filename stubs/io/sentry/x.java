// Stand-in for a minified Sentry hint: objects attached to an event by name.
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class x {
    public final Map<String, Object> map = new LinkedHashMap<>();

    public void c(String key, Object value) {
        map.put(key, value);
    }
}
