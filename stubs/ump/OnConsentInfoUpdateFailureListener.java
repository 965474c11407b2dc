// Stand-in for the User Messaging Platform's OnConsentInfoUpdateFailureListener: told when a consent info update fails.
package ump;

public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
}
