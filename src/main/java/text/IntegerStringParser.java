package text;

public final class IntegerStringParser {
    private IntegerStringParser() {}

    /** The decimal int the text spells, or null when it is not one (or overflows). */
    public static Integer parseOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
