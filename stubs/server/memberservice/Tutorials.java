// Stand-in for the app's member service, written for this project from the app's calls:
// the mobile party class: tutorials (Type 20 videos with a Url, Type 22 articles), their views
// (MemberInTutorials), likes, comments and the members' favourites. A tutorial's Count, Like and
// Comment are counted from those rows.
package memberservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.in;
import static memberservice.Store.str;

public class Tutorials {
    static final String VIEWS = "MemberInTutorials", FAVS = "MemberFavoriteInTutorials";

    public static void register(MemberService s) {
        // VideoFragment (Type=20), KnowledgeFragment (Type=22): SubjectRes2.SubjectBean.
        s.route("GET", "api/Tutorials/Search", auth(q -> {
            List<JsonObject> rows = q.store.filter("Tutorials", t -> (q.param("Type") == null || in(str(t, "Type"), q.param("Type")))
                    && !eq(str(t, "Status"), "0"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : Store.page(Store.newestFirst(rows), q.param("rowId"), q.param("pageSize"))) out.add(tutorial(q.store, t));
            q.json(Store.array(out));
        }));
        // ActivitySubjectInfo (SingleVideoInfo2) and WorkStateDetailsActivity (WorkRes) from a push: one object.
        s.route("GET", "api/Tutorials", auth(q -> {
            JsonObject t = q.store.byId("Tutorials", q.param("Id"));
            if (t == null) q.error(404, "No such tutorial");
            else q.json(tutorial(q.store, t));
        }));
        // countNum: one view (点击率 +1). With a seeded activity of that Id (6 在线阅读, 7 视频学习 as
        // the app sends them), the view is also a participation that earns that activity's points.
        s.route("POST", "api/" + VIEWS, auth(q -> {
            String memberId = q.param("MemberId") != null && !q.param("MemberId").isEmpty() ? q.param("MemberId") : q.memberId();
            if (q.store.byId("Tutorials", q.param("TutorialId")) == null || q.store.member(memberId) == null) {
                q.error(400, "No such tutorial or member");
                return;
            }
            String org = Posts.orgOf(q, memberId);
            JsonObject v = new JsonObject();
            v.addProperty("Id", q.store.nextId(VIEWS));
            v.add("TutorialId", Store.id(q.param("TutorialId")));
            v.add("MemberId", Store.id(memberId));
            v.add("OrganizationId", Store.id(org));
            v.add("ActivityId", Store.id(q.param("ActivityId")));
            v.addProperty("CreatedDate", Store.now());
            q.store.add(VIEWS, v);
            if (q.store.byId("Activities", q.param("ActivityId")) != null) Home.participate(q.store, memberId, q.param("ActivityId"), org, null);
            q.json(v);
        }));
        Posts.likes(s, "MemberLikeInTutorials", "TutorialId");
        Posts.comments(s, "TutorialComments", "TutorialId", "Tutorials");
        // collectArticle: adds the member's favourite (kept once).
        s.route("POST", "api/" + FAVS, auth(q -> {
            String[] key = favKey(q);
            if (key == null) return;
            JsonObject f = favourite(q.store, key[0], key[1]);
            q.json(f != null ? f : addFavourite(q.store, key[0], key[1]));
        }));
        // cancelCollect: removes the favourite, or adds it when there is none.
        s.route("POST", "api/" + FAVS + "/Toggle", auth(q -> {
            String[] key = favKey(q);
            if (key == null) return;
            JsonObject f = favourite(q.store, key[0], key[1]);
            if (f != null) q.store.all(FAVS).remove(f);
            else f = addFavourite(q.store, key[0], key[1]);
            q.json(f);
        }));
        // collectStatus (TutorialId + MemberId) and getMyCollect (MemberId): CollectRes2.CollectBean with its
        // Tutorial; an empty body when none (the app's "not collected").
        s.route("GET", "api/" + FAVS + "/Search", auth(q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.newestFirst(q.store.filter(FAVS, f -> (q.param("TutorialId") == null || eq(str(f, "TutorialId"), q.param("TutorialId")))
                    && (q.param("MemberId") == null || eq(str(f, "MemberId"), q.param("MemberId")))))) {
                JsonObject t = q.store.byId("Tutorials", str(f, "TutorialId"));
                if (t == null) continue;
                JsonObject o = f.deepCopy();
                o.add("Tutorial", tutorial(q.store, t));
                out.add(o);
            }
            if (out.isEmpty()) q.empty();
            else q.json(Store.array(out));
        }));
        Files.seedImage(s, "lesson1.jpg", 0xc0392b);
        Files.seedImage(s, "lesson2.jpg", 0x2c3e50);
        // The videos' files: the app hands the Url to the video player (a stand-in that fetches nothing);
        // these are the few bytes of an MP4 header, enough for the URL to name a served video file.
        for (String v : new String[]{"lesson1.mp4", "lesson2.mp4"}) {
            s.store().files.put(v, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        }
    }

    /** A tutorial as replies show it: Count (views), Like and Comment counted from their rows. */
    public static JsonObject tutorial(Store s, JsonObject t) {
        JsonObject out = t.deepCopy();
        String id = str(t, "Id");
        out.addProperty("Count", s.count(VIEWS, "TutorialId", id));
        out.addProperty("Like", s.count("MemberLikeInTutorials", "TutorialId", id));
        out.addProperty("Comment", s.count("TutorialComments", "TutorialId", id));
        return out;
    }

    private static String[] favKey(MemberService.Request q) throws java.io.IOException {
        String memberId = q.param("MemberId") != null && !q.param("MemberId").isEmpty() ? q.param("MemberId") : q.memberId();
        if (q.store.byId("Tutorials", q.param("TutorialId")) == null || q.store.member(memberId) == null) {
            q.error(400, "No such tutorial or member");
            return null;
        }
        return new String[]{q.param("TutorialId"), memberId};
    }

    private static JsonObject favourite(Store s, String tutorialId, String memberId) {
        for (JsonObject f : s.all(FAVS)) if (eq(str(f, "TutorialId"), tutorialId) && eq(str(f, "MemberId"), memberId)) return f;
        return null;
    }

    private static JsonObject addFavourite(Store s, String tutorialId, String memberId) {
        JsonObject f = new JsonObject();
        f.addProperty("Id", s.nextId(FAVS));
        f.add("TutorialId", Store.id(tutorialId));
        f.add("MemberId", Store.id(memberId));
        f.addProperty("CreatedDate", Store.now());
        return s.add(FAVS, f);
    }
}
