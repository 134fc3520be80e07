/*
 * Checks connectivity through the ConnectivityManager's active network. isAvailable answers yes or
 * no, and getReason gives a short text suitable for logs. Each call queries the system again;
 * nothing is cached.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, and why not.
 */
public class NetworkChecker {

    public final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public NetworkInfo activeNetwork() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public String getReason() {
        NetworkInfo info = activeNetwork();
        if (info == null) {
            return "no active network";
        }
        // Gives the detailed state, followed by the reason only when the platform supplies one.
        return info.getDetailedState() + (info.getReason() == null ? "" : " " + info.getReason());
    }
}
