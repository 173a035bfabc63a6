// Stand-in for the app's member service, written for this project from the app's calls:
// login (token), the member's profile, sign-up with an SMS code, password reset, organisations.
// The sign-up paths and the organisation lists are called before login, so they need no token.
package memberservice;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import static memberservice.MemberService.auth;
import static memberservice.Store.str;

public class Accounts {
    private static final Random RANDOM = new Random();

    public static void register(MemberService s) {
        s.route("POST", "token", Accounts::token);
        s.route("GET", "api/Members/UserInfo", auth(q -> q.json(q.store.publicMember(q.member))));
        s.route("GET", "api/Members/{id}", auth(q -> {
            JsonObject m = q.store.member(q.var("id"));
            if (m == null) q.error(404, "No such member");
            else q.json(q.store.publicMember(m));
        }));
        s.route("PATCH", "api/Members/{id}", auth(q -> {
            JsonObject m = q.store.member(q.var("id"));
            if (m == null) {
                q.error(404, "No such member");
                return;
            }
            Store.applyPatch(m, q.json);
            q.json(q.store.publicMember(m));
        }));
        s.route("POST", "api/Members/Register", Accounts::registerMember);
        s.route("GET", "api/users/UserExists", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("Result", q.store.find("Members", "PhoneNumber", q.param("phoneNumber")) != null);
            q.json(o);
        });
        s.route("GET", "api/users/requestcode", q -> {
            String phone = q.param("phoneNumber");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            q.store.codes.put(phone, code);
            // The code is only printed to standard output and kept in the store's codes; nothing
            // is sent, unlike the real service, which texts it to the phone.
            System.out.println("SMS to " + phone + ": " + code);
            q.json(new JsonObject());
        });
        s.route("POST", "api/users/validatecode", q -> {
            String code = q.store.codes.get(q.param("PhoneNumber"));
            if (code != null && code.equals(q.param("Code"))) q.json(new JsonObject());
            else q.error(400, "验证码错误");
        });
        s.route("POST", "api/users/forgetpassword", q -> {
            JsonObject m = q.store.find("Members", "PhoneNumber", q.param("PhoneNumber"));
            if (m == null) {
                q.error(400, "该手机号未注册");
                return;
            }
            m.addProperty("Password", q.param("Password"));
            q.json(new JsonObject());
        });
        s.route("GET", "api/organizations", Accounts::organizations);
        s.route("GET", "api/organizations/search", Accounts::organizations);
    }

    /** OAuth password grant; the username is the member's phone. Form keys in any case (username or UserName). */
    static void token(MemberService.Request q) throws Exception {
        JsonObject reply = new JsonObject();
        if (!"password".equals(q.param("grant_type"))) {
            reply.addProperty("error", "unsupported_grant_type");
            q.json(400, reply);
            return;
        }
        JsonObject m = q.store.find("Members", "PhoneNumber", q.param("username"));
        if (m == null || !String.valueOf(q.param("password")).equals(str(m, "Password"))) {
            reply.addProperty("error", "invalid_grant");
            reply.addProperty("error_description", "用户名或密码不正确。");
            q.json(400, reply);
            return;
        }
        reply.addProperty("access_token", q.store.newToken(m));
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", 1209599);
        reply.addProperty("userName", str(m, "PhoneNumber"));
        q.json(reply);
    }

    /** The form of NmcAction.register; the phone is PhoneNumber, the join date JoinPartyDate. */
    static void registerMember(MemberService.Request q) throws Exception {
        String phone = q.param("PhoneNumber");
        if (phone == null || phone.isEmpty() || q.store.find("Members", "PhoneNumber", phone) != null) {
            q.error(400, "该手机号已注册");
            return;
        }
        String birth = date(q.param("DateOfBirth")), entry = date(q.param("JoinPartyDate"));
        if (birth == null || entry == null) {
            q.error(400, "日期格式不正确");
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("Id", q.store.nextId("Members"));
        for (String key : new String[]{"Name", "UserName", "Gender", "IdentificationNumber",
                "PartyBranchName", "Email", "Password"}) {
            m.addProperty(key, q.param(key));
        }
        m.addProperty("PhoneNumber", phone);
        m.addProperty("DateOfBirth", birth);
        m.addProperty("DateOfEntry", entry);
        m.addProperty("MAC", q.param("Mac"));
        m.add("OrganizationId", Store.id(q.param("OrganizationId")));
        m.addProperty("Roles", "党员");
        m.addProperty("ImageUrl", "");
        m.addProperty("CreatedDate", Store.now());
        q.store.add("Members", m);
        q.json(q.store.publicMember(m));
    }

    /** A date as the form sends it, picked ("1992年3月15日") or its fallback ("1999-09-09"), kept as yyyy-MM-dd; null if neither. */
    static String date(String text) {
        for (String form : new String[]{"yyyy年M月d日", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(String.valueOf(text), DateTimeFormatter.ofPattern(form)).toString();
            } catch (DateTimeParseException ignored) {
                // the other form
            }
        }
        return null;
    }

    /** All organisations; Name= those whose name contains it; Id= that one and, with Recursive=n, n levels under it. */
    static void organizations(MemberService.Request q) throws Exception {
        String id = q.param("Id"), name = q.param("Name"), rec = q.param("Recursive");
        int depth = rec == null ? 0 : rec.matches("\\d+") ? Integer.parseInt(rec) : "true".equalsIgnoreCase(rec) ? 99 : 0;
        List<JsonObject> rows = id != null ? q.store.orgTree(id, depth) : q.store.all("Organizations");
        if (name != null) {
            rows = rows.stream().filter(o -> String.valueOf(str(o, "Name")).contains(name)
                    || String.valueOf(str(o, "ShortName")).contains(name)).collect(Collectors.toList());
        }
        q.json(Store.array(rows));
    }
}
