/*
 * Launches MainActivity under Robolectric on a 360×640 dp xhdpi screen with native graphics and
 * lets the card pictures load. It then prints the title, the tab-button states and the card count,
 * and saves the window as target/home-screen.png. Only after that does it check which tab is on
 * screen and how many cards there are.
 */
package com.landetia.apps.LearnToDraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.landetia.apps.LearnToDraw.draw.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, prints what the home screen shows and writes
 * target/home-screen.png. It is also the launch test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void launchesOnTheHomeTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button home = activity.findViewById(R.id.random_button);
        Button categories = activity.findViewById(R.id.categories_button);
        Button users = activity.findViewById(R.id.work_with_us_button);
        // Assumes the first child of content_frame is the home tab's RecyclerView; any other root
        // view there makes this cast throw.
        RecyclerView cards = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
        // Glide decodes on its own threads; give the cards time to show their pictures.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            // Each pass runs the tasks queued on the main looper, which is where results from
            // other threads land; 20 passes of 100 ms give them about two seconds.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Screen: " + activity.getTitle() + " (toolbar logo " + (toolbar.getLogo() != null ? "shown" : "missing") + ")");
        for (Button button : new Button[]{home, categories, users}) {
            // The button of the tab on screen is the disabled one, hence the label.
            System.out.println("Tab button \"" + button.getText() + "\": " + (button.isEnabled() ? "enabled" : "disabled (shown)"));
        }
        System.out.println("Lesson cards: " + cards.getAdapter().getItemCount());

        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view, about 720×1280 px at xhdpi's 2 px per
        // dp; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());

        // The checks come last, so the printout and screenshot are produced even when one of them
        // fails.
        assertFalse(home.isEnabled());
        assertTrue(categories.isEnabled());
        assertTrue(users.isEnabled());
        assertEquals(37, cards.getAdapter().getItemCount());
    }
}
