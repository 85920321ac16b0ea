package math;

public final class RoundingHelper {
    private RoundingHelper() {}

    /** Nearest int, halves rounding up. */
    public static int roundToInt(float value) {
        return Math.round(value);
    }
}
