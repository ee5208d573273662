// Stand-in for the e-learning RPC server the app talks to; the RPC methods it answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/** The RPC methods, one registered handler each. Add a method by adding one put(...) line here. */
final class Methods {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Methods() {
    }

    static void register(Map<String, Handler> m) {
        m.put("JsonLogin.loginUser", Methods::loginUser);
        m.put("SlanjeMaterijalaServis.StavkaAktivna", Methods::stavkaAktivna);
        m.put("FinansijeServis.Pin", Methods::pin);
        m.put("UserInfoServis.getUserInfo", Methods::getUserInfo);
        m.put("PauziranjeKursevaServis.periodPauziranja", Methods::periodPauziranja);
    }

    /** params [username, password] -> account summary plus a new session key "pk". */
    static JsonElement loginUser(Request r, StubServer s) throws Refused {
        JsonObject acc = s.account(r.param(0));
        if (acc == null || !acc.has("password") || !acc.get("password").getAsString().equals(r.param(1))) {
            throw new Refused("Wrong username or password");
        }
        JsonObject out = new JsonObject();
        for (String k : new String[] {"Email", "Ime", "Prezime", "UID", "lang", "PrihvatioKodeks"}) {
            if (acc.has(k)) out.add(k, acc.get(k));
        }
        out.addProperty("pk", s.loginKey(acc.get("username").getAsString()));
        return out;
    }

    /** no params -> the account's "materialLinksActive" (missing = false). */
    static JsonElement stavkaAktivna(Request r, StubServer s) {
        JsonObject acc = r.user();
        return new JsonPrimitive(acc.has("materialLinksActive") && acc.get("materialLinksActive").getAsBoolean());
    }

    /** no params -> {"pin": account's "financePin"}, or null when it has none. */
    static JsonElement pin(Request r, StubServer s) {
        JsonObject acc = r.user();
        if (!acc.has("financePin") || acc.get("financePin").isJsonNull()) return null;
        JsonObject out = new JsonObject();
        out.addProperty("pin", acc.get("financePin").getAsString());
        return out;
    }

    /** [""] -> counts for the session's user: active courses, unread messages, upcoming sessions, open obligations. */
    static JsonElement getUserInfo(Request r, StubServer s) {
        String user = r.user().get("username").getAsString();
        int courses = 0, unread = 0;
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if ("active".equals(c.get("state").getAsString()) && attends(c, user)) courses++;
        }
        for (JsonElement e : array(s, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (user.equals(m.get("to").getAsString()) && !m.get("read").getAsBoolean()) unread++;
        }
        JsonObject todo = new JsonObject();
        for (String type : new String[] {"test", "assignment", "task"}) todo.addProperty(type, 0);
        for (JsonElement e : array(s, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            String type = o.get("type").getAsString();
            if (user.equals(o.get("student").getAsString()) && !o.get("done").getAsBoolean() && todo.has(type)) {
                todo.addProperty(type, todo.get(type).getAsInt() + 1);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("brojAktivnihKurseva", courses);
        out.addProperty("brojNovihPoruka", unread);
        out.addProperty("BrojZakazanihChatKonsultacija", upcoming(s, "chatSessions", user));
        out.addProperty("BrojZakazanihLiveClassPredavanja", upcoming(s, "liveClasses", user));
        out.add("brojObaveza", todo);
        return out;
    }

    /** no params -> settings.json "pausePeriod": {"days", "startDate"}. */
    static JsonElement periodPauziranja(Request r, StubServer s) throws Refused {
        JsonElement settings = s.data("settings");
        if (settings == null || !settings.isJsonObject() || !settings.getAsJsonObject().has("pausePeriod")) {
            throw new Refused("No pause period");
        }
        JsonObject p = settings.getAsJsonObject().getAsJsonObject("pausePeriod");
        JsonObject out = new JsonObject();
        out.addProperty("days", p.get("days").getAsInt());
        out.addProperty("startDate", p.get("startDate").getAsString());
        return out;
    }

    // ---- helpers ----

    /** Data file "name.json" as an array (empty if missing). */
    private static JsonArray array(StubServer s, String name) {
        JsonElement e = s.data(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Whether o's "students" array holds this username. */
    private static boolean attends(JsonObject o, String user) {
        return o.has("students") && o.getAsJsonArray("students").contains(new JsonPrimitive(user));
    }

    /** How many entries of data file "name.json" have this user and a date after now. */
    private static int upcoming(StubServer s, String name, String user) {
        LocalDateTime now = LocalDateTime.now();
        int n = 0;
        for (JsonElement e : array(s, name)) {
            JsonObject o = e.getAsJsonObject();
            if (attends(o, user) && LocalDateTime.parse(o.get("date").getAsString(), DATE).isAfter(now)) n++;
        }
        return n;
    }
}
