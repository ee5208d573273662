// Stand-in for the e-learning RPC server the app talks to; learning diary, grade statistics and timetable methods.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The server stand-in's learning diary (diary.json), grade statistics and timetable (timetable.json) methods. */
final class DiaryMethods {
    private DiaryMethods() {
    }

    static void register(Map<String, Handler> m) {
        m.put("DnevnikUcenjaServis.getKursevi", DiaryMethods::getKursevi);
        m.put("DnevnikUcenjaServis.promeniPlaniraniDatum", DiaryMethods::promeniPlaniraniDatum);
        m.put("DnevnikUcenjaServis.getBeleske", DiaryMethods::getBeleske);
        m.put("DnevnikUcenjaServis.sacuvajBelesku", DiaryMethods::sacuvajBelesku);
        m.put("DnevnikUcenjaServis.obrisiBelesku", DiaryMethods::obrisiBelesku);
        m.put("StatistikaServis.getStatistikaOcena", DiaryMethods::getStatistikaOcena);
        m.put("RasporedServis.getRaspored", DiaryMethods::getRaspored);
    }

    /**
     * no params -> [{"courseId", "courseName", "tempo", "startTime", "endTime", "duties": [duty, by plannedDate]}];
     * a duty is {"id", "name", "type", "plannedDate", "recommendedDate", "finishedDate", "weight"}, dates in epoch
     * seconds (0 = none).
     */
    static JsonElement getKursevi(Request r, StubServer s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(diary(r, s), "courses")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("courseId", c.get("courseId").getAsInt());
            o.addProperty("courseName", c.get("courseName").getAsString());
            o.addProperty("tempo", c.get("tempo").getAsDouble());
            o.addProperty("startTime", seconds(c.get("startDate")));
            o.addProperty("endTime", seconds(c.get("endDate")));
            List<JsonObject> duties = new ArrayList<>();
            for (JsonElement d : list(c, "duties")) duties.add(d.getAsJsonObject());
            duties.sort(Comparator.comparingLong(d -> seconds(d.get("plannedDate"))));
            JsonArray ds = new JsonArray();
            for (JsonObject d : duties) ds.add(duty(d));
            o.add("duties", ds);
            out.add(o);
        }
        return out;
    }

    /** [dutyId, plannedDate epoch seconds] -> the updated duty; refused for an unknown or a finished duty. */
    static JsonElement promeniPlaniraniDatum(Request r, StubServer s) throws Refused {
        JsonObject duty = null;
        for (JsonElement c : list(diary(r, s), "courses")) {
            for (JsonElement d : list(c.getAsJsonObject(), "duties")) {
                if (String.valueOf(d.getAsJsonObject().get("id").getAsLong()).equals(trim(r.param(0)))) {
                    duty = d.getAsJsonObject();
                }
            }
        }
        if (duty == null) throw new Refused("Unknown duty.");
        if (seconds(duty.get("finishedDate")) != 0) throw new Refused("A finished duty cannot be planned again.");
        long planned;
        try {
            planned = Long.parseLong(trim(r.param(1)));
        } catch (RuntimeException e) {
            throw new Refused("Invalid date.");
        }
        duty.addProperty("plannedDate", LocalDate.ofEpochDay(Math.floorDiv(planned, 86400L)).toString());
        return duty(duty);
    }

    /** [courseId] -> [{"id", "courseId", "text"}]: the user's notes of that diary course, by id. */
    static JsonElement getBeleske(Request r, StubServer s) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonElement e : list(diary(r, s), "notes")) {
            JsonObject n = e.getAsJsonObject();
            if (String.valueOf(n.get("courseId").getAsLong()).equals(trim(r.param(0)))) notes.add(n);
        }
        notes.sort(Comparator.comparingLong(n -> n.get("id").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject n : notes) out.add(n.deepCopy());
        return out;
    }

    /**
     * [courseId, id, text] -> the saved note {"id", "courseId", "text"}; id 0 adds a note (next id over all users'
     * notes), else edits the text of that note of the user. Refused for a blank text or an unknown note.
     */
    static JsonElement sacuvajBelesku(Request r, StubServer s) throws Refused {
        String text = r.param(2);
        if (text == null || text.trim().isEmpty()) throw new Refused("The note is empty.");
        JsonObject diary = diary(r, s);
        if (!"0".equals(trim(r.param(1)))) {
            JsonObject n = note(diary, r.param(1));
            n.addProperty("text", text);
            return n.deepCopy();
        }
        long courseId;
        try {
            courseId = Long.parseLong(trim(r.param(0)));
        } catch (RuntimeException e) {
            throw new Refused("Unknown course.");
        }
        long max = 0;
        for (Map.Entry<String, JsonElement> u : s.data("diary").getAsJsonObject().entrySet()) {
            if (!u.getValue().isJsonObject()) continue;
            for (JsonElement e : list(u.getValue().getAsJsonObject(), "notes")) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", max + 1);
        n.addProperty("courseId", courseId);
        n.addProperty("text", text);
        if (!diary.has("notes")) diary.add("notes", new JsonArray());
        diary.getAsJsonArray("notes").add(n);
        return n.deepCopy();
    }

    /** [id] -> true: deletes that note of the user; refused for an unknown note. */
    static JsonElement obrisiBelesku(Request r, StubServer s) throws Refused {
        JsonObject diary = diary(r, s);
        list(diary, "notes").remove(note(diary, r.param(0)));
        return new JsonPrimitive(true);
    }

    /**
     * no params -> {"labels": ["6".."10"], "values": [percentage of the user's passed exams (exams.json) with that
     * grade, two decimals]}; all 0 without passed exams.
     */
    static JsonElement getStatistikaOcena(Request r, StubServer s) {
        JsonElement all = s.data("exams");
        JsonElement mine = all != null && all.isJsonObject()
                ? all.getAsJsonObject().get(r.user().get("username").getAsString()) : null;
        JsonArray passed = mine != null && mine.isJsonObject()
                ? list(mine.getAsJsonObject(), "passed") : new JsonArray();
        int[] counts = new int[11];
        for (JsonElement e : passed) {
            int g = e.getAsJsonObject().get("grade").getAsInt();
            if (g >= 6 && g <= 10) counts[g]++;
        }
        JsonArray labels = new JsonArray(), values = new JsonArray();
        for (int g = 6; g <= 10; g++) {
            labels.add(String.valueOf(g));
            values.add(passed.size() == 0 ? 0.0 : Math.round(counts[g] * 10000.0 / passed.size()) / 100.0);
        }
        JsonObject out = new JsonObject();
        out.add("labels", labels);
        out.add("values", values);
        return out;
    }

    /**
     * no params -> [{"title", "date": "yyyy-MM-dd HH:mm", "end": "HH:mm", "note", "link", "location"}] by date;
     * note, link and location are strings or null.
     */
    static JsonElement getRaspored(Request r, StubServer s) {
        JsonElement all = s.data("timetable");
        JsonElement mine = all != null && all.isJsonObject()
                ? all.getAsJsonObject().get(r.user().get("username").getAsString()) : null;
        List<JsonObject> rows = new ArrayList<>();
        if (mine != null && mine.isJsonArray()) {
            for (JsonElement e : mine.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject(), o = new JsonObject();
                for (String k : new String[] {"title", "date", "end", "note", "link", "location"}) {
                    o.add(k, t.has(k) ? t.get(k).deepCopy() : JsonNull.INSTANCE);
                }
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing(o -> o.get("date").getAsString())); // "yyyy-MM-dd HH:mm" sorts as text
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return out;
    }

    // ---- helpers ----

    /** The session user's entry of diary.json (live), added empty when missing. */
    private static JsonObject diary(Request r, StubServer s) {
        if (s.data("diary") == null || !s.data("diary").isJsonObject()) s.setData("diary", new JsonObject());
        JsonObject all = s.data("diary").getAsJsonObject();
        String user = r.user().get("username").getAsString();
        if (!all.has(user) || !all.get(user).isJsonObject()) all.add(user, new JsonObject());
        return all.getAsJsonObject(user);
    }

    /** The user's note with this id (live); refused when there is none. */
    private static JsonObject note(JsonObject diary, String id) throws Refused {
        for (JsonElement e : list(diary, "notes")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsLong()).equals(trim(id))) return e.getAsJsonObject();
        }
        throw new Refused("Unknown note.");
    }

    /** A duty of diary.json as the app reads it, dates in epoch seconds. */
    private static JsonObject duty(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.get("id").getAsLong());
        o.addProperty("name", d.get("name").getAsString());
        o.addProperty("type", d.get("type").getAsString());
        o.addProperty("plannedDate", seconds(d.get("plannedDate")));
        o.addProperty("recommendedDate", seconds(d.get("recommendedDate")));
        o.addProperty("finishedDate", seconds(d.get("finishedDate")));
        o.addProperty("weight", d.get("weight").getAsDouble());
        return o;
    }

    /** A "yyyy-MM-dd" date as epoch seconds of its UTC midnight; missing, null or empty = 0. */
    private static long seconds(JsonElement date) {
        if (date == null || date.isJsonNull() || date.getAsString().isEmpty()) return 0;
        return LocalDate.parse(date.getAsString()).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** An array field of o (missing = empty). */
    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
