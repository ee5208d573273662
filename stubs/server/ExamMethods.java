// Stand-in for the e-learning RPC server the app talks to; the server stand-in's exam and attendance methods.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The exam methods (data/exams.json) and attendance method (data/attendance.json), both keyed by username. */
final class ExamMethods {
    private ExamMethods() {
    }

    static void register(Map<String, Handler> m) {
        m.put("OnlineServiceServis.poeniSaIspita", ExamMethods::poeniSaIspita);
        m.put("OnlineServiceServis.polozeniIspiti", ExamMethods::polozeniIspiti);
        m.put("OnlineServiceServis.rasporedIspitaPoDatumima", ExamMethods::rasporedIspitaPoDatumima);
        m.put("OnlineServiceServis.ispitiZaPrijavu", ExamMethods::ispitiZaPrijavu);
        m.put("OnlineServiceServis.prijaviIspite", ExamMethods::prijaviIspite);
        m.put("PrisustvoServis.getPrisustvo", ExamMethods::getPrisustvo);
    }

    /**
     * no params -> {"pointsInfo": {"points": {"items": [{"name", "points"}]}}, "partsInfo": {"parts": [{"name",
     * "points": sum of its items, "items": [{"name", "points"}]}]}}.
     */
    static JsonElement poeniSaIspita(Request r, StubServer s) {
        JsonObject exams = exams(r, s);
        JsonArray parts = new JsonArray();
        for (JsonElement e : list(exams, "parts")) {
            JsonObject p = e.getAsJsonObject(), part = new JsonObject();
            int sum = 0;
            for (JsonElement i : list(p, "items")) sum += i.getAsJsonObject().get("points").getAsInt();
            part.addProperty("name", p.get("name").getAsString());
            part.addProperty("points", sum);
            part.add("items", list(p, "items").deepCopy());
            parts.add(part);
        }
        JsonObject out = new JsonObject();
        out.add("pointsInfo", wrap("points", wrap("items", list(exams, "points").deepCopy())));
        out.add("partsInfo", wrap("parts", parts));
        return out;
    }

    /** no params -> {"exams": {"items": [{"name", "grade", "date"}]}, "acceptedExams": {"items": [same]}}. */
    static JsonElement polozeniIspiti(Request r, StubServer s) {
        JsonObject exams = exams(r, s), out = new JsonObject();
        out.add("exams", wrap("items", list(exams, "passed").deepCopy()));
        out.add("acceptedExams", wrap("items", list(exams, "accepted").deepCopy()));
        return out;
    }

    /** no params -> {"content": {"schedule": {"exams": {"items": [{"name", "date", "examTerm": {"name"}}]}}}}, by date. */
    static JsonElement rasporedIspitaPoDatumima(Request r, StubServer s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(exams(r, s), "schedule")) rows.add(e.getAsJsonObject().deepCopy());
        rows.sort(Comparator.comparing(o -> o.get("date").getAsString())); // "yyyy-MM-dd HH:mm" sorts as text
        JsonArray items = new JsonArray();
        for (JsonObject o : rows) items.add(o);
        return wrap("content", wrap("schedule", wrap("exams", wrap("items", items))));
    }

    /**
     * no params -> {"error": null, "messages": null, "result": {"exams": [{"id", "name", "price",
     * "registrationsCount", "applied"}]}}; "result" null when the user's registration is not open.
     */
    static JsonElement ispitiZaPrijavu(Request r, StubServer s) {
        JsonObject exams = exams(r, s);
        return envelope(null, flag(exams, "registrationOpen") ? registrationList(exams) : null);
    }

    /**
     * [JSON array of exam ids] -> registers them all (applied true, registrationsCount + 1 unless already applied)
     * and answers as ispitiZaPrijavu; or, changing nothing, error 3 "No exam selected.", 2 "Unknown exam." or 1
     * with the exam's refusal text. Registration not open: result null.
     */
    @SuppressWarnings("deprecation") // JsonParser instance API: the one Gson 2.8.5 has
    static JsonElement prijaviIspite(Request r, StubServer s) {
        JsonObject exams = exams(r, s);
        if (!flag(exams, "registrationOpen")) return envelope(null, null);
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(r.param(0)).getAsJsonArray()) {
                ids.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        } catch (RuntimeException e) { // missing or not a JSON array: take the positional params as the ids
            ids.addAll(r.params());
        }
        if (ids.isEmpty()) return envelope(error(3, "No exam selected."), null);
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : ids) {
            JsonObject exam = null;
            for (JsonElement e : list(exams, "registration")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id == null ? null : id.trim())) {
                    exam = e.getAsJsonObject();
                }
            }
            if (exam == null) return envelope(error(2, "Unknown exam."), null);
            chosen.add(exam);
        }
        for (JsonObject exam : chosen) {
            if (exam.has("refusal")) return envelope(error(1, exam.get("refusal").getAsString()), null);
        }
        for (JsonObject exam : chosen) {
            if (flag(exam, "applied")) continue;
            exam.addProperty("applied", true);
            exam.addProperty("registrationsCount", exam.get("registrationsCount").getAsInt() + 1);
        }
        return envelope(null, registrationList(exams));
    }

    /**
     * no params -> {"courses": [{"courseName", "classes", "physicalAttendance", "liveClassAttendance",
     * "totalAttendance": physical + live, "attendancePlan"}], "total": {the four sums over the courses}}.
     */
    static JsonElement getPrisustvo(Request r, StubServer s) {
        String[] sums = {"physicalAttendance", "liveClassAttendance", "totalAttendance", "attendancePlan"};
        JsonElement all = s.data("attendance");
        String user = r.user().get("username").getAsString();
        JsonArray rows = all != null && all.isJsonObject() ? list(all.getAsJsonObject(), user) : new JsonArray();
        JsonArray courses = new JsonArray();
        JsonObject total = new JsonObject();
        for (String k : sums) total.addProperty(k, 0);
        for (JsonElement e : rows) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("courseName", c.get("courseName").getAsString());
            o.addProperty("classes", c.get("classes").getAsInt());
            o.addProperty("physicalAttendance", c.get("physicalAttendance").getAsInt());
            o.addProperty("liveClassAttendance", c.get("liveClassAttendance").getAsInt());
            o.addProperty("totalAttendance",
                    c.get("physicalAttendance").getAsInt() + c.get("liveClassAttendance").getAsInt());
            o.addProperty("attendancePlan", c.get("attendancePlan").getAsInt());
            for (String k : sums) total.addProperty(k, total.get(k).getAsInt() + o.get(k).getAsInt());
            courses.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("courses", courses);
        out.add("total", total);
        return out;
    }

    // ---- helpers ----

    /** The session user's entry of exams.json (live), or an empty object. */
    private static JsonObject exams(Request r, StubServer s) {
        JsonElement all = s.data("exams");
        JsonElement e = all != null && all.isJsonObject()
                ? all.getAsJsonObject().get(r.user().get("username").getAsString()) : null;
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** {"exams": the registration list without the "refusal" texts}. */
    private static JsonObject registrationList(JsonObject exams) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(exams, "registration")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("refusal");
            out.add(o);
        }
        return wrap("exams", out);
    }

    /** {"error": error or null, "messages": null, "result": result or null}. */
    private static JsonObject envelope(JsonObject error, JsonObject result) {
        JsonObject out = new JsonObject();
        out.add("error", error == null ? JsonNull.INSTANCE : error);
        out.add("messages", JsonNull.INSTANCE);
        out.add("result", result == null ? JsonNull.INSTANCE : result);
        return out;
    }

    /** {"code", "description": {"text"}}. */
    private static JsonObject error(int code, String text) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("description", new JsonObject());
        out.getAsJsonObject("description").addProperty("text", text);
        return out;
    }

    /** {key: value}. */
    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    /** An array field of o (missing = empty). */
    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A boolean field of o (missing = false). */
    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }
}
