package text;

public final class NumericStringChecker {
    private NumericStringChecker() {}

    /** Whether Float.parseFloat accepts the text, so callers can parse without a failure. */
    public static boolean isNumeric(String text) {
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
