/*
 * Checks that NetworkCallbackAdapter reads the shared state object each time a callback fires and
 * hands its current value to the sink.
 */
package app.webview;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.y_2;

import io.sentry.E_2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallbackAdapterTest {
    @Test
    public void kind1ForwardsTheStateOnEveryChangeButCapabilities() {
        y_2 state = new y_2("up");
        E_2 sink = new E_2();
        NetworkCallbackAdapter callback = new NetworkCallbackAdapter(state, sink);
        callback.onAvailable(null);
        // Changing the field after construction shows the value is read at callback time, not
        // captured once: onAvailable gave "up", then onLosing, onLost and onUnavailable each give
        // "down", and onCapabilitiesChanged adds nothing, so four values in all.
        state.o = "down";
        callback.onCapabilitiesChanged(null, null);
        callback.onLosing(null, 0);
        callback.onLost(null);
        callback.onUnavailable();
        assertEquals(List.of("up", "down", "down", "down"), sink.values);
    }
}
