package stubs.firebase;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Stand-in for the Firebase Realtime Database server, behind both client stand-ins
 * (com.google.firebase.database and com.firebase.client). The database is a JSON file on this
 * machine: the system property firebase.db, else stubs/data/firebase.json. Listeners are told on
 * the main thread; a value listener is told again each time the file changes, until removed; a
 * file that can't be read or parsed reaches the listener's error side and ends it.
 */
public final class LocalDatabase {

    private static final class Watch {
        final File file = new File(System.getProperty("firebase.db", "stubs/data/firebase.json"));
        String path, orderBy, seen;
        boolean once;
        BiConsumer<String, JsonElement> onData;
        Consumer<String> onError;
    }

    private static final Map<Object, Watch> watches = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    static {
        ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "firebase stand-in");
            thread.setDaemon(true);
            return thread;
        });
        poller.scheduleWithFixedDelay(LocalDatabase::poll, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Tells onData the node at path (its last segment as key), with its children ordered by the
     * child orderBy when that is not null. owner is what remove takes.
     */
    public static void listen(Object owner, String path, String orderBy, boolean once,
                              BiConsumer<String, JsonElement> onData, Consumer<String> onError) {
        Watch watch = new Watch();
        watch.path = path;
        watch.orderBy = orderBy;
        watch.once = once;
        watch.onData = onData;
        watch.onError = onError;
        watches.put(owner, watch);
    }

    public static void remove(Object owner) {
        watches.remove(owner);
    }

    private static void poll() {
        watches.forEach((owner, watch) -> {
            try {
                String text = new String(Files.readAllBytes(watch.file.toPath()), StandardCharsets.UTF_8);
                if (text.equals(watch.seen)) {
                    return;
                }
                watch.seen = text;
                JsonElement node = at(JsonParser.parseString(text), watch.path);
                if (watch.orderBy != null && node != null && node.isJsonObject()) {
                    node = ordered(node.getAsJsonObject(), watch.orderBy);
                }
                String key = key(watch.path);
                JsonElement data = node;
                if (watch.once) {
                    watches.remove(owner, watch);
                }
                main.post(() -> {
                    if (watch.once || watches.get(owner) == watch) {
                        watch.onData.accept(key, data);
                    }
                });
            } catch (Exception e) {
                watches.remove(owner, watch);
                main.post(() -> watch.onError.accept(e.toString()));
            }
        });
    }

    /** A path's last segment, which is its node's key; null for the root. */
    public static String key(String path) {
        String[] segments = path.split("/");
        return segments.length == 0 ? null : segments[segments.length - 1];
    }

    /** The node at a path of segments split by "/", or null where there is none. */
    public static JsonElement at(JsonElement node, String path) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    private static JsonObject ordered(JsonObject node, String child) {
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(node.entrySet());
        entries.sort(Comparator.comparing(entry -> at(entry.getValue(), child), LocalDatabase::compare));
        JsonObject ordered = new JsonObject();
        entries.forEach(entry -> ordered.add(entry.getKey(), entry.getValue()));
        return ordered;
    }

    /** Firebase's order of values: none, booleans, numbers, strings, then objects. */
    private static int compare(JsonElement a, JsonElement b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || rank(a) == 0 || rank(a) == 4) {
            return rank;
        }
        return rank(a) == 2 ? Double.compare(a.getAsDouble(), b.getAsDouble())
                : a.getAsString().compareTo(b.getAsString());
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 4;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
    }

    /**
     * A node as Firebase gives it: String, Boolean, Long or Double, Map of children, List, or null.
     */
    public static Object value(JsonElement node) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        if (node.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            node.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), value(entry.getValue())));
            return map;
        }
        if (node.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            node.getAsJsonArray().forEach(item -> list.add(value(item)));
            return list;
        }
        JsonPrimitive primitive = node.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            String number = primitive.getAsString();
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) primitive.getAsDouble();
        }
        return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
    }
}
