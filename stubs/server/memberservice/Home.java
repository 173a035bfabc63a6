// Stand-in for the app's member service, written for this project from the app's calls:
// the home screen (version, menu tree, banners, works) and taking part in activities
// (daily sign-in, party anniversary), which earns the points of the activity's type.
package memberservice;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.in;
import static memberservice.Store.str;

public class Home {
    static final String PARTICIPATIONS = "MemberParticipateInActivities";

    public static void register(MemberService s) {
        Files.seedImage(s, "banner1.jpg", 0xc0392b);
        Files.seedImage(s, "banner2.jpg", 0xd35400);
        // DateUtil.getWebsiteDatetime: a HEAD of the service's address, for the Date header of the reply.
        s.route("HEAD", "", q -> q.empty());
        s.route("GET", "api/Versions/Last", auth(q -> {
            JsonObject last = null;
            for (JsonObject v : q.store.filter("Versions", v -> q.param("type") == null || eq(str(v, "Type"), q.param("type")))) {
                if (last == null || String.valueOf(str(v, "ModifiedDate")).compareTo(str(last, "ModifiedDate")) >= 0) last = v;
            }
            if (last == null) q.empty();
            else q.json(last);
        }));
        s.route("GET", "api/Models/Search", auth(q -> q.json(Store.array(q.store.filter("Models", m ->
                (q.param("AppId") == null || eq(str(m, "AppId"), q.param("AppId")))
                        && (q.param("Name") == null || eq(str(m, "Name"), q.param("Name"))))))));
        s.route("GET", "api/Carousels", auth(q -> q.json(Store.array(q.store.all("Carousels")))));
        s.route("GET", "api/Works/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter("Works", w -> (q.param("Type") == null || in(str(w, "Type"), q.param("Type")))
                    && (q.param("IsFeatured") == null || eq(str(w, "IsFeatured"), q.param("IsFeatured")))
                    && (q.param("Status") == null || eq(str(w, "Status"), q.param("Status"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"))) out.add(work(q.store, w));
            q.json(Store.array(out));
        }));
        s.route("GET", "api/Works", auth(q -> {
            JsonObject w = q.store.byId("Works", q.param("Id"));
            if (w == null) q.error(404, "No such work");
            else q.json(work(q.store, w));
        }));
        s.route("POST", "api/" + PARTICIPATIONS, auth(q -> {
            String memberId = q.param("MemberId") != null ? q.param("MemberId") : q.memberId();
            String orgId = q.param("OrganizationId") != null && !q.param("OrganizationId").isEmpty()
                    ? q.param("OrganizationId") : str(q.store.member(memberId), "OrganizationId");
            if (q.store.byId("Activities", q.param("ActivityId")) == null || q.store.member(memberId) == null) {
                q.error(400, "No such activity or member");
                return;
            }
            JsonObject p = participate(q.store, memberId, q.param("ActivityId"), orgId, q.param("WorkId"));
            if (p == null) q.error(400, "已参加该活动");
            else q.json(view(q.store, p));
        }));
        s.route("GET", "api/" + PARTICIPATIONS + "/Search", auth(q -> {
            String day = q.param("CreatedDate") == null ? null : q.param("CreatedDate").substring(0, Math.min(10, q.param("CreatedDate").length()));
            List<JsonObject> rows = q.store.filter(PARTICIPATIONS, p -> (q.param("MemberId") == null || eq(str(p, "MemberId"), q.param("MemberId")))
                    && (q.param("ActivityId") == null || eq(str(p, "ActivityId"), q.param("ActivityId")))
                    && (q.param("WorkId") == null || eq(str(p, "WorkId"), q.param("WorkId")))
                    && (q.param("Type") == null || in(str(p, "Type"), q.param("Type")))
                    && (day == null || String.valueOf(str(p, "CreatedDate")).startsWith(day)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"))) out.add(view(q.store, p));
            if (out.isEmpty()) q.empty();
            else q.json(Store.array(out));
        }));
        s.route("GET", "api/" + PARTICIPATIONS + "/Count", auth(q -> {
            // "本周签到次数": the member's participations of that activity type since Monday.
            String type = q.param("activityType") != null ? q.param("activityType") : q.param("Type");
            String memberId = q.param("memberId") != null ? q.param("memberId") : q.memberId();
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            String monday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(c.getTime());
            int n = q.store.filter(PARTICIPATIONS, p -> eq(str(p, "MemberId"), memberId) && (type == null || in(str(p, "Type"), type))
                    && String.valueOf(str(p, "CreatedDate")).compareTo(monday) >= 0).size();
            JsonObject o = new JsonObject();
            o.addProperty("Count", n);
            q.json(o);
        }));
        s.route("GET", "api/congratulations/search", auth(q -> q.json(Store.array(
                Store.page(Store.newestFirst(q.store.all("Congratulations")), q.param("rowId"), q.param("pageSize"))))));
    }

    /** A work as replies show it, with its Like and Comment counts. */
    public static JsonObject work(Store s, JsonObject w) {
        JsonObject out = w.deepCopy();
        out.addProperty("Like", s.count("MemberLikeInWorks", "WorkId", str(w, "Id")));
        out.addProperty("Comment", s.count("WorkComments", "WorkId", str(w, "Id")));
        return out;
    }

    /**
     * Records that a member took part in an activity (optionally through a work) now, with the points of
     * the activity's type. Returns null when it already did so today (at an activity of type 4 or 5: ever).
     */
    public static JsonObject participate(Store s, String memberId, String activityId, String orgId, String workId) {
        String today = Store.now();
        JsonObject activity = s.byId("Activities", activityId);
        // A check-in at an organised activity (type 4 组织生活, 5 志愿服务) counts once; the others once a day.
        boolean once = in(str(activity, "ActivityTypeId"), "4,5");
        for (JsonObject p : s.all(PARTICIPATIONS)) {
            if (eq(str(p, "MemberId"), memberId) && eq(str(p, "ActivityId"), activityId)
                    && String.valueOf(str(p, "WorkId")).equals(String.valueOf(workId))
                    && (once || String.valueOf(str(p, "CreatedDate")).startsWith(today.substring(0, 10)))) return null;
        }
        JsonObject type = s.byId("ActivityTypes", str(activity, "ActivityTypeId"));
        JsonObject p = new JsonObject();
        p.addProperty("Id", s.nextId(PARTICIPATIONS));
        p.add("MemberId", Store.id(memberId));
        p.add("ActivityId", Store.id(activityId));
        p.add("OrganizationId", Store.id(orgId));
        if (workId != null) p.add("WorkId", Store.id(workId));
        p.add("Type", Store.id(str(activity, "ActivityTypeId")));
        p.addProperty("Point", Store.num(type, "Point"));
        p.addProperty("CreatedDate", today);
        p.addProperty("Year", Integer.parseInt(today.substring(0, 4)));
        p.addProperty("Month", Integer.parseInt(today.substring(5, 7)));
        return s.add(PARTICIPATIONS, p);
    }

    /** A participation as replies show it: with its Activity (and that one's ActivityType), Work and Member. */
    public static JsonObject view(Store s, JsonObject p) {
        JsonObject out = p.deepCopy();
        JsonObject a = s.byId("Activities", str(p, "ActivityId"));
        if (a != null) {
            JsonObject activity = a.deepCopy();
            JsonObject type = s.byId("ActivityTypes", str(a, "ActivityTypeId"));
            if (type != null) activity.add("ActivityType", type.deepCopy());
            out.add("Activity", activity);
        }
        JsonObject w = s.byId("Works", str(p, "WorkId"));
        if (w != null) out.add("Work", w.deepCopy());
        JsonObject m = s.publicMember(s.member(str(p, "MemberId")));
        if (m != null) out.add("Member", m);
        return out;
    }
}
