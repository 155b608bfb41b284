/*
 * Holds file data, not server data.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import stubs.firebase.Snapshot;

/**
 * Stand-in: a node of the local database.
 */
public class DataSnapshot extends Snapshot<DataSnapshot> {

    DataSnapshot(String key, JsonElement node) {
        super(key, node);
    }

    @Override
    protected DataSnapshot make(String key, JsonElement node) {
        return new DataSnapshot(key, node);
    }
}
