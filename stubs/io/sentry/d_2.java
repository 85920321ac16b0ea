// Stand-in for a minified Sentry breadcrumb.
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {
    public final long timestamp;
    public String q; // type
    public String s; // category
    public k1_2 u; // level
    public final Map<String, Object> data = new LinkedHashMap<>();

    public d_2(long timestamp) {
        this.timestamp = timestamp;
    }

    public void b(String key, Object value) {
        data.put(key, value);
    }
}
