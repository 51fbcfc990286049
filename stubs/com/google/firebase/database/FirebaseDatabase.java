// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-process data tree (no server, no
// canned data) and its value listeners. Nodes are TreeMaps, leaves String/Long/Double/Boolean; lists are
// stored as maps keyed "0", "1", ... A write copies the maps on its path, so a snapshot never changes.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static long lastPush;

    // Keys sort as in Firebase: 32-bit integer keys first, by value, then the others as strings.
    static final Comparator<String> KEYS = new Comparator<String>() {
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private Object root;
    private final List<Registration> registrations = new ArrayList<Registration>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    Object get(List<String> path) {
        return at(root, path);
    }

    void set(List<String> path, Object value) {
        Object old = root;
        root = put(root, path, 0, toData(value));
        for (Registration r : new ArrayList<Registration>(registrations)) {
            List<String> p = r.query.path;
            boolean atOrBelow = path.size() >= p.size() && path.subList(0, p.size()).equals(p);
            boolean above = p.size() > path.size() && p.subList(0, path.size()).equals(path);
            if (registrations.contains(r)
                    && (atOrBelow || above && !Objects.equals(at(old, p), at(root, p)))) {
                r.listener.onDataChange(r.query.snapshot());
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        registrations.add(new Registration(query, listener));
        // Listeners hear the data at once, inside listen and set, whereas Firebase delivers value
        // events later on the main thread.
        listener.onDataChange(query.snapshot());
    }

    void unlisten(ValueEventListener listener) {
        for (Registration r : new ArrayList<Registration>(registrations)) {
            if (r.listener == listener) registrations.remove(r);
        }
    }

    // Zero-padded millis * 1000 plus a counter: strictly increasing, even within one millisecond.
    static synchronized String pushKey() {
        // Keys here are 19-digit numbers, unlike Firebase's 20-character push IDs; both sort in
        // creation order.
        lastPush = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
        return String.format("%019d", lastPush);
    }

    static List<String> join(List<String> base, String path) {
        List<String> result = new ArrayList<String>(base);
        for (String s : path.split("/")) {
            if (!s.isEmpty()) result.add(s);
        }
        return Collections.unmodifiableList(result);
    }

    static Object at(Object node, List<String> path) {
        for (String s : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<String, Object>((TreeMap<String, Object>) node) : new TreeMap<String, Object>(KEYS);
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i)); else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    // Turns a written value into tree data: maps, lists and beans (by public getters) become maps.
    static Object toData(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Enum) return v.toString();
        TreeMap<String, Object> map = new TreeMap<String, Object>(KEYS);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putData(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection || v instanceof Object[]) {
            int i = 0;
            for (Object o : v instanceof Collection ? (Collection<?>) v : Arrays.asList((Object[]) v)) {
                putData(map, String.valueOf(i++), o);
            }
        } else {
            try {
                // Beans are stored only by their public getters; Firebase also writes public
                // fields.
                for (Method g : v.getClass().getMethods()) {
                    String n = g.getName();
                    int k = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (k == 0 || n.length() == k || g.getParameterTypes().length > 0
                            || Modifier.isStatic(g.getModifiers()) || g.getDeclaringClass() == Object.class) continue;
                    g.setAccessible(true);
                    putData(map, Character.toLowerCase(n.charAt(k)) + n.substring(k + 1), g.invoke(v));
                }
            } catch (Exception e) {
                throw new RuntimeException("Can't store a " + v.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putData(Map<String, Object> map, String key, Object value) {
        Object data = toData(value);
        if (data != null) map.put(key, data);
    }

    static Integer asInt(String s) {
        if (!s.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Value order of orderByChild: missing first, then booleans, numbers, strings, maps.
    static int compareValues(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0 || a == null) return r;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof String ? 3 : 4;
    }
}
