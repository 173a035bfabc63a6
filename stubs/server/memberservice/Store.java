// Stand-in for the app's member service, written for this project from the app's calls:
// the in-memory state. Collections of JSON rows, one per top-level key of member-service.json.
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Store {
    /** Collection name (= the REST resource, e.g. "Members", "Works"; case-insensitive) → rows. */
    public final Map<String, List<JsonObject>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** access token → member Id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone → the last SMS code made for it. */
    public final Map<String, String> codes = new HashMap<>();
    /** Stored files by name, served at files/{name}. */
    public final Map<String, byte[]> files = new HashMap<>();

    private static String seedText;

    /** A fresh store from the seed file. */
    public static synchronized Store load() {
        if (seedText == null) seedText = readSeed();
        JsonObject seed = new JsonParser().parse(seedText).getAsJsonObject();
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            List<JsonObject> rows = s.all(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
        }
        return s;
    }

    private static String readSeed() {
        try (InputStream in = open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("member-service.json: " + e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/member-service.json");
        return in != null ? in : new FileInputStream("stubs/member-service.json");
    }

    public List<JsonObject> all(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(name)) if (p.test(r)) out.add(r);
        return out;
    }

    /** The first row whose key has this value (compared as text, ignoring case), or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonObject r : all(name)) if (value != null && value.equalsIgnoreCase(str(r, key))) return r;
        return null;
    }

    public JsonObject byId(String name, String id) {
        return find(name, "Id", id);
    }

    public int count(String name, String key, String value) {
        int n = 0;
        for (JsonObject r : all(name)) if (value != null && value.equalsIgnoreCase(str(r, key))) n++;
        return n;
    }

    /** One more than the largest numeric Id of the collection. */
    public int nextId(String name) {
        int max = 0;
        for (JsonObject r : all(name)) {
            try { max = Math.max(max, Integer.parseInt(str(r, "Id"))); } catch (NumberFormatException ignored) { }
        }
        return max + 1;
    }

    /** Adds the row, giving it the next Id when it has none. */
    public JsonObject add(String name, JsonObject row) {
        if (str(row, "Id") == null) row.addProperty("Id", nextId(name));
        all(name).add(row);
        return row;
    }

    public JsonObject member(String id) {
        return byId("Members", id);
    }

    /** A member as replies show it: without the password, with its Organization. */
    public JsonObject publicMember(JsonObject m) {
        if (m == null) return null;
        JsonObject out = m.deepCopy();
        out.remove("Password");
        JsonObject org = byId("Organizations", str(m, "OrganizationId"));
        if (org != null) out.add("Organization", org.deepCopy());
        return out;
    }

    /** Issues an access token for the member (kept until reset). */
    public String newToken(JsonObject member) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(member, "Id"));
        return token;
    }

    /** The points a member has earned: the sum of its participations' Point. */
    public int points(String memberId) {
        int sum = 0;
        for (JsonObject p : all("MemberParticipateInActivities")) if (eq(memberId, str(p, "MemberId"))) sum += num(p, "Point");
        return sum;
    }

    /** The organisation with this Id and those under it, down to depth levels (0 = itself only). */
    public List<JsonObject> orgTree(String id, int depth) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject root = byId("Organizations", id);
        if (root == null) return out;
        out.add(root);
        List<JsonObject> level = Collections.singletonList(root);
        for (int d = 0; d < depth && !level.isEmpty(); d++) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject parent : level) next.addAll(filter("Organizations", o -> eq(str(o, "ParentId"), str(parent, "Id"))));
            out.addAll(next);
            level = next;
        }
        return out;
    }

    /** Applies JSON Patch ops ([{"op":"replace","path":"/Key","value":..}], also add/remove) to a row. */
    public static void applyPatch(JsonObject row, JsonElement ops) {
        for (JsonElement e : ops.getAsJsonArray()) {
            JsonObject op = e.getAsJsonObject();
            String key = str(op, "path").replaceFirst("^/", "");
            if ("remove".equalsIgnoreCase(str(op, "op"))) row.remove(key);
            else row.add(key, op.get("value"));
        }
    }

    // ---- small helpers for handlers ----

    /** The value as text, or null when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key) {
        try { return Integer.parseInt(str(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    public static boolean eq(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    /** True when value is one of the comma-separated items of list ("4,5"). */
    public static boolean in(String value, String list) {
        if (value == null || list == null) return false;
        for (String s : list.split(",")) if (s.trim().equalsIgnoreCase(value)) return true;
        return false;
    }

    /** An Id or number as given in a form: a JSON number when it is digits, else text. */
    public static JsonElement id(String s) {
        if (s == null) return com.google.gson.JsonNull.INSTANCE;
        return s.matches("-?\\d{1,9}") ? new JsonPrimitive(Integer.parseInt(s)) : new JsonPrimitive(s);
    }

    /** The server's timestamp format, e.g. 2026-01-01T08:30:00. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** Newest first: by CreatedDate, then by numeric Id, both descending. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> {
            String da = String.valueOf(str(a, "CreatedDate")), db = String.valueOf(str(b, "CreatedDate"));
            int c = db.compareTo(da);
            return c != 0 ? c : Integer.compare(num(b, "Id"), num(a, "Id"));
        });
        return out;
    }

    /** The page after the row whose Id is rowId ("0", empty or null = from the start), pageSize rows (none = all). */
    public static List<JsonObject> page(List<JsonObject> rows, String rowId, String pageSize) {
        int from = 0;
        if (rowId != null && !rowId.isEmpty() && !"0".equals(rowId)) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (rowId.equalsIgnoreCase(str(rows.get(i), "Id"))) from = i + 1;
        }
        int size = pageSize == null || pageSize.isEmpty() ? rows.size() : Integer.parseInt(pageSize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, size))));
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
