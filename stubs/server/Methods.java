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
        m.put("JsonLogin.checkUsername", Methods::checkUsername);
        m.put("JsonLogin.registerUser", Methods::registerUser);
        m.put("ResetPasswordServis.sendConfirmationMail", Methods::sendConfirmationMail);
        m.put("KorisnikServis.getKorisnikByUID", Methods::getKorisnikByUID);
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

    /** data[params][0][username]=X -> {"free": 1} when no account has that username (any case), else 0. */
    static JsonElement checkUsername(Request r, StubServer s) {
        JsonObject out = new JsonObject();
        out.addProperty("free", findUser(s, r.param("0", "username")) == null ? 1 : 0);
        return out;
    }

    /** [firstName, lastName, username, email, password, notifications "1"/"0", site] -> {"registered": 1 or 0}. */
    static JsonElement registerUser(Request r, StubServer s) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < 5; i++) {
            if (r.param(i) == null || r.param(i).trim().isEmpty()) {
                out.addProperty("registered", 0);
                return out;
            }
        }
        if (findUser(s, r.param(2)) != null) {
            out.addProperty("registered", 0);
            return out;
        }
        int uid = 0;
        for (JsonElement e : array(s, "accounts")) {
            try {
                uid = Math.max(uid, Integer.parseInt(e.getAsJsonObject().get("UID").getAsString()));
            } catch (RuntimeException ignored) {
                // no numeric UID
            }
        }
        JsonObject acc = new JsonObject();
        acc.addProperty("username", r.param(2));
        acc.addProperty("password", r.param(4));
        acc.addProperty("Ime", r.param(0));
        acc.addProperty("Prezime", r.param(1));
        acc.addProperty("Email", r.param(3));
        acc.addProperty("UID", String.valueOf(uid + 1));
        acc.addProperty("lang", "en");
        acc.addProperty("PrihvatioKodeks", 0);
        acc.addProperty("photo", "");
        acc.addProperty("receiveNotifications", "1".equals(r.param(5)));
        JsonArray all = array(s, "accounts");
        all.add(acc);
        s.setData("accounts", all);
        out.addProperty("registered", 1);
        return out;
    }

    /** [username] -> {"response": 1} and "resetMailSent" on the account when it exists (any case), else 0. */
    static JsonElement sendConfirmationMail(Request r, StubServer s) {
        JsonObject acc = findUser(s, r.param(0));
        if (acc != null) acc.addProperty("resetMailSent", true);
        JsonObject out = new JsonObject();
        out.addProperty("response", acc == null ? 0 : 1);
        return out;
    }

    /** [uid, "true"] -> {"korisnik": {Slika, PrimiPorukeObavestenja, UIDTipStudiranja, Ime, Prezime}}. */
    static JsonElement getKorisnikByUID(Request r, StubServer s) throws Refused {
        for (JsonElement e : array(s, "accounts")) {
            JsonObject acc = e.getAsJsonObject();
            if (!acc.has("UID") || !acc.get("UID").getAsString().equals(r.param(0))) continue;
            JsonObject k = new JsonObject();
            k.addProperty("Slika", text(acc, "photo"));
            k.addProperty("PrimiPorukeObavestenja",
                    !acc.has("receiveNotifications") || acc.get("receiveNotifications").getAsBoolean() ? 1 : 0);
            k.addProperty("UIDTipStudiranja", text(acc, "studyTypeUid"));
            k.addProperty("Ime", text(acc, "Ime"));
            k.addProperty("Prezime", text(acc, "Prezime"));
            JsonObject out = new JsonObject();
            out.add("korisnik", k);
            return out;
        }
        throw new Refused("Unknown user");
    }

    // ---- helpers ----

    /** The account whose username equals this one ignoring case, or null. */
    private static JsonObject findUser(StubServer s, String username) {
        if (username == null) return null;
        for (JsonElement e : array(s, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("username") && username.equalsIgnoreCase(o.get("username").getAsString())) return o;
        }
        return null;
    }

    /** A string field of o, or "" when missing or null. */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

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
