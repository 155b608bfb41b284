package stubs.firebase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: what both Firebase clients' DataSnapshot stand-ins share, a key and the JSON node under
 * it. S is the client's own DataSnapshot, which child and getChildren give.
 */
public abstract class Snapshot<S extends Snapshot<S>> {

    private final String key;
    private final JsonElement node;

    protected Snapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    protected abstract S make(String key, JsonElement node);

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return LocalDatabase.value(node);
    }

    /** Maps the node onto the fields of type. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(node, type);
    }

    public S child(String path) {
        return make(LocalDatabase.key(path), LocalDatabase.at(node, path));
    }

    public Iterable<S> getChildren() {
        List<S> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                children.add(make(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
