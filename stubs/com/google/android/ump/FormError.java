// Stand-in for the User Messaging Platform's FormError: the error code of a failed consent step.
package com.google.android.ump;

public class FormError {
    private final int errorCode;

    public FormError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
