// Stand-in for Firebase Authentication's FirebaseAuth: holds the signed-in user, none at first.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Only a test or a run calls this, playing the person who signs in on the sign-in screen;
    // nothing in the app or the stand-ins signs anybody in by itself. AuthUI.signOut sets null.
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
