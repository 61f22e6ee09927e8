// Stand-in for com.google.firebase:firebase-auth FirebaseAuth (not served). No Firebase server is asked: a Google ID
// token (a JWT) signs in the user its claims name ("sub", "email"); a missing or unreadable token fails the task.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * The user is kept in memory only, so a new process starts signed out, while Firebase keeps
     * the user across restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
            final FirebaseUser user = new FirebaseUser(claims.getString("sub"), claims.optString("email", null));
            currentUser = user;
            return Tasks.forResult((AuthResult) () -> user);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public void signOut() { currentUser = null; }
}
