// Stand-in for the app's member service, written for this project from the app's calls:
// activities of type 4 (组织生活) and 5 (志愿服务) (PartyBuildActive, OrganizeLifeFragment,
// VolunteerServiceFragment, ActiveDetailActivity, MyActiveActivity, MyActiveDetailActivity):
// the list and one activity with Like and Comment counts, signing up and cancelling, likes,
// "my activities", and the feelings (心得) written after an activity, which are its comments.
// Seed dates may be written relative to now ("+3d 09:00", "-1h"); they are fixed when first used.
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.in;
import static memberservice.Store.str;

public class Activities {
    static final String SIGNUPS = "MemberRegisterInActivities", LIKES = "MemberLikeInActivities", FEELINGS = "Comments";

    public static void register(MemberService s) {
        ensure(s.store());
        s.route("GET", "api/Activities/Search", auth(Activities::search));

        // Sign-ups: one per member and activity; none for an activity that has ended.
        s.route("POST", "api/" + SIGNUPS, auth(q -> {
            ensure(q.store);
            String memberId = memberId(q);
            JsonObject a = q.store.byId("Activities", q.param("ActivityId"));
            if (a == null || q.store.member(memberId) == null) q.error(400, "No such activity or member");
            else if (find(q.store, SIGNUPS, memberId, str(a, "Id")) != null) q.error(400, "已报名该活动");
            else if (str(a, "EndTime") != null && str(a, "EndTime").compareTo(Store.now()) < 0) q.error(400, "活动已结束");
            else q.json(q.store.add(SIGNUPS, row(q, SIGNUPS, memberId, str(a, "Id"))));
        }));
        s.route("POST", "api/" + SIGNUPS + "/Remove", auth(q -> {
            JsonObject r = find(q.store, SIGNUPS, memberId(q), q.param("ActivityId"));
            if (r == null) q.error(400, "未报名该活动");
            else {
                q.store.all(SIGNUPS).remove(r);
                q.json(r);
            }
        }));
        s.route("GET", "api/" + SIGNUPS + "/Search", auth(q -> listOrEmpty(q, byMemberAndActivity(q, SIGNUPS))));

        // Likes: Toggle adds or removes the member's like; Search is the member's like (or an
        // empty body); Count is the activity's number of likes.
        s.route("POST", "api/" + LIKES + "/Toggle", auth(q -> {
            String memberId = memberId(q);
            JsonObject a = q.store.byId("Activities", q.param("ActivityId"));
            if (a == null || q.store.member(memberId) == null) {
                q.error(400, "No such activity or member");
                return;
            }
            JsonObject r = find(q.store, LIKES, memberId, str(a, "Id"));
            if (r != null) q.store.all(LIKES).remove(r);
            else r = q.store.add(LIKES, row(q, LIKES, memberId, str(a, "Id")));
            q.json(r);
        }));
        s.route("GET", "api/" + LIKES + "/Search", auth(q -> listOrEmpty(q, byMemberAndActivity(q, LIKES))));
        s.route("GET", "api/" + LIKES + "/Count", auth(q -> {
            // The activity's total (the number the detail shows); MemberId only narrows it without an ActivityId.
            String activityId = q.param("ActivityId");
            JsonObject o = new JsonObject();
            o.addProperty("Total", q.store.filter(LIKES, r -> activityId != null ? eq(str(r, "ActivityId"), activityId)
                    : q.param("MemberId") == null || eq(str(r, "MemberId"), q.param("MemberId"))).size());
            q.json(o);
        }));

        // "My activities": those the member signed up for or took part in, one row each, newest first.
        s.route("GET", "api/MemberInActivities/Search", auth(q -> {
            ensure(q.store);
            String memberId = memberId(q);
            Map<String, JsonObject> mine = new LinkedHashMap<>();
            List<JsonObject> rows = new ArrayList<>(q.store.filter(SIGNUPS, r -> eq(str(r, "MemberId"), memberId)));
            rows.addAll(q.store.filter(Home.PARTICIPATIONS, r -> eq(str(r, "MemberId"), memberId)));
            for (JsonObject r : Store.newestFirst(rows)) {
                JsonObject a = q.store.byId("Activities", str(r, "ActivityId"));
                if (a == null || mine.containsKey(str(a, "Id"))
                        || (q.param("Type") != null && !in(str(a, "ActivityTypeId"), q.param("Type")))) continue;
                JsonObject o = new JsonObject();
                o.add("Id", a.get("Id"));
                o.add("MemberId", Store.id(memberId));
                o.add("ActivityId", a.get("Id"));
                o.add("Type", a.get("ActivityTypeId"));
                o.addProperty("CreatedDate", str(r, "CreatedDate"));
                o.addProperty("IsRegistered", find(q.store, SIGNUPS, memberId, str(a, "Id")) != null);
                o.addProperty("IsParticipated", !q.store.filter(Home.PARTICIPATIONS, p -> eq(str(p, "MemberId"), memberId)
                        && eq(str(p, "ActivityId"), str(a, "Id"))).isEmpty());
                o.add("Activity", view(q.store, a));
                mine.put(str(a, "Id"), o);
            }
            q.json(Store.array(Store.page(new ArrayList<>(mine.values()), q.param("rowId"), q.param("pageSize"))));
        }));

        // Feelings (心得) about an activity; the activity's Comment count.
        s.route("POST", "api/" + FEELINGS, auth(q -> {
            String memberId = memberId(q);
            JsonObject a = q.store.byId("Activities", q.param("ActivityId"));
            if (a == null || q.store.member(memberId) == null) {
                q.error(400, "No such activity or member");
                return;
            }
            if (blank(q.param("Title")) || blank(q.param("Html"))) {
                q.error(400, "标题和内容不能为空");
                return;
            }
            String id = q.param("Id");
            if (!blank(id) && q.store.byId(FEELINGS, id) != null) {
                q.error(400, "心得已提交");
                return;
            }
            JsonObject f = new JsonObject();
            if (!blank(id)) f.add("Id", Store.id(id));
            f.addProperty("Title", q.param("Title"));
            f.addProperty("Html", q.param("Html"));
            f.addProperty("Content", q.param("Html").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim());
            f.add("ActivityId", a.get("Id"));
            f.add("OrganizationId", Store.id(blank(q.param("OrganizationId")) ? str(q.store.member(memberId), "OrganizationId") : q.param("OrganizationId")));
            f.add("MemberId", Store.id(memberId));
            String date = q.param("CreatedDate");
            f.addProperty("CreatedDate", blank(date) ? Store.now() : date.trim().replace(' ', 'T'));
            f.addProperty("Duration", blank(q.param("Duration")) ? null : q.param("Duration"));
            JsonArray voice = new JsonArray();
            if (!blank(q.param("VoiceUrl"))) voice.add(q.param("VoiceUrl"));
            f.add("VoiceUrl", voice);
            q.json(feeling(q.store, q.store.add(FEELINGS, f)));
        }));
        s.route("GET", "api/" + FEELINGS + "/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter(FEELINGS, f -> (q.param("ActivityId") == null || eq(str(f, "ActivityId"), q.param("ActivityId")))
                    && (q.param("MemberId") == null || eq(str(f, "MemberId"), q.param("MemberId"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"))) out.add(feeling(q.store, f));
            q.json(Store.array(out));
        }));
    }

    /** Type ("4" or "4,5"), Id, OrganizationId with Recursive (levels under it), OrderBy 0 heat / 1 time. */
    static void search(MemberService.Request q) throws Exception {
        ensure(q.store);
        String org = q.param("OrganizationId"), rec = q.param("Recursive");
        List<String> orgs = new ArrayList<>();
        if (!blank(org)) {
            for (JsonObject o : q.store.orgTree(org, rec != null && rec.matches("\\d+") ? Integer.parseInt(rec) : 0)) orgs.add(str(o, "Id"));
        }
        List<JsonObject> rows = q.store.filter("Activities", a -> (q.param("Type") == null || in(str(a, "ActivityTypeId"), q.param("Type")))
                && (q.param("Id") == null || eq(str(a, "Id"), q.param("Id")))
                && (blank(org) || orgs.contains(str(a, "OrganizationId"))));
        Comparator<JsonObject> byTime = Comparator.comparing(a -> String.valueOf(str(a, "StartTime")));
        byTime = byTime.reversed();
        if ("0".equals(q.param("OrderBy"))) {
            Comparator<JsonObject> heat = Comparator.comparingInt(a -> heat(q.store, a));
            byTime = heat.reversed().thenComparing(byTime);
        }
        rows.sort(byTime);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Store.page(rows, q.param("rowId"), q.param("pageSize"))) out.add(view(q.store, a));
        q.json(Store.array(out));
    }

    /** Sign-ups and likes. */
    static int heat(Store s, JsonObject a) {
        return s.count(SIGNUPS, "ActivityId", str(a, "Id")) + s.count(LIKES, "ActivityId", str(a, "Id"));
    }

    /** An activity as replies show it: with its Like and Comment counts. */
    static JsonObject view(Store s, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.addProperty("Like", s.count(LIKES, "ActivityId", str(a, "Id")));
        out.addProperty("Comment", s.count(FEELINGS, "ActivityId", str(a, "Id")));
        return out;
    }

    /** A feeling as replies show it: with its Member (Name, Organization). */
    static JsonObject feeling(Store s, JsonObject f) {
        JsonObject out = f.deepCopy();
        JsonObject m = s.publicMember(s.member(str(f, "MemberId")));
        if (m != null) out.add("Member", m);
        return out;
    }

    static String memberId(MemberService.Request q) {
        return blank(q.param("MemberId")) ? q.memberId() : q.param("MemberId");
    }

    static JsonObject find(Store s, String table, String memberId, String activityId) {
        for (JsonObject r : s.all(table)) if (eq(str(r, "MemberId"), memberId) && eq(str(r, "ActivityId"), activityId)) return r;
        return null;
    }

    static List<JsonObject> byMemberAndActivity(MemberService.Request q, String table) {
        return Store.newestFirst(q.store.filter(table, r -> (q.param("MemberId") == null || eq(str(r, "MemberId"), q.param("MemberId")))
                && (q.param("ActivityId") == null || eq(str(r, "ActivityId"), q.param("ActivityId")))));
    }

    /** A list, or an empty body when there is none (the app reads null as "no"). */
    static void listOrEmpty(MemberService.Request q, List<JsonObject> rows) throws Exception {
        if (rows.isEmpty()) q.empty();
        else q.json(Store.array(rows));
    }

    static JsonObject row(MemberService.Request q, String table, String memberId, String activityId) {
        JsonObject r = new JsonObject();
        r.addProperty("Id", q.store.nextId(table));
        r.add("MemberId", Store.id(memberId));
        r.add("ActivityId", Store.id(activityId));
        String org = blank(q.param("OrganizationId")) ? str(q.store.member(memberId), "OrganizationId") : q.param("OrganizationId");
        r.add("OrganizationId", Store.id(org));
        r.addProperty("CreatedDate", Store.now());
        return r;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- seed fix-ups: relative dates and the seeded images ----

    private static final Set<Store> READY = Collections.newSetFromMap(new WeakHashMap<>());
    private static final String[] TABLES = {"Activities", SIGNUPS, LIKES, FEELINGS, "BroadCasts", "Products", "MemberProducts", "WeeklySignIns"};
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)([dhm])(?:\\s+(\\d{1,2}):(\\d{2}))?");

    /**
     * Once per store (the seed is reloaded on reset): turns the relative dates of these areas' rows
     * ("+3d 09:00" = in three days at 09:00, "-1h" = an hour ago) into timestamps, and stores a small
     * picture for each seeded "@/files/..." image of theirs that is not there yet. Runs on first use of
     * these areas' paths; a test that reads the store right after MemberService.reset() may call it.
     */
    public static synchronized void ensure(Store s) {
        if (!READY.add(s)) return;
        for (String t : TABLES) {
            for (JsonObject r : s.all(t)) {
                for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                    JsonElement v = e.getValue();
                    if ((e.getKey().endsWith("Date") || e.getKey().endsWith("Time")) && v.isJsonPrimitive()) {
                        Matcher m = RELATIVE.matcher(v.getAsString().trim());
                        if (m.matches()) e.setValue(new com.google.gson.JsonPrimitive(relative(m)));
                    }
                    List<JsonElement> urls = new ArrayList<>();
                    if (e.getKey().equals("ImageUrl") && v.isJsonArray()) v.getAsJsonArray().forEach(urls::add);
                    else if (e.getKey().equals("ImageUrl")) urls.add(v);
                    for (JsonElement u : urls) {
                        String url = u.isJsonPrimitive() ? u.getAsString() : "";
                        if (url.startsWith("@/files/") && !s.files.containsKey(url.substring(8))) s.files.put(url.substring(8), Files.image(url, 0x404040 | (url.hashCode() & 0xBFBFBF)));
                    }
                }
            }
        }
    }

    private static String relative(Matcher m) {
        Calendar c = Calendar.getInstance();
        int n = Integer.parseInt(m.group(1));
        c.add("d".equals(m.group(2)) ? Calendar.DAY_OF_MONTH : "h".equals(m.group(2)) ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, n);
        if (m.group(3) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
        }
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(c.getTime());
    }
}
