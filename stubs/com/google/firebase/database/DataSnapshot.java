// Stand-in for Firebase Realtime Database's DataSnapshot: the data of a path (or query) at one moment,
// read raw or mapped onto a class by property name (setter setX, else field X).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value; // leaf, Map (iterating in the query's order) or null

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    // A copy of the data; a map keyed "0".."n-1" becomes a List.
    @SuppressWarnings("unchecked")
    private static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
            Object p = plain(e.getValue());
            map.put(e.getKey(), p);
            // A map becomes a List only when its keys run exactly 0, 1, 2 and on; Firebase also
            // turns sparse integer keys into a list with null gaps when more than half the slots
            // are filled.
            if (list != null && e.getKey().equals(String.valueOf(list.size()))) list.add(p); else list = null;
        }
        return list != null ? list : map;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object v, Type type) {
        if (v == null) return null;
        Class<?> c = rawClass(type);
        if (c == Object.class) return plain(v);
        // Strings, numbers and booleans convert into one another here, whereas Firebase's class
        // mapping throws on such a mismatch, for example a stored number read into a String field.
        if (c == String.class && !(v instanceof Map)) return v.toString();
        if (c == Boolean.class || c == boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
        if (Number.class.isAssignableFrom(c) || c.isPrimitive()) {
            Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            if (c == Short.class || c == short.class) return n.shortValue();
            return n;
        }
        if (c.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<Object>();
            if (v instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    int i = Integer.parseInt(e.getKey());
                    while (list.size() <= i) list.add(null);
                    list.set(i, convert(e.getValue(), typeArgument(type, 0)));
                }
                return list;
            }
        } else if (v instanceof Map && c.isAssignableFrom(LinkedHashMap.class)) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                map.put(e.getKey(), convert(e.getValue(), typeArgument(type, 1)));
            }
            return map;
        } else if (v instanceof Map && c != String.class && !Collection.class.isAssignableFrom(c) && !Map.class.isAssignableFrom(c)) {
            return toBean((Map<String, Object>) v, c);
        }
        throw new RuntimeException("Can't convert " + v + " to " + c.getName());
    }

    private static Object toBean(Map<String, Object> data, Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String name = e.getKey();
                // A matching setter wins, else a field of any visibility is set; Firebase maps
                // only public setters and fields and warns about unknown keys, which are skipped
                // silently here.
                Method setter = null;
                for (Method m : c.getMethods()) {
                    if (m.getName().equals("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
                            && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) setter = m;
                }
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                    try {
                        Field f = k.getDeclaredField(name);
                        if (Modifier.isStatic(f.getModifiers())) break;
                        f.setAccessible(true);
                        f.set(bean, convert(e.getValue(), f.getGenericType()));
                        break;
                    } catch (NoSuchFieldException ignored) {
                        // look in the superclass
                    }
                }
            }
            return bean;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("Can't make a " + c.getName(), e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        return Object.class;
    }

    private static Type typeArgument(Type type, int i) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }
}
