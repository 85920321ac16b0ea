/*
 * Adapts ConnectivityManager network callbacks to one of two receivers chosen by kind. Kind 0,
 * from the ConnectivityMonitor constructor, turns availability and capability changes into lists
 * of network types and posts them through the monitor's handler to a ResultCallback; on loss it
 * waits 500 ms and then reads the monitor's current types. Kind 1, from the other constructor,
 * answers available, losing, lost and unavailable by calling a on the E_2 owner with the result of
 * b on the y_2 target. Callbacks that a kind does not handle fall back to the platform default.
 */
package app.webview;

import app.callbacks.ResultCallback;
import app.network.ConnectivityMonitor;
import app.runtime.KotlinIntrinsics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.firebase.messaging.y_2;

import io.sentry.E_2;

import java.util.List;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * For kind 0, owner is the monitor and target is the result callback.
     */
    public NetworkCallbackAdapter(ConnectivityMonitor connectivityMonitor, ResultCallback callback) {
        this.kind = 0;
        this.owner = connectivityMonitor;
        this.target = callback;
    }

    /**
     * For kind 1 the roles swap: target holds the y_2 and owner the E_2, and every kind 1 branch
     * casts them that way.
     */
    public NetworkCallbackAdapter(y_2 taskExecutorHolder, E_2 taskCompletionSource) {
        this.kind = 1;
        this.target = taskExecutorHolder;
        this.owner = taskCompletionSource;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.kind) {
            case 0:
                KotlinIntrinsics.checkParameterNotNull("network", network);
                ConnectivityMonitor monitor = (ConnectivityMonitor) this.owner;
                // onAvailable gets only the network, so capabilities are fetched from the manager;
                // that call can return null, and the result goes straight to networkTypesOf.
                List types = ConnectivityMonitor.networkTypesOf(monitor.connectivityManager.getNetworkCapabilities(network));
                // Posting moves delivery onto the monitor's handler instead of the connectivity
                // callback thread.
                monitor.handler.post(new ListInvokeRunnable((ResultCallback) this.target, types, 1));
                return;
            default:
                ((E_2) this.owner).a(((y_2) this.target).b());
                return;
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.kind) {
            case 0:
                KotlinIntrinsics.checkParameterNotNull("network", network);
                KotlinIntrinsics.checkParameterNotNull("networkCapabilities", networkCapabilities);
                ConnectivityMonitor monitor = (ConnectivityMonitor) this.owner;
                List types = ConnectivityMonitor.networkTypesOf(networkCapabilities);
                monitor.handler.post(new ListInvokeRunnable((ResultCallback) this.target, types, 0));
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override
    public final void onLosing(Network network, int maxMsToLive) {
        switch (this.kind) {
            case 1:
                ((E_2) this.owner).a(((y_2) this.target).b());
                return;
            default:
                super.onLosing(network, maxMsToLive);
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.kind) {
            case 0:
                KotlinIntrinsics.checkParameterNotNull("network", network);
                ConnectivityMonitor monitor = (ConnectivityMonitor) this.owner;
                // The types are read only when the delayed task runs, 500 ms after the loss,
                // instead of from the lost network.
                monitor.handler.postDelayed(new ListTaskRunnable((ResultCallback) this.target, monitor, 1), 500);
                return;
            default:
                ((E_2) this.owner).a(((y_2) this.target).b());
                return;
        }
    }

    @Override
    public final void onUnavailable() {
        switch (this.kind) {
            case 1:
                ((E_2) this.owner).a(((y_2) this.target).b());
                return;
            default:
                super.onUnavailable();
                return;
        }
    }
}
