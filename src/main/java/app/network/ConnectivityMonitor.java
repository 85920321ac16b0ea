/*
 * Turns the system's network capabilities into short type names and passes them to ResultCallback,
 * which sends them to Dart. start posts one report of the current state to the main looper and
 * registers for default-network changes. currentNetworkTypes reads the active network, and the
 * static networkTypesOf maps a capabilities object to names.
 */
package app.network;

import app.callbacks.ResultCallback;
import app.webview.ListTaskRunnable;
import app.webview.NetworkCallbackAdapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Reports the default network's types to the callback, on the main thread. */
public final class ConnectivityMonitor {
    public final ConnectivityManager connectivityManager;
    /**
     * This handler is bound to the main looper, so the reports posted to it run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ResultCallback callback;

    public ConnectivityMonitor(Context context, ResultCallback callback) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.callback = callback;
    }

    /** Reports the current types once, then each change of the default network. */
    public final void start() {
        this.handler.post(new ListTaskRunnable(this.callback, this, 0));
        // Registering needs the ACCESS_NETWORK_STATE permission, and each call to start registers
        // one more callback.
        this.connectivityManager.registerDefaultNetworkCallback(new NetworkCallbackAdapter(this, this.callback));
    }

    public final List<String> currentNetworkTypes() {
        Network network = this.connectivityManager.getActiveNetwork();
        // getNetworkCapabilities can also return null for a network that has just gone away, and
        // both cases give ["none"].
        return networkTypesOf(network == null ? null : this.connectivityManager.getNetworkCapabilities(network));
    }

    /** E.g. [wifi, vpn]; ["none"] without a network, ["other"] for a transport not listed. */
    public static List<String> networkTypesOf(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();
        if (capabilities == null) {
            types.add("none");
            return types;
        }
        // The checks are independent, so a network can list several types, and their order fixes
        // the list order; for example, cellular under a VPN gives [cellular, vpn].
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) types.add("wifi");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) types.add("cellular");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) types.add("ethernet");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) types.add("bluetooth");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) types.add("vpn");
        // This is reached when none of the five transports is set, for example with Wi-Fi Aware or
        // USB.
        if (types.isEmpty()) types.add("other");
        return types;
    }
}
