/*
 * Creates a value from a Supplier on first use and caches it, using double-checked locking over
 * volatile fields. The UNSET sentinel marks "not yet computed", so a null result can still be
 * cached as a real value.
 */
package app.scope;

import app.inject.LazyValue;

public final class ScopedProvider implements LazyValue {
    public static final Object UNSET = new Object();
    public volatile Object value;
    public volatile Supplier factory;

    /**
     * A supplier that is already a ScopedProvider is returned as is, so it is never wrapped twice.
     */
    public static LazyValue of(Supplier factory) {
        ScopedProvider provider;
        if (factory instanceof ScopedProvider) {
            provider = (ScopedProvider) factory;
        } else {
            provider = new ScopedProvider();
            provider.value = UNSET;
            provider.factory = factory;
        }
        return provider;
    }

    @Override
    public final Object get() {
        Object value = this.value;
        Object unset = UNSET;
        Object value2;
        if (value == unset) {
            synchronized (this) {
                Object lockedValue = this.value;
                // Re-checked under the lock because another thread may have stored the value while
                // this one waited.
                if (lockedValue == unset) {
                    lockedValue = this.factory.get();
                    // If the factory call re-entered get on this provider and stored a different
                    // object, the cycle is reported instead of one result silently replacing the
                    // other.
                    Object current = this.value;
                    if (current != unset && current != lockedValue) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + lockedValue + ". This is likely due to a circular dependency.");
                    }
                    this.value = lockedValue;
                    // Dropping the factory once the value is stored releases whatever the factory
                    // captured.
                    this.factory = null;
                }
                value2 = lockedValue;
            }
            return value2;
        }
        return value;
    }
}
