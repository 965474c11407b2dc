// Stand-in for Google sign-in's GoogleSignInApi: a sign-in result intent carries the account name in the string extra EXTRA_ACCOUNT_NAME; with it the result is a success whose account holds the games scopes and becomes the last signed-in account, without it a failure.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.ACCOUNT_NAME";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());
        GoogleSignIn.lastSignedInAccount = account;
        return new GoogleSignInResult(account);
    }
}
