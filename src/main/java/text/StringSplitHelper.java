package text;

import java.util.ArrayList;
import java.util.List;

public final class StringSplitHelper {
    private StringSplitHelper() {}

    /** Splits on any of the delimiters, keeping empty parts ("" gives one empty part). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        String delims = new String(delimiters);
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (delims.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    /** Drops leading and trailing whitespace, no-break spaces included. */
    public static String trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isSpace(text.charAt(start))) start++;
        while (end > start && isSpace(text.charAt(end - 1))) end--;
        return text.substring(start, end);
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
