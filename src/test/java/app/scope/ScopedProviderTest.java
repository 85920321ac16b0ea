/*
 * Tests that ScopedProvider runs a factory once and keeps even a null result, returns an already
 * wrapped provider unchanged, and throws when a reentrant call yields a different result.
 */
package app.scope;

import static org.junit.Assert.*;

import app.inject.LazyValue;

import org.junit.Test;

public class ScopedProviderTest {
    @Test
    public void factoryRunsOnceAndItsResultIsKept() {
        int[] calls = {0};
        LazyValue p = ScopedProvider.of(() -> { calls[0]++; return null; });
        assertNull(p.get());
        assertNull(p.get());
        assertEquals(1, calls[0]);
        assertSame(p, ScopedProvider.of(p));
        Object v = new Object();
        assertSame(v, ScopedProvider.of(new InstanceProvider(v)).get());
    }

    @Test
    public void reentryWithAnotherResultThrows() {
        LazyValue[] p = new LazyValue[1];
        int[] depth = {0};
        // The outer get reenters; the inner call returns "inner", so the outer result "inner!"
        // differs and get throws.
        p[0] = ScopedProvider.of(() -> depth[0]++ == 0 ? p[0].get() + "!" : "inner");
        assertThrows(IllegalStateException.class, p[0]::get);
    }
}
