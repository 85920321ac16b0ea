/*
 * Supplier that returns the object given at construction on every get call.
 */
package app.scope;

public final class InstanceProvider implements Supplier {
    public final Object value;

    public InstanceProvider(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
