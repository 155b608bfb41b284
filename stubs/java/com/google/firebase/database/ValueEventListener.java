package com.google.firebase.database;

/**
 * Stand-in: told of a node's data, or that it could not be read.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
