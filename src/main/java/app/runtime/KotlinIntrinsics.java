/*
 * Static helpers that throw NullPointerException with messages naming the null value, plus a
 * null-aware equality test.
 */
package app.runtime;

/** Null checks in the style of the Kotlin runtime. */
public final class KotlinIntrinsics {
    private KotlinIntrinsics() {}

    public static void checkParameterNotNull(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal, and a null against a non-null is not; otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }
}
