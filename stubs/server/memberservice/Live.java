// Stand-in for the app's member service, written for this project from the app's calls:
// live broadcasts (LiveOnlineFragment, LivePlayActivity, LiveSettingsActivity, LiveActivity).
// A record holds the play URL (Url), the push URL (LiveUrl) and Status (1 = on air, 0 = closed).
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.str;

public class Live {
    static final String LIVES = "BroadCasts";

    public static void register(MemberService s) {
        // The broadcasts on air, newest first.
        s.route("GET", "api/" + LIVES, auth(q -> {
            Activities.ensure(q.store);
            q.json(Store.array(Store.newestFirst(q.store.filter(LIVES, b -> eq(str(b, "Status"), "1")))));
        }));
        // A member's own broadcasts (any status); an empty list when none.
        s.route("GET", "api/" + LIVES + "/Search", auth(q -> {
            Activities.ensure(q.store);
            List<JsonObject> rows = q.store.filter(LIVES, b -> (q.param("UserId") == null || eq(str(b, "UserId"), q.param("UserId")))
                    && (q.param("Status") == null || eq(str(b, "Status"), q.param("Status"))));
            q.json(Store.array(Store.newestFirst(rows)));
        }));
        s.route("POST", "api/" + LIVES, auth(q -> {
            String id = q.param("Id"), userId = Activities.blank(q.param("UserId")) ? q.memberId() : q.param("UserId");
            if (!Activities.blank(id) && q.store.byId(LIVES, id) != null) {
                q.error(400, "直播已存在");
                return;
            }
            if (q.store.member(userId) == null || Activities.blank(q.param("Url")) || Activities.blank(q.param("LiveUrl"))) {
                q.error(400, "直播信息不完整");
                return;
            }
            JsonObject b = new JsonObject();
            if (!Activities.blank(id)) b.add("Id", Store.id(id));
            b.addProperty("Title", q.param("Title"));
            b.addProperty("Detail", q.param("Detail"));
            b.add("ImageUrl", new JsonArray());
            b.addProperty("Url", q.param("Url"));
            b.addProperty("LiveUrl", q.param("LiveUrl"));
            b.add("Status", Store.id(Activities.blank(q.param("Status")) ? "1" : q.param("Status")));
            b.add("UserId", Store.id(userId));
            b.addProperty("CreatedDate", Store.now());
            q.json(q.store.add(LIVES, b));
        }));
        // JSON Patch by the broadcast's owner: /Title, /Status ("0" closes it), /ImageUrl (a URL or a list).
        s.route("PATCH", "api/" + LIVES + "/{id}", auth(q -> {
            JsonObject b = q.store.byId(LIVES, q.var("id"));
            if (b == null) {
                q.error(404, "No such broadcast");
                return;
            }
            if (!eq(str(b, "UserId"), q.memberId())) {
                q.error(403, "只能修改自己的直播");
                return;
            }
            if (q.json == null || !q.json.isJsonArray()) {
                q.error(400, "A JSON Patch array is expected");
                return;
            }
            Store.applyPatch(b, q.json);
            JsonElement status = b.get("Status"), image = b.get("ImageUrl");
            if (status != null && status.isJsonPrimitive()) b.add("Status", Store.id(status.getAsString()));
            if (image == null || image.isJsonNull()) b.add("ImageUrl", new JsonArray());
            else if (image.isJsonPrimitive()) {
                JsonArray list = new JsonArray();
                if (!image.getAsString().isEmpty()) list.add(new JsonPrimitive(image.getAsString()));
                b.add("ImageUrl", list);
            }
            b.addProperty("ModifiedDate", Store.now());
            q.json(b);
        }));
    }
}
