// Part of the stand-in for the app's backend (stubs/server): the reply envelope and small JSON helpers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {
    public static Map<String, Object> ok(String message, Object data) {
        return obj("status", "true", "message", message, "data", data);
    }

    public static Map<String, Object> fail(String message, Object data) {
        return obj("status", "false", "message", message, "data", data);
    }

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The rows from offset to the end (api.md 0.5). */
    public static List<?> page(List<?> all, String offset) {
        int o = offset.isEmpty() ? 0 : Integer.parseInt(offset.trim());
        return all.subList(Math.min(o, all.size()), all.size());
    }

    /** A seed object's value as text, or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
