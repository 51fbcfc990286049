/*
 * Checks the path from a main category button through its sub categories to a lesson list and a
 * single lesson, all fed from the Firebase tree that AppTest empties before each test. Helpers
 * write sub category rows and lessons, and open ImagesListActivity after setting the static
 * SUB_CATEGORY_KEY; the chosen sub category travels through that static while the intent carries
 * only key "0". Further tests cover the fifty-lesson cap, lessons with no images, the promo strip
 * and the request labels.
 */
package com.landetia.apps.LearnToDraw;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;
import com.landetia.apps.LearnToDraw.Utilities.Constants;
import com.landetia.apps.LearnToDraw.draw.DrawActivity;
import com.landetia.apps.LearnToDraw.draw.ImagesListActivity;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.SubCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends AppTest {

    /**
     * Writes a row with the name and image properties that a SubCategoryItem maps from; push keys
     * sort by time, so rows keep their write order.
     */
    private static void subCategory(String category, String name) {
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("image", "file:///sub/" + name + ".png");
        FirebaseDatabase.getInstance().getReference().child(category).push().setValue(item);
    }

    /**
     * The static is set first because the list screen reads it as it starts; the "key" extra "0"
     * matches what a sub category tap sends.
     */
    private static ImagesListActivity lessonsOf(String subCategory) {
        SubCategoryActivity.SUB_CATEGORY_KEY = subCategory;
        return start(ImagesListActivity.class, new Intent().putExtra("key", "0"));
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void aCategoryOpensItsSubCategoriesAndTheirLessonsNewestFirst() {
        // Anime's Eyes row must not appear under Cartoon, and Faces is written before Cars so that
        // the expected order checks write order.
        subCategory("Cartoon", "Faces");
        subCategory("Cartoon", "Cars");
        subCategory("Anime", "Eyes");
        drawing("Faces", "Old face", 3);
        drawing("Faces", "New face", 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.categories_button).performClick();
        idle();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(0);
        ViewGroup categories = (ViewGroup) buttons.getChildAt(0);
        // Eight category buttons; the second selects id 2 and the Cartoon node, kept in
        // MainActivity's statics for the screens opened next.
        assertEquals(8, categories.getChildCount());
        categories.getChildAt(1).performClick();
        assertEquals(2, MainActivity.CATEGORY_ID);
        assertEquals("Cartoon", MainActivity.CATEGORY_KEY);

        SubCategoryActivity subCategories = startNext(main, SubCategoryActivity.class);
        assertEquals("Cartoon", title(subCategories));
        assertEquals(ContextCompat.getColor(main, R.color.cartoon_color),
                ((ColorDrawable) subCategories.findViewById(R.id.toolbar).getBackground()).getColor());
        // Sub categories keep write order while lessons come newest first, so Faces precedes Cars
        // but New face precedes Old face; the progress bar is hidden once rows arrive.
        assertEquals(Arrays.asList("Faces", "Cars"), texts(list(subCategories), R.id.tvTitle));
        assertEquals(View.GONE, subCategories.findViewById(R.id.progressBar).getVisibility());

        item(list(subCategories), 0).performClick();
        assertEquals("Faces", SubCategoryActivity.SUB_CATEGORY_KEY);
        Intent next = shadowOf(subCategories).peekNextStartedActivity();
        assertEquals("0", next.getStringExtra("key"));
        ImagesListActivity lessons = startNext(subCategories, ImagesListActivity.class);
        assertEquals("Faces", title(lessons));
        assertEquals(Arrays.asList("New face", "Old face"), texts(list(lessons), R.id.title));
        assertEquals(Arrays.asList("2 steps", "3 steps"), texts(list(lessons), R.id.steps));

        // The list follows later writes, the newest on top.
        drawing("Faces", "Newest face", 4);
        assertEquals(Arrays.asList("Newest face", "New face", "Old face"), texts(list(lessons), R.id.title));

        // Position 2 is Old face with 3 steps; from step 1, two taps on next reach 3 and the third
        // leaves the counter at 3, so stepping stops at the last image.
        item(list(lessons), 2).performClick();
        DrawActivity lesson = startNext(lessons, DrawActivity.class);
        assertEquals("Old face", title(lesson));
        assertEquals("3", text(lesson.getWindow().getDecorView(), R.id.all_numbers));
        lesson.findViewById(R.id.next_button).performClick();
        lesson.findViewById(R.id.next_button).performClick();
        lesson.findViewById(R.id.next_button).performClick();
        assertEquals("3", text(lesson.getWindow().getDecorView(), R.id.current_number));
    }

    @Test
    public void aLessonWithoutImagesShowsNoStepsAndAClosedListStopsFollowingWrites() {
        // A row with no list property maps to an ImageItem whose list is null, and its card shows
        // 0 steps.
        FirebaseDatabase.getInstance().getReference().child("Faces").push()
                .setValue(Collections.singletonMap("name", "Sketch"));
        SubCategoryActivity.SUB_CATEGORY_KEY = "Faces";
        ActivityController<ImagesListActivity> lessons =
                Robolectric.buildActivity(ImagesListActivity.class, new Intent().putExtra("key", "0")).setup();
        RecyclerView list = list(lessons.get());
        assertEquals(Collections.singletonList("0 steps"), texts(list, R.id.steps));

        // Once the activity is destroyed, the later write must not reach the adapter, which is
        // left with no items at all.
        lessons.pause().stop().destroy();
        drawing("Faces", "Later face", 2);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSubCategoryShowsAtMostTheFiftyNewestLessons() {
        // Fifty-two single-step drawings are written but only fifty show, with Face 52 on top, so
        // the two oldest are dropped.
        for (int i = 1; i <= 52; i++) {
            drawing("Faces", "Face " + i, 1);
        }
        RecyclerView lessons = list(lessonsOf("Faces"));
        assertEquals(50, lessons.getAdapter().getItemCount());
        assertEquals("Face 52", text(item(lessons, 0), R.id.title));
    }

    @Test
    public void thePromoStripShowsForCategoriesOneToFiveAndOpensThatApp() {
        // Id 2 lies in the 1 to 5 range that shows the promo for the Cartoon app, whose button
        // opens the Constants.CARTOON_DRAW link.
        MainActivity.CATEGORY_ID = 2;
        ImagesListActivity lessons = lessonsOf("Faces");
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.app_ad_countainer).getVisibility());
        assertEquals(lessons.getString(R.string.app_name_cartoon), text(lessons.getWindow().getDecorView(), R.id.app_name));
        lessons.findViewById(R.id.app_download).performClick();
        assertEquals(Constants.CARTOON_DRAW, shadowOf(lessons).getNextStartedActivity().getDataString());
    }

    @Test
    public void categorySixHidesThePromoAndShowsWhoOrderedEachLesson() {
        // Id 6 hides the strip and titles each lesson "Ordered by" plus the drawing's name, here
        // Sam.
        MainActivity.CATEGORY_ID = 6;
        drawing("Requests", "Sam", 2);
        ImagesListActivity lessons = lessonsOf("Requests");
        assertEquals(View.GONE, lessons.findViewById(R.id.app_ad_countainer).getVisibility());
        assertEquals("Ordered by Sam", text(item(list(lessons), 0), R.id.title));
    }
}
