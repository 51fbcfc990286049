// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: a RecyclerView adapter over a database query's
// children, each parsed into the model class. Empty until startListening, kept in sync while listening.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<T> items = new ArrayList<T>();
    private boolean listening;
    /**
     * Listens for whole values, rebuilds the list with notifyDataSetChanged on each change and
     * drops errors; FirebaseUI follows child events item by item and passes errors to onError.
     */
    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            items.clear();
            for (DataSnapshot child : snapshot.getChildren()) {
                items.add(child.getValue(options.modelClass));
            }
            notifyDataSetChanged();
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Starting an adapter that already listens does nothing.
    public void startListening() {
        if (!listening) {
            listening = true;
            options.query.addValueEventListener(listener);
        }
    }

    public void stopListening() {
        listening = false;
        options.query.removeEventListener(listener);
        items.clear();
        notifyDataSetChanged();
    }
}
