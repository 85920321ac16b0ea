// Stand-in for a minified outside sink fed by network callbacks: keeps every value it is given.
package io.sentry;

import java.util.ArrayList;
import java.util.List;

public class E_2 {
    public final List<Object> values = new ArrayList<>();

    public void a(Object value) {
        values.add(value);
    }
}
