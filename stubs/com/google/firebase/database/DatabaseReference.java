/*
 * Stand-in for Firebase Realtime Database's reference (not served here): a path into the local
 * tree kept by FirebaseDatabase. Writes go to the JSON file at once.
 */
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static int pushCounter;

    private final FirebaseDatabase database;
    final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) if (!part.isEmpty()) parts.add(part);
        return parts.toArray(new String[0]);
    }

    /**
     * Any key text passes here, while Firebase throws a DatabaseException for '.', '#', '$', '['
     * or ']'.
     */
    public DatabaseReference child(String pathString) {
        String[] more = split(pathString);
        String[] joined = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, joined, path.length, more.length);
        return new DatabaseReference(database, joined);
    }

    /** A child with a new key that sorts after the keys pushed before it (time, then a counter). */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            StringBuilder key = new StringBuilder();
            for (int i = 7; i >= 0; i--) key.append(PUSH_CHARS.charAt((int) ((now >> (6 * i)) & 63)));
            for (int i = 3; i >= 0; i--) key.append(PUSH_CHARS.charAt((pushCounter >> (6 * i)) & 63));
            for (int i = 0; i < 8; i++) key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
            return child(key.toString());
        }
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public void setValue(Object value) {
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
    }

    /**
     * Each entry is written and saved to the file on its own, whereas Firebase applies the whole
     * update at once.
     */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
    }
}
