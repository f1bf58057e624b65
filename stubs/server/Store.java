package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data for one run: each data/<part>.json, read at start, kept in memory and changed by what the
 * app sends. Also the signed-in users, which every part reads.
 */
public final class Store {

    private final File dir;
    private final Map<String, JsonObject> parts = new LinkedHashMap<>();
    private final Accounts accounts;
    private long lastId = 900000;

    public Store(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                parts.put(file.getName().replaceFirst("\\.json$", ""), JsonParser.parseString(text).getAsJsonObject());
            }
        }
        accounts = new Accounts(part("accounts"));
    }

    /** The data folder, whose files a part may serve (downloads). */
    public File dir() {
        return dir;
    }

    /** A part's data; empty when the part has no file. */
    public JsonObject part(String name) {
        return parts.computeIfAbsent(name, n -> new JsonObject());
    }

    /** A list of a part's data, made empty when the file has none. */
    public JsonArray list(String part, String name) {
        JsonObject data = part(part);
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public Accounts accounts() {
        return accounts;
    }

    /** A new id, unique in this run. */
    public long nextId() {
        return ++lastId;
    }

    /** The first item whose field has the value (compared as text), or null. */
    public static JsonObject find(JsonArray items, String field, Object value) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && text(object.get(field)).equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** The items that pass the test, in their order. */
    public static JsonArray filter(JsonArray items, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            if (test.test(item.getAsJsonObject())) {
                out.add(item);
            }
        }
        return out;
    }

    /** One page of the items: {@code page} counts from {@code first} (0 or 1), {@code size} items a page. */
    public static JsonArray page(JsonArray items, int page, int size, int first) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - first) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** A field's value as text (a number without a fraction as a whole number). */
    public static String text(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            double number = value.getAsDouble();
            return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
