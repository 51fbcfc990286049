/*
 * Drives MainActivity's home tab and the lesson pager behind it, the zoomable page, the tab
 * buttons, the menu's more-apps dialog and privacy link, and the interstitial timer. Each test
 * launches MainActivity, reaches screens by clicking, then starts the recorded intent itself,
 * since Robolectric only records what an activity starts. The touch helper builds multi-pointer
 * MotionEvents, so a pinch and a pan can be replayed with exact coordinates.
 */
package com.landetia.apps.LearnToDraw;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landetia.apps.LearnToDraw.Controls.ZoomableImageView;
import com.landetia.apps.LearnToDraw.Utilities.Constants;
import com.landetia.apps.LearnToDraw.draw.BaseActivity;
import com.landetia.apps.LearnToDraw.draw.DrawCashActivity;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.MainCategoryMenuFragment;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.fragment.MoreFragment;
import com.landetia.apps.LearnToDraw.fragment.OneFragment;
import com.landetia.apps.LearnToDraw.fragment.UsersDrawingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Idling the main looper runs work posted during setup, such as the first fragment
     * transaction, before any view is queried.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The home fragment's root is the RecyclerView itself, so it is the first child of
     * content_frame.
     */
    private static RecyclerView cards(MainActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
    }

    @Test
    public void aHomeCardOpensItsLessonWhichPagesThroughTheSteps() {
        MainActivity main = launch();
        RecyclerView cards = cards(main);
        // 37 cards, one per entry of Constants.IMAGES_LIST; the first card's title reads "30
        // steps", its step count.
        assertEquals(37, cards.getAdapter().getItemCount());
        assertEquals("30 steps", text(item(cards, 0), R.id.title));

        // Card 3 opens DrawCashActivity with itemId 3, whose 24 steps fill both the pager and the
        // total counter.
        item(cards, 3).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(3, intent.getIntExtra("itemId", -1));
        DrawCashActivity lesson = startNext(main, DrawCashActivity.class);
        ViewPager pager = lesson.findViewById(R.id.viewpager);
        assertEquals("1", text(lesson.getWindow().getDecorView(), R.id.current_number));
        assertEquals("24", text(lesson.getWindow().getDecorView(), R.id.all_numbers));
        assertEquals(24, pager.getAdapter().getCount());

        // Back on the first step leaves the counter at 1; next moves counter and pager by one, and
        // jumping the pager to index 5 shows 6, so the counter is 1-based and follows the pager.
        lesson.findViewById(R.id.back_button).performClick();
        assertEquals("1", text(lesson.getWindow().getDecorView(), R.id.current_number));
        lesson.findViewById(R.id.next_button).performClick();
        assertEquals("2", text(lesson.getWindow().getDecorView(), R.id.current_number));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(5);
        assertEquals("6", text(lesson.getWindow().getDecorView(), R.id.current_number));
    }

    @Test
    public void eachCardShowsTheLastStepOfTheLessonItOpens() {
        // Ties each home card's image to the lesson behind it: row r's card must equal the last
        // image of row r, so reordering one array without the other fails here.
        for (int row = 0; row < Constants.IMAGES.length; row++) {
            int[] steps = Constants.IMAGES[row];
            assertEquals("card " + row, steps[steps.length - 1], Constants.IMAGES_LIST[row]);
        }
    }

    @Test
    public void aPinchZoomsThePageAndOneFingerPansIt() {
        MainActivity main = launch();
        item(cards(main), 0).performClick();
        DrawCashActivity lesson = startNext(main, DrawCashActivity.class);
        ViewPager pager = lesson.findViewById(R.id.viewpager);
        // The page gets a real resource, an exact 600 by 800 layout and the same size through
        // setDimintion, so its matrix has real sizes to work on.
        ZoomableImageView page = pager.getChildAt(0).findViewById(R.id.image_pager);
        page.setImageResource(Constants.IMAGES[0][0]);
        page.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 600, 800);
        page.setDimintion(600, 800);

        long t = 0;
        // Two fingers 400 px apart spread to 1000 px.
        page.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, 400));
        // The pointer index in the action bits marks finger 1 as the one going down, 400 px right
        // of finger 0.
        page.dispatchTouchEvent(touch(t += 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400, 500, 400));
        // Each of ten moves pushes both fingers 30 px outward, from 100 and 500 to -200 and 800,
        // so their distance grows from 400 to 1000 px.
        for (int step = 1; step <= 10; step++) {
            page.dispatchTouchEvent(touch(t += 10, MotionEvent.ACTION_MOVE, 100 - step * 30, 400, 500 + step * 30, 400));
        }
        page.dispatchTouchEvent(touch(t += 10, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -200, 400, 800, 400));
        assertEquals(ImageView.ScaleType.MATRIX, page.getScaleType());
        float[] zoomed = new float[9];
        page.getImageMatrix().getValues(zoomed);
        // Matrix value 0 is the x scale; it must exceed 1.5 times 600 / 64 for the pinch to count
        // as a zoom.
        assertTrue(zoomed[0] > 1.5f * 600 / 64);

        // With finger 1 lifted, finger 0 moves from -200 to -170, so the x translation at matrix
        // index 2 must grow by 30.
        page.dispatchTouchEvent(touch(t += 10, MotionEvent.ACTION_MOVE, -170, 400));
        float[] panned = new float[9];
        page.getImageMatrix().getValues(panned);
        assertEquals(zoomed[2] + 30, panned[2], 0.5f);
    }

    /**
     * Each pair of numbers becomes a pointer with ids 0, 1 and so on; an odd last number is
     * ignored because count rounds down. The event has down time 0 and precision 1.
     */
    private static MotionEvent touch(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theTabButtonsSwapTheFragmentAndDisableTheShownOne() {
        MainActivity main = launch();
        // Each tab button puts its fragment into content_frame and disables itself while the other
        // buttons are enabled again.
        main.findViewById(R.id.categories_button).performClick();
        idle();
        assertTrue(shown(main) instanceof MainCategoryMenuFragment);
        assertFalse(main.findViewById(R.id.categories_button).isEnabled());
        assertTrue(main.findViewById(R.id.random_button).isEnabled());

        main.findViewById(R.id.work_with_us_button).performClick();
        idle();
        assertTrue(shown(main) instanceof UsersDrawingFragment);
        assertFalse(main.findViewById(R.id.work_with_us_button).isEnabled());
        assertTrue(main.findViewById(R.id.categories_button).isEnabled());

        main.findViewById(R.id.random_button).performClick();
        idle();
        assertTrue(shown(main) instanceof OneFragment);
        assertFalse(main.findViewById(R.id.random_button).isEnabled());
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theMoreDialogPagesThroughTheAppsAndOpensTheShownOne() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_more);
        idle();
        MoreFragment more = (MoreFragment) main.getSupportFragmentManager().findFragmentByTag(MoreFragment.TAG);
        View dialog = more.getView();
        assertEquals(main.getString(R.string.app_name_cartoon), text(dialog, R.id.appName));
        assertFalse(dialog.findViewById(R.id.previousImageButton).isEnabled());
        // Seven next taps walk from the first app to the last, so the dialog holds eight apps;
        // previous is off on the first and next is off on the last.
        for (int i = 0; i < 7; i++) {
            dialog.findViewById(R.id.nextImageButton).performClick();
        }
        assertEquals(main.getString(R.string.app_name_makeup), text(dialog, R.id.appName));
        assertFalse(dialog.findViewById(R.id.nextImageButton).isEnabled());
        assertTrue(dialog.findViewById(R.id.previousImageButton).isEnabled());

        // Download opens a view intent on the shown app's link, here Constants.MAKEUP.
        dialog.findViewById(R.id.downloadButton).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constants.MAKEUP, store.getDataString());
    }

    @Test
    public void thePrivacyItemOpensThePolicyLink() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_privicy_policy);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("https://"));
    }

    @Test
    public void anInterstitialIsDueOncePerIntervalAndNeverShownUnloaded() {
        launch();
        // With mCurrentTime at 0 the interval has long passed, so the first check reports an ad as
        // due and the second, made right after, does not.
        Utilities.mCurrentTime = 0;
        assertTrue(Utilities.isTimeToADD());
        assertFalse(Utilities.isTimeToADD());
        assertFalse(BaseActivity.mInterstitial.isLoaded());
        // The ad is not loaded here, and the call must return without failing.
        BaseActivity.showInterstitle();
    }
}
