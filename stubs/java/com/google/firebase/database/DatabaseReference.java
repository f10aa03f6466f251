// Stand-in for the Firebase Realtime Database (not served on Maven Central): a location in the database.
package com.google.firebase.database;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }
}
