// Stand-in for a minified outside string helper (blank test).
package H3;

public final class f_2 {
    /** True for null, empty or whitespace-only text. */
    public static boolean b0(CharSequence s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
