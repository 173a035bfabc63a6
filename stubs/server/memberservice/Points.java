// Stand-in for the app's member service, written for this project from the app's calls:
// points (ActivityRank, BranchFragment, IntegralExplainActivity), the weekly sign-in
// (TaskSignActivity, legacy activity/ paths without a token) and the points mall (PointsMallActivity).
// Rankings are computed from what members did: Store.points sums their participations' points;
// the party-age ranking counts the days since each member's DateOfEntry.
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.ToIntFunction;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.in;
import static memberservice.Store.str;

public class Points {
    static final String WEEKLY = "WeeklySignIns";

    public static void register(MemberService s) {
        s.route("GET", "api/Rankings/Search", auth(q -> ranking(q, m -> q.store.points(str(m, "Id")))));
        s.route("GET", "api/JoinParties/Search", auth(q -> ranking(q, Points::partyDays)));

        // The points rules: the groups named by type (Ids), each with the activity types under it.
        s.route("GET", "api/ActivityType/Search", auth(q -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : q.store.filter("ActivityTypes", t -> str(t, "ParentId") == null
                    && (q.param("type") == null || in(str(t, "Id"), q.param("type"))))) {
                JsonObject o = g.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject c : q.store.filter("ActivityTypes", t -> eq(str(t, "ParentId"), str(g, "Id")))) children.add(c.deepCopy());
                o.add("Children", children);
                out.add(o);
            }
            q.json(out);
        }));

        // Weekly sign-in: once a calendar week (Monday to Sunday); NormalResponse / SignWeekCountRes envelopes.
        s.route("GET", "activity/SignInWeeklyActivityAsync", q -> {
            Activities.ensure(q.store);
            String id = q.param("memberid");
            if (q.store.member(id) == null) envelope(q, false, null, "会员不存在");
            else if (signedThisWeek(q.store, id)) envelope(q, false, false, "本周已签到");
            else {
                JsonObject r = new JsonObject();
                r.addProperty("Id", q.store.nextId(WEEKLY));
                r.add("MemberId", Store.id(id));
                r.addProperty("CreatedDate", Store.now());
                q.store.add(WEEKLY, r);
                envelope(q, true, true, null);
            }
        });
        s.route("GET", "activity/SignInWeeklyActivityCountAsync", q -> {
            Activities.ensure(q.store);
            String id = q.param("memberid");
            Set<String> weeks = new HashSet<>();
            for (JsonObject r : q.store.filter(WEEKLY, r -> eq(str(r, "MemberId"), id))) weeks.add(week(str(r, "CreatedDate")));
            if (q.store.member(id) == null) envelope(q, false, 0, "会员不存在");
            else envelope(q, true, weeks.size(), null);
        });
        s.route("GET", "activity/IsSignInWeeklyActivityAsync", q -> {
            Activities.ensure(q.store);
            String id = q.param("memberid");
            if (q.store.member(id) == null) envelope(q, false, false, "会员不存在");
            else envelope(q, true, signedThisWeek(q.store, id), null);
        });

        // The points mall: products by Type (1 实物, 2 虚拟) and a member's exchanges.
        s.route("GET", "api/Products/Search", auth(q -> {
            Activities.ensure(q.store);
            q.json(Store.array(q.store.filter("Products", p -> q.param("Type") == null || in(str(p, "Type"), q.param("Type")))));
        }));
        s.route("GET", "api/MemberProducts/Search", auth(q -> {
            Activities.ensure(q.store);
            String memberId = Activities.blank(q.param("MemberId")) ? q.memberId() : q.param("MemberId");
            JsonArray out = new JsonArray();
            for (JsonObject e : Store.newestFirst(q.store.filter("MemberProducts", e -> eq(str(e, "MemberId"), memberId)))) {
                JsonObject o = e.deepCopy();
                JsonObject p = q.store.byId("Products", str(e, "ProductId"));
                if (p != null) o.add("Product", p.deepCopy());
                out.add(o);
            }
            q.json(out);
        }));
    }

    /**
     * OrganizationId: the members of that organisation and those under it (none given: all), ranked
     * by score, highest first (equal scores share a rank). With MemberId: that member's line
     * (IntegralScoreRes; Rank 0 when outside the organisation); else a page of RankRes.RankBean,
     * where rowid is the number of rows already shown (BranchFragment pages 0, 50, 100..).
     */
    static void ranking(MemberService.Request q, ToIntFunction<JsonObject> score) throws Exception {
        String org = q.param("OrganizationId");
        Set<String> orgs = new HashSet<>();
        if (!Activities.blank(org)) for (JsonObject o : q.store.orgTree(org, 99)) orgs.add(str(o, "Id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : q.store.filter("Members", m -> Activities.blank(org) || orgs.contains(str(m, "OrganizationId")))) {
            JsonObject r = new JsonObject();
            JsonObject o = q.store.byId("Organizations", str(m, "OrganizationId"));
            r.add("MemberId", m.get("Id"));
            r.addProperty("MemberName", str(m, "Name"));
            r.addProperty("MemberOrganization", str(o, "Name"));
            r.addProperty("OrganizationName", str(o, "Name"));
            r.addProperty("Score", score.applyAsInt(m));
            rows.add(r);
        }
        rows.sort((a, b) -> a.get("Score").getAsInt() != b.get("Score").getAsInt()
                ? Integer.compare(b.get("Score").getAsInt(), a.get("Score").getAsInt())
                : Integer.compare(Store.num(a, "MemberId"), Store.num(b, "MemberId")));
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && rows.get(i).get("Score").getAsInt() == rows.get(i - 1).get("Score").getAsInt();
            rows.get(i).addProperty("Rank", tie ? rows.get(i - 1).get("Rank").getAsInt() : i + 1);
        }
        String memberId = q.param("MemberId");
        if (!Activities.blank(memberId)) {
            JsonObject m = q.store.member(memberId);
            if (m == null) {
                q.error(404, "No such member");
                return;
            }
            JsonObject line = null;
            for (JsonObject r : rows) if (eq(str(r, "MemberId"), memberId)) line = r;
            if (line == null) {
                line = new JsonObject();
                line.add("MemberId", m.get("Id"));
                line.addProperty("MemberName", str(m, "Name"));
                line.addProperty("OrganizationName", str(q.store.byId("Organizations", str(m, "OrganizationId")), "Name"));
                line.addProperty("Score", score.applyAsInt(m));
                line.addProperty("Rank", 0);
            }
            q.json(line);
            return;
        }
        int from = parse(q.param("rowid"), 0), size = parse(q.param("pagesize"), rows.size());
        q.json(Store.array(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Math.max(0, size)))));
    }

    /** Days since the member joined the party (DateOfEntry), 0 when unknown or in the future. */
    static int partyDays(JsonObject m) {
        String d = str(m, "DateOfEntry");
        if (d == null || d.length() < 10) return 0;
        try {
            Date entry = new SimpleDateFormat("yyyy-MM-dd").parse(d.substring(0, 10));
            return (int) Math.max(0, TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - entry.getTime()));
        } catch (ParseException e) {
            return 0;
        }
    }

    static boolean signedThisWeek(Store s, String memberId) {
        String now = week(Store.now());
        for (JsonObject r : s.filter(WEEKLY, r -> eq(str(r, "MemberId"), memberId))) if (now.equals(week(str(r, "CreatedDate")))) return true;
        return false;
    }

    /** The calendar week (weeks start on Monday) of an ISO timestamp, e.g. "2026-W51". */
    static String week(String iso) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(iso)));
        } catch (ParseException e) {
            return "";
        }
        return c.getWeekYear() + "-W" + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** The legacy envelope: {IsValid, Data, Errors}. */
    static void envelope(MemberService.Request q, boolean valid, Object data, String error) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("IsValid", valid);
        if (data instanceof Boolean) o.addProperty("Data", (Boolean) data);
        else if (data instanceof Number) o.addProperty("Data", (Number) data);
        JsonArray errors = new JsonArray();
        if (error != null) errors.add(error);
        o.add("Errors", errors);
        q.json(o);
    }

    static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
