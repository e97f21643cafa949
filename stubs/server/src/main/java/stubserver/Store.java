// Part of the stand-in for the app's backend (stubs/server): the data, in memory, loaded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Every request runs while holding this object's lock (see StubServer), so handlers need no locking of their own. */
public class Store {
    public static class Account {
        public String iUserID, sEmailID, password, api_token, sType, sFirstName, sLastName, sPhone, sAddressline1,
                iCountryID, iStateID, iCountyID, iCityID, iZipCodeID, sAdminTitle;
        public boolean freednakit;
    }

    public final List<Account> accounts;
    /** Billing switch: the stand-in declines payments unless a test sets this. */
    public volatile boolean acceptPayments = false;
    private final JsonObject seed;
    private final String host;
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int id = 1000;

    Store(String host) {
        this.host = host;
        seed = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        accounts = new Gson().fromJson(seed.get("accounts"), new TypeToken<List<Account>>() {}.getType());
        // "records": {iUserID: {kind: [record with text values]}}
        for (Map.Entry<String, JsonElement> u : seed.getAsJsonObject("records").entrySet())
            for (Map.Entry<String, JsonElement> k : u.getValue().getAsJsonObject().entrySet())
                for (JsonElement e : k.getValue().getAsJsonArray()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                        m.put(f.getKey(), f.getValue().isJsonNull() ? null : f.getValue().getAsString());
                    lists.computeIfAbsent(u.getKey() + "/" + k.getKey(), x -> new ArrayList<>()).add(m);
                }
    }

    /** A lookup list or object of the seed file by name. */
    public synchronized JsonElement seed(String name) {
        return seed.get(name);
    }

    /** The object of seed list `list` whose `idKey` is `id` as text, or null. */
    public synchronized JsonObject lookup(String list, String idKey, Object id) {
        for (JsonElement e : seed.getAsJsonArray(list))
            if (id != null && String.valueOf(id).equals(Json.str(e.getAsJsonObject(), idKey))) return e.getAsJsonObject();
        return null;
    }

    public synchronized int nextId() {
        return ++id;
    }

    public synchronized Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized Account byEmail(String email) {
        for (Account a : accounts) if (a.sEmailID.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    public synchronized Account byId(Object iUserID) {
        for (Account a : accounts) if (a.iUserID.equals(String.valueOf(iUserID))) return a;
        return null;
    }

    /** The account with a fresh api_token (earlier ones stay valid), or null when e-mail or password is wrong. */
    public synchronized Account login(String email, String password) {
        Account a = byEmail(email);
        if (a == null || !a.password.equals(password)) return null;
        a.api_token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.api_token, a);
        return a;
    }

    /** The account's records of one kind ("pin", "room", "property", "received:property", ...), created on demand. */
    public synchronized List<Map<String, Object>> list(Account a, String kind) {
        return lists.computeIfAbsent(a.iUserID + "/" + kind, k -> new ArrayList<>());
    }

    /** The record of `kind` whose `key` equals `value` as text, in a's records or, when a is null, in anyone's. */
    public synchronized Map<String, Object> find(Account a, String kind, String key, Object value) {
        for (Map.Entry<String, List<Map<String, Object>>> l : lists.entrySet())
            if (a == null ? l.getKey().endsWith("/" + kind) : l.getKey().equals(a.iUserID + "/" + kind))
                for (Map<String, Object> m : l.getValue())
                    if (value != null && String.valueOf(value).equals(m.get(key))) return m;
        return null;
    }

    /** Whether any of a's records of another kind than `own` has `key` = `value` (e.g. a pin or room in use). */
    public synchronized boolean uses(Account a, String own, String key, Object value) {
        for (Map.Entry<String, List<Map<String, Object>>> l : lists.entrySet())
            if (l.getKey().startsWith(a.iUserID + "/") && !l.getKey().equals(a.iUserID + "/" + own))
                for (Map<String, Object> m : l.getValue())
                    if (Objects.equals(String.valueOf(value), m.get(key))) return true;
        return false;
    }

    /** Keeps an uploaded Base64 JPEG and returns the absolute URL it is served at. */
    public synchronized String saveImage(String base64) {
        String name = nextId() + ".jpg";
        images.put(name, Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
        return host + "/images/" + name;
    }

    synchronized byte[] image(String name) {
        return images.get(name);
    }
}
