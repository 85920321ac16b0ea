// Stand-in for the minified Sentry screen orientation enum.
package io.sentry.protocol;

public enum e_2 {
    PORTRAIT, LANDSCAPE
}
