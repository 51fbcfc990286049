// Stand-in for Firebase Realtime Database's Query: an immutable, ordered and filtered view of one path
// of the in-process tree; its value listeners hear the current data at once and again after each write.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder call returns a new Query that quietly replaces any earlier order, limit or bound,
 * whereas Firebase throws IllegalArgumentException on a second orderBy call, a second limit or a
 * limit that is not positive.
 */
public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final List<String> orderBy; // child path ordered by, or null: by key
    private final Integer limit;
    private final String start, end;

    Query(FirebaseDatabase db, List<String> path, List<String> orderBy, Integer limit, String start, String end) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
        this.start = start;
        this.end = end;
    }

    public Query orderByKey() {
        return new Query(db, path, null, limit, start, end);
    }

    public Query orderByChild(String childKey) {
        return new Query(db, path, FirebaseDatabase.join(Collections.<String>emptyList(), childKey), limit, start, end);
    }

    public Query limitToLast(int n) {
        // Here n = 0 leaves the snapshot value null, and a negative n makes snapshot() throw from
        // subList.
        return new Query(db, path, orderBy, n, start, end);
    }

    public Query startAt(String value) {
        return new Query(db, path, orderBy, limit, value, end);
    }

    public Query endAt(String value) {
        return new Query(db, path, orderBy, limit, start, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = db.get(path);
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (!(value instanceof Map)) return new DataSnapshot(key, value);
        List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            Object v = orderValue(e);
            if ((start == null || compare(v, start) >= 0) && (end == null || compare(v, end) <= 0)) entries.add(e);
        }
        if (orderBy != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = FirebaseDatabase.compareValues(orderValue(a), orderValue(b));
                    return c != 0 ? c : FirebaseDatabase.KEYS.compare(a.getKey(), b.getKey());
                }
            });
        }
        if (limit != null && entries.size() > limit) entries = entries.subList(entries.size() - limit, entries.size());
        Map<String, Object> children = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : entries) children.put(e.getKey(), e.getValue());
        return new DataSnapshot(key, children.isEmpty() ? null : children);
    }

    private Object orderValue(Map.Entry<String, Object> e) {
        return orderBy == null ? e.getKey() : FirebaseDatabase.at(e.getValue(), orderBy);
    }

    private int compare(Object value, String bound) {
        return orderBy == null ? FirebaseDatabase.KEYS.compare((String) value, bound) : FirebaseDatabase.compareValues(value, bound);
    }
}
