package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: references read the local JSON file of
 * stubs.firebase.LocalDatabase.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
