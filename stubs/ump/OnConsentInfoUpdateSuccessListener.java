// Stand-in for the User Messaging Platform's OnConsentInfoUpdateSuccessListener: told when the consent info is updated.
package ump;

public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
