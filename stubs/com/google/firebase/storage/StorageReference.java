// Stand-in for Firebase Storage's StorageReference: a path under the local folder
// <java.io.tmpdir>/storage-stand-in; putBytes writes the file there and the download URL is its file:// Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Every upload and lookup runs to the end before its Task is returned already complete, and a
 * missing file fails getDownloadUrl with FileNotFoundException instead of Firebase's
 * StorageException.
 */
public class StorageReference {
    private static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "storage-stand-in");
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        String joined = this.path + "/" + path;
        return new StorageReference(joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        File file = new File(ROOT, path);
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(ROOT, path);
        if (file.isFile()) return Tasks.forResult(Uri.fromFile(file));
        return Tasks.forException(new FileNotFoundException("No file stored at " + path));
    }
}
