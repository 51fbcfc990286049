// Stand-in for Firebase Realtime Database's DatabaseReference: a path of the in-process tree to read and write.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, FirebaseDatabase.join(this.path, path));
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    // null removes the node; a Map writes its entries; any other object is stored by its public getters.
    public Task<Void> setValue(Object value) {
        db.set(path, value);
        return Tasks.forResult(null);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
