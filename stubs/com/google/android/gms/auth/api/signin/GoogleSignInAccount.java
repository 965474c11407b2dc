// Stand-in for Google sign-in's GoogleSignInAccount: an account name and the scopes granted to it.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    final String name;
    final Set<Scope> scopes;

    public GoogleSignInAccount(String name, Scope... scopes) {
        this.name = name;
        this.scopes = new HashSet<>(Arrays.asList(scopes));
    }
}
