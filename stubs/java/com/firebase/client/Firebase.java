package com.firebase.client;

import java.net.URI;

import stubs.firebase.LocalDatabase;

/**
 * Stand-in for the legacy Firebase client: the URL's path names a node of the local JSON file of
 * stubs.firebase.LocalDatabase; its host is not used.
 */
public class Firebase {

    private final String path;

    public Firebase(String url) {
        path = URI.create(url).getPath();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalDatabase.listen(listener, path, null, false,
                (key, node) -> listener.onDataChange(new DataSnapshot(key, node)),
                message -> listener.onCancelled(new FirebaseError()));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LocalDatabase.remove(listener);
    }
}
