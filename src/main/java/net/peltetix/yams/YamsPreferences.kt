/*
 * Shows the settings screen and keeps its "connect" entry in step with game sign-in. The activity
 * builds a custom-titled layout and, on first creation only, adds a preference fragment under a
 * fixed tag, which updateConnectPreference later looks up. The signed-in account lives in
 * signedInAccount. onStart fills it by silent sign-in, and onActivityResult fills it from the
 * interactive flow. Both of those, and onResume, then relabel the connect preference. The nested
 * fragment gets shared preferences and a billing manager in onAttach, and onCreatePreferences then
 * uses them to enable, remove, wire or summarize each entry.
 */
package net.peltetix.yams

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.android.billingclient.api.BillingStatus
import com.android.billingclient.api.PurchaseListener
import app.consent.SettingsClickListener
import app.billing.BillingManager

class YamsPreferences : FragmentActivity(), PurchaseListener {

    @JvmField
    var signedInAccount: GoogleSignInAccount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings)
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title)
        (findViewById<View>(R.id.title) as TextView).setText(R.string.settings)
        // Finds the platform's own title container by resource name. The drawable level uses the
        // 0–10000 Drawable scale.
        findViewById<View>(Resources.getSystem().getIdentifier("title_container", "id", "android")).background.level = 5000

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy under the same tag.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, SettingsFragment(), "qsmjkhfgilmjsq").commit()
        }
    }

    override fun onPurchasesUpdated(result: BillingStatus, list: List<*>?) {
        (application as YamsApplication).runAfterConsent(this, null)
    }

    /**
     * Computed from signedInAccount on every read, so it reflects the account as soon as that
     * field changes.
     */
    val isSignedIn: Boolean
        get() = GoogleSignIn.hasPermissions(signedInAccount, *GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.scopeArray)

    fun updateConnectPreference() {
        // Uses the tag given in onCreate. It does nothing until that fragment exists or if the
        // connect entry is absent.
        val fragment = supportFragmentManager.findFragmentByTag("qsmjkhfgilmjsq")
        if (fragment != null && fragment is SettingsFragment) {
            val settings = fragment
            val signedIn = isSignedIn
            val connectPreference = settings.findPreference<Preference>("preference_connect")
            if (connectPreference != null) {
                // newText is the resource id and oldText its resolved string. The title is written
                // only when it differs from the current one.
                val newText = if (signedIn) R.string.preference_disconnect else R.string.preference_connect
                val oldText = connectPreference.context.getString(newText)
                if (!TextUtils.equals(oldText, connectPreference.title)) {
                    connectPreference.title = oldText
                }
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, responseCode, data)
        // Result of the interactive Google sign-in flow
        if (requestCode == 12322) {
            // A null result intent, or a failed or cancelled sign-in, leaves signedInAccount
            // unchanged.
            data?.let {
                val result: GoogleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)!!
                if (result.isSuccess) {
                    // The signed in account is stored in the result.
                    signedInAccount = result.signInAccount
                    updateConnectPreference()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateConnectPreference()
    }

    override fun onStart() {
        super.onStart()
        val signInOptions: GoogleSignInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
        // Runs only when permissions are missing. The listener is tied to this activity, so it is
        // dropped once the activity stops.
        if (!isSignedIn) {
            val client: GoogleSignInClient = GoogleSignIn.getClient(this, signInOptions)
            client.silentSignIn().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    signedInAccount = task.result
                    updateConnectPreference()
                }
            }
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        lateinit var inAppBillingHelper: BillingManager
        lateinit var sharedPreferences: SharedPreferences

        /**
         * Both lateinit fields are set here, before onCreatePreferences reads them.
         */
        override fun onAttach(context: Context) {
            super.onAttach(context)
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            inAppBillingHelper = BillingManager.Companion.getInstance(context)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.preferences)

            val shakePref = findPreference<Preference>("preference_shake_to_roll")
            if (shakePref != null) {
                val hasAccelerometer = Accelerometer.hasAccelerometerSensor(requireContext())
                // The enabled state follows accelerometer presence. It is written only when it
                // actually changes.
                if (shakePref.isEnabled != hasAccelerometer) {
                    shakePref.isEnabled = hasAccelerometer
                }
            }
            val vibrationPref = findPreference<Preference>("preference_vibrate_on_roll")
            if (vibrationPref != null) {
                // Vibration can be toggled only when the device has a vibrator.
                val hasVibration = (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.hasVibrator() == true
                if (vibrationPref.isEnabled != hasVibration) {
                    vibrationPref.isEnabled = hasVibration
                }
            }
            // The listener's second argument selects the action to run on click
            val howToPref = findPreference<Preference>("preference_how_to")
            if (howToPref != null) {
                howToPref.onPreferenceClickListener = SettingsClickListener(this, 0)
            }
            val resetPref = findPreference<Preference>("preference_reset")
            if (resetPref != null) {
                resetPref.onPreferenceClickListener = SettingsClickListener(this, 1)
            }
            val upgradePref = findPreference<Preference>("preference_remove_ads")
            if (upgradePref != null) {
                // When ads are already removed, the entry is taken off the screen, so it never
                // gets a click listener.
                if (inAppBillingHelper.hasRemovedAds()) {
                    preferenceScreen.removePreference(upgradePref)
                } else {
                    upgradePref.onPreferenceClickListener = SettingsClickListener(this, 2)
                }
            }
            val choicesPref = findPreference<Preference>("preference_choices")
            if (choicesPref != null) {
                choicesPref.onPreferenceClickListener = SettingsClickListener(this, 3)
            }
            val ratePref = findPreference<Preference>("preference_rate")
            if (ratePref != null) {
                ratePref.onPreferenceClickListener = SettingsClickListener(this, 4)
            }
            val connectPref = findPreference<Preference>("preference_connect")
            if (connectPref != null) {
                connectPref.onPreferenceClickListener = SettingsClickListener(this, 5)
            }
            val extraRollsPreference = findPreference<Preference>("preference_extra_rolls")
            if (extraRollsPreference != null) {
                // Shows the stored count, or 0 when the key was never saved. For example, a stored
                // 3 is formatted into the summary as 3.
                extraRollsPreference.summary = getString(R.string.preference_extra_rolls_summary,
                        sharedPreferences.getInt("preference_extra_rolls", 0))
            }
        }
    }
}
