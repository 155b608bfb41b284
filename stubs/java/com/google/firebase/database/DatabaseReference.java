package com.google.firebase.database;

/**
 * Stand-in: the node at a path of the local database.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null);
    }
}
