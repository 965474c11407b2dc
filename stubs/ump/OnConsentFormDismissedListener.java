// Stand-in for the User Messaging Platform's OnConsentFormDismissedListener: told when a consent form closes.
package ump;

public interface OnConsentFormDismissedListener {
    void onConsentFormDismissed();
}
