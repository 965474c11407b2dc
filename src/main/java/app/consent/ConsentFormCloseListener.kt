/*
 * When the consent form closes, drops any pending connectivity callback stored on the Yams
 * activity, then refreshes the ads.
 */
package app.consent

import android.content.Context
import android.net.ConnectivityManager
import net.peltetix.yams.Yams
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener

class ConsentFormCloseListener(@JvmField val yams: Yams) : OnConsentFormDismissedListener {
    override fun onConsentFormDismissed() {
        // The null check skips unregistering when no callback was ever registered.
        if (yams.networkCallback != null) {
            val connectivityManager = yams.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(yams.networkCallback!!)
        }
        yams.updateAds()
    }
}
