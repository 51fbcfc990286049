/*
 * Lets the signed-in user pick an image with ACTION_GET_CONTENT and previews it. On send, the
 * activity reads the image's bytes, uploads them to storage, asks for the download URL and writes
 * a new drawing record holding MainActivity.USERNAME and that single URL. The record is written
 * only after the URL request succeeds; otherwise nothing is written and a connection toast
 * appears.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.models.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * The signed-in user picks a picture and sends it: its bytes go to storage, and a drawing with
 * the user's name and the picture's download URL is added under Utilities.MADE_BY_USERS_KEY.
 */
public class SendImageActivity extends AppCompatActivity {
    /**
     * Request code used to match the picker's reply in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private ImageView mPreview;
    /**
     * Null until a pick returns. A cancelled pick keeps the earlier choice.
     */
    private Uri mImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.send_image_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPreview = findViewById(R.id.image_preview);
        findViewById(R.id.choose_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image MIME type is accepted.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves the current choice and preview as
        // they are.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mImageUri = data.getData();
            Glide.with(this).load(mImageUri).into(mPreview);
        }
    }

    private void sendImage() {
        if (mImageUri == null) {
            Toast.makeText(this, R.string.choose_image_first, Toast.LENGTH_SHORT).show();
            return;
        }
        byte[] bytes;
        // try-with-resources closes the stream on every path. A missing file throws
        // FileNotFoundException, which is an IOException, so the same catch handles it.
        try (InputStream in = getContentResolver().openInputStream(mImageUri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks, so the whole image is held in memory before upload.
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            // A read failure reuses the choose-image message, and nothing is uploaded.
            Toast.makeText(this, R.string.choose_image_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The drawing's database key also names its picture in storage.
        final DatabaseReference drawing = FirebaseDatabase.getInstance().getReference()
                .child(Utilities.MADE_BY_USERS_KEY).push();
        // push() makes the key on the device, so the storage name exists before anything has been
        // written.
        final StorageReference picture = FirebaseStorage.getInstance().getReference()
                .child(Utilities.MADE_BY_USERS_KEY).child(drawing.getKey());
        // then() runs whether or not the upload succeeded, and the outcome of its URL request
        // decides the branch in onComplete.
        picture.putBytes(bytes).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) {
                return picture.getDownloadUrl();
            }
        }).addOnCompleteListener(this, new OnCompleteListener<Uri>() {
            // The listener is bound to this activity. If the activity stops before the task ends,
            // the listener is removed and no record is written.
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                if (task.isSuccessful()) {
                    // setValue is not awaited. The screen closes right away, and the record
                    // carries a one-element picture list.
                    drawing.setValue(new ImageItem(MainActivity.USERNAME, Collections.singletonList(task.getResult().toString())));
                    Toast.makeText(SendImageActivity.this, R.string.image_sent, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The screen stays open so the user can press send again; a retry pushes a new
                    // key.
                    Toast.makeText(SendImageActivity.this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
