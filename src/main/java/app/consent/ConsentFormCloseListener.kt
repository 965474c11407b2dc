package app.consent

import android.net.ConnectivityManager
import net.peltetix.yams.Yams
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener

class ConsentFormCloseListener(@JvmField val yams: Yams) : OnConsentFormDismissedListener {
    override fun onConsentFormDismissed() {
        // Unregisters the connectivity callback from a failed update before ads are refreshed.
        if (yams.networkCallback != null) {
            val connectivityManager = yams.getSystemService("connectivity") as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(yams.networkCallback!!)
        }
        yams.updateAds()
    }
}
