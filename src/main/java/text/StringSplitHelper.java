package text;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringSplitHelper {
    private StringSplitHelper() {}

    /** Splits on any of the delimiters, keeping empty parts ("" gives one empty part). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Drops leading and trailing whitespace, no-break spaces included. */
    public static String trim(String text) {
        return StringsKt.trim(text).toString();
    }
}
