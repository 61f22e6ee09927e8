// Stand-in for com.google.firebase:firebase-auth AuthCredential (firebase-auth is not served): a provider's sign-in token.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) { this.provider = provider; this.idToken = idToken; }

    public String getProvider() { return provider; }
}
