package com.landetia.apps.LearnToDraw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.landetia.apps.LearnToDraw.draw.ImagesListActivity;
import com.landetia.apps.LearnToDraw.draw.MadeByUsers;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.MainCategoriesPageActivity;
import com.landetia.apps.LearnToDraw.draw.Register;
import com.landetia.apps.LearnToDraw.draw.UserDrawImage;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.fragment.OneFragment;
import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersDrawingsTest extends AppTest {

    /**
     * Taps the users-tab button and returns the newest dialog; when someone is signed in, no login
     * dialog opens and this returns null.
     */
    private static AlertDialog openUsersTab(MainActivity main) {
        main.findViewById(R.id.work_with_us_button).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Signed-in state is read from the toolbar: only the signed-in menu holds the add item.
     */
    private static boolean signedInMenu(MainActivity main) {
        idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add) != null;
    }

    /** Taps login in the dialog and answers the sign-in screen with the given account, or cancels it. */
    private static void signIn(ActivityController<MainActivity> controller, FirebaseUser account) {
        MainActivity main = controller.get();
        // The positive button is login; it makes MainActivity start Register for a result.
        openUsersTab(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent registerIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Register register = start(Register.class, registerIntent);
        // Register starts the sign-in screen, whose AuthUI intent names no component, so the test
        // answers it in place of the person signing in.
        Intent signInScreen = shadowOf(register).getNextStartedActivityForResult().intent;
        // The account is set before the result arrives, as the sign-in screen would leave it; null
        // leaves nobody signed in.
        FirebaseAuth.getInstance().setCurrentUser(account);
        // A signed-in account answers RESULT_OK and a null one answers RESULT_CANCELED.
        shadowOf(register).receiveResult(signInScreen, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(register.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so Register's code
        // and data are handed to MainActivity here.
        shadowOf(main).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // On a device onActivityResult is followed by onResume; pausing and resuming reproduces
        // that, so whatever MainActivity does on resume runs after the result.
        controller.pause().resume();
    }

    @Test
    public void signedOutTheUsersTabAsksToSignInAndCancelGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog login = openUsersTab(main);
        assertTrue(login.isShowing());
        login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel returns to the home tab: OneFragment fills content_frame and the home button is
        // disabled as the tab on screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OneFragment);
        assertFalse(main.findViewById(R.id.random_button).isEnabled());
    }

    @Test
    public void signingInSavesTheAccountAndSwitchesTheMenuUntilSignOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertFalse(signedInMenu(main));
        signIn(controller, new FirebaseUser("Ann", "ann@example.org", "u1"));
        // USERNAME is a static field of MainActivity and now holds the display name of the account
        // just signed in.
        assertEquals("Ann", MainActivity.USERNAME);
        assertTrue(signedInMenu(main));
        // A new start reads the saved account.
        assertTrue(signedInMenu(Robolectric.buildActivity(MainActivity.class).setup().get()));

        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        assertEquals("anonymous", MainActivity.USERNAME);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(signedInMenu(main));
        // A fresh start now shows the signed-out menu, so signing out also cleared the saved
        // account.
        assertFalse(signedInMenu(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void aCancelledSignInSavesNothingAndAsksToCheckTheConnection() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        signIn(controller, null);
        assertEquals(controller.get().getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals("anonymous", MainActivity.USERNAME);
        assertFalse(signedInMenu(controller.get()));
    }

    private static void section(String name) {
        FirebaseDatabase.getInstance().getReference().child("Draw By Users").push()
                .setValue(Collections.singletonMap("name", name));
    }

    private static void twoSections() {
        section("Portraits");
        section("Animals");
        drawing("Portraits", "Ann", 2);
        drawing("Portraits", "Bob", 3);
        drawing("Animals", "Cat", 1);
    }

    private static RecyclerView drawings(RecyclerView sections, int section) {
        return item(sections, section).findViewById(R.id.recycler_view_list);
    }

    @Test
    public void signedInTheUsersTabListsSectionsNewestFirstAndOpensTheTappedDrawing() {
        twoSections();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saves an account and loads it as a start would, skipping the sign-in screens.
        Utilities.saveUserInfo(main, "Ann", "ann@example.org", "u1");
        Utilities.getUserInfo(main);
        assertNull(openUsersTab(main));
        RecyclerView sections = ((ViewGroup) main.findViewById(R.id.content_frame)).findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Portraits", "Animals"), texts(sections, R.id.itemTitle));
        // Bob was stored after Ann and comes first: each section lists its newest drawing first.
        assertEquals(Arrays.asList("Draw by Bob", "Draw by Ann"), texts(drawings(sections, 0), R.id.title));
        assertEquals(Collections.singletonList("Draw by Cat"), texts(drawings(sections, 1), R.id.title));

        item(drawings(sections, 0), 1).findViewById(R.id.itemImage).performClick();
        UserDrawImage drawing = startNext(main, UserDrawImage.class);
        assertEquals("Ann", title(drawing));
        // all_numbers shows 2, the number Ann's drawing was stored with.
        assertEquals("2", text(drawing.getWindow().getDecorView(), R.id.all_numbers));

        // The More button opens the whole section in ImagesListActivity, titled with the section
        // name and in the same order.
        item(sections, 0).findViewById(R.id.btnMore).performClick();
        ImagesListActivity more = startNext(main, ImagesListActivity.class);
        assertEquals("Portraits", title(more));
        RecyclerView list = more.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Draw by Bob", "Draw by Ann"), texts(list, R.id.title));
        item(list, 0).performClick();
        assertEquals("Bob", title(startNext(more, UserDrawImage.class)));
    }

    @Test
    public void theUsersTabStopsListeningWhileStoppedAndARedrawnRowDropsItsOldList() {
        twoSections();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Utilities.saveUserInfo(main, "Ann", "ann@example.org", "u1");
        Utilities.getUserInfo(main);
        openUsersTab(main);
        RecyclerView sections = ((ViewGroup) main.findViewById(R.id.content_frame)).findViewById(R.id.recycler_view);
        RecyclerView.Adapter portraits = drawings(sections, 0).getAdapter();
        assertEquals(2, portraits.getItemCount());
        // The write reaches the sections list at once, which redraws its rows and gives each row a
        // new inner list.
        section("Birds");
        assertEquals(Arrays.asList("Portraits", "Animals", "Birds"), texts(sections, R.id.itemTitle));
        assertEquals(0, portraits.getItemCount());

        controller.pause().stop();
        section("Fish");
        // The stopped screen's sections adapter has stopped listening and emptied itself, so the
        // Fish write is not shown.
        assertEquals(0, sections.getAdapter().getItemCount());
        controller.start().resume();
        // startListening hears the current data at once, so after resume all four sections are
        // listed.
        assertEquals(Arrays.asList("Portraits", "Animals", "Birds", "Fish"), texts(sections, R.id.itemTitle));
    }

    @Test
    public void theUsersDrawingsScreenListsTheSectionsAndOpensTheTappedDrawing() {
        twoSections();
        // Clears the fragment's static card width and image item before the screen starts; the
        // check below then shows that a width above zero was set.
        UsersDrawingFragment.mCardWidth = 0;
        UsersDrawingFragment.IMAGE_ITEM = null;
        // The interstitial falls due on the taps below.
        Utilities.mCurrentTime = 0;
        MainCategoriesPageActivity page = start(MainCategoriesPageActivity.class, new Intent());
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Portraits", "Animals"), texts(sections, R.id.itemTitle));
        RecyclerView portraits = drawings(sections, 0);
        assertEquals(Arrays.asList("Draw by Bob", "Draw by Ann"), texts(portraits, R.id.title));
        assertTrue(item(portraits, 0).findViewById(R.id.itemImage).getLayoutParams().width > 0);

        item(portraits, 0).findViewById(R.id.itemImage).performClick();
        assertEquals("Bob", title(startNext(page, UserDrawImage.class)));
        // Set to 0 again so the second tap also finds the interstitial due.
        Utilities.mCurrentTime = 0;
        item(sections, 1).findViewById(R.id.btnMore).performClick();
        assertEquals("Animals", startNext(page, ImagesListActivity.class).getIntent().getStringExtra("key"));
    }

    @Test
    public void madeByUsersListsEveryDrawingAndOpensTheTappedOne() {
        drawing(Utilities.MADE_BY_USERS_KEY, "Ann", 1);
        drawing(Utilities.MADE_BY_USERS_KEY, "Bob", 2);
        ActivityController<MadeByUsers> controller = Robolectric.buildActivity(MadeByUsers.class).setup();
        MadeByUsers page = controller.get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Unlike the users tab, this screen lists drawings oldest first: Ann, then Bob.
        assertEquals(Arrays.asList("Draw by Ann", "Draw by Bob"), texts(list, R.id.title));
        item(list, 1).performClick();
        UserDrawImage drawing = startNext(page, UserDrawImage.class);
        assertEquals("Bob", title(drawing));
        assertNotNull(drawing.findViewById(R.id.viewpager));

        controller.pause().stop().destroy();
        drawing(Utilities.MADE_BY_USERS_KEY, "Cat", 1);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
