// Replacement for the Firebase Realtime Database, which no registry here serves: one JSON tree
// for the process, kept in memory, that references read and write by slash-separated path.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Any characters are taken, while Firebase throws on path keys holding '.', '#', '$', '[' or
     * ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(new ArrayList<>(), path));
    }

    static List<String> segments(List<String> parent, String path) {
        List<String> result = new ArrayList<>(parent);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    /** The node at the path, a copy, or null when there is none. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String segment : path) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    /** Puts the value at the path, making the nodes above it; a null value removes the node. */
    synchronized void write(List<String> path, JsonElement value) {
        boolean remove = value == null || value.isJsonNull();
        if (path.isEmpty()) {
            root = !remove && value.isJsonObject() ? value.getAsJsonObject().deepCopy() : new JsonObject();
            return;
        }
        JsonObject node = root;
        for (String segment : path.subList(0, path.size() - 1)) {
            JsonElement child = node.get(segment);
            if (child == null || !child.isJsonObject()) {
                if (remove) {
                    return;
                }
                child = new JsonObject();
                node.add(segment, child);
            }
            node = child.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (remove) {
            node.remove(last);
        } else {
            // An empty object is stored as it is, so a later read gives an empty object, while
            // Firebase keeps no empty node and would give null.
            node.add(last, value.deepCopy());
        }
    }
}
