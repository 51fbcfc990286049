// Stand-in for FirebaseUI's AuthUI, a plain sign-in service: its Intent names the sign-in screen (no
// component, so something else must answer it); signOut clears FirebaseAuth's current user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

public class AuthUI {
    public static final String SIGN_IN_ACTION = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().setCurrentUser(null);
        return Tasks.forResult(null);
    }

    public static class SignInIntentBuilder {
        public Intent build() {
            return new Intent(SIGN_IN_ACTION);
        }
    }
}
