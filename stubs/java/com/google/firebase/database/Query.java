package com.google.firebase.database;

import stubs.firebase.LocalDatabase;

/**
 * Stand-in: reads the node at path from stubs.firebase.LocalDatabase, its children ordered by the
 * child orderBy when that is set.
 */
public class Query {

    private final String path;
    private final String orderBy;

    Query(String path, String orderBy) {
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String child) {
        return new Query(path, child);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        LocalDatabase.remove(listener);
    }

    /**
     * Keyed by the listener alone, so adding one listener at a second path replaces its first,
     * unlike Firebase, which keeps both.
     */
    private void listen(ValueEventListener listener, boolean once) {
        LocalDatabase.listen(listener, path, orderBy, once,
                (key, node) -> listener.onDataChange(new DataSnapshot(key, node)),
                message -> listener.onCancelled(new DatabaseError(message)));
    }
}
