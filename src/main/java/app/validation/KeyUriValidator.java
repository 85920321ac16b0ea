/*
 * Turns a keystore URI into its alias and rejects null or any other scheme with
 * IllegalArgumentException.
 */
package app.validation;

public final class KeyUriValidator {
    public static final String PREFIX = "android-keystore://";

    private KeyUriValidator() {}

    /** The keystore alias named by an "android-keystore://alias" URI. */
    public static String stripPrefix(String keyUri) {
        if (keyUri == null || !keyUri.startsWith(PREFIX)) {
            throw new IllegalArgumentException("key URI must start with " + PREFIX);
        }
        return keyUri.substring(PREFIX.length());
    }
}
