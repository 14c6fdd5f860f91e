// Replacement for Firebase, which no registry here serves: the app that the Realtime Database
// replacement belongs to. There is nothing to configure.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Never null here, while Firebase returns null when it finds no configured options.
            instance = new FirebaseApp();
        }
        return instance;
    }
}
