/*
 * Drives SendImageActivity from picking a file to storing it, then reads the database node back
 * and opens MadeByUsers. The send helper answers the picker intent with a file URI from a
 * temporary folder. Files of different sizes tell the two uploads apart when they are read back,
 * and stored rows are read through a one-shot value listener.
 */
package com.landetia.apps.LearnToDraw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.landetia.apps.LearnToDraw.draw.MadeByUsers;
import com.landetia.apps.LearnToDraw.draw.MainActivity;
import com.landetia.apps.LearnToDraw.draw.SendImageActivity;
import com.landetia.apps.LearnToDraw.draw.Utilities;
import com.landetia.apps.LearnToDraw.models.ImageItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendImageTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The drawings stored under "Made By Users", oldest first. */
    private static List<ImageItem> sent() {
        // The listener is removed as soon as it is added, so the list holds only what was
        // delivered during addValueEventListener.
        final List<ImageItem> items = new ArrayList<>();
        ValueEventListener reader = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    items.add(child.getValue(ImageItem.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        DatabaseReference node = FirebaseDatabase.getInstance().getReference().child(Utilities.MADE_BY_USERS_KEY);
        node.removeEventListener(node.addValueEventListener(reader));
        return items;
    }

    /**
     * The file holds size zero bytes; only its length, 100 or 200, matters, to tell the sends
     * apart.
     */
    private File picture(String name, int size) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static SendImageActivity send(File picture) {
        SendImageActivity screen = start(SendImageActivity.class, new Intent());
        screen.findViewById(R.id.choose_image_button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.findViewById(R.id.send_button).performClick();
        idle();
        return screen;
    }

    @Test
    public void twoSentDrawingsAreStoredUnderTheUsersNameAndShowInMadeByUsersNewestLast() throws Exception {
        // The username set here is the name stored on each row and shown as "Draw by Ann".
        MainActivity.USERNAME = "Ann";
        File first = picture("first.png", 100);
        SendImageActivity screen = send(first);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.image_sent), ShadowToast.getTextOfLatestToast());
        send(picture("second.png", 200));

        List<ImageItem> sent = sent();
        assertEquals(2, sent.size());
        assertEquals("Ann", sent.get(0).getName());
        String url = sent.get(0).getList().get(0);
        // The stored URL points at a copy whose bytes equal those of the first picture.
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(Paths.get(Uri.parse(url).getPath())));

        MadeByUsers page = start(MadeByUsers.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Draw by Ann", "Draw by Ann"), texts(list, R.id.title));
        // MadeByUsers lists the newest last, so position 1 is the second send; tapping it sets
        // IMAGE_ITEM, whose first image is the 200 byte file.
        item(list, 1).performClick();
        assertEquals(200, new File(Uri.parse(MadeByUsers.IMAGE_ITEM.getList().get(0)).getPath()).length());
    }

    @Test
    public void sendingWithNoPictureChosenSendsNothing() {
        SendImageActivity screen = start(SendImageActivity.class, new Intent());
        // With no picture chosen, send shows the choose_image_first toast, keeps the screen open
        // and writes nothing.
        screen.findViewById(R.id.send_button).performClick();
        idle();
        assertEquals(screen.getString(R.string.choose_image_first), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(sent().isEmpty());
    }
}
