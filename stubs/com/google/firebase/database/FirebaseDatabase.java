/*
 * Stand-in for Firebase Realtime Database (not served here). It keeps the whole tree as JSON in
 * files/firebase_database.json of the running app and reads it back on start, so what the app
 * writes on this machine stays there and can be read again. Nothing leaves the machine.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File file;
    private JsonObject root;

    private FirebaseDatabase(Context context) {
        file = new File(context.getFilesDir(), "firebase_database.json");
        root = new JsonObject();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                JsonElement read = JsonParser.parseReader(reader);
                if (read.isJsonObject()) root = read.getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || !instance.file.getParentFile().equals(app.getFilesDir())) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    synchronized void write(String[] path, JsonElement value) {
        if (path.length == 0) {
            root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject node = root;
            for (int i = 0; i < path.length - 1; i++) {
                JsonElement child = node.get(path[i]);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    node.add(path[i], child);
                }
                node = child.getAsJsonObject();
            }
            // A parent emptied by this removal stays here as an empty object, whereas Firebase
            // never keeps a node that has no children.
            if (value == null || value.isJsonNull()) node.remove(path[path.length - 1]);
            else node.add(path[path.length - 1], value);
        }
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(root, writer);
        } catch (Exception ignored) {
        }
    }
}
