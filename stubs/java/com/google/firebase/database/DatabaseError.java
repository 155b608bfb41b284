package com.google.firebase.database;

/**
 * Stand-in: why the local database could not be read.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
