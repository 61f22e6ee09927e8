// Stand-in for com.google.firebase:firebase-auth GoogleAuthProvider (not served): wraps a Google ID token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped here, while Firebase keeps it in the credential.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
