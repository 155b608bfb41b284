package com.firebase.client;

/**
 * Stand-in: tells that the local database could not be read.
 */
public class FirebaseError {
}
