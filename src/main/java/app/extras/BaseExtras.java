package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extras kept in insertion order. */
public abstract class BaseExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
