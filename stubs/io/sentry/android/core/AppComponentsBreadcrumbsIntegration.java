// Stand-in for Sentry's integration that records breadcrumbs for app component events.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.d_2;
import io.sentry.x;

public class AppComponentsBreadcrumbsIntegration {
    /** Where breadcrumbs go; null until the integration is registered. */
    public Scopes o;
    public final Context n;

    public AppComponentsBreadcrumbsIntegration(Context n) {
        this.n = n;
    }

    public interface Scopes {
        void r(d_2 breadcrumb, x hint);
    }
}
