// Stand-in for a minified outside keyset handle.
package io.sentry;

import app.proto.KeysetData;

import java.security.GeneralSecurityException;

public final class i1_2 {
    public final KeysetData keyset;

    private i1_2(KeysetData keyset) {
        this.keyset = keyset;
    }

    /** The handle over the keyset; a keyset without keys cannot encrypt anything. */
    public static i1_2 B(KeysetData keyset) throws GeneralSecurityException {
        if (keyset == null || keyset.keys.isEmpty()) {
            throw new GeneralSecurityException("empty keyset");
        }
        return new i1_2(keyset);
    }
}
