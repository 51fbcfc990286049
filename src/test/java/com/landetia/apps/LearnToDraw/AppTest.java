package com.landetia.apps.LearnToDraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.models.ImageItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric on a phone-sized screen, with an empty database,
 * nobody signed in and no interstitial due.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    @Before
    public void resetApp() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().setCurrentUser(null);
        MainActivity.CATEGORY_ID = 1;
        MainActivity.CATEGORY_KEY = "Anime";
        Utilities.mCurrentTime = System.currentTimeMillis();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a drawing with the given number of step images to a database node, as the newest. */
    static void drawing(String node, String name, int steps) {
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            images.add("file:///drawings/" + name + "/" + i + ".png");
        }
        FirebaseDatabase.getInstance().getReference().child(node).push().setValue(new ImageItem(name, images));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last, after checking its class. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The given text view of each item of a list, in the order shown. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(item(list, i), id));
        }
        return texts;
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }
}
