package com.landetia.apps.LearnToDraw.draw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Opens the sign-in screen. Once it comes back signed in, the account goes into MainActivity's
 * user fields and this finishes with RESULT_OK and "result" 100; otherwise it finishes without.
 */
public class Register extends AppCompatActivity {
    private static final int RC_SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().build(), RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK && user != null) {
            MainActivity.USERNAME = user.getDisplayName();
            MainActivity.EMAIL_ADDRESS = user.getEmail();
            MainActivity.USER_ID = user.getUid();
            setResult(RESULT_OK, new Intent().putExtra("result", 100));
        }
        finish();
    }
}
