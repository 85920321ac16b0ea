// Stand-in for the minified base of Sentry's rrweb events.
package io.sentry.rrweb;

public class b_2 {
}
