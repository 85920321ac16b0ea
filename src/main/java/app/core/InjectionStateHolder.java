/*
 * A pair of any two values; mapOfPairs uses first as the key and second as its value.
 */
package app.core;

/** A pair (first, second). */
public final class InjectionStateHolder {
    public final Object first;
    public final Object second;

    public InjectionStateHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
