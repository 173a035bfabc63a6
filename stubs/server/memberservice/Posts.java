// Stand-in for the app's member service, written for this project from the app's calls:
// posts (news, pioneers) and the likes and comments of works. The works themselves
// (api/Works/Search, api/Works?Id=) are served by Home, whose work view counts the rows kept here.
// likes() and comments() also serve the tutorials' likes and comments (Tutorials).
package memberservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.in;
import static memberservice.Store.str;

public class Posts {

    public static void register(MemberService s) {
        // NewsType 1 信息公开 (InfoPublicActivity), 4 时事新闻 (CurrentNewsActivity): NewsRes.NewsBean.
        s.route("GET", "api/News/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter("News", n -> (q.param("NewsType") == null || in(str(n, "NewsType"), q.param("NewsType")))
                    && !eq(str(n, "Status"), "0"));
            q.json(Store.array(Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"))));
        }));
        // 先锋风采 (WorkStateActivity): PioneerRes.PioneerBean {Name, ImageUrl, Content}.
        s.route("GET", "api/Pioneers", auth(q -> q.json(Store.array(q.store.all("Pioneers")))));
        likes(s, "MemberLikeInWorks", "WorkId");
        comments(s, "WorkComments", "WorkId", "Works");
        for (String[] f : new String[][]{{"work1.jpg", "c0392b"}, {"work2.jpg", "d35400"}, {"work3.jpg", "8e44ad"},
                {"work5.jpg", "2980b9"}, {"pioneer1.jpg", "b03a2e"}, {"pioneer2.jpg", "16a085"}, {"pioneer3.jpg", "7f8c8d"},
                {"news1.jpg", "c0392b"}, {"news2.jpg", "27ae60"}}) {
            Files.seedImage(s, f[0], Integer.parseInt(f[1], 16));
        }
    }

    /**
     * A like collection (MemberLikeInWorks, MemberLikeInTutorials), the liked thing named by key:
     * GET {res}/Search?{key}=&MemberId= → the matching likes, or an empty body when none (the app's
     * "not liked"); with ReturnType=0 → {"Names": "张三,李四"} of everyone who liked it, or an empty
     * body when no one did (the likers line is then hidden). POST {res}/Toggle adds or removes the
     * member's like and answers the like (LikeBean).
     */
    static void likes(MemberService s, String res, String key) {
        s.route("GET", "api/" + res + "/Search", auth(q -> {
            if ("0".equals(q.param("ReturnType"))) {
                List<String> names = new ArrayList<>();
                for (JsonObject l : q.store.filter(res, l -> eq(str(l, key), q.param(key)))) {
                    String n = str(q.store.member(str(l, "MemberId")), "Name");
                    if (n != null) names.add(n);
                }
                if (names.isEmpty()) {
                    q.empty();
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("Names", String.join(",", names));
                q.json(o);
                return;
            }
            List<JsonObject> rows = q.store.filter(res, l -> (q.param(key) == null || eq(str(l, key), q.param(key)))
                    && (q.param("MemberId") == null || eq(str(l, "MemberId"), q.param("MemberId"))));
            if (rows.isEmpty()) q.empty();
            else q.json(Store.array(view(q.store, Store.newestFirst(rows))));
        }));
        s.route("POST", "api/" + res + "/Toggle", auth(q -> {
            if (!Privileges.mayCreate(q, res)) return;
            String memberId = q.param("MemberId") != null && !q.param("MemberId").isEmpty() ? q.param("MemberId") : q.memberId();
            String id = q.param(key);
            if (id == null || id.isEmpty() || q.store.member(memberId) == null) {
                q.error(400, key + " and MemberId are required");
                return;
            }
            JsonObject like = null;
            for (JsonObject l : q.store.all(res)) if (eq(str(l, key), id) && eq(str(l, "MemberId"), memberId)) like = l;
            if (like != null) {
                q.store.all(res).remove(like);
            } else {
                like = new JsonObject();
                like.addProperty("Id", q.store.nextId(res));
                like.add(key, Store.id(id));
                like.add("MemberId", Store.id(memberId));
                like.add("OrganizationId", Store.id(orgOf(q, memberId)));
                like.addProperty("CreatedDate", Store.now());
                q.store.add(res, like);
            }
            q.json(view(q.store, java.util.Collections.singletonList(like)).get(0));
        }));
    }

    /**
     * A comment collection (WorkComments, TutorialComments) on the rows of target named by key:
     * POST {res} (form key, OrganizationId, MemberId, Content) → the comment (CommentBean) with its Id,
     * under which the app then uploads the picture (Files attaches it as ImageUrl);
     * GET {res}/Search?{key}=&rowid=&pagesize= → newest first, each with its Member (Name, ImageUrl,
     * Organization) — CommentContentResponse; an empty body when the page has none (ActivitySubjectInfo
     * reads a list as holding at least one).
     */
    static void comments(MemberService s, String res, String key, String target) {
        s.route("POST", "api/" + res, auth(q -> {
            if (!Privileges.mayCreate(q, res)) return;
            String memberId = q.param("MemberId") != null && !q.param("MemberId").isEmpty() ? q.param("MemberId") : q.memberId();
            String content = q.param("Content") == null ? "" : q.param("Content").trim();
            if (q.store.byId(target, q.param(key)) == null || q.store.member(memberId) == null || content.isEmpty()) {
                q.error(400, "No such " + key + " or member, or no content");
                return;
            }
            String now = Store.now();
            JsonObject c = new JsonObject();
            c.addProperty("Id", q.store.nextId(res));
            c.add(key, Store.id(q.param(key)));
            c.add("MemberId", Store.id(memberId));
            c.add("OrganizationId", Store.id(orgOf(q, memberId)));
            c.addProperty("Content", content);
            c.addProperty("ImageUrl", "");
            c.addProperty("CreatedDate", now);
            c.addProperty("Year", Integer.parseInt(now.substring(0, 4)));
            c.addProperty("Month", Integer.parseInt(now.substring(5, 7)));
            q.store.add(res, c);
            Files.attach(q.store, res, c);
            q.json(view(q.store, java.util.Collections.singletonList(c)).get(0));
        }));
        s.route("GET", "api/" + res + "/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter(res, c -> (q.param(key) == null || eq(str(c, key), q.param(key)))
                    && (q.param("MemberId") == null || eq(str(c, "MemberId"), q.param("MemberId"))));
            List<JsonObject> page = Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"));
            if (page.isEmpty()) q.empty();
            else q.json(Store.array(view(q.store, page)));
        }));
    }

    /** Copies of the rows, each with its Member (as publicMember: Name, ImageUrl, Organization {Name}). */
    static List<JsonObject> view(Store s, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = r.deepCopy();
            JsonObject m = s.publicMember(s.member(str(r, "MemberId")));
            if (m != null) o.add("Member", m);
            out.add(o);
        }
        return out;
    }

    /** The form's OrganizationId, else the member's own. */
    static String orgOf(MemberService.Request q, String memberId) {
        String org = q.param("OrganizationId");
        if (org == null || org.isEmpty()) org = q.param("Organizationid");
        return org != null && !org.isEmpty() ? org : str(q.store.member(memberId), "OrganizationId");
    }
}
