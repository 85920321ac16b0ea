// Stand-in for the minified Sentry level enum.
package io.sentry;

public enum k1_2 {
    INFO, ERROR
}
