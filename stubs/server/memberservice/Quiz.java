// Stand-in for the app's member service, written for this project from the app's calls:
// online quizzes (FragmentAnswer, ActivityAnswerOnline, AnswerRecordActivity). A member answers a
// quiz once; the answers are marked against the questions' CorrectAnswer (option bits 1/2/4/8) and
// the quiz's Point goes into MemberParticipateInActivities (type 21 在线答题), which Store.points sums.
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.num;
import static memberservice.Store.str;

public class Quiz {
    static final int QUIZ_TYPE = 21;

    public static void register(MemberService s) {
        // quizsListData (memberId=) and hasAnswered (memberId=&Id=): the quizzes of the member's
        // organisation and those above it, each with IsAnswered for that member; empty body when none.
        s.route("GET", "api/Quizs/Search", auth(q -> {
            String memberId = q.param("memberId") != null && !q.param("memberId").isEmpty() ? q.param("memberId") : q.memberId();
            JsonObject m = q.store.member(memberId);
            List<String> orgs = orgsUp(q.store, str(m, "OrganizationId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject z : Store.newestFirst(q.store.all("Quizs"))) {
                if (q.param("Id") != null && !eq(str(z, "Id"), q.param("Id"))) continue;
                if (str(z, "OrganizationId") != null && !orgs.contains(str(z, "OrganizationId"))) continue;
                JsonObject o = z.deepCopy();
                String id = str(z, "Id");
                o.addProperty("QuestionCount", q.store.count("Questions", "QuizId", id));
                List<JsonObject> mine = answers(q.store, id, memberId);
                o.addProperty("IsAnswered", !mine.isEmpty());
                int right = 0;
                for (JsonObject a : mine) if (a.get("IsRight").getAsBoolean()) right++;
                o.addProperty("RightCount", right);
                out.add(o);
            }
            if (out.isEmpty()) q.empty();
            else q.json(Store.array(out));
        }));
        s.route("GET", "api/Questions/Search", auth(q -> q.json(Store.array(questions(q.store, q.param("QuizId"))))));
        // ActivityAnswerOnline posts here with a raw OkHttpClient (its quiz host points at this server).
        s.route("POST", "api/MemberAnswers/Save", auth(Quiz::save));
        s.route("GET", "api/memberanswers/search", auth(q -> {
            String memberId = q.param("memberId") != null && !q.param("memberId").isEmpty() ? q.param("memberId") : q.memberId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : answers(q.store, q.param("quizId"), memberId)) {
                JsonObject o = a.deepCopy();
                JsonObject question = q.store.byId("Questions", str(a, "QuestionId"));
                if (question != null) o.add("Question", question.deepCopy());
                out.add(o);
            }
            if (out.isEmpty()) q.empty();
            else q.json(Store.array(out));
        }));
    }

    /** The questions of a quiz in their order (Sort, then Id). */
    static List<JsonObject> questions(Store s, String quizId) {
        List<JsonObject> rows = s.filter("Questions", x -> eq(str(x, "QuizId"), quizId));
        rows.sort((a, b) -> num(a, "Sort") != num(b, "Sort") ? Integer.compare(num(a, "Sort"), num(b, "Sort"))
                : Integer.compare(num(a, "Id"), num(b, "Id")));
        return rows;
    }

    /** A member's answers to a quiz, in the order of the quiz's questions. */
    static List<JsonObject> answers(Store s, String quizId, String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : questions(s, quizId)) {
            for (JsonObject a : s.all("MemberAnswers")) {
                if (eq(str(a, "MemberId"), memberId) && eq(str(a, "QuestionId"), str(x, "Id"))) out.add(a);
            }
        }
        return out;
    }

    /** The organisation and those above it. */
    static List<String> orgsUp(Store s, String orgId) {
        List<String> out = new ArrayList<>();
        for (JsonObject o = s.byId("Organizations", orgId); o != null && !out.contains(str(o, "Id")); o = s.byId("Organizations", str(o, "ParentId"))) {
            out.add(str(o, "Id"));
        }
        return out;
    }

    /** Body: [{MemberId, AnswerType, OrganizationId, QuestionId, QuizId}, ...]; reply {"QuizId": ..}. */
    static void save(MemberService.Request q) throws Exception {
        if (q.json == null || !q.json.isJsonArray() || q.json.getAsJsonArray().size() == 0) {
            q.error(400, "没有答案");
            return;
        }
        JsonArray body = q.json.getAsJsonArray();
        String quizId = str(body.get(0).getAsJsonObject(), "QuizId");
        JsonObject quiz = q.store.byId("Quizs", quizId);
        String memberId = q.memberId();
        if (quiz == null) {
            q.error(400, "No such quiz");
            return;
        }
        if (!answers(q.store, quizId, memberId).isEmpty()) {
            q.error(400, "已经答过该试卷");
            return;
        }
        List<JsonObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : body) {
            JsonObject in = e.getAsJsonObject();
            JsonObject question = q.store.byId("Questions", str(in, "QuestionId"));
            if (question == null || !eq(str(question, "QuizId"), quizId) || !eq(str(in, "QuizId"), quizId)
                    || seen.contains(str(question, "Id"))) {
                q.error(400, "No such question in this quiz: " + str(in, "QuestionId"));
                return;
            }
            seen.add(str(question, "Id"));
            JsonObject a = new JsonObject();
            a.add("MemberId", Store.id(memberId));
            a.add("QuizId", Store.id(quizId));
            a.add("QuestionId", Store.id(str(question, "Id")));
            a.addProperty("AnswerType", num(in, "AnswerType"));
            a.add("OrganizationId", Store.id(str(in, "OrganizationId") != null && !"null".equals(str(in, "OrganizationId"))
                    ? str(in, "OrganizationId") : str(q.member, "OrganizationId")));
            a.addProperty("IsRight", num(in, "AnswerType") == num(question, "CorrectAnswer"));
            a.addProperty("CreatedDate", Store.now());
            rows.add(a);
        }
        int right = 0;
        for (JsonObject a : rows) {
            q.store.add("MemberAnswers", a);
            if (a.get("IsRight").getAsBoolean()) right++;
        }
        // The quiz's points, as a participation (no ActivityId; it carries its own Activity for the score detail).
        String now = Store.now();
        JsonObject p = new JsonObject();
        p.addProperty("Id", q.store.nextId(Home.PARTICIPATIONS));
        p.add("MemberId", Store.id(memberId));
        p.add("QuizId", Store.id(quizId));
        p.add("OrganizationId", Store.id(str(q.member, "OrganizationId")));
        p.addProperty("Type", QUIZ_TYPE);
        p.addProperty("Point", num(quiz, "Point"));
        p.addProperty("CreatedDate", now);
        p.addProperty("Year", Integer.parseInt(now.substring(0, 4)));
        p.addProperty("Month", Integer.parseInt(now.substring(5, 7)));
        JsonObject activity = new JsonObject();
        activity.addProperty("ActivityName", "在线答题：" + str(quiz, "Title"));
        activity.addProperty("ActivityTypeId", QUIZ_TYPE);
        JsonObject type = q.store.byId("ActivityTypes", String.valueOf(QUIZ_TYPE));
        if (type != null) activity.add("ActivityType", type.deepCopy());
        p.add("Activity", activity);
        q.store.add(Home.PARTICIPATIONS, p);
        JsonObject reply = new JsonObject();
        reply.addProperty("QuizId", quizId);
        reply.addProperty("RightCount", right);
        reply.addProperty("WrongCount", rows.size() - right);
        reply.addProperty("Point", num(quiz, "Point"));
        q.json(reply);
    }
}
