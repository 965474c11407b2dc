package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import net.peltetix.yams.Yams;

/**
 * Waits for a network after a failed consent update, then asks for the update again on the main
 * thread.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final Yams yams;
    public final int id;

    public ConnectivityCallback(Yams yams, int id) {
        this.yams = yams;
        this.id = id;
    }

    @Override
    public void onAvailable(Network network) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                yams.requestConsentUpdate();
            }
        });
    }
}
