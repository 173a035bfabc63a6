// Stand-in for the app's member service, written for this project from the app's calls:
// what a member may do in each module (api/Privileges/Search), from the seeded "Privileges" rows
// (AppId, Role, Name = the module, optional TypeId, Read, Create). A member's rights are those of
// any of its roles (Members.Roles, comma-separated).
package memberservice;

import com.google.gson.JsonObject;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.str;

public class Privileges {
    public static void register(MemberService s) {
        // appId=2&Name=<module>[&TypeId=] → {"Read":bool,"Create":bool} (PermissionRes).
        s.route("GET", "api/Privileges/Search", auth(q -> {
            JsonObject o = new JsonObject();
            o.addProperty("Read", can(q.store, q.member, q.param("appId"), q.param("Name"), q.param("TypeId"), "Read"));
            o.addProperty("Create", can(q.store, q.member, q.param("appId"), q.param("Name"), q.param("TypeId"), "Create"));
            q.json(o);
        }));
    }

    /**
     * Whether one of the member's roles has the right ("Read" or "Create") on the module. A row
     * without TypeId covers every TypeId; a row with one covers only that TypeId. appId null = any.
     */
    public static boolean can(Store s, JsonObject member, String appId, String name, String typeId, String right) {
        if (member == null || name == null) return false;
        String roles = String.valueOf(str(member, "Roles"));
        for (JsonObject p : s.all("Privileges")) {
            if (!eq(str(p, "Name"), name) || (appId != null && str(p, "AppId") != null && !eq(str(p, "AppId"), appId))) continue;
            if (str(p, "TypeId") != null && !eq(str(p, "TypeId"), typeId)) continue;
            if (!Store.in(str(p, "Role"), roles.replace('，', ','))) continue;
            if ("true".equalsIgnoreCase(str(p, right))) return true;
        }
        return false;
    }

    /** Create right of the request's member on the module (app 2); answers 403 and returns false without it. */
    public static boolean mayCreate(MemberService.Request q, String name) throws java.io.IOException {
        if (can(q.store, q.member, null, name, null, "Create")) return true;
        q.error(403, "您的" + name + "权限未开启！");
        return false;
    }
}
