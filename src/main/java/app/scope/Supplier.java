/*
 * One no-argument method that returns an Object; each implementation decides whether a call
 * computes a new value.
 */
package app.scope;

public interface Supplier {
    Object get();
}
