package ranges;

public final class FloatClampHelper {
    private FloatClampHelper() {}

    /** The value forced into [min, max]. */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
