// Stand-in for Google sign-in's GoogleSignInClient: the sign-in intent is a plain Intent with action ACTION_SIGN_IN (answer it with GoogleSignInApi.EXTRA_ACCOUNT_NAME); silent sign-in succeeds only with a last signed-in account holding the options' scopes, and fails while nobody is signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastSignedInAccount;
        if (GoogleSignIn.hasPermissions(account, options.getScopeArray())) {
            return Tasks.forResult(account);
        }
        return Tasks.forException(new IllegalStateException("Sign-in required"));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public void signOut() {
        GoogleSignIn.lastSignedInAccount = null;
    }
}
