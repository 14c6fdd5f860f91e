// Replacement for the Firebase Realtime Database: a node as it was read, converted with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The node as the given class, or null when the path holds nothing. */
    public <T> T getValue(Class<T> valueType) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        // Gson fills fields directly, while Firebase maps through getters, setters and public
        // fields.
        return new Gson().fromJson(node, valueType);
    }
}
