/*
 * Runs the app's main screen, where three tab buttons swap a fragment into content_frame: the home
 * page, the categories menu, or the users' drawings page. mServiceSelected records the current
 * tab, setButtonState disables that tab's button, and setCurrentPage rebuilds the same tab after
 * sign-out. The static USERNAME, EMAIL_ADDRESS and USER_ID are shared with other classes, with
 * "anonymous" meaning signed out; USERNAME decides which options menu is inflated and whether
 * checkUserLogin asks the user to log in. Login runs through Register with request code 1, and the
 * menu is refreshed in onPostResume once the result has arrived. The banner ad follows the
 * activity's pause, resume and destroy calls.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.Utilities.Category;
import com.landetia.apps.LearnToDraw.fragment.MoreFragment;
import com.landetia.apps.LearnToDraw.fragment.OneFragment;
import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;

public class MainActivity extends BaseActivity {

    /**
     * Set in onActivityResult after a successful login and used up in onPostResume, where the
     * options menu is rebuilt once and the flag is cleared.
     */
    private boolean mIsUserAuth = false;
    Button mRandromButton;
    Button mCategoriesButton;
    Button mWorkWithUsButton;
    /**
     * Shared user identity, read and written from other classes; "anonymous" is the signed-out
     * marker that onCreateOptionsMenu and checkUserLogin compare against, ignoring case.
     */
    public static String USERNAME;
    public static String EMAIL_ADDRESS = "anonymous";
    public static String USER_ID = "anonymous";
    private AdView mAdView;
    /**
     * Its id and category name are passed to OneFragment in setHomePage; nothing in this class
     * changes it, so the home page always opens on Category.simple.
     */
    private Category mCategory = Category.simple;
    /**
     * Current tab: 0 home, 1 categories, 2 users' drawings. Any other value leaves the buttons as
     * they are, and setCurrentPage shows nothing.
     */
    private int mServiceSelected = 0;
    public static int CATEGORY_ID = 1;
    public static String CATEGORY_KEY = "Anime";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, before Utilities.getUserInfo runs, so the name stays
        // "anonymous" unless that call replaces it.
        USERNAME = "anonymous"; // "anonymous" The default reset
        setContentView(R.layout.activity_main);
        // set Staus bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimaryDark));
        }
        mRandromButton = findViewById(R.id.random_button);
        mCategoriesButton = findViewById(R.id.categories_button);
        mWorkWithUsButton = findViewById(R.id.work_with_us_button);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.mipmap.ic_draw_toolbare_icone);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Utilities.getUserInfo(this);
        // mServiceSelected is still 0 here, so the first page and the disabled button both belong
        // to the home tab.
        setHomePage();
        setButtonState();
        mRandromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServiceSelected = 0;
                setButtonState();
                setHomePage();
            }
        });
        mCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServiceSelected = 1;
                setButtonState();
                setCategoriesPage();
            }
        });

        mWorkWithUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServiceSelected = 2;
                setButtonState();
                setWorkWithUsPage();
            }
        });
        setAdView();
    }

    /**
     * Exactly one button is disabled at a time, the one for the current tab, so tapping it cannot
     * replace its fragment with a fresh copy.
     */
    private void setButtonState() {
        if (mServiceSelected == 0) {
            mRandromButton.setEnabled(false);
            mCategoriesButton.setEnabled(true);
            mWorkWithUsButton.setEnabled(true);
        } else if (mServiceSelected == 1) {
            mCategoriesButton.setEnabled(false);
            mRandromButton.setEnabled(true);
            mWorkWithUsButton.setEnabled(true);
        } else if (mServiceSelected == 2) {
            mWorkWithUsButton.setEnabled(false);
            mRandromButton.setEnabled(true);
            mCategoriesButton.setEnabled(true);
        }
    }

    /**
     * Request code 1 is the one onActivityResult checks; results with any other code are ignored.
     */
    public void startLogin() {
        Intent i = new Intent(this, Register.class);
        startActivityForResult(i, 1);
    }

    private void setAdView() {
        mAdView = findViewById(R.id.ad_view);

        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity is paused and resumed after it resumes, so it only
        // runs while the activity is active.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Signed-in users get main_menu, which has the add action; everyone else gets main. Both
        // menus need an action_more item, because its icon is tinted in either case.
        if (USERNAME != null && !USERNAME.equalsIgnoreCase("anonymous")) {
            getMenuInflater().inflate(R.menu.main_menu, menu);
            MenuItem item = menu.findItem(R.id.action_add);
            item.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        MenuItem item = menu.findItem(R.id.action_more);
        item.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {

            case R.id.action_add:
                Intent intent = new Intent(this, SendImageActivity.class);
                startActivity(intent);
                return super.onOptionsItemSelected(item);
            // Signs out of Firebase, stores nulls as the user info and reads it back. It then
            // rebuilds the menu for the new sign-in state, empties the fragment back stack, and
            // recreates the current tab's page.
            case R.id.action_sign_out:
                AuthUI.getInstance()
                        .signOut(this);
                Utilities.saveUserInfo(MainActivity.this, null, null, null);
                Utilities.getUserInfo(MainActivity.this);
                invalidateOptionsMenu();
                FragmentManager fm = getSupportFragmentManager();
                // popBackStack is asynchronous, so the count stays the same during the loop and
                // one pop is queued for each entry present when the loop starts.
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }
                setCurrentPage();
                return super.onOptionsItemSelected(item);
            case R.id.action_more:
                startMoredialog();
                return true;
            case R.id.action_privicy_policy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                startActivity(browserIntent);
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Recreates the page of whichever tab is current and resets the buttons to match; it is used
     * after sign-out so the page reflects the new state.
     */
    private void setCurrentPage() {
        setButtonState();
        if (mServiceSelected == 0) {
            setHomePage();
        } else if (mServiceSelected == 1) {
            setCategoriesPage();
        } else if (mServiceSelected == 2) {
            setWorkWithUsPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs RESULT_OK and an int extra "result" equal to 100. Any other outcome shows
        // the check-connection toast. If data is null, the exception from getIntExtra is caught
        // and nothing is shown.
        if (requestCode == 1) {
            try {
                if (resultCode == RESULT_OK) {
                    if (data.getIntExtra("result", 0) == 100) {
                        mIsUserAuth = true;
                        // The static USERNAME, EMAIL_ADDRESS and USER_ID are saved exactly as they
                        // stand at this point.
                        Utilities.saveUserInfo(MainActivity.this, USERNAME, EMAIL_ADDRESS, USER_ID);
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {/* nothing */}
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The menu is rebuilt here rather than in onActivityResult, which runs before the activity
        // resumes. The flag is cleared on both paths so the rebuild happens once.
        if (mIsUserAuth) {
            mIsUserAuth = false;
            invalidateOptionsMenu();
        }
        mIsUserAuth = false;
    }

    /**
     * Each page method replaces the fragment in content_frame without adding to the back stack, so
     * switching tabs leaves no back entries.
     */
    private void setWorkWithUsPage() {
        Fragment fragment = new UsersDrawingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    private void setCategoriesPage() {
        Fragment fragment = new MainCategoryMenuFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    public void setHomePage() {
        Fragment fragment = OneFragment.newInstance(mCategory.getId(), mCategory.getCategoryName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    private void startMoredialog() {
        // Shows the "more" options as a dialog fragment under MoreFragment.TAG.
        MoreFragment moreFragment = new MoreFragment(MainActivity.this);
        moreFragment.show(getSupportFragmentManager(), MoreFragment.TAG);
    }

    /**
     * Does nothing for a signed-in user. Otherwise it shows a dialog that cannot be dismissed:
     * Login starts Register, and Cancel sends the user back to the home tab.
     */
    public void checkUserLogin() {
        if (USERNAME.equalsIgnoreCase("anonymous")) {
            AlertDialog.Builder alertDailog = new AlertDialog.Builder(this, R.style.LoginAlertDialogStyle);
            alertDailog.setTitle(getResources().getString(R.string.login_error_header));
            alertDailog.setMessage(getResources().getString(R.string.login_error_message));
            alertDailog.setPositiveButton(getResources().getString(R.string.login_text),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startLogin();
                        }
                    });
            alertDailog.setNegativeButton(getResources().getString(R.string.cancel_text),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mServiceSelected = 0;
                            setButtonState();
                            setHomePage();
                        }
                    });
            alertDailog.setCancelable(false);
            alertDailog.show();
        }
    }
}
