// Stand-in for the app's member service, written for this project from the app's calls:
// the online help desk (InteractionOnlineActivity and its three lists, InteractionDetailActivity,
// CommentDetailActivity): grid questions (Exams) and their answers, help requests (Helps) with
// replies and a best answer, advice (Advises) with likes and comments.
// Voices and photos go through api/Files/Upload (Files). The app sends the returned URL as VoiceUrl
// where it has it (questions, help requests, advice); replies and advice comments only share their Id
// with the upload (UploadBean(Id, FileType, Model)), so Files.attach gives them the URLs of uploads
// that came before the row (later ones Files attaches itself).
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.str;

public class Grid {
    public static void register(MemberService s) {
        // ---- grid questions ----
        s.route("GET", "api/Exams/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter("Exams", e -> (q.param("UserId") == null || eq(str(e, "UserId"), q.param("UserId")))
                    && (q.param("MemberId") == null || eq(str(e, "UserId"), q.param("MemberId")))
                    && eq(str(e, "Status"), q.param("Status") != null ? q.param("Status") : "1"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"))) out.add(exam(q.store, e));
            q.json(Store.array(out));
        }));
        s.route("GET", "api/Exams", auth(q -> {
            JsonObject e = q.store.byId("Exams", q.param("Id"));
            if (e == null) q.error(404, "No such question");
            else q.json(exam(q.store, e));
        }));
        s.route("POST", "api/Exams", auth(q -> {
            JsonObject e = entry(q, "Exams", "Title", "Html", "Duration");
            if (e == null) return;
            e.add("UserId", Store.id(q.memberId()));
            e.addProperty("Status", q.param("Status") != null ? Integer.parseInt(q.param("Status")) : 1);
            q.store.add("Exams", e);
            q.json(exam(q.store, e));
        }));
        s.route("PATCH", "api/Exams/{id}", auth(q -> {
            JsonObject e = q.store.byId("Exams", q.var("id"));
            if (e == null) {
                q.error(404, "No such question");
                return;
            }
            if (!eq(str(e, "UserId"), q.memberId())) {
                q.error(403, "只能修改自己的问题");
                return;
            }
            if (q.json == null || !q.json.isJsonArray()) {
                q.error(400, "A JSON Patch array is expected");
                return;
            }
            for (JsonElement op : q.json.getAsJsonArray()) {
                String key = String.valueOf(str(op.getAsJsonObject(), "path")).replaceFirst("^/", "");
                JsonElement v = op.getAsJsonObject().get("value");
                String text = v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : null;
                if (key.equalsIgnoreCase("Title") || key.equalsIgnoreCase("Duration")) e.addProperty(cap(key), text);
                else if (key.equalsIgnoreCase("Html")) {
                    e.addProperty("Html", text);
                    e.addProperty("Content", text);
                } else if (key.equalsIgnoreCase("Status")) e.add("Status", Store.id(text));
                else if (key.equalsIgnoreCase("VoiceUrl")) e.add("VoiceUrl", list(v));
                else {
                    q.error(400, "Cannot change " + key);
                    return;
                }
            }
            q.json(exam(q.store, e));
        }));
        s.route("POST", "api/ExamComments", auth(q -> {
            if (q.store.byId("Exams", q.param("ExamId")) == null) {
                q.error(400, "No such question");
                return;
            }
            JsonObject c = reply(q, "ExamId");
            if (c != null) q.json(comment(q.store, "ExamComments", added(q.store, "ExamComments", c)));
        }));
        s.route("GET", "api/ExamComments/Search", auth(q -> q.json(comments(q.store, "ExamComments", "ExamId", q.param("ExamId")))));

        // ---- help requests ----
        s.route("GET", "api/Helps", auth(q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : Store.newestFirst(q.store.all("Helps"))) out.add(help(q.store, h));
            q.json(Store.array(out));
        }));
        s.route("POST", "api/Helps", auth(q -> {
            JsonObject h = entry(q, "Helps", "Title", "Html", "Duration");
            if (h == null) return;
            h.add("MemberId", Store.id(q.memberId()));
            q.store.add("Helps", h);
            q.json(help(q.store, h));
        }));
        s.route("POST", "api/HelpComments", auth(q -> {
            if (q.store.byId("Helps", q.param("HelpId")) == null) {
                q.error(400, "No such help request");
                return;
            }
            JsonObject c = reply(q, "HelpId");
            if (c != null) q.json(comment(q.store, "HelpComments", added(q.store, "HelpComments", c)));
        }));
        s.route("GET", "api/HelpComments/Search", auth(q -> q.json(comments(q.store, "HelpComments", "HelpId", q.param("HelpId")))));
        s.route("GET", "api/HelpComments", auth(q -> {
            JsonObject c = q.store.byId("HelpComments", q.param("Id"));
            if (c == null) q.error(404, "No such reply");
            else q.json(comment(q.store, "HelpComments", c));
        }));
        // CommentDetailActivity: Id=<reply>&isBest=true. Only the asker may choose, once: one best reply per help.
        s.route("POST", "api/HelpComments/isBest", auth(q -> {
            JsonObject c = q.store.byId("HelpComments", q.param("Id"));
            JsonObject h = c == null ? null : q.store.byId("Helps", str(c, "HelpId"));
            if (h == null) {
                q.error(404, "No such reply");
                return;
            }
            if (!eq(str(h, "MemberId"), q.memberId())) {
                q.error(403, "只有求助人可以设置最佳答案");
                return;
            }
            boolean best = !"false".equalsIgnoreCase(q.param("isBest"));
            for (JsonObject o : q.store.filter("HelpComments", o -> eq(str(o, "HelpId"), str(h, "Id")))) {
                if (best && o != c && o.has("IsBest") && o.get("IsBest").getAsBoolean()) {
                    q.error(400, "已设置过最佳答案");
                    return;
                }
            }
            c.addProperty("IsBest", best);
            q.json(comment(q.store, "HelpComments", c));
        }));

        // ---- advice ----
        s.route("GET", "api/Advises", auth(q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Store.newestFirst(q.store.all("Advises"))) out.add(advise(q.store, a));
            q.json(Store.array(out));
        }));
        s.route("POST", "api/Advises", auth(q -> {
            JsonObject a = entry(q, "Advises", "Title", "Html", "Duration");
            if (a == null) return;
            a.addProperty("Content", plain(q.param("Html")));
            a.add("MemberId", Store.id(q.memberId()));
            q.store.add("Advises", a);
            q.json(advise(q.store, a));
        }));
        // getAdviseZan (AdviseId, MemberId): the likes, empty body when none; getZanPeople (returnType=0): {"Names": "a, b"}.
        s.route("GET", "api/MemberLikeInAdvises/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter("MemberLikeInAdvises", l -> (q.param("AdviseId") == null || eq(str(l, "AdviseId"), q.param("AdviseId")))
                    && (q.param("MemberId") == null || eq(str(l, "MemberId"), q.param("MemberId"))));
            if (rows.isEmpty()) {
                q.empty();
            } else if ("0".equals(q.param("returnType"))) {
                List<String> names = new ArrayList<>();
                for (JsonObject l : rows) names.add(String.valueOf(str(q.store.member(str(l, "MemberId")), "Name")));
                JsonObject o = new JsonObject();
                o.addProperty("Names", String.join(", ", names));
                q.json(o);
            } else {
                q.json(Store.array(rows));
            }
        }));
        s.route("POST", "api/MemberLikeInAdvises/Toggle", auth(q -> {
            String adviseId = q.param("AdviseId"), memberId = q.memberId();
            if (q.store.byId("Advises", adviseId) == null) {
                q.error(400, "No such advice");
                return;
            }
            List<JsonObject> mine = q.store.filter("MemberLikeInAdvises", l -> eq(str(l, "AdviseId"), adviseId) && eq(str(l, "MemberId"), memberId));
            JsonObject out;
            if (!mine.isEmpty()) {
                q.store.all("MemberLikeInAdvises").removeAll(mine);
                out = mine.get(0).deepCopy();
                out.addProperty("IsLike", false);
            } else {
                JsonObject l = new JsonObject();
                l.add("AdviseId", Store.id(adviseId));
                l.add("MemberId", Store.id(memberId));
                l.add("OrganizationId", Store.id(q.param("OrganizationId") != null && !q.param("OrganizationId").isEmpty()
                        ? q.param("OrganizationId") : str(q.member, "OrganizationId")));
                l.addProperty("CreatedDate", Store.now());
                out = q.store.add("MemberLikeInAdvises", l).deepCopy();
                out.addProperty("IsLike", true);
            }
            out.addProperty("Total", q.store.count("MemberLikeInAdvises", "AdviseId", adviseId));
            q.json(out);
        }));
        s.route("POST", "api/AdviseComments", auth(q -> {
            if (q.store.byId("Advises", q.param("AdviseId")) == null) {
                q.error(400, "No such advice");
                return;
            }
            String content = q.param("Content") != null ? q.param("Content") : plain(q.param("Html"));
            if (content == null || content.trim().isEmpty()) {
                q.error(400, "评论内容不能为空");
                return;
            }
            JsonObject c = new JsonObject();
            if (q.param("Id") != null && !q.param("Id").isEmpty()) c.addProperty("Id", q.param("Id"));
            c.add("AdviseId", Store.id(q.param("AdviseId")));
            c.addProperty("Content", content);
            c.addProperty("Html", q.param("Html") != null ? q.param("Html") : content);
            c.add("ImageUrl", list(q.param("ImageUrl") == null ? null : new JsonPrimitive(q.param("ImageUrl"))));
            c.add("MemberId", Store.id(q.memberId()));
            c.add("OrganizationId", Store.id(q.param("OrganizationId") != null && !q.param("OrganizationId").isEmpty()
                    ? q.param("OrganizationId") : str(q.member, "OrganizationId")));
            c.addProperty("CreatedDate", Store.now());
            q.json(adviseComment(q.store, added(q.store, "AdviseComments", c)));
        }));
        s.route("GET", "api/AdviseComments/Search", auth(q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : oldestFirst(q.store.filter("AdviseComments", c -> eq(str(c, "AdviseId"), q.param("AdviseId"))))) {
                out.add(adviseComment(q.store, c));
            }
            q.json(Store.array(out));
        }));
    }

    // ---- writes ----

    /** A new question, help request or advice from the form: Id (the app's uuid), Title, Html, CreatedDate, Duration, VoiceUrl. */
    static JsonObject entry(MemberService.Request q, String table, String... keys) throws Exception {
        if (blank(q.param("Title")) || blank(q.param("Html"))) {
            q.error(400, "标题和内容不能为空");
            return null;
        }
        if (!blank(q.param("Id")) && q.store.byId(table, q.param("Id")) != null) {
            q.error(400, "Id already used");
            return null;
        }
        JsonObject o = new JsonObject();
        if (!blank(q.param("Id"))) o.addProperty("Id", q.param("Id"));
        for (String k : keys) if (q.param(k) != null) o.addProperty(k, q.param(k));
        o.addProperty("Content", q.param("Html"));
        o.addProperty("CreatedDate", date(q.param("CreatedDate")));
        o.add("VoiceUrl", list(q.param("VoiceUrl") == null ? null : new JsonPrimitive(q.param("VoiceUrl"))));
        return o;
    }

    /** A reply to a question (ExamId) or a help request (HelpId), as InteractionDetailActivity sends it. */
    static JsonObject reply(MemberService.Request q, String parentKey) throws Exception {
        if (blank(q.param("Html"))) {
            q.error(400, "回复内容不能为空");
            return null;
        }
        JsonObject c = new JsonObject();
        if (!blank(q.param("Id"))) c.addProperty("Id", q.param("Id"));
        c.add(parentKey, Store.id(q.param(parentKey)));
        c.addProperty("Html", q.param("Html"));
        c.addProperty("Content", q.param("Content") != null ? q.param("Content") : plain(q.param("Html")));
        c.addProperty("CreatedDate", date(q.param("CreatedDate")));
        if (q.param("Duration") != null) c.addProperty("Duration", q.param("Duration"));
        c.add("VoiceUrl", list(q.param("VoiceUrl") == null ? null : new JsonPrimitive(q.param("VoiceUrl"))));
        c.add("ImageUrl", list(q.param("ImageUrl") == null ? null : new JsonPrimitive(q.param("ImageUrl"))));
        c.addProperty("IsBest", false);
        c.add("MemberId", Store.id(q.memberId()));
        c.add("OrganizationId", Store.id(blank(q.param("OrganizationId")) ? str(q.member, "OrganizationId") : q.param("OrganizationId")));
        return c;
    }

    /** Adds the row and gives it the files uploaded for it beforehand. */
    static JsonObject added(Store s, String table, JsonObject row) {
        s.add(table, row);
        Files.attach(s, table, row);
        return row;
    }

    // ---- views ----

    /** QuestionRes.DataBean: with Comment (the number of answers) and ApplicationUser. */
    static JsonObject exam(Store s, JsonObject e) {
        JsonObject o = listed(s, "Exams", e);
        o.addProperty("Comment", s.count("ExamComments", "ExamId", str(e, "Id")));
        o.add("ApplicationUser", member(s, str(e, "UserId")));
        return o;
    }

    /** InteracHelpRes.DataBean: with Member and the number of replies. */
    static JsonObject help(Store s, JsonObject h) {
        JsonObject o = listed(s, "Helps", h);
        o.addProperty("Comment", s.count("HelpComments", "HelpId", str(h, "Id")));
        o.add("Member", member(s, str(h, "MemberId")));
        return o;
    }

    /** InteracAdvisesRes.DataBean: with Comments (the list of its comments) and Member. */
    static JsonObject advise(Store s, JsonObject a) {
        JsonObject o = listed(s, "Advises", a);
        JsonArray comments = new JsonArray();
        for (JsonObject c : oldestFirst(s.filter("AdviseComments", c -> eq(str(c, "AdviseId"), str(a, "Id"))))) {
            JsonObject brief = new JsonObject();
            brief.add("Id", c.get("Id"));
            brief.addProperty("Content", str(c, "Content"));
            comments.add(brief);
        }
        o.add("Comments", comments);
        o.addProperty("Like", s.count("MemberLikeInAdvises", "AdviseId", str(a, "Id")));
        o.add("Member", member(s, str(a, "MemberId")));
        return o;
    }

    /** ExamCommentsListRes.DataBean (replies to questions and help requests). */
    static JsonObject comment(Store s, String table, JsonObject c) {
        JsonObject o = listed(s, table, c);
        o.add("Member", member(s, str(c, "MemberId")));
        return o;
    }

    static JsonArray comments(Store s, String table, String parentKey, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : oldestFirst(s.filter(table, c -> eq(str(c, parentKey), parentId)))) out.add(comment(s, table, c));
        return out;
    }

    /** GetAdviseCommentRes. */
    static JsonObject adviseComment(Store s, JsonObject c) {
        JsonObject o = listed(s, "AdviseComments", c);
        o.add("Member", member(s, str(c, "MemberId")));
        return o;
    }

    /** Who wrote it, as the beans read it: Id, Name, OrganizationId, ImageUrl, Organization {Id, Name}. */
    static JsonObject member(Store s, String id) {
        JsonObject m = s.member(id), o = new JsonObject();
        if (m == null) return null;
        for (String k : new String[]{"Id", "Name", "OrganizationId", "ImageUrl"}) if (m.has(k)) o.add(k, m.get(k));
        JsonObject org = s.byId("Organizations", str(m, "OrganizationId"));
        if (org != null) {
            JsonObject b = new JsonObject();
            b.add("Id", org.get("Id"));
            b.add("Name", org.get("Name"));
            o.add("Organization", b);
        }
        return o;
    }

    /** A copy with VoiceUrl and ImageUrl as lists (a patch or a form may have given one text). */
    static JsonObject listed(Store s, String model, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.add("VoiceUrl", list(row.get("VoiceUrl")));
        o.add("ImageUrl", list(row.get("ImageUrl")));
        if (o.has("Duration") && o.get("Duration").isJsonNull()) o.remove("Duration");
        return o;
    }

    // ---- small helpers ----

    /** A value as a list of strings: an array as it is, one non-empty string as [it], else []. */
    static JsonArray list(JsonElement v) {
        JsonArray out = new JsonArray();
        if (v == null || v.isJsonNull()) return out;
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) out.add(e);
        } else if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
            out.add(v.getAsString());
        }
        return out;
    }

    static List<JsonObject> oldestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> String.valueOf(str(a, "CreatedDate")).compareTo(String.valueOf(str(b, "CreatedDate"))));
        return out;
    }

    /** The app's "yyyy-MM-dd HH:mm:ss" as the server's "yyyy-MM-ddTHH:mm:ss"; now when absent. */
    static String date(String sent) {
        return sent == null || !sent.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}:\\d{2}.*") ? Store.now() : sent.replace(' ', 'T');
    }

    static String plain(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String cap(String key) {
        return Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }
}
