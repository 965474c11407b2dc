/*
 * Handles the result of a consent information update, and refreshes the ads first in either case.
 * On success it either finishes at once or shows the consent form, and ConsentFormCloseListener
 * handles the form closing. On failure with code 2 it registers a connectivity callback and stores
 * it on the Yams activity, where ConsentFormCloseListener later unregisters it.
 */
package app.consent

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import net.peltetix.yams.Yams
import network.ConnectivityCallback

class ConsentListener(@JvmField val yams: Yams) : OnConsentInfoUpdateSuccessListener, OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateSuccess() {
        yams.updateAds()

        val conform: OnConsentFormDismissedListener = ConsentFormCloseListener(yams)
        val info = UserMessagingPlatform.getConsentInformation(yams)
        // When ads can already be requested, the close handler is called directly, so the same
        // cleanup and ad refresh run without showing a form.
        val can: Boolean = info.canRequestAds()
        if (can) {
            conform.onConsentFormDismissed()
        } else {
            // Otherwise the consent form is loaded and shown; ConsentFormCloseListener runs once it
            // closes.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(yams, conform)
        }
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        yams.updateAds()

        val code: Int = formError.errorCode
        // error code 2: listen for connectivity once
        if (code == 2) {
            // Registering only while no callback is stored keeps repeated failures from stacking
            // callbacks.
            if (yams.networkCallback == null) {
                yams.networkCallback = ConnectivityCallback(yams, 1)
                val connectivityManager = yams.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Only networks with internet capability over Wi-Fi or cellular match this
                // request.
                val networkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
                connectivityManager.registerNetworkCallback(networkRequest, yams.networkCallback!!)
            }
        }
    }
}
