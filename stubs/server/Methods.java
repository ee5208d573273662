// Stand-in for the e-learning RPC server the app talks to; the RPC methods it answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The RPC methods, one registered handler each. Add a method by adding one put(...) line here. */
final class Methods {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter DUE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String FILES = "https://www.portal.example/files/";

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
        m.put("JsonPregledKursa.getKurseviKorisnika", Methods::getKurseviKorisnika);
        m.put("PauziranjeKursevaServis.pauzirajKurs", Methods::pauzirajKurs);
        m.put("PauziranjeKursevaServis.aktivirajKurs", Methods::aktivirajKurs);
        m.put("ProduzenjeKursevaServis.ceneProduzenja", Methods::ceneProduzenja);
        m.put("ProduzenjeKursevaServis.produziKurs", Methods::produziKurs);
        m.put("SertifikatServis.zahtevZaSertifikat", Methods::zahtevZaSertifikat);
        m.put("JsonPregledKursa.getCoursInfo", Methods::getCoursInfo);
        m.put("JsonPregledKursa.getJedinicaInfo", Methods::getJedinicaInfo);
        m.put("JsonPregledKursa.setPregledanaJedinica", Methods::setPregledanaJedinica);
        m.put("JsonPregledKursa.setPregledanElement", Methods::setPregledanElement);
        m.put("NotesService.getAllNotesByUser", Methods::getAllNotesByUser);
        m.put("WallServis.getPostsByKursId", Methods::getPostsByKursId);
        m.put("WallServis.getKursWithWall", Methods::getKursWithWall);
        m.put("WallServis.getWallsForProgram", Methods::getWallsForProgram);
        m.put("WallServis.savePost", Methods::savePost);
        m.put("WallServis.uploadAttachment", Methods::uploadAttachment);
        m.put("WallServis.deletePost", Methods::deletePost);
        m.put("WallServis.checkPostOptions", Methods::checkPostOptions);
        m.put("JsonForum.getForums", Methods::getForums);
        m.put("JsonForum.getThemes", Methods::getThemes);
        m.put("JsonForum.getPosts", Methods::getForumPosts);
        m.put("JsonForum.savePost", Methods::saveForumPost);
        m.put("LiveClassServis.getArchivedLiveClasses", Methods::getArchivedLiveClasses);
        m.put("LiveClassServis.getDataForLiveClassView", Methods::getDataForLiveClassView);
        m.put("LiveClassServis.getFuturedClassesForUser", Methods::getFuturedClassesForUser);
        m.put("LiveClassServis.logWatchedSession", Methods::logWatchedSession);
        m.put("LiveClassServis.getCallUisForOtherMaterials", Methods::getCallUisForOtherMaterials);
        m.put("JsonRepozitorijum.getRepo", Methods::getRepo);
        m.put("AssignmentServis.vratiAssignment", Methods::vratiAssignment);
        m.put("AssignmentServis.zapamtiIzmene", Methods::zapamtiAssignment);
        m.put("AssignmentServis.posaljiAssignment", Methods::posaljiAssignment);
        m.put("AssignmentServis.uploadFile", Methods::uploadAssignmentFile);
        m.put("AssignmentServis.obrisiFajl", Methods::obrisiAssignmentFajl);
        m.put("TaskServis.vratiTask", Methods::vratiTask);
        m.put("TaskServis.zapamtiIzmene", Methods::zapamtiTask);
        m.put("TaskServis.posaljiTask", Methods::posaljiTask);
        m.put("TaskServis.uploadFile", Methods::uploadTaskFile);
        m.put("TaskServis.obrisiFajl", Methods::obrisiTaskFajl);
        m.put("ObavezeServis.getKorisnikObaveze", Methods::getKorisnikObaveze);
        m.put("UputstvaServis.vratiUputstvaZaGrupu", Methods::vratiUputstvaZaGrupu);
        m.put("JsonTls.getTestData", Methods::getTestData);
        m.put("JsonTls.startTest", Methods::startTest);
        m.put("JsonTls.zavrsiTest", Methods::zavrsiTest);
        m.put("AjaxChatServis.getChatSessions", Methods::getChatSessions);
        m.put("controller_ajaxchat.getChat", Methods::getChat);
        m.put("controller_ajaxchat.getMessages", Methods::getChatMessages);
        m.put("controller_ajaxchat.getUsers", Methods::getChatUsers);
        m.put("controller_ajaxchat.sendMessage", Methods::sendChatMessage);
        m.put("controller_ajaxchat.deleteMessage", Methods::deleteChatMessage);
        m.put("controller_ajaxchat.kickUser", Methods::kickChatUser);
        m.put("AjaxChatServis.checkLiveHelp", Methods::checkLiveHelp);
        m.put("AjaxChatServis.setStatusUser", Methods::setStatusUser);
        m.put("AjaxChatServis.zahtevJePrihvacen", Methods::zahtevJePrihvacen);
        m.put("KontaktServis.sendEmailToSupport", Methods::sendEmailToSupport);
        m.put("JsonPregledPoruka.getPoruke", Methods::getPoruke);
        m.put("JsonPregledPoruka.getPorukaCollection", Methods::getPorukaCollection);
        m.put("JsonPregledPoruka.deleteMessage", Methods::deletePoruka);
        m.put("JsonPregledPoruka.getDataForMessage", Methods::getDataForMessage);
        m.put("JsonPregledPoruka.posaljiPoruku", Methods::posaljiPoruku);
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

    // ---- courses ----

    /**
     * no params -> the session user's courses from courses.json, each with the app's Course fields (state 0 active
     * or paused, 1 finished, 2 pending; startTime/endTime epoch seconds of local midnight) and its "modules".
     */
    static JsonElement getKurseviKorisnika(Request r, StubServer s) {
        String user = username(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if (attends(c, user)) out.add(courseView(s, c, user));
        }
        return out;
    }

    /** [historyId] -> {"codeResponsa": 1, "Poruka"}; the user's active course with canPause becomes paused. */
    static JsonElement pauzirajKurs(Request r, StubServer s) throws Refused {
        JsonObject c = userCourse(s, username(r), "historyId", r.param(0));
        if (c == null || !"active".equals(text(c, "state")) || !flag(c, "canPause")) {
            throw new Refused("This course can not be paused.");
        }
        LocalDate today = LocalDate.now();
        c.addProperty("state", "paused");
        c.addProperty("pauseDaysLeft", pauseDays(s));
        c.addProperty("remainingDays", Math.max(0, ChronoUnit.DAYS.between(today, day(c, "endDate"))));
        c.remove("activationDate");
        return reply(1, "The course is paused.");
    }

    /**
     * [historyId, date yyyy-MM-dd] -> {"codeResponsa": 1, "Poruka"}. Today: the paused course is active again and
     * ends its remaining days later; a later date: it stays paused with "activationDate" stored.
     */
    static JsonElement aktivirajKurs(Request r, StubServer s) throws Refused {
        JsonObject c = userCourse(s, username(r), "historyId", r.param(0));
        LocalDate date = parseDay(r.param(1));
        LocalDate today = LocalDate.now();
        if (c == null || !"paused".equals(text(c, "state")) || date == null || date.isBefore(today)) {
            throw new Refused("The course can not be activated on that date.");
        }
        if (date.equals(today)) {
            c.addProperty("state", "active");
            c.addProperty("endDate", today.plusDays(number(c, "remainingDays")).toString());
            c.remove("pauseDaysLeft");
            c.remove("remainingDays");
            c.remove("activationDate");
        } else {
            c.addProperty("activationDate", date.toString());
        }
        return reply(1, "The course will be activated on " + date + ".");
    }

    /** no params -> {"canExtend", "forbiddenReason", "data": settings.json "extensionPrices" with "ordinal" 1..n}. */
    static JsonElement ceneProduzenja(Request r, StubServer s) {
        JsonObject acc = r.user();
        JsonArray prices = new JsonArray();
        int ordinal = 0;
        for (JsonElement e : prices(s)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("days", p.get("days").getAsInt());
            o.addProperty("ordinal", ++ordinal);
            o.addProperty("price", p.get("price").getAsString());
            prices.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("canExtend", canExtend(acc));
        out.addProperty("forbiddenReason", canExtend(acc) ? "" : text(acc, "extendForbiddenReason"));
        out.add("data", prices);
        return out;
    }

    /**
     * [courseId, days, courseName] -> {"paymentAllowed", "codeResponsa", "Poruka"}, for the user's finished course
     * when the account can extend. days 0 on a type 1 course: active again until settings "freeExtensionDays" from
     * today. days > 0 on another type: one of the offered periods; recorded in extensionRequests.
     */
    static JsonElement produziKurs(Request r, StubServer s) throws Refused {
        JsonObject c = userCourse(s, username(r), "id", r.param(0));
        int days = toInt(r.param(1), -1);
        boolean ok = c != null && canExtend(r.user()) && "finished".equals(text(c, "state"));
        boolean free = number(c, "type") == 1;
        if (ok && free && days == 0) {
            c.addProperty("state", "active");
            c.addProperty("endDate", LocalDate.now().plusDays(freeExtensionDays(s)).toString());
            return extendReply(0, "The course is extended.");
        }
        String price = null;
        for (JsonElement e : prices(s)) {
            if (ok && !free && days > 0 && e.getAsJsonObject().get("days").getAsInt() == days) {
                price = e.getAsJsonObject().get("price").getAsString();
            }
        }
        if (price == null) throw new Refused("The course can not be extended.");
        JsonObject req = new JsonObject();
        req.addProperty("student", username(r));
        req.addProperty("courseId", c.get("id").getAsInt());
        req.addProperty("courseName", r.param(2));
        req.addProperty("days", days);
        req.addProperty("price", price);
        req.addProperty("date", LocalDateTime.now().format(DATE));
        stored(s, "extensionRequests").add(req);
        return extendReply(1, "Pay " + price + " EUR to extend the course by " + days + " days.");
    }

    /** [courseId] -> {"Poruka"}; records the request in certificateRequests (once per user and course). */
    static JsonElement zahtevZaSertifikat(Request r, StubServer s) throws Refused {
        String user = username(r);
        JsonObject c = userCourse(s, user, "id", r.param(0));
        if (c == null || !flag(c, "hasCertificate")) throw new Refused("No certificate for this course.");
        int id = c.get("id").getAsInt();
        JsonObject out = new JsonObject();
        for (JsonElement e : stored(s, "certificateRequests")) {
            JsonObject q = e.getAsJsonObject();
            if (user.equals(text(q, "student")) && number(q, "courseId") == id) {
                out.addProperty("Poruka", "The certificate for " + text(c, "title") + " was already requested.");
                return out;
            }
        }
        String email = text(r.user(), "Email");
        JsonObject req = new JsonObject();
        req.addProperty("student", user);
        req.addProperty("courseId", id);
        req.addProperty("email", email);
        stored(s, "certificateRequests").add(req);
        out.addProperty("Poruka", "The certificate for " + text(c, "title") + " is requested; it will be sent to "
                + email + ".");
        return out;
    }

    /**
     * [courseInfoId] -> the modules of the user's course: {"ID", "Naziv", "Opis", "hasRepo", "jediniceModula",
     * "test", "assignment", "task"}; the last three from the user's obligations.json rows of that module.
     */
    static JsonElement getCoursInfo(Request r, StubServer s) throws Refused {
        String user = username(r);
        JsonObject c = userCourse(s, user, "id", r.param(0));
        if (c == null) throw new Refused("Unknown course.");
        JsonArray out = new JsonArray();
        for (JsonElement me : list(c, "modules")) {
            JsonObject mod = me.getAsJsonObject();
            int moduleId = mod.get("id").getAsInt();
            JsonArray units = new JsonArray(), tests = new JsonArray(), assignments = new JsonArray(),
                    tasks = new JsonArray();
            for (JsonElement ue : list(mod, "units")) {
                JsonObject u = ue.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("jedinicaID", u.get("id").getAsInt());
                o.addProperty("jedinicaNaziv", text(u, "name"));
                o.addProperty("jedinicaBrojOtvaranja", number(u, "openCount"));
                units.add(o);
            }
            for (JsonObject ob : obligations(s, user, c.get("id").getAsInt())) {
                if (number(ob, "moduleId") != moduleId) continue;
                JsonObject o = new JsonObject();
                int done = flag(ob, "done") ? 1 : 0;
                switch (text(ob, "type")) {
                    case "test":
                        o.addProperty("id", ob.get("id").getAsInt());
                        o.addProperty("naziv", text(ob, "title"));
                        o.addProperty("IDIstorijaTestoviModul", number(ob, "historyId"));
                        o.addProperty("link", "https://www.portal.example/dl/test/" + ob.get("id").getAsInt());
                        o.addProperty("vrstaTesta", number(ob, "testType"));
                        o.addProperty("osvojeno", number(ob, "points"));
                        o.addProperty("IDIKST", number(c, "historyId"));
                        o.addProperty("otvaran", number(ob, "opened"));
                        o.addProperty("zavrsen", done);
                        tests.add(o);
                        break;
                    case "assignment":
                        o.addProperty("IDIstorijaAssignment", number(ob, "historyId"));
                        o.addProperty("naziv", text(ob, "title"));
                        o.addProperty("status", done);
                        o.addProperty("jePrihvacen", flag(ob, "accepted"));
                        assignments.add(o);
                        break;
                    case "task":
                        o.addProperty("IDIStorijaTask", number(ob, "historyId"));
                        o.addProperty("naziv", text(ob, "title"));
                        o.addProperty("status", done);
                        tasks.add(o);
                        break;
                    default: // not shown in a module
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("ID", moduleId);
            m.addProperty("Naziv", text(mod, "name"));
            m.addProperty("Opis", text(mod, "description"));
            m.addProperty("hasRepo", flag(mod, "hasRepo"));
            m.add("jediniceModula", units);
            m.add("test", tests);
            m.add("assignment", assignments);
            m.add("task", tasks);
            out.add(m);
        }
        return out;
    }

    /**
     * [unitId] -> the unit of one of the user's courses, its "openCount" first raised by one; each element's
     * jePregledan is the unit's "viewed", or true once the user watched that element (state "watchedElements").
     */
    static JsonElement getJedinicaInfo(Request r, StubServer s) throws Refused {
        JsonObject[] found = userUnit(s, username(r), r.param(0));
        JsonObject c = found[0], u = found[1];
        u.addProperty("openCount", number(u, "openCount") + 1);
        JsonArray elements = new JsonArray();
        for (JsonElement ee : list(u, "elements")) {
            JsonObject el = ee.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ID", el.get("id").getAsInt());
            o.addProperty("Naziv", text(el, "name"));
            o.addProperty("NazivTipa", text(el, "typeName"));
            o.addProperty("IDTip", number(el, "typeId"));
            o.addProperty("link", text(el, "link"));
            o.addProperty("vrstaTesta", number(el, "testType"));
            o.addProperty("jePregledan", flag(u, "viewed") || watchedElement(s, username(r), number(el, "id")));
            o.addProperty("jePodrazumevani", flag(el, "isDefault"));
            o.addProperty("tipTranskripta", number(el, "transcriptType"));
            o.addProperty("IDIstorijaElement", number(el, "historyId"));
            elements.add(o);
        }
        JsonArray description = new JsonArray();
        description.add(text(u, "description"));
        JsonObject out = new JsonObject();
        out.addProperty("IDVoditelj", number(c, "tutorId"));
        out.addProperty("vremeCitanja", number(u, "readingTime"));
        out.addProperty("ProvedenoVreme", number(u, "timeSpent"));
        out.addProperty("BrojOtvaranja", number(u, "openCount"));
        out.addProperty("nacin_pracenja_kursa", 1);
        out.add("Opis", description);
        out.add("Elementi", elements);
        return out;
    }

    /** [unitId] -> true; sets "viewed" on the unit of one of the user's courses. */
    static JsonElement setPregledanaJedinica(Request r, StubServer s) throws Refused {
        userUnit(s, username(r), r.param(0))[1].addProperty("viewed", true);
        return new JsonPrimitive(true);
    }

    /**
     * [elementId] -> true; the element of a unit of one of the user's courses counts as watched by the user: a row
     * {"elementId", "student", "date"} in the state "watchedElements" (once per user and element).
     */
    static JsonElement setPregledanElement(Request r, StubServer s) throws Refused {
        String user = username(r);
        int id = userElement(s, user, r.param(0)).get("id").getAsInt();
        if (!watchedElement(s, user, id)) {
            JsonObject w = new JsonObject();
            w.addProperty("elementId", id);
            w.addProperty("student", user);
            w.addProperty("date", LocalDateTime.now().withNano(0).format(DATE));
            stored(s, "watchedElements").add(w);
        }
        return new JsonPrimitive(true);
    }

    /** [userId (account UID)] -> that account's notes.json rows as {"unitKey", "content"} (none: empty). */
    static JsonElement getAllNotesByUser(Request r, StubServer s) {
        String owner = null;
        for (JsonElement e : array(s, "accounts")) {
            JsonObject acc = e.getAsJsonObject();
            if (text(acc, "UID").equals(r.param(0))) owner = text(acc, "username");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "notes")) {
            JsonObject n = e.getAsJsonObject();
            if (!text(n, "student").equals(owner)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("unitKey", text(n, "unitKey"));
            o.addProperty("content", text(n, "content"));
            out.add(o);
        }
        return out;
    }

    /**
     * [courseId, page (1-based; 0 = 1), limit (0 = all), subgroup wall ("true"/"1"), lastRefreshTime (epoch s; > 0
     * keeps newer posts only)], or named kursId/limit/offset (posts to skip)/wall_za_podgrupu/lastRefreshTime ->
     * {"0": post, "1": post, ...} of the user's course wall (or, for a subgroup wall, the user's walls.json subgroup
     * wall of that course), newest first, from posts.json; the returned posts count as read by the user.
     */
    static JsonElement getPostsByKursId(Request r, StubServer s) throws Refused {
        boolean named = r.param(0) == null;
        String user = username(r);
        JsonObject c = userCourse(s, user, "id", named ? r.param("kursId") : r.param(0));
        if (c == null) throw new Refused("Unknown course.");
        int wall = number(c, "wallId");
        String sub = named ? r.param("wall_za_podgrupu") : r.param(3);
        if ("true".equalsIgnoreCase(sub) || "1".equals(sub)) {
            JsonObject g = subgroup(s, user, c);
            if (g == null) throw new Refused("No subgroup wall for this course.");
            wall = number(g, "id");
        }
        int limit = toInt(named ? r.param("limit") : r.param(2), 0);
        int skip = named ? Math.max(0, toInt(r.param("offset"), 0))
                : (Math.max(1, toInt(r.param(1), 1)) - 1) * Math.max(limit, 0);
        long since = toInt(named ? r.param("lastRefreshTime") : r.param(4), 0);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : wallPosts(s, c, wall)) if (since <= 0 || epoch(p) > since) posts.add(p);
        JsonObject out = new JsonObject();
        int n = 0;
        for (int i = skip; i < posts.size() && (limit <= 0 || n < limit); i++) {
            JsonObject p = posts.get(i);
            out.add(String.valueOf(n++), postView(s, c, p));
            JsonArray readBy = list(p, "readBy");
            if (!mine(p, user) && !readBy.contains(new JsonPrimitive(user))) readBy.add(user);
            p.add("readBy", readBy);
        }
        return out;
    }

    /**
     * no params, or [true] -> the walls of the user's active courses (those with a "wallId"): [{"id": courseId,
     * "id_wall", "nazivWall": the course title, "numberOfUnreadPosts" (posts of others the user has not read),
     * "lastNotificationTime" (epoch s of the wall's newest post, 0 = none)}].
     */
    static JsonElement getKursWithWall(Request r, StubServer s) {
        String user = username(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            int wall = number(c, "wallId");
            if (!attends(c, user) || !"active".equals(text(c, "state")) || wall == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("id_wall", wall);
            o.addProperty("nazivWall", text(c, "title"));
            o.addProperty("numberOfUnreadPosts", unread(s, user, c, wall));
            o.addProperty("lastNotificationTime", lastPostTime(s, c, wall));
            out.add(o);
        }
        return out;
    }

    /**
     * [true] -> {"podgrupe": [{"KursID", "IDWall", "Naziv", "numberOfUnreadPosts", "lastNotificationTime"}]}: the
     * walls.json subgroup walls the user belongs to, in courses the user attends.
     */
    static JsonElement getWallsForProgram(Request r, StubServer s) {
        String user = username(r);
        JsonArray groups = new JsonArray();
        for (JsonElement e : array(s, "walls")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject c = userCourse(s, user, "id", String.valueOf(number(g, "courseId")));
            if (c == null || !attends(g, user)) continue;
            int wall = number(g, "id");
            JsonObject o = new JsonObject();
            o.addProperty("KursID", c.get("id").getAsInt());
            o.addProperty("IDWall", wall);
            o.addProperty("Naziv", text(g, "name"));
            o.addProperty("numberOfUnreadPosts", unread(s, user, c, wall));
            o.addProperty("lastNotificationTime", lastPostTime(s, c, wall));
            groups.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("podgrupe", groups);
        return out;
    }

    /**
     * New post: data[params][post][IDKurs] (the user's course), [IDParent] (0, or a post of that course: the reply
     * goes to its wall), [IDWall] (empty/0/the course wall, or the user's subgroup wall of the course), [Sadrzaj];
     * edit: [post][ID] (the user's own post), [Sadrzaj] (the stored parent and wall stay). Either may carry
     * [post][attachment][<tmp_name>][tmp_name|name|opis] naming files from uploadAttachment, which join the post's
     * attachments (served from their upload path). -> the saved post as getPostsByKursId shows it.
     */
    static JsonElement savePost(Request r, StubServer s) throws Refused {
        String user = username(r), id = r.param("post", "ID");
        String content = nullToEmpty(r.param("post", "Sadrzaj")).trim();
        JsonObject c, p;
        if (toInt(id, 0) != 0) {
            JsonObject[] found = userPost(s, user, id);
            if (found == null) throw new Refused("Unknown post.");
            if (!mine(found[1], user)) throw new Refused("You can only edit your own posts.");
            if (content.isEmpty()) throw new Refused("A post needs some text.");
            c = found[0];
            p = found[1];
            List<JsonObject> attachments = postAttachments(s, r, user);
            p.addProperty("content", content);
            p.addProperty("edited", LocalDateTime.now().withNano(0).format(DATE));
            addAttachments(s, p, attachments);
            return postView(s, c, p);
        }
        c = userCourse(s, user, "id", r.param("post", "IDKurs"));
        if (c == null) throw new Refused("Unknown course.");
        if (content.isEmpty()) throw new Refused("A post needs some text.");
        int parent = toInt(r.param("post", "IDParent"), 0), wall = toInt(r.param("post", "IDWall"), 0);
        if (parent != 0) {
            JsonObject[] found = userPost(s, user, String.valueOf(parent));
            if (found == null || found[0] != c) throw new Refused("Unknown post.");
            wall = wallOf(c, found[1]);
        } else if (wall == 0 || wall == number(c, "wallId")) {
            wall = number(c, "wallId");
        } else {
            JsonObject g = subgroup(s, user, c);
            if (g == null || number(g, "id") != wall) throw new Refused("Unknown wall.");
        }
        List<JsonObject> attachments = postAttachments(s, r, user);
        int next = 0;
        for (JsonElement e : array(s, "posts")) next = Math.max(next, number(e.getAsJsonObject(), "id"));
        p = new JsonObject();
        p.addProperty("id", next + 1);
        p.addProperty("parentId", parent);
        p.addProperty("courseId", c.get("id").getAsInt());
        p.addProperty("wallId", wall);
        p.addProperty("date", LocalDateTime.now().withNano(0).format(DATE));
        p.addProperty("author", user);
        p.addProperty("content", content);
        p.add("attachments", new JsonArray());
        p.add("readBy", new JsonArray());
        addAttachments(s, p, attachments);
        stored(s, "posts").add(p);
        return postView(s, c, p);
    }

    /**
     * multipart: fields filename="_upload_file", method, id, params "", licence ",sessionKey", plus the file part
     * "_upload_file" (else the first file part) -> {"tmp_name", "name", "type" (MIME), "size", "file_type" ("image"
     * or the extension), "slika" (an image's URL, else ""), "IDResourceType" (1 image, 2 other), "error": 0}; the
     * bytes are served at /files/uploads/<id>/<name> and wait (state "wallUploads") for a savePost naming tmp_name.
     */
    static JsonElement uploadAttachment(Request r, StubServer s) throws Refused {
        Request.FilePart part = r.file("_upload_file");
        if (part == null && !r.files().isEmpty()) part = r.files().get(0);
        if (part == null) throw new Refused("No file was uploaded.");
        JsonObject f = storeUpload(s, part);
        String name = text(f, "name"), path = text(f, "path");
        String type = part.contentType != null && !part.contentType.isEmpty() ? part.contentType
                : URLConnection.guessContentTypeFromName(name);
        if (type == null) type = "application/octet-stream";
        String fileType = fileType(name, type);
        JsonObject u = new JsonObject();
        u.addProperty("tmpName", "wallupload" + f.get("id").getAsInt());
        u.addProperty("student", username(r));
        u.addProperty("name", name);
        u.addProperty("type", type);
        u.addProperty("size", part.bytes.length);
        u.addProperty("fileType", fileType);
        u.addProperty("path", path);
        stored(s, "wallUploads").add(u);
        JsonObject out = new JsonObject();
        out.addProperty("tmp_name", text(u, "tmpName"));
        out.addProperty("name", name);
        out.addProperty("type", type);
        out.addProperty("size", part.bytes.length);
        out.addProperty("file_type", fileType);
        out.addProperty("slika", "image".equals(fileType) ? FILES + path : "");
        out.addProperty("IDResourceType", "image".equals(fileType) ? 1 : 2);
        out.addProperty("error", 0);
        return out;
    }

    /**
     * data[params][post][ID] (the user's own post), data[params][post][IDParent] (ignored: the stored parent counts)
     * -> {"deleted": number of posts removed}: the post and all replies under it, with their uploaded files.
     */
    static JsonElement deletePost(Request r, StubServer s) throws Refused {
        String user = username(r);
        JsonObject[] found = userPost(s, user, r.param("post", "ID"));
        if (found == null) throw new Refused("Unknown post.");
        if (!mine(found[1], user)) throw new Refused("You can only delete your own posts.");
        int course = found[0].get("id").getAsInt();
        List<Integer> ids = new ArrayList<>();
        ids.add(found[1].get("id").getAsInt());
        JsonArray posts = array(s, "posts");
        for (boolean more = true; more; ) { // replies, replies to replies, ...
            more = false;
            for (JsonElement e : posts) {
                JsonObject p = e.getAsJsonObject();
                if (number(p, "courseId") == course && ids.contains(number(p, "parentId"))
                        && !ids.contains(number(p, "id"))) {
                    ids.add(number(p, "id"));
                    more = true;
                }
            }
        }
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject p = posts.get(i).getAsJsonObject();
            if (number(p, "courseId") != course || !ids.contains(number(p, "id"))) continue;
            for (JsonElement a : list(p, "attachments")) s.removeFile(text(a.getAsJsonObject(), "path"));
            posts.remove(i);
        }
        JsonObject out = new JsonObject();
        out.addProperty("deleted", ids.size());
        return out;
    }

    /**
     * data[params][postId] -> {"idPost", "error"}: error false when the user wrote that post (may edit or delete it),
     * true when someone else did or it is not on one of the user's walls.
     */
    static JsonElement checkPostOptions(Request r, StubServer s) {
        String id = r.param("postId");
        JsonObject[] found = userPost(s, username(r), id);
        JsonObject out = new JsonObject();
        out.addProperty("idPost", toInt(id, 0));
        out.addProperty("error", found == null || !mine(found[1], username(r)));
        return out;
    }

    // ---- forums ----

    /**
     * no params -> {"forumi": [forum]} of forums.json's top-level forums; a forum: {"Id", "Naziv", "Opis",
     * "BrojTema", "BrojPostova", "BrojPregleda" (counted over it and its subforums), "IDKorisnik", "JeZakljucan",
     * "IdPoslednjegPosta", "KorisnikImePoslednjiPost", "PoslednjiPost", "PoslednjiAutor" (both null without posts),
     * "Podforumi": {"forumi": [forum]}}.
     */
    static JsonElement getForums(Request r, StubServer s) {
        JsonObject out = new JsonObject();
        out.add("forumi", forumList(s, 0));
        return out;
    }

    /**
     * data[params][0][IdForum] -> {"Teme": [{"Id", "IDForum", "Naziv", "Opis", "BrojPostova", "IDKorisnik",
     * "BrojPregleda", "JeZakljucan", "JeObjavljen", "KorisnikImePoslednjiPost", "IdKorisnikPoslednjiPost",
     * "DatumPoslednjegPosta", "korisnikUsernamePoslednjiPost", "Prioritet", "JeLepljiva", "Autor"}]}: the forum's
     * published themes, sticky ones first, then by latest post.
     */
    static JsonElement getThemes(Request r, StubServer s) throws Refused {
        JsonObject forum = byId(forumData(s, "forums"), r.param("0", "IdForum"));
        if (forum == null) throw new Refused("Unknown forum.");
        List<JsonObject> themes = new ArrayList<>();
        for (JsonElement e : forumData(s, "themes")) {
            JsonObject t = e.getAsJsonObject();
            if (number(t, "forumId") == number(forum, "id") && published(t)) themes.add(t);
        }
        themes.sort((a, b) -> {
            if (flag(a, "sticky") != flag(b, "sticky")) return flag(a, "sticky") ? -1 : 1;
            JsonObject la = lastForumPost(s, List.of(a)), lb = lastForumPost(s, List.of(b));
            return (lb == null ? "" : text(lb, "date")).compareTo(la == null ? "" : text(la, "date"));
        });
        JsonArray out = new JsonArray();
        for (JsonObject t : themes) {
            List<JsonObject> posts = themePosts(s, number(t, "id"));
            JsonObject last = posts.isEmpty() ? null : posts.get(posts.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("Id", number(t, "id"));
            o.addProperty("IDForum", number(t, "forumId"));
            o.addProperty("Naziv", text(t, "name"));
            o.addProperty("Opis", text(t, "description"));
            o.addProperty("BrojPostova", posts.size());
            o.addProperty("IDKorisnik", number(t, "authorId"));
            o.addProperty("BrojPregleda", number(t, "views"));
            o.addProperty("JeZakljucan", flag(t, "locked") ? 1 : 0);
            o.addProperty("JeObjavljen", 1);
            o.addProperty("KorisnikImePoslednjiPost", last == null ? "" : memberName(s, number(last, "authorId")));
            o.addProperty("IdKorisnikPoslednjiPost", last == null ? 0 : number(last, "authorId"));
            o.addProperty("DatumPoslednjegPosta", last == null ? null : text(last, "date"));
            o.addProperty("korisnikUsernamePoslednjiPost",
                    last == null ? "" : memberUsername(s, number(last, "authorId")));
            o.addProperty("Prioritet", number(t, "priority"));
            o.addProperty("JeLepljiva", flag(t, "sticky"));
            o.add("Autor", memberView(s, number(t, "authorId")));
            out.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("Teme", out);
        return result;
    }

    /**
     * data[params][0][IdTema], [offset] (posts to skip), [limit] (0 = all) -> {"Postovi": [{"Id", "Naziv", "Opis",
     * "IDKorisnik", "BrojPregleda", "DatumIzmene", "DatumUnosa", "JeZakljucan", "JeObjavljen", "IdTema",
     * "Autor"}]}, oldest first; the theme's "views" go up by one.
     */
    static JsonElement getForumPosts(Request r, StubServer s) throws Refused {
        JsonObject theme = byId(forumData(s, "themes"), r.param("0", "IdTema"));
        if (theme == null) throw new Refused("Unknown theme.");
        theme.addProperty("views", number(theme, "views") + 1);
        int skip = Math.max(0, toInt(r.param("0", "offset"), 0)), limit = toInt(r.param("0", "limit"), 0);
        List<JsonObject> posts = themePosts(s, number(theme, "id"));
        JsonArray out = new JsonArray();
        for (int i = skip; i < posts.size() && (limit <= 0 || out.size() < limit); i++) {
            JsonObject o = forumPostView(posts.get(i));
            o.add("Autor", memberView(s, number(posts.get(i), "authorId")));
            out.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("Postovi", out);
        return result;
    }

    /**
     * data[params][0][IdTema], [Id] (0 = new post, else the user's own post of that theme to change), [Naziv],
     * [Opis] -> {"saved": 1, "Id": the post's id}, or {"saved": 0} when Naziv or Opis is blank; the post is by the
     * user (account UID) and dated now.
     */
    static JsonElement saveForumPost(Request r, StubServer s) throws Refused {
        JsonObject theme = byId(forumData(s, "themes"), r.param("0", "IdTema"));
        if (theme == null) throw new Refused("Unknown theme.");
        if (flag(theme, "locked")) throw new Refused("This theme is locked.");
        String title = nullToEmpty(r.param("0", "Naziv")).trim(), content = nullToEmpty(r.param("0", "Opis")).trim();
        int uid = toInt(text(r.user(), "UID"), 0), id = toInt(r.param("0", "Id"), 0);
        JsonObject out = new JsonObject();
        if (title.isEmpty() || content.isEmpty()) {
            out.addProperty("saved", 0);
            return out;
        }
        String now = LocalDateTime.now().withNano(0).format(DATE);
        JsonObject p;
        if (id != 0) {
            p = byId(forumData(s, "posts"), String.valueOf(id));
            if (p == null || number(p, "themeId") != number(theme, "id")) throw new Refused("Unknown post.");
            if (number(p, "authorId") != uid) throw new Refused("You can only edit your own posts.");
        } else {
            for (JsonElement e : forumData(s, "posts")) id = Math.max(id, number(e.getAsJsonObject(), "id"));
            p = new JsonObject();
            p.addProperty("id", id + 1);
            p.addProperty("themeId", number(theme, "id"));
            p.addProperty("authorId", uid);
            p.addProperty("date", now);
            forumData(s, "posts").add(p);
        }
        p.addProperty("title", title);
        p.addProperty("content", content);
        p.addProperty("edited", now);
        out.addProperty("saved", 1);
        out.addProperty("Id", number(p, "id"));
        return out;
    }

    /**
     * data[params][0][kursIliSeminar] (-2 course classes, -1 seminars, else both), data[params][0][idKursa] (empty =
     * all) -> the user's archived liveClasses.json rows as {"ID", "Naziv", "Naziv kursa", "Opis", "StreamName",
     * "Datum kreiranja"}.
     */
    static JsonElement getArchivedLiveClasses(Request r, StubServer s) {
        String user = username(r);
        String kind = r.param("0", "kursIliSeminar"), courseId = r.param("0", "idKursa");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "liveClasses")) {
            JsonObject l = e.getAsJsonObject();
            if (!flag(l, "archived") || !attends(l, user)) continue;
            if ("-2".equals(kind) && flag(l, "seminar") || "-1".equals(kind) && !flag(l, "seminar")) continue;
            if (courseId != null && !courseId.isEmpty() && !String.valueOf(number(l, "courseId")).equals(courseId)) {
                continue;
            }
            JsonObject course = userCourse(s, user, "id", String.valueOf(number(l, "courseId")));
            JsonObject o = new JsonObject();
            o.addProperty("ID", l.get("id").getAsInt());
            o.addProperty("Naziv", text(l, "name"));
            o.addProperty("Naziv kursa", course == null ? "" : text(course, "title"));
            o.addProperty("Opis", text(l, "description"));
            o.addProperty("StreamName", text(l, "streamName"));
            o.addProperty("Datum kreiranja", text(l, "date"));
            out.add(o);
        }
        return out;
    }

    /**
     * data[params][0][live_id], data[params][0][stream_name] (empty = any) -> playback data of the user's archived
     * class: its "files" under https://www.portal.example/files/live/ and rtsp/rtmp links.
     */
    static JsonElement getDataForLiveClassView(Request r, StubServer s) throws Refused {
        String id = r.param("0", "live_id"), stream = r.param("0", "stream_name");
        for (JsonElement e : array(s, "liveClasses")) {
            JsonObject l = e.getAsJsonObject();
            if (!flag(l, "archived") || !attends(l, username(r)) || !l.get("id").getAsString().equals(id)) continue;
            String name = text(l, "streamName");
            if (stream != null && !stream.isEmpty() && !stream.equals(name)) continue;
            JsonArray files = new JsonArray(), http = new JsonArray(), rtsp = new JsonArray();
            boolean mp4 = true;
            String suffix = "";
            for (JsonElement f : list(l, "files")) {
                String file = f.getAsString();
                if (suffix.isEmpty()) suffix = file.substring(file.lastIndexOf('.'));
                mp4 &= file.endsWith(".mp4");
                files.add(file);
                http.add("https://www.portal.example/files/live/" + file);
                rtsp.add("rtsp://www.portal.example/vod/" + file);
            }
            JsonObject out = new JsonObject();
            out.addProperty("hash", md5(name));
            out.addProperty("suffix", suffix);
            out.addProperty("stream_name", name);
            out.addProperty("rtmp_link", "rtmp://www.portal.example/vod/" + name);
            out.addProperty("is_mp4", mp4 && files.size() > 0);
            out.add("file_names", files);
            out.add("http_links", http);
            out.add("rtsp_links", rtsp);
            return out;
        }
        throw new Refused("Unknown live class.");
    }

    /**
     * [""] -> the user's liveClasses.json rows that are not archived and are still to come (date after now) or live
     * now ("playStatus" 1), by date, as {"UID", "ID", "Naziv", "Opis", "DatumOdrzavanja", "PlayStatus",
     * "VideoRezolucija", "RTMPLink", "HTTPLink", "RTSPLink", "hash", "StreamName"}; the links only while live
     * (HTTPLink: its "liveFile" under https://www.portal.example/files/video/), else "".
     */
    static JsonElement getFuturedClassesForUser(Request r, StubServer s) {
        String user = username(r);
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement e : array(s, "liveClasses")) {
            JsonObject l = e.getAsJsonObject();
            if (flag(l, "archived") || !attends(l, user)) continue;
            if (number(l, "playStatus") == 1 || LocalDateTime.parse(text(l, "date"), DATE).isAfter(now)) classes.add(l);
        }
        classes.sort((a, b) -> text(a, "date").compareTo(text(b, "date")));
        JsonArray out = new JsonArray();
        for (JsonObject l : classes) {
            String stream = text(l, "streamName");
            boolean live = number(l, "playStatus") == 1;
            JsonObject o = new JsonObject();
            o.addProperty("UID", text(l, "uid"));
            o.addProperty("ID", l.get("id").getAsInt());
            o.addProperty("Naziv", text(l, "name"));
            o.addProperty("Opis", text(l, "description"));
            o.addProperty("DatumOdrzavanja", text(l, "date"));
            o.addProperty("PlayStatus", live ? 1 : 0);
            o.addProperty("VideoRezolucija", text(l, "resolution"));
            o.addProperty("RTMPLink", live ? "rtmp://www.portal.example/live/" + stream : "");
            o.addProperty("HTTPLink", live ? FILES + "video/" + text(l, "liveFile") : "");
            o.addProperty("RTSPLink", live ? "rtsp://www.portal.example/live/" + stream : "");
            o.addProperty("hash", md5(stream));
            o.addProperty("StreamName", stream);
            out.add(o);
        }
        return out;
    }

    /**
     * [sessionId] (a live class of the user, upcoming or archived) -> true; appends {"sessionId", "student",
     * "date"} to the state "watchedSessions".
     */
    static JsonElement logWatchedSession(Request r, StubServer s) throws Refused {
        String user = username(r), id = r.param(0);
        for (JsonElement e : array(s, "liveClasses")) {
            JsonObject l = e.getAsJsonObject();
            if (!attends(l, user) || id == null || !l.get("id").getAsString().equals(id.trim())) continue;
            JsonObject w = new JsonObject();
            w.addProperty("sessionId", l.get("id").getAsInt());
            w.addProperty("student", user);
            w.addProperty("date", LocalDateTime.now().withNano(0).format(DATE));
            stored(s, "watchedSessions").add(w);
            return new JsonPrimitive(true);
        }
        throw new Refused("Unknown live class.");
    }

    /**
     * [folder] ("" = all) -> the user's videoFiles.json rows of that "folder" whose file is served under
     * https://www.portal.example/files/video/, as [{"file": name, "path": its download URL}].
     */
    static JsonElement getCallUisForOtherMaterials(Request r, StubServer s) {
        String user = username(r), folder = nullToEmpty(r.param(0)).trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "videoFiles")) {
            JsonObject v = e.getAsJsonObject();
            String file = text(v, "file");
            if (!attends(v, user) || !folder.isEmpty() && !folder.equals(text(v, "folder"))) continue;
            if (s.fileBytes("video/" + file) == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("file", file);
            o.addProperty("path", FILES + "video/" + file);
            out.add(o);
        }
        return out;
    }

    /** [page (1-based; 0 = 1), pageSize (0 = all)] -> repository.json rows of the user's courses as {id, name, url}. */
    static JsonElement getRepo(Request r, StubServer s) {
        String user = username(r);
        int size = toInt(r.param(1), 0);
        int skip = (Math.max(1, toInt(r.param(0), 1)) - 1) * Math.max(size, 0);
        JsonArray out = new JsonArray();
        int seen = 0;
        for (JsonElement e : array(s, "repository")) {
            JsonObject item = e.getAsJsonObject();
            if (userCourse(s, user, "id", String.valueOf(number(item, "courseId"))) == null) continue;
            if (seen++ < skip || size > 0 && out.size() >= size) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", item.get("id").getAsInt());
            o.addProperty("name", text(item, "name"));
            o.addProperty("url", text(item, "url"));
            out.add(o);
        }
        return out;
    }

    // ---- assignments and tasks ----

    /**
     * [historyId] -> the user's assignment (obligations.json type "assignment"): {"IDIstorijaAssignment", "naziv",
     * "opis" (HTML "description"), "txtContent" (saved "answer"), "status" (1 = submitted: "done"), "fajlovi":
     * [{"id", "naziv"}] from its "files"}.
     */
    static JsonElement vratiAssignment(Request r, StubServer s) throws Refused {
        JsonObject a = assignment(s, r, r.param(0));
        JsonArray files = new JsonArray();
        for (JsonElement e : list(a, "files")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", f.get("id").getAsInt());
            o.addProperty("naziv", text(f, "name"));
            files.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("IDIstorijaAssignment", number(a, "historyId"));
        out.addProperty("naziv", text(a, "title"));
        out.addProperty("opis", text(a, "description"));
        out.addProperty("txtContent", text(a, "answer"));
        out.addProperty("status", flag(a, "done") ? 1 : 0);
        out.add("fajlovi", files);
        return out;
    }

    /**
     * data[params][0][txtContent], data[params][0][IDIstorijaAssignment] -> {"id": historyId, "status": 0, "name"};
     * stores the text as the not yet submitted assignment's "answer".
     */
    static JsonElement zapamtiAssignment(Request r, StubServer s) throws Refused {
        JsonObject a = openAssignment(s, r, r.param("0", "IDIstorijaAssignment"));
        a.addProperty("answer", nullToEmpty(r.param("0", "txtContent")));
        return assignmentReply(a);
    }

    /**
     * data[params][0][txtContent], data[params][0][IDIstorijaAssignment] -> {"id": historyId, "status": 1, "name"};
     * stores the text and marks the assignment submitted ("done"); it needs a non-blank text or a file.
     */
    static JsonElement posaljiAssignment(Request r, StubServer s) throws Refused {
        JsonObject a = openAssignment(s, r, r.param("0", "IDIstorijaAssignment"));
        String text = nullToEmpty(r.param("0", "txtContent"));
        if (text.trim().isEmpty() && list(a, "files").size() == 0) {
            throw new Refused("Write an answer or upload a file before submitting.");
        }
        a.addProperty("answer", text);
        a.addProperty("done", true);
        return assignmentReply(a);
    }

    /**
     * multipart: params=historyId plus one file part -> {"id": new file id, "name": its filename}; the bytes are
     * served at /files/uploads/<id>/<filename> and {"id", "name", "path"} joins the assignment's "files".
     */
    static JsonElement uploadAssignmentFile(Request r, StubServer s) throws Refused {
        JsonObject a = openAssignment(s, r, r.param(0));
        Request.FilePart part = filePart(r);
        JsonObject f = storeUpload(s, part);
        JsonArray files = list(a, "files");
        files.add(f);
        a.add("files", files);
        return uploadReply(f);
    }

    /** [fileId] -> {"deleted": 1}; removes that file from the user's not yet submitted assignment that has it. */
    static JsonElement obrisiAssignmentFajl(Request r, StubServer s) throws Refused {
        String user = username(r), id = r.param(0);
        for (JsonElement e : array(s, "obligations")) {
            JsonObject a = e.getAsJsonObject();
            if (!user.equals(text(a, "student")) || !"assignment".equals(text(a, "type"))) continue;
            JsonArray files = list(a, "files");
            for (int i = 0; i < files.size(); i++) {
                JsonObject f = files.get(i).getAsJsonObject();
                if (id == null || !f.get("id").getAsString().equals(id.trim())) continue;
                if (flag(a, "done")) throw new Refused("The assignment is already submitted.");
                files.remove(i);
                s.removeFile(text(f, "path"));
                JsonObject out = new JsonObject();
                out.addProperty("deleted", 1);
                return out;
            }
        }
        throw new Refused("Unknown file.");
    }

    /**
     * data[params][0][IDIstorijaTask] -> {"istorija_task": {"naziv", "opis" (HTML "description"), "odgovor" (saved
     * "answer"), "nazivFajla" (uploaded "file" or ""), "velicinaFajla" (its size in bytes), "status" (1 = done)}}.
     */
    static JsonElement vratiTask(Request r, StubServer s) throws Refused {
        JsonObject t = task(s, r, r.param("0", "IDIstorijaTask"));
        byte[] bytes = text(t, "file").isEmpty() ? null : s.fileBytes(text(t, "filePath"));
        JsonObject o = new JsonObject();
        o.addProperty("naziv", text(t, "title"));
        o.addProperty("opis", text(t, "description"));
        o.addProperty("odgovor", text(t, "answer"));
        o.addProperty("nazivFajla", text(t, "file"));
        o.addProperty("velicinaFajla", bytes == null ? 0 : bytes.length);
        o.addProperty("status", flag(t, "done") ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("istorija_task", o);
        return out;
    }

    /** data[params][0][txtContent], data[params][0][IDIstorijaTask] -> true; stores the open task's "answer". */
    static JsonElement zapamtiTask(Request r, StubServer s) throws Refused {
        JsonObject t = openTask(s, r, r.param("0", "IDIstorijaTask"));
        t.addProperty("answer", nullToEmpty(r.param("0", "txtContent")));
        return new JsonPrimitive(true);
    }

    /**
     * data[params][0][txtContent] (not blank), data[params][0][IDIstorijaTask] -> true; stores the answer and marks
     * the task submitted ("done").
     */
    static JsonElement posaljiTask(Request r, StubServer s) throws Refused {
        JsonObject t = openTask(s, r, r.param("0", "IDIstorijaTask"));
        String text = nullToEmpty(r.param("0", "txtContent"));
        if (text.trim().isEmpty()) throw new Refused("Write an answer before submitting.");
        t.addProperty("answer", text);
        t.addProperty("done", true);
        return new JsonPrimitive(true);
    }

    /**
     * multipart: params=historyId plus one file part -> {"id": new file id, "name": its filename}; it replaces the
     * open task's file ("file", "fileId", "filePath"), served at /files/uploads/<id>/<filename>.
     */
    static JsonElement uploadTaskFile(Request r, StubServer s) throws Refused {
        JsonObject t = openTask(s, r, r.param(0));
        Request.FilePart part = filePart(r);
        JsonObject f = storeUpload(s, part);
        if (t.has("filePath")) s.removeFile(text(t, "filePath"));
        t.addProperty("file", text(f, "name"));
        t.addProperty("fileId", f.get("id").getAsInt());
        t.addProperty("filePath", text(f, "path"));
        return uploadReply(f);
    }

    /**
     * data[params][0][IDIstorijaTask] -> {"deleted": 1} when the open task had a file (now removed), else
     * {"deleted": 0, "errorMessage": "There is no file to delete."}.
     */
    static JsonElement obrisiTaskFajl(Request r, StubServer s) throws Refused {
        JsonObject t = openTask(s, r, r.param("0", "IDIstorijaTask"));
        JsonObject out = new JsonObject();
        if (text(t, "file").isEmpty()) {
            out.addProperty("deleted", 0);
            out.addProperty("errorMessage", "There is no file to delete.");
            return out;
        }
        s.removeFile(text(t, "filePath"));
        t.addProperty("file", "");
        t.remove("fileId");
        t.remove("filePath");
        out.addProperty("deleted", 1);
        return out;
    }

    // ---- tests ----

    /**
     * data[params][parametri][testID] (obligation id, may be 0), [vrstaTesta] and its history param
     * ([IDIstorijaTestoviModul] for type 1, else [IDIKST], [idIstorijaTest] or [IDIstorijaElement]) -> the user's
     * test (obligations.json type "test", found as test(...) finds it):
     * {"testID", "nazivTesta", "predvidjenoVremeTrajanja", "brojPitanja", "vrediPoena" (sum of its questions'
     * points), "osvojenoPoena", "procenatOsvojen", "brojOtvaranja", "maxBrojOtvaranja", "dozvoljenRad",
     * "nijeZaTabletUredjaje" (0/1), "IDIstorijaNastavniModul", "IDIstorijaTestoviModul"}.
     */
    static JsonElement getTestData(Request r, StubServer s) throws Refused {
        JsonObject t = test(s, r);
        int max = maxPoints(t), earned = number(t, "points");
        JsonObject out = new JsonObject();
        out.addProperty("testID", t.get("id").getAsInt());
        out.addProperty("nazivTesta", text(t, "title"));
        out.addProperty("predvidjenoVremeTrajanja", text(t, "expectedDuration"));
        out.addProperty("brojPitanja", list(t, "questions").size());
        out.addProperty("vrediPoena", max);
        out.addProperty("osvojenoPoena", earned);
        out.addProperty("procenatOsvojen", percent(earned, max));
        out.addProperty("brojOtvaranja", number(t, "opened"));
        out.addProperty("maxBrojOtvaranja", number(t, "maxOpenings"));
        out.addProperty("dozvoljenRad", flag(t, "workAllowed"));
        out.addProperty("nijeZaTabletUredjaje", flag(t, "notForTablets") ? 1 : 0);
        out.addProperty("IDIstorijaNastavniModul", number(t, "moduleId"));
        out.addProperty("IDIstorijaTestoviModul", number(t, "historyId"));
        return out;
    }

    /**
     * getTestData's params plus data[params][parametri][offset] (ignored; the app sends 0) -> {"IDTestIstorijaTemp":
     * new attempt id (5001, 5002, ...), "zadaci": the test's questions without the server-only "correct" and
     * "accepted" fields}; uses one opening ("opened" + 1) and remembers the attempt (state "testAttempts").
     */
    static JsonElement startTest(Request r, StubServer s) throws Refused {
        JsonObject t = test(s, r);
        if (!flag(t, "workAllowed")) throw new Refused("Work on this test is not allowed.");
        if (number(t, "opened") >= number(t, "maxOpenings")) throw new Refused("No openings left.");
        t.addProperty("opened", number(t, "opened") + 1);
        JsonArray attempts = stored(s, "testAttempts");
        JsonObject attempt = new JsonObject();
        attempt.addProperty("id", 5001 + attempts.size());
        attempt.addProperty("student", username(r));
        attempt.addProperty("testId", t.get("id").getAsInt());
        attempt.addProperty("finished", false);
        attempts.add(attempt);
        JsonArray questions = new JsonArray();
        for (JsonElement q : list(t, "questions")) questions.add(withoutKeys(q));
        JsonObject out = new JsonObject();
        out.addProperty("IDTestIstorijaTemp", attempt.get("id").getAsInt());
        out.add("zadaci", questions);
        return out;
    }

    /**
     * data[params][parametri][IDTestIstorijaTemp], data[params][parametri][odgovori] (JSON array, one object per
     * answered question: {"tempID", and "odgovor": id (tip 1) | "odgovori": [id] (tip 3) | "parovi": [{"id",
     * "redni_broj"}] (tip 4) | "parovi": [{"id", "tmp_id": offered id}] (tip 5) | "tekst" (tip 8)}) ->
     * {"osvojenoPoena", "vrediPoena", "procenatOsvojen"}; finishes the user's open attempt and stores the score as
     * the test's "points", "done" true.
     */
    @SuppressWarnings({"deprecation", "unchecked"}) // JsonParser instance API: the one Gson 2.8.5 has
    static JsonElement zavrsiTest(Request r, StubServer s) throws Refused {
        String id = r.param("parametri", "IDTestIstorijaTemp"), user = username(r);
        JsonObject attempt = null;
        for (JsonElement e : array(s, "testAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (id != null && text(a, "id").equals(id.trim()) && user.equals(text(a, "student"))) attempt = a;
        }
        if (attempt == null) throw new Refused("Unknown attempt.");
        if (flag(attempt, "finished")) throw new Refused("This attempt is already finished.");
        JsonObject t = null;
        for (JsonElement e : array(s, "obligations")) {
            if (number(e.getAsJsonObject(), "id") == number(attempt, "testId")) t = e.getAsJsonObject();
        }
        if (t == null) throw new Refused("Unknown attempt.");
        JsonArray answers = new JsonArray();
        int score = 0;
        Object sent = r.get("parametri", "odgovori");
        try {
            if (sent instanceof String && !((String) sent).trim().isEmpty()) {
                answers = new JsonParser().parse((String) sent).getAsJsonArray();
            } else if (sent instanceof List) { // a JSON params object: the array's items as JSON texts
                for (String a : (List<String>) sent) answers.add(new JsonParser().parse(a));
            }
            for (JsonElement qe : list(t, "questions")) {
                JsonObject q = qe.getAsJsonObject();
                for (JsonElement ae : answers) {
                    if (ae.isJsonObject() && text(ae.getAsJsonObject(), "tempID").equals(text(q, "tempID"))) {
                        score += score(q, ae.getAsJsonObject());
                        break;
                    }
                }
            }
        } catch (RuntimeException e) { // not JSON, or values of the wrong shape
            throw new Refused("The answers can not be read.");
        }
        int max = maxPoints(t);
        attempt.addProperty("finished", true);
        attempt.addProperty("points", score);
        t.addProperty("points", score);
        t.addProperty("done", true);
        JsonObject out = new JsonObject();
        out.addProperty("osvojenoPoena", score);
        out.addProperty("vrediPoena", max);
        out.addProperty("procenatOsvojen", percent(score, max));
        return out;
    }

    // ---- obligations calendar and guides ----

    /**
     * data[params][datum][mon], data[params][datum][year] (empty = any) -> {"": {"kursevi": {courseId: {"NazivKursa"}}}
     * for the user's courses with obligations, and per "dueDate" (key: epoch seconds in the server's zone, ascending)
     * {"kursevi": {courseId: {"NazivKursa", "assignment": [{"naziv", "IDIstorijaAssigment"}], "task": [{"naziv",
     * "IDIstorijaTask"}], "test": [{"naziv", "IDIstorijaTest"}]}}} of the not done ones due in that month/year;
     * only non-empty arrays.
     */
    static JsonElement getKorisnikObaveze(Request r, StubServer s) {
        String user = username(r);
        int mon = toInt(r.param("datum", "mon"), 0), year = toInt(r.param("datum", "year"), 0);
        JsonObject courses = new JsonObject();
        List<JsonObject> due = new ArrayList<>();
        for (JsonElement e : array(s, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            if (!user.equals(text(o, "student"))) continue;
            JsonObject c = userCourse(s, user, "id", String.valueOf(number(o, "courseId")));
            if (c == null) continue;
            JsonObject name = new JsonObject();
            name.addProperty("NazivKursa", text(c, "title"));
            courses.add(c.get("id").getAsString(), name);
            LocalDateTime when = dueDate(o);
            if (flag(o, "done") || when == null) continue;
            if (mon > 0 && when.getMonthValue() != mon || year > 0 && when.getYear() != year) continue;
            due.add(o);
        }
        due.sort((a, b) -> dueDate(a).compareTo(dueDate(b)));
        JsonObject all = new JsonObject();
        all.add("kursevi", courses);
        JsonObject out = new JsonObject();
        out.add("", all);
        for (JsonObject o : due) {
            String key = String.valueOf(dueDate(o).atZone(ZoneId.systemDefault()).toEpochSecond());
            if (!out.has(key)) {
                JsonObject day = new JsonObject();
                day.add("kursevi", new JsonObject());
                out.add(key, day);
            }
            JsonObject byCourse = out.getAsJsonObject(key).getAsJsonObject("kursevi");
            String courseId = String.valueOf(number(o, "courseId"));
            if (!byCourse.has(courseId)) {
                JsonObject c = new JsonObject();
                c.addProperty("NazivKursa", text(courses.getAsJsonObject(courseId), "NazivKursa"));
                byCourse.add(courseId, c);
            }
            JsonObject c = byCourse.getAsJsonObject(courseId);
            String type = text(o, "type");
            String idKey = "assignment".equals(type) ? "IDIstorijaAssigment"
                    : "task".equals(type) ? "IDIstorijaTask" : "test".equals(type) ? "IDIstorijaTest" : null;
            if (idKey == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("naziv", text(o, "title"));
            item.addProperty(idKey, number(o, "historyId"));
            JsonArray items = list(c, type);
            items.add(item);
            c.add(type, items);
        }
        return out;
    }

    /** [""] -> {"uputstva": [{"naziv", "file"}]} from guides.json (an empty "file" is passed on as is). */
    static JsonElement vratiUputstvaZaGrupu(Request r, StubServer s) {
        JsonArray guides = new JsonArray();
        for (JsonElement e : array(s, "guides")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("naziv", text(g, "naziv"));
            o.addProperty("file", text(g, "file"));
            guides.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("uputstva", guides);
        return out;
    }

    // ---- chat ----

    /**
     * no params, or data[params][0][IDKurs] (empty = all) -> {"chatSessions": [{"id", "naziv", "datum", "IDKurs"}]}:
     * the chatSessions.json sessions the user is in ("students"), of that course ("courseId") when given, newest
     * first.
     */
    static JsonElement getChatSessions(Request r, StubServer s) {
        String user = username(r), course = r.param("0", "IDKurs");
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonElement e : stored(s, "chatSessions")) {
            JsonObject c = e.getAsJsonObject();
            if (!attends(c, user)) continue;
            if (course != null && !course.trim().isEmpty() && number(c, "courseId") != toInt(course, -1)) continue;
            sessions.add(c);
        }
        sessions.sort((a, b) -> {
            int byDate = text(b, "date").compareTo(text(a, "date"));
            return byDate != 0 ? byDate : Integer.compare(number(b, "id"), number(a, "id"));
        });
        JsonArray list = new JsonArray();
        for (JsonObject c : sessions) {
            JsonObject o = new JsonObject();
            o.addProperty("id", number(c, "id"));
            o.addProperty("naziv", text(c, "name"));
            o.addProperty("datum", text(c, "date"));
            o.addProperty("IDKurs", number(c, "courseId"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("chatSessions", list);
        return out;
    }

    /**
     * data[params][0][id] (a session of the user), data[params][0][pk] (ignored: the licence key counts) -> the
     * user's identity in its chat: {"userID", "userName", "userRole" (1 student, 2 moderator), "channel"}; a user of
     * the session without a chat identity yet joins it with role 1 (account UID and name).
     */
    static JsonElement getChat(Request r, StubServer s) throws Refused {
        String user = username(r), id = r.param("0", "id");
        for (JsonElement e : stored(s, "chatSessions")) {
            JsonObject c = e.getAsJsonObject();
            if (!attends(c, user) || id == null || !String.valueOf(number(c, "id")).equals(id.trim())) continue;
            JsonObject me = chatMember(s, c, user);
            if (flag(me, "kicked")) throw new Refused(KICKED);
            JsonObject out = new JsonObject();
            out.addProperty("userID", number(me, "userID"));
            out.addProperty("userName", text(me, "userName"));
            out.addProperty("userRole", number(me, "userRole"));
            out.addProperty("channel", text(c, "channel"));
            return out;
        }
        throw new Refused("Unknown chat session.");
    }

    /**
     * data[params][0][channel], data[params][0][userID] (ignored: the session's user counts) -> {"messages": [{"id",
     * "userid", "username", "userrole", "channel", "text", "time"}]} of the user's channel, oldest first.
     */
    static JsonElement getChatMessages(Request r, StubServer s) throws Refused {
        JsonObject c = memberChannel(s, r);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : list(c, "messages")) messages.add(e.getAsJsonObject());
        messages.sort((a, b) -> {
            int byTime = text(a, "time").compareTo(text(b, "time"));
            return byTime != 0 ? byTime : Integer.compare(number(a, "id"), number(b, "id"));
        });
        JsonArray out = new JsonArray();
        for (JsonObject m : messages) {
            JsonObject o = new JsonObject();
            o.addProperty("id", number(m, "id"));
            o.addProperty("userid", number(m, "userID"));
            o.addProperty("username", text(m, "userName"));
            o.addProperty("userrole", number(m, "userRole"));
            o.addProperty("channel", text(c, "channel"));
            o.addProperty("text", text(m, "text"));
            o.addProperty("time", text(m, "time"));
            out.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("messages", out);
        return result;
    }

    /**
     * data[params][0][channel] -> {"users": [{"userid", "username", "userrole"}]}: the members of the user's channel
     * that were not removed, moderators first.
     */
    static JsonElement getChatUsers(Request r, StubServer s) throws Refused {
        JsonObject c = memberChannel(s, r);
        JsonArray users = new JsonArray();
        for (int role : new int[] {2, 1}) {
            for (JsonElement e : list(c, "users")) {
                JsonObject u = e.getAsJsonObject();
                if (flag(u, "kicked") || (number(u, "userRole") == 2) != (role == 2)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userid", number(u, "userID"));
                o.addProperty("username", text(u, "userName"));
                o.addProperty("userrole", number(u, "userRole"));
                users.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("users", users);
        return out;
    }

    /**
     * data[params][0][channel], [userID], [userName], [userRole] (those three ignored: the user's identity in the
     * channel counts), [text] -> {"sent": 1}, the trimmed text stored as a new message of the channel dated now; or
     * {"sent": 0, "errorMessage"} for a blank text, an unknown channel or a removed user.
     */
    static JsonElement sendChatMessage(Request r, StubServer s) {
        JsonObject c = chatChannel(s, username(r), r.param("0", "channel"));
        JsonObject me = c == null ? null : chatMember(s, c, username(r));
        String text = nullToEmpty(r.param("0", "text")).trim();
        String error = c == null ? "Unknown chat channel." : flag(me, "kicked") ? KICKED
                : text.isEmpty() ? "The message is empty." : null;
        JsonObject out = new JsonObject();
        if (error != null) {
            out.addProperty("sent", 0);
            out.addProperty("errorMessage", error);
            return out;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", nextChatMessageId(s));
        m.addProperty("userID", number(me, "userID"));
        m.addProperty("userName", text(me, "userName"));
        m.addProperty("userRole", number(me, "userRole"));
        m.addProperty("text", text);
        m.addProperty("time", LocalDateTime.now().withNano(0).format(DATE));
        JsonArray messages = list(c, "messages");
        messages.add(m);
        c.add("messages", messages);
        out.addProperty("sent", 1);
        return out;
    }

    /**
     * data[params][0][channel], [userID], [userName], [userRole] (ignored: the user's identity in the channel
     * counts), [id] -> {"deleted": 1} when that message of the channel is the user's own or the user is a moderator
     * (role 2) there; else {"deleted": 0, "errorMessage"}.
     */
    static JsonElement deleteChatMessage(Request r, StubServer s) {
        JsonObject c = chatChannel(s, username(r), r.param("0", "channel"));
        JsonObject me = c == null ? null : chatMember(s, c, username(r));
        String id = nullToEmpty(r.param("0", "id")).trim();
        JsonObject out = new JsonObject();
        out.addProperty("deleted", 0);
        if (c == null || flag(me, "kicked")) {
            out.addProperty("errorMessage", c == null ? "Unknown chat channel." : KICKED);
            return out;
        }
        JsonArray messages = list(c, "messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (!String.valueOf(number(m, "id")).equals(id)) continue;
            if (number(m, "userID") != number(me, "userID") && number(me, "userRole") != 2) {
                out.addProperty("errorMessage", "You can only delete your own messages.");
                return out;
            }
            messages.remove(i);
            out.addProperty("deleted", 1);
            return out;
        }
        out.addProperty("errorMessage", "Unknown message.");
        return out;
    }

    /**
     * data[params][0][channel], [userID], [userName], [userRole] (ignored: the user's identity in the channel
     * counts), [kickUserID] -> {"kicked": 1}: a moderator (role 2) removes that participant from the channel (marked
     * "kicked": gone from getUsers, can no longer read or write there); else {"kicked": 0, "errorMessage"}.
     */
    static JsonElement kickChatUser(Request r, StubServer s) {
        JsonObject c = chatChannel(s, username(r), r.param("0", "channel"));
        JsonObject me = c == null ? null : chatMember(s, c, username(r));
        String target = nullToEmpty(r.param("0", "kickUserID")).trim();
        JsonObject victim = null;
        if (c != null) {
            for (JsonElement e : list(c, "users")) {
                JsonObject u = e.getAsJsonObject();
                if (String.valueOf(number(u, "userID")).equals(target) && !flag(u, "kicked")) victim = u;
            }
        }
        String error = c == null ? "Unknown chat channel." : flag(me, "kicked") ? KICKED
                : number(me, "userRole") != 2 ? "Only a moderator can remove users."
                : victim == null ? "That user is not in this chat."
                : victim == me ? "You can not remove yourself."
                : number(victim, "userRole") == 2 ? "A moderator can not be removed." : null;
        JsonObject out = new JsonObject();
        if (error != null) {
            out.addProperty("kicked", 0);
            out.addProperty("errorMessage", error);
            return out;
        }
        victim.addProperty("kicked", true);
        out.addProperty("kicked", 1);
        return out;
    }

    // ---- live help ----

    /** no params -> {"operater": 1} when liveHelp.json "operatorOnline" (missing = true), else 0. */
    static JsonElement checkLiveHelp(Request r, StubServer s) {
        JsonObject out = new JsonObject();
        out.addProperty("operater", operatorOnline(s) ? 1 : 0);
        return out;
    }

    /**
     * data[params][0][status]=0, [id]=0 -> {"insertId"}: a new help request of the user (liveHelp.json "requests":
     * {"id", "student", "status": 0, "sessionId": 0, "date"}); status=1, id=insertId -> {"updated": 1} when the
     * user's request was accepted (it gets status 1), {"updated": 0} while it is not.
     */
    static JsonElement setStatusUser(Request r, StubServer s) throws Refused {
        String user = username(r), status = nullToEmpty(r.param("0", "status")).trim();
        JsonArray requests = helpRequests(s);
        JsonObject out = new JsonObject();
        if (status.equals("0")) {
            int id = 0;
            for (JsonElement e : requests) id = Math.max(id, number(e.getAsJsonObject(), "id"));
            JsonObject q = new JsonObject();
            q.addProperty("id", id + 1);
            q.addProperty("student", user);
            q.addProperty("status", 0);
            q.addProperty("sessionId", 0);
            q.addProperty("date", LocalDateTime.now().withNano(0).format(DATE));
            requests.add(q);
            out.addProperty("insertId", id + 1);
            return out;
        }
        if (!status.equals("1")) throw new Refused("Unknown status.");
        String id = nullToEmpty(r.param("0", "id")).trim();
        for (JsonElement e : requests) {
            JsonObject q = e.getAsJsonObject();
            if (!user.equals(text(q, "student")) || !String.valueOf(number(q, "id")).equals(id)) continue;
            boolean accepted = number(q, "sessionId") > 0;
            if (accepted) q.addProperty("status", 1);
            out.addProperty("updated", accepted ? 1 : 0);
            return out;
        }
        throw new Refused("Unknown help request.");
    }

    /**
     * no params -> {"IDSesija"} for the user's latest help request: its chat session once accepted, else, with the
     * operator online, a new one (accepted at once: a chatSessions.json session "Live help" dated now, channel
     * "live-help-<id>", course 0, the operator (role 2) and the user (role 1), liveHelp.json "greeting" as the
     * operator's first message); 0 while the operator is offline. Refused when the user has no open request.
     */
    static JsonElement zahtevJePrihvacen(Request r, StubServer s) throws Refused {
        String user = username(r);
        JsonObject q = null;
        for (JsonElement e : helpRequests(s)) {
            JsonObject o = e.getAsJsonObject();
            if (user.equals(text(o, "student")) && number(o, "status") == 0) q = o;
        }
        if (q == null) throw new Refused("There is no open help request.");
        if (number(q, "sessionId") == 0 && operatorOnline(s)) {
            JsonObject help = liveHelp(s);
            JsonObject op = help.has("operator") && help.get("operator").isJsonObject()
                    ? help.getAsJsonObject("operator") : new JsonObject();
            JsonArray sessions = stored(s, "chatSessions");
            int id = 0;
            for (JsonElement e : sessions) id = Math.max(id, number(e.getAsJsonObject(), "id"));
            id++;
            String now = LocalDateTime.now().withNano(0).format(DATE);
            JsonObject operator = new JsonObject();
            operator.addProperty("userID", number(op, "userID"));
            operator.addProperty("userName", text(op, "userName"));
            operator.addProperty("userRole", 2);
            JsonArray students = new JsonArray(), users = new JsonArray(), messages = new JsonArray();
            students.add(user);
            users.add(operator);
            if (!text(help, "greeting").isEmpty()) {
                JsonObject m = operator.deepCopy();
                m.addProperty("id", nextChatMessageId(s));
                m.addProperty("text", text(help, "greeting"));
                m.addProperty("time", now);
                messages.add(m);
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", "Live help");
            c.addProperty("date", now);
            c.add("students", students);
            c.addProperty("courseId", 0);
            c.addProperty("channel", "live-help-" + id);
            c.addProperty("liveHelp", true);
            c.add("users", users);
            c.add("messages", messages);
            sessions.add(c);
            chatMember(s, c, user);
            q.addProperty("sessionId", id);
            q.addProperty("accepted", now);
        }
        JsonObject out = new JsonObject();
        out.addProperty("IDSesija", number(q, "sessionId"));
        return out;
    }

    // ---- support ----

    /**
     * [subject, message, email, platform] -> true; the e-mail joins supportEmails.json ({"id", "student",
     * "subject", "message", "email", "platform", "date"}). Refused when subject, message or email is blank or the
     * email is not an address.
     */
    static JsonElement sendEmailToSupport(Request r, StubServer s) throws Refused {
        String subject = nullToEmpty(r.param(0)).trim(), message = nullToEmpty(r.param(1)).trim();
        String email = nullToEmpty(r.param(2)).trim();
        if (subject.isEmpty() || message.isEmpty() || email.isEmpty()) {
            throw new Refused("Fill in the subject, the message and your e-mail address.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("Enter a valid e-mail address.");
        JsonArray all = stored(s, "supportEmails");
        JsonObject m = new JsonObject();
        m.addProperty("id", all.size() + 1);
        m.addProperty("student", username(r));
        m.addProperty("subject", subject);
        m.addProperty("message", message);
        m.addProperty("email", email);
        m.addProperty("platform", nullToEmpty(r.param(3)));
        m.addProperty("date", LocalDateTime.now().withNano(0).format(DATE));
        all.add(m);
        return new JsonPrimitive(true);
    }

    // ---- mailbox ----

    /**
     * no params -> the user's messages.json mailbox, newest first: [{"ID", "Naslov", "Posiljalac", "Datum",
     * "Procitana", "Sistemska"}].
     */
    static JsonElement getPoruke(Request r, StubServer s) {
        List<JsonObject> mine = mailbox(s, username(r));
        mine.sort((a, b) -> {
            int byDate = text(b, "date").compareTo(text(a, "date"));
            return byDate != 0 ? byDate : Integer.compare(number(b, "id"), number(a, "id"));
        });
        JsonArray out = new JsonArray();
        for (JsonObject m : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", number(m, "id"));
            o.addProperty("Naslov", text(m, "subject"));
            o.addProperty("Posiljalac", text(m, "from"));
            o.addProperty("Datum", text(m, "date"));
            o.addProperty("Procitana", flag(m, "read"));
            o.addProperty("Sistemska", flag(m, "system"));
            out.add(o);
        }
        return out;
    }

    /**
     * [messageId] -> [{"ID", "Naslov", "Sadrzaj", "Posiljalac", "Datum", "JeSistemska": "1"/"0"}] for a message of
     * the user's mailbox, which now counts as read.
     */
    static JsonElement getPorukaCollection(Request r, StubServer s) throws Refused {
        JsonObject m = mailMessage(s, username(r), r.param(0));
        m.addProperty("read", true);
        JsonObject o = new JsonObject();
        o.addProperty("ID", number(m, "id"));
        o.addProperty("Naslov", text(m, "subject"));
        o.addProperty("Sadrzaj", text(m, "content"));
        o.addProperty("Posiljalac", text(m, "from"));
        o.addProperty("Datum", text(m, "date"));
        o.addProperty("JeSistemska", flag(m, "system") ? "1" : "0");
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /**
     * data[params][data][0][message_id], data[params][data][0][tip] (ignored) -> {"deleted": 1}; the message leaves
     * the user's mailbox (messages.json).
     */
    static JsonElement deletePoruka(Request r, StubServer s) throws Refused {
        String id = r.param("data", "0", "message_id");
        JsonObject m = mailMessage(s, username(r), id != null ? id : r.param(0));
        array(s, "messages").remove(m);
        JsonObject out = new JsonObject();
        out.addProperty("deleted", 1);
        return out;
    }

    /**
     * [""] -> what a new message may be about, for the user's active and paused courses: {"voditelj": [{"ID" (tutor
     * id), "Ime" (tutors.json name), "IDKurs"}], "kursevi": {courseId: {"ID", "Ime", "moduli": {moduleId: {"ID",
     * "ImeModula", "jedinice": [{"ID", "ImeJedinice"}]}}}}} ("moduli" is [] for a course without modules).
     */
    static JsonElement getDataForMessage(Request r, StubServer s) {
        JsonArray tutors = new JsonArray();
        JsonObject courses = new JsonObject();
        for (JsonObject c : messageCourses(s, username(r))) {
            JsonObject t = tutor(s, number(c, "tutorId"));
            if (t != null) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", number(t, "id"));
                o.addProperty("Ime", text(t, "name"));
                o.addProperty("IDKurs", number(c, "id"));
                tutors.add(o);
            }
            JsonObject modules = new JsonObject();
            for (JsonElement me : list(c, "modules")) {
                JsonObject mod = me.getAsJsonObject();
                JsonArray units = new JsonArray();
                for (JsonElement ue : list(mod, "units")) {
                    JsonObject u = new JsonObject();
                    u.addProperty("ID", number(ue.getAsJsonObject(), "id"));
                    u.addProperty("ImeJedinice", text(ue.getAsJsonObject(), "name"));
                    units.add(u);
                }
                JsonObject m = new JsonObject();
                m.addProperty("ID", number(mod, "id"));
                m.addProperty("ImeModula", text(mod, "name"));
                m.add("jedinice", units);
                modules.add(String.valueOf(number(mod, "id")), m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("ID", number(c, "id"));
            o.addProperty("Ime", text(c, "title"));
            o.add("moduli", modules.size() == 0 ? new JsonArray() : modules);
            courses.add(String.valueOf(number(c, "id")), o);
        }
        JsonObject out = new JsonObject();
        out.add("voditelj", tutors);
        out.add("kursevi", courses);
        return out;
    }

    /**
     * multipart: params={"IDVoditelj", "IDKurs", "IDModul" (0 = none), "IDJedinica" (0 = none), "Sadrzaj"}, file
     * parts "attachments[]" (any number) and "audio" (one WAV voice note) -> {"sent": 1, "id"}: the message joins
     * tutorMailbox.json ({"id", "tutorId", "tutorName", "from", "fromName", "courseId", "moduleId", "unitId",
     * "content", "date", "read": false, "attachments": [file], "voiceNote": file or null}, a file: {"id", "name",
     * "size", "contentType", "path"}, its bytes served at /files/uploads/<id>/<name>). Refused for a tutor, course,
     * module or unit getDataForMessage does not offer, or with no text, attachment nor voice note.
     */
    static JsonElement posaljiPoruku(Request r, StubServer s) throws Refused {
        String user = username(r);
        int tutorId = toInt(r.param("IDVoditelj"), 0), courseId = toInt(r.param("IDKurs"), 0);
        int moduleId = toInt(r.param("IDModul"), 0), unitId = toInt(r.param("IDJedinica"), 0);
        String content = nullToEmpty(r.param("Sadrzaj")).trim();
        JsonObject course = null;
        boolean tutorOffered = false;
        for (JsonObject c : messageCourses(s, user)) {
            boolean teaches = number(c, "tutorId") == tutorId && tutor(s, tutorId) != null;
            tutorOffered |= teaches;
            if (number(c, "id") == courseId) course = c;
        }
        if (!tutorOffered) throw new Refused("Unknown tutor.");
        if (course == null) throw new Refused("Unknown course.");
        if (number(course, "tutorId") != tutorId) throw new Refused("Unknown tutor.");
        JsonObject module = null;
        boolean unitFound = unitId == 0;
        for (JsonElement me : list(course, "modules")) {
            JsonObject mod = me.getAsJsonObject();
            if (number(mod, "id") == moduleId) module = mod;
            if (moduleId != 0 && number(mod, "id") != moduleId) continue;
            for (JsonElement ue : list(mod, "units")) unitFound |= number(ue.getAsJsonObject(), "id") == unitId;
        }
        if (moduleId != 0 && module == null) throw new Refused("Unknown module.");
        if (!unitFound) throw new Refused("Unknown unit.");
        List<Request.FilePart> attachments = new ArrayList<>(), audio = new ArrayList<>();
        for (Request.FilePart f : r.files()) {
            if (f.filename.isEmpty() && f.bytes.length == 0) continue; // a file field left empty
            if (f.name.equals("attachments[]") || f.name.equals("attachments")) attachments.add(f);
            else if (f.name.equals("audio")) audio.add(f);
        }
        if (audio.size() > 1) throw new Refused("Only one voice note can be sent.");
        if (!audio.isEmpty() && !wav(audio.get(0))) throw new Refused("The voice note must be a WAV file.");
        if (content.isEmpty() && attachments.isEmpty() && audio.isEmpty()) throw new Refused("The message is empty.");
        JsonArray mailbox = stored(s, "tutorMailbox");
        int seen = 0;
        for (JsonElement e : mailbox) seen = Math.max(seen, number(e.getAsJsonObject(), "id"));
        for (JsonElement e : array(s, "messages")) seen = Math.max(seen, number(e.getAsJsonObject(), "id"));
        int id = nextId(s, "mailMessageSeq", seen);
        JsonArray files = new JsonArray();
        for (Request.FilePart f : attachments) files.add(mailFile(s, f));
        JsonObject acc = r.user();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("tutorId", tutorId);
        m.addProperty("tutorName", text(tutor(s, tutorId), "name"));
        m.addProperty("from", user);
        m.addProperty("fromName", (text(acc, "Ime") + " " + text(acc, "Prezime")).trim());
        m.addProperty("courseId", courseId);
        m.addProperty("moduleId", moduleId);
        m.addProperty("unitId", unitId);
        m.addProperty("content", content);
        m.addProperty("date", LocalDateTime.now().withNano(0).format(DATE));
        m.addProperty("read", false);
        m.add("attachments", files);
        m.add("voiceNote", audio.isEmpty() ? JsonNull.INSTANCE : mailFile(s, audio.get(0)));
        mailbox.add(m);
        JsonObject out = new JsonObject();
        out.addProperty("sent", 1);
        out.addProperty("id", id);
        return out;
    }

    private static final String KICKED = "You were removed from this chat.";

    /** A new id one above any used before: above the state counter "seqName" and maxSeen; the counter keeps it. */
    private static int nextId(StubServer s, String seqName, int maxSeen) {
        JsonElement seq = s.data(seqName);
        int id = Math.max(maxSeen, seq == null ? 0 : seq.getAsInt()) + 1;
        s.setData(seqName, new JsonPrimitive(id));
        return id;
    }

    /** A new chat message id, above any message id of chatSessions.json ever used (state "chatMessageSeq"). */
    private static int nextChatMessageId(StubServer s) {
        int seen = 0;
        for (JsonElement e : stored(s, "chatSessions")) {
            for (JsonElement m : list(e.getAsJsonObject(), "messages")) {
                seen = Math.max(seen, number(m.getAsJsonObject(), "id"));
            }
        }
        return nextId(s, "chatMessageSeq", seen);
    }

    /** The user's chat session (one they are in) with this channel, or null. */
    private static JsonObject chatChannel(StubServer s, String user, String channel) {
        if (channel == null) return null;
        for (JsonElement e : stored(s, "chatSessions")) {
            JsonObject c = e.getAsJsonObject();
            if (attends(c, user) && channel.trim().equals(text(c, "channel"))) return c;
        }
        return null;
    }

    /** The session of data[params][0][channel] for a user not removed from it; Refused otherwise. */
    private static JsonObject memberChannel(StubServer s, Request r) throws Refused {
        JsonObject c = chatChannel(s, username(r), r.param("0", "channel"));
        if (c == null) throw new Refused("Unknown chat channel.");
        if (flag(chatMember(s, c, username(r)), "kicked")) throw new Refused(KICKED);
        return c;
    }

    /**
     * The user's row of a session's chat "users" ({"userID", "userName", "userRole", "account"}); a user of the
     * session without one joins as a participant (role 1) with the account's UID and name.
     */
    private static JsonObject chatMember(StubServer s, JsonObject session, String user) {
        JsonArray users = list(session, "users");
        for (JsonElement e : users) {
            if (user.equals(text(e.getAsJsonObject(), "account"))) return e.getAsJsonObject();
        }
        JsonObject acc = s.account(user);
        JsonObject u = new JsonObject();
        u.addProperty("userID", toInt(text(acc, "UID"), 0));
        u.addProperty("userName", (text(acc, "Ime") + " " + text(acc, "Prezime")).trim());
        u.addProperty("userRole", 1);
        u.addProperty("account", user);
        users.add(u);
        session.add("users", users);
        return u;
    }

    /** liveHelp.json, kept in the state (created with the operator online if missing). */
    private static JsonObject liveHelp(StubServer s) {
        JsonElement e = s.data("liveHelp");
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            o.addProperty("operatorOnline", true);
            s.setData("liveHelp", o);
            e = o;
        }
        return e.getAsJsonObject();
    }

    /** liveHelp.json "operatorOnline" (missing = true). */
    private static boolean operatorOnline(StubServer s) {
        JsonObject help = liveHelp(s);
        return !help.has("operatorOnline") || flag(help, "operatorOnline");
    }

    /** liveHelp.json "requests" (created empty if missing). */
    private static JsonArray helpRequests(StubServer s) {
        JsonObject help = liveHelp(s);
        if (!help.has("requests") || !help.get("requests").isJsonArray()) help.add("requests", new JsonArray());
        return help.getAsJsonArray("requests");
    }

    /** The user's messages.json rows ("to"). */
    private static List<JsonObject> mailbox(StubServer s, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(s, "messages")) {
            if (user.equals(text(e.getAsJsonObject(), "to"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A message of the user's mailbox by id; Refused("Unknown message.") when there is none. */
    private static JsonObject mailMessage(StubServer s, String user, String id) throws Refused {
        for (JsonObject m : mailbox(s, user)) {
            if (id != null && String.valueOf(number(m, "id")).equals(id.trim())) return m;
        }
        throw new Refused("Unknown message.");
    }

    /** The user's courses a message can be about: active and paused ones, in courses.json order. */
    private static List<JsonObject> messageCourses(StubServer s, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            String state = text(c, "state");
            if (attends(c, user) && (state.equals("active") || state.equals("paused"))) out.add(c);
        }
        return out;
    }

    /** The tutors.json row with this id, or null. */
    private static JsonObject tutor(StubServer s, int id) {
        return id == 0 ? null : byId(array(s, "tutors"), String.valueOf(id));
    }

    /** Whether an uploaded voice note is a WAV file (by RIFF/WAVE header, MIME type or file name). */
    private static boolean wav(Request.FilePart f) {
        boolean header = f.bytes.length >= 12 && new String(f.bytes, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                && new String(f.bytes, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE");
        String type = f.contentType == null ? "" : f.contentType.toLowerCase();
        return header || type.contains("wav") || f.filename.toLowerCase().endsWith(".wav");
    }

    /** Keeps a file of a composed message (storeUpload) and returns {"id", "name", "size", "contentType", "path"}. */
    private static JsonObject mailFile(StubServer s, Request.FilePart part) {
        JsonObject f = storeUpload(s, part);
        String type = part.contentType != null && !part.contentType.isEmpty() ? part.contentType
                : URLConnection.guessContentTypeFromName(text(f, "name"));
        f.addProperty("size", part.bytes.length);
        f.addProperty("contentType", type == null ? "application/octet-stream" : type);
        JsonObject out = new JsonObject();
        for (String k : new String[] {"id", "name", "size", "contentType", "path"}) out.add(k, f.get(k));
        return out;
    }

    // ---- helpers ----

    /** The user's obligations.json row of this type and historyId, or null. */
    private static JsonObject obligation(StubServer s, String user, String type, String historyId) {
        if (historyId == null) return null;
        for (JsonElement e : array(s, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            if (user.equals(text(o, "student")) && type.equals(text(o, "type"))
                    && String.valueOf(number(o, "historyId")).equals(historyId.trim())) {
                return o;
            }
        }
        return null;
    }

    /**
     * The user's test of a getTestData/startTest call: by historyId = [parametri][IDIstorijaTestoviModul], or for a
     * course that is a test [parametri][IDIKST] (the course's historyId), when given (not empty or 0), else by
     * obligation id = [parametri][testID]; Refused("Unknown test.") when there is none.
     */
    private static JsonObject test(StubServer s, Request r) throws Refused {
        String user = username(r), history = r.param("parametri", "IDIstorijaTestoviModul");
        if (toInt(history, 0) == 0) history = r.param("parametri", "IDIKST");
        if (toInt(history, 0) != 0) {
            JsonObject t = obligation(s, user, "test", history);
            if (t != null) return t;
            throw new Refused("Unknown test.");
        }
        int id = toInt(r.param("parametri", "testID"), 0);
        for (JsonElement e : array(s, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = user.equals(text(o, "student")) && "test".equals(text(o, "type"));
            if (id != 0 && number(o, "id") == id && mine) return o;
        }
        throw new Refused("Unknown test.");
    }

    /** A test's maximum points: the sum of its questions' "vredi_poena". */
    private static int maxPoints(JsonObject t) {
        int max = 0;
        for (JsonElement q : list(t, "questions")) max += number(q.getAsJsonObject(), "vredi_poena");
        return max;
    }

    /** round(100 * earned / max), 0 when max is 0. */
    private static int percent(int earned, int max) {
        return max == 0 ? 0 : (int) Math.round(100.0 * earned / max);
    }

    /** A copy of a question without the server-only fields "correct" (any level) and "accepted". */
    private static JsonElement withoutKeys(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(withoutKeys(x));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (!f.getKey().equals("correct") && !f.getKey().equals("accepted")) {
                out.add(f.getKey(), withoutKeys(f.getValue()));
            }
        }
        return out;
    }

    /**
     * Points for one answered question: tip 1 all if the chosen answer is "correct"; tip 3 the checked answers'
     * "vredi_poena" (0 if a 0-point one is checked), at most the question's; tip 4/5 points * right pairs / pairs
     * (the given item's "correct" redni_broj, resp. offered id sent as "tmp_id"); tip 8 all if the trimmed text
     * matches an "accepted" answer ignoring case.
     */
    private static int score(JsonObject q, JsonObject a) {
        int points = number(q, "vredi_poena");
        switch (number(q, "tip")) {
            case 1:
                for (JsonElement o : list(q, "odgovor")) {
                    JsonObject ans = o.getAsJsonObject();
                    if (flag(ans, "correct") && text(ans, "id").equals(text(a, "odgovor"))) return points;
                }
                return 0;
            case 3: {
                List<String> checked = new ArrayList<>();
                for (JsonElement c : list(a, "odgovori")) checked.add(c.getAsString());
                int sum = 0;
                for (JsonElement o : list(q, "odgovor")) {
                    JsonObject ans = o.getAsJsonObject();
                    if (!checked.contains(text(ans, "id"))) continue;
                    if (number(ans, "vredi_poena") <= 0) return 0;
                    sum += number(ans, "vredi_poena");
                }
                return Math.min(sum, points);
            }
            case 4:
            case 5: {
                String key = number(q, "tip") == 4 ? "redni_broj" : "tmp_id";
                JsonArray given = list(q, "dati_odgovori");
                int right = 0;
                for (JsonElement g : given) {
                    JsonObject item = g.getAsJsonObject();
                    for (JsonElement p : list(a, "parovi")) {
                        JsonObject pair = p.getAsJsonObject();
                        if (text(pair, "id").equals(text(item, "id"))) {
                            if (text(pair, key).equals(text(item, "correct"))) right++;
                            break;
                        }
                    }
                }
                return given.size() == 0 ? 0 : points * right / given.size();
            }
            case 8:
                for (JsonElement ok : list(q, "accepted")) {
                    if (ok.getAsString().trim().equalsIgnoreCase(text(a, "tekst").trim())) return points;
                }
                return 0;
            default:
                return 0;
        }
    }

    /** The user's assignment with this historyId; Refused("Unknown assignment.") when there is none. */
    private static JsonObject assignment(StubServer s, Request r, String historyId) throws Refused {
        JsonObject a = obligation(s, username(r), "assignment", historyId);
        if (a == null) throw new Refused("Unknown assignment.");
        return a;
    }

    /** The user's assignment, which must not be submitted yet. */
    private static JsonObject openAssignment(StubServer s, Request r, String historyId) throws Refused {
        JsonObject a = assignment(s, r, historyId);
        if (flag(a, "done")) throw new Refused("The assignment is already submitted.");
        return a;
    }

    /** The user's task with this historyId; Refused("Unknown task.") when there is none. */
    private static JsonObject task(StubServer s, Request r, String historyId) throws Refused {
        JsonObject t = obligation(s, username(r), "task", historyId);
        if (t == null) throw new Refused("Unknown task.");
        return t;
    }

    /** The user's task, which must not be submitted yet. */
    private static JsonObject openTask(StubServer s, Request r, String historyId) throws Refused {
        JsonObject t = task(s, r, historyId);
        if (flag(t, "done")) throw new Refused("The task is already submitted.");
        return t;
    }

    /** {"id", "status", "name"} of an assignment. */
    private static JsonObject assignmentReply(JsonObject a) {
        JsonObject out = new JsonObject();
        out.addProperty("id", number(a, "historyId"));
        out.addProperty("status", flag(a, "done") ? 1 : 0);
        out.addProperty("name", text(a, "title"));
        return out;
    }

    /** The multipart file part "textfile" (the one the app sends), else the first file part; Refused if none. */
    private static Request.FilePart filePart(Request r) throws Refused {
        Request.FilePart part = r.file("textfile");
        if (part == null && !r.files().isEmpty()) part = r.files().get(0);
        if (part == null) throw new Refused("No file was uploaded.");
        return part;
    }

    /**
     * Keeps an uploaded file in memory at uploads/<id>/<filename> under a new id (one above any file id ever used)
     * and returns {"id", "name", "path"}.
     */
    private static JsonObject storeUpload(StubServer s, Request.FilePart part) {
        int id = s.data("uploadSeq") == null ? 0 : s.data("uploadSeq").getAsInt();
        for (JsonElement e : array(s, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            id = Math.max(id, number(o, "fileId"));
            for (JsonElement f : list(o, "files")) id = Math.max(id, number(f.getAsJsonObject(), "id"));
        }
        id++;
        s.setData("uploadSeq", new JsonPrimitive(id));
        String name = part.filename.replaceAll(".*[/\\\\]", "");
        if (name.isEmpty()) name = "file";
        String path = "uploads/" + id + "/" + name;
        s.putFile(path, part.bytes);
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("name", name);
        f.addProperty("path", path);
        return f;
    }

    /** {"id", "name"} of a stored upload. */
    private static JsonObject uploadReply(JsonObject f) {
        JsonObject out = new JsonObject();
        out.addProperty("id", f.get("id").getAsInt());
        out.addProperty("name", text(f, "name"));
        return out;
    }

    /** A "dueDate" ("yyyy-MM-dd HH:mm") field of o, or null when missing or not a date. */
    private static LocalDateTime dueDate(JsonObject o) {
        try {
            return o.has("dueDate") ? LocalDateTime.parse(text(o, "dueDate"), DUE) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** s, or "" for null. */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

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

    /** The session user's username. */
    private static String username(Request r) {
        return r.user().get("username").getAsString();
    }

    /** The user's course (courses.json) whose int field key equals value, or null. */
    private static JsonObject userCourse(StubServer s, String user, String key, String value) {
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if (attends(c, user) && c.has(key) && c.get(key).getAsString().equals(value)) return c;
        }
        return null;
    }

    /** {course, unit} for a unit id in one of the user's courses; Refused when there is none. */
    private static JsonObject[] userUnit(StubServer s, String user, String unitId) throws Refused {
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!attends(c, user)) continue;
            for (JsonElement m : list(c, "modules")) {
                for (JsonElement u : list(m.getAsJsonObject(), "units")) {
                    if (u.getAsJsonObject().get("id").getAsString().equals(unitId)) {
                        return new JsonObject[] {c, u.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Refused("Unknown unit.");
    }

    /** The element (by id) of a unit of one of the user's courses; Refused when there is none. */
    private static JsonObject userElement(StubServer s, String user, String elementId) throws Refused {
        for (JsonElement e : array(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!attends(c, user)) continue;
            for (JsonElement m : list(c, "modules")) {
                for (JsonElement u : list(m.getAsJsonObject(), "units")) {
                    for (JsonElement el : list(u.getAsJsonObject(), "elements")) {
                        if (elementId != null && el.getAsJsonObject().get("id").getAsString().equals(elementId.trim())) {
                            return el.getAsJsonObject();
                        }
                    }
                }
            }
        }
        throw new Refused("Unknown element.");
    }

    /** Whether the state "watchedElements" has a row of this user and element. */
    private static boolean watchedElement(StubServer s, String user, int elementId) {
        for (JsonElement e : array(s, "watchedElements")) {
            JsonObject w = e.getAsJsonObject();
            if (user.equals(text(w, "student")) && number(w, "elementId") == elementId) return true;
        }
        return false;
    }

    /** The user's obligations.json rows of one course. */
    private static List<JsonObject> obligations(StubServer s, String user, int courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(s, "obligations")) {
            JsonObject o = e.getAsJsonObject();
            if (user.equals(text(o, "student")) && number(o, "courseId") == courseId) out.add(o);
        }
        return out;
    }

    /** A course record as the app's Course: stored fields plus counts, dates and status computed from the state. */
    private static JsonObject courseView(StubServer s, JsonObject c, String user) {
        String state = text(c, "state");
        LocalDate today = LocalDate.now(), start = day(c, "startDate"), end = day(c, "endDate");
        int units = 0, opened = 0, viewed = 0, tasks = 0, done = 0;
        JsonArray modules = new JsonArray();
        for (JsonElement me : list(c, "modules")) {
            JsonObject mod = me.getAsJsonObject();
            JsonArray unitList = new JsonArray();
            for (JsonElement ue : list(mod, "units")) {
                JsonObject u = ue.getAsJsonObject();
                units++;
                if (number(u, "openCount") > 0) opened++;
                if (flag(u, "viewed")) viewed++;
                JsonObject o = new JsonObject();
                o.addProperty("id", u.get("id").getAsInt());
                o.addProperty("name", text(u, "name"));
                unitList.add(o);
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", mod.get("id").getAsInt());
            m.addProperty("name", text(mod, "name"));
            m.addProperty("description", text(mod, "description"));
            m.addProperty("hasRepo", flag(mod, "hasRepo"));
            m.add("units", unitList);
            modules.add(m);
        }
        for (JsonObject ob : obligations(s, user, c.get("id").getAsInt())) {
            tasks++;
            if (flag(ob, "done")) done++;
        }
        long daysLeft = 0;
        String status;
        switch (state) {
            case "active":
                daysLeft = Math.max(0, ChronoUnit.DAYS.between(today, end));
                status = "Ends on " + end.format(DAY);
                break;
            case "pending":
                daysLeft = Math.max(0, ChronoUnit.DAYS.between(today, start));
                status = "Starts on " + start.format(DAY);
                break;
            case "paused":
                daysLeft = number(c, "pauseDaysLeft");
                status = c.has("activationDate") ? "Will be activated on " + text(c, "activationDate")
                        : "Paused, " + daysLeft + " days of pause left";
                break;
            default:
                status = "Finished on " + end.format(DAY);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("courseInfoId", c.get("id").getAsInt());
        o.addProperty("historyId", number(c, "historyId"));
        o.addProperty("type", number(c, "type"));
        o.addProperty("kind", number(c, "kind"));
        o.addProperty("openingCount", opened);
        o.addProperty("openingTotal", units);
        o.addProperty("accomplished", done);
        o.addProperty("accomplishedTotal", tasks);
        o.addProperty("accomplishedPercent", units + tasks == 0 ? 0 : (viewed + done) * 100 / (units + tasks));
        o.addProperty("credit", number(c, "credit"));
        o.addProperty("daysLeft", daysLeft);
        o.addProperty("state", "finished".equals(state) ? 1 : "pending".equals(state) ? 2 : 0);
        o.addProperty("mark", number(c, "mark"));
        o.addProperty("optionsCount", number(c, "optionsCount"));
        o.addProperty("startTime", start.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        o.addProperty("endTime", end.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        o.addProperty("title", text(c, "title"));
        o.addProperty("description", text(c, "description"));
        o.addProperty("imageUrl", text(c, "imageUrl"));
        o.addProperty("statusText", status);
        o.add("testDate", c.has("testDate") ? c.get("testDate") : JsonNull.INSTANCE);
        for (String k : new String[] {"detailedTests", "hideUnits", "isTest", "isCourseTest", "isExternal"}) {
            o.addProperty(k, flag(c, k));
        }
        o.addProperty("hasDates", !c.has("hasDates") || flag(c, "hasDates"));
        o.addProperty("isPaused", "paused".equals(state));
        o.addProperty("canPause", flag(c, "canPause"));
        o.addProperty("hasCertificate", flag(c, "hasCertificate"));
        o.add("modules", modules);
        return o;
    }

    /**
     * A posts.json row as the wall's post; "author" is an account username or a {"id", "ime", "prezime", "slika"}.
     * An attachment's "fileType" is "image", "link" or a file type such as "pdf"; its "imageUrl" is a link's URL, or
     * an image's or file's path under /files/.
     */
    private static JsonObject postView(StubServer s, JsonObject course, JsonObject p) {
        JsonObject author;
        if (p.get("author").isJsonPrimitive()) {
            JsonObject acc = s.account(p.get("author").getAsString());
            author = new JsonObject();
            author.addProperty("id", toInt(text(acc, "UID"), 0));
            author.addProperty("ime", text(acc, "Ime"));
            author.addProperty("prezime", text(acc, "Prezime"));
            author.addProperty("slika", text(acc, "photo"));
        } else {
            author = p.getAsJsonObject("author");
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement e : list(p, "attachments")) {
            JsonObject a = e.getAsJsonObject();
            String type = text(a, "fileType"), link = text(a, "link"), path = text(a, "path");
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsInt());
            o.addProperty("fileType", type);
            o.addProperty("idKorisnikUneo", number(a, "uploaderId"));
            o.addProperty("imageUrl", "link".equals(type) ? link : path);
            o.addProperty("naziv", text(a, "title"));
            o.addProperty("opis", text(a, "description"));
            o.addProperty("typeNaziv", text(a, "typeName"));
            o.addProperty("UID", text(a, "uid"));
            attachments.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("idParent", number(p, "parentId"));
        o.addProperty("id_wall", wallOf(course, p));
        o.addProperty("idKurs", course.get("id").getAsInt());
        o.addProperty("sadrzaj", text(p, "content"));
        o.addProperty("datumUnosa", text(p, "date"));
        o.add("korisnikPodaci", author);
        o.add("attachCollection", attachments);
        return o;
    }

    /** The wall a post is on: its "wallId", else its course's. */
    private static int wallOf(JsonObject course, JsonObject p) {
        return p.has("wallId") ? number(p, "wallId") : number(course, "wallId");
    }

    /** The posts of one wall of a course, newest first (same date: higher id first). */
    private static List<JsonObject> wallPosts(StubServer s, JsonObject course, int wall) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : array(s, "posts")) {
            JsonObject p = e.getAsJsonObject();
            if (number(p, "courseId") == course.get("id").getAsInt() && wallOf(course, p) == wall) posts.add(p);
        }
        posts.sort((a, b) -> {
            int byDate = text(b, "date").compareTo(text(a, "date"));
            return byDate != 0 ? byDate : Integer.compare(number(b, "id"), number(a, "id"));
        });
        return posts;
    }

    /** How many posts of a wall are by others and not in their "readBy" for this user. */
    private static int unread(StubServer s, String user, JsonObject course, int wall) {
        int n = 0;
        for (JsonObject p : wallPosts(s, course, wall)) {
            if (!mine(p, user) && !list(p, "readBy").contains(new JsonPrimitive(user))) n++;
        }
        return n;
    }

    /** Epoch seconds of a wall's newest post, 0 when it has none. */
    private static long lastPostTime(StubServer s, JsonObject course, int wall) {
        List<JsonObject> posts = wallPosts(s, course, wall);
        return posts.isEmpty() ? 0 : epoch(posts.get(0));
    }

    /** Whether the user (username) wrote this post. */
    private static boolean mine(JsonObject p, String user) {
        return p.get("author").isJsonPrimitive() && user.equals(p.get("author").getAsString());
    }

    /** The user's walls.json subgroup wall of this course, or null. */
    private static JsonObject subgroup(StubServer s, String user, JsonObject course) {
        for (JsonElement e : array(s, "walls")) {
            JsonObject g = e.getAsJsonObject();
            if (number(g, "courseId") == course.get("id").getAsInt() && attends(g, user)) return g;
        }
        return null;
    }

    /** {course, post} for a post id on a wall the user sees (a course's wall or the user's subgroup wall), or null. */
    private static JsonObject[] userPost(StubServer s, String user, String id) {
        if (id == null) return null;
        for (JsonElement e : array(s, "posts")) {
            JsonObject p = e.getAsJsonObject();
            if (!String.valueOf(number(p, "id")).equals(id.trim())) continue;
            JsonObject c = userCourse(s, user, "id", String.valueOf(number(p, "courseId")));
            if (c == null) return null;
            JsonObject g = subgroup(s, user, c);
            int wall = wallOf(c, p);
            return wall == number(c, "wallId") || g != null && wall == number(g, "id") ? new JsonObject[] {c, p} : null;
        }
        return null;
    }

    /**
     * The attachments named by data[params][post][attachment][<tmp_name>][...] as posts.json attachment rows, from
     * the user's not yet used uploadAttachment files (title: [name], else the file name; description: [opis]);
     * Refused("Unknown attachment.") for a tmp_name the user did not upload.
     */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> postAttachments(StubServer s, Request r, String user) throws Refused {
        List<JsonObject> out = new ArrayList<>();
        Object sent = r.get("post", "attachment");
        if (!(sent instanceof Map)) return out;
        int next = 0;
        for (JsonElement e : array(s, "posts")) {
            for (JsonElement a : list(e.getAsJsonObject(), "attachments")) {
                next = Math.max(next, number(a.getAsJsonObject(), "id"));
            }
        }
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) sent).entrySet()) {
            Map<String, Object> fields =
                    entry.getValue() instanceof Map ? (Map<String, Object>) entry.getValue() : Map.of();
            String tmp = fields.get("tmp_name") instanceof String ? (String) fields.get("tmp_name") : entry.getKey();
            JsonObject upload = null;
            for (JsonElement e : array(s, "wallUploads")) {
                JsonObject u = e.getAsJsonObject();
                if (text(u, "tmpName").equals(tmp) && user.equals(text(u, "student")) && !flag(u, "used")) upload = u;
            }
            if (upload == null) throw new Refused("Unknown attachment.");
            String title = fields.get("name") instanceof String ? ((String) fields.get("name")).trim() : "";
            String fileType = text(upload, "fileType");
            JsonObject a = new JsonObject();
            a.addProperty("id", ++next);
            a.addProperty("fileType", fileType);
            a.addProperty("uploaderId", toInt(text(r.user(), "UID"), 0));
            a.addProperty("path", text(upload, "path"));
            a.addProperty("title", title.isEmpty() ? text(upload, "name") : title);
            a.addProperty("description", fields.get("opis") instanceof String ? (String) fields.get("opis") : "");
            a.addProperty("typeName", typeName(fileType));
            a.addProperty("uid", String.format("att-%04d", next));
            a.addProperty("tmpName", tmp);
            out.add(a);
        }
        return out;
    }

    /** Appends attachments from postAttachments to a post and marks their uploads used. */
    private static void addAttachments(StubServer s, JsonObject p, List<JsonObject> attachments) {
        JsonArray all = list(p, "attachments");
        for (JsonObject a : attachments) {
            for (JsonElement e : array(s, "wallUploads")) {
                JsonObject u = e.getAsJsonObject();
                if (text(u, "tmpName").equals(text(a, "tmpName"))) u.addProperty("used", true);
            }
            a.remove("tmpName");
            all.add(a);
        }
        p.add("attachments", all);
    }

    /** "image" for an image (by MIME type or extension), else the lower-case extension, else "file". */
    private static String fileType(String name, String mime) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        if (mime.toLowerCase().startsWith("image/") || List.of("png", "jpg", "jpeg", "gif", "webp").contains(ext)) {
            return "image";
        }
        return ext.matches("[a-z0-9]{1,8}") ? ext : "file";
    }

    /** The "typeName" shown for a file type: "Image", "Link", "File" or e.g. "PDF document". */
    private static String typeName(String fileType) {
        switch (fileType) {
            case "image":
                return "Image";
            case "link":
                return "Link";
            case "file":
                return "File";
            default:
                return fileType.toUpperCase() + " document";
        }
    }

    /** The forums of forums.json under this parent (0 = top level), each as getForums shows it. */
    private static JsonArray forumList(StubServer s, int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : forumData(s, "forums")) {
            JsonObject f = e.getAsJsonObject();
            if (number(f, "parentId") != parent) continue;
            List<JsonObject> themes = forumThemes(s, number(f, "id"));
            int posts = 0, views = 0;
            for (JsonObject t : themes) {
                posts += themePosts(s, number(t, "id")).size();
                views += number(t, "views");
            }
            JsonObject last = lastForumPost(s, themes);
            JsonObject o = new JsonObject();
            o.addProperty("Id", number(f, "id"));
            o.addProperty("Naziv", text(f, "name"));
            o.addProperty("Opis", text(f, "description"));
            o.addProperty("BrojTema", themes.size());
            o.addProperty("BrojPostova", posts);
            o.addProperty("IDKorisnik", number(f, "ownerId"));
            o.addProperty("BrojPregleda", views);
            o.addProperty("IdPoslednjegPosta", last == null ? 0 : number(last, "id"));
            o.addProperty("KorisnikImePoslednjiPost", last == null ? "" : memberName(s, number(last, "authorId")));
            o.addProperty("JeZakljucan", flag(f, "locked") ? 1 : 0);
            o.add("PoslednjiPost", last == null ? JsonNull.INSTANCE : forumPostView(last));
            o.add("PoslednjiAutor", last == null ? JsonNull.INSTANCE : memberView(s, number(last, "authorId")));
            JsonObject sub = new JsonObject();
            sub.add("forumi", forumList(s, number(f, "id")));
            o.add("Podforumi", sub);
            out.add(o);
        }
        return out;
    }

    /** The published themes of a forum and of all its subforums. */
    private static List<JsonObject> forumThemes(StubServer s, int forum) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : forumData(s, "themes")) {
            JsonObject t = e.getAsJsonObject();
            if (number(t, "forumId") == forum && published(t)) out.add(t);
        }
        for (JsonElement e : forumData(s, "forums")) {
            JsonObject f = e.getAsJsonObject();
            if (number(f, "parentId") == forum) out.addAll(forumThemes(s, number(f, "id")));
        }
        return out;
    }

    /** Whether a forums.json theme is published ("published", missing = true). */
    private static boolean published(JsonObject theme) {
        return !theme.has("published") || flag(theme, "published");
    }

    /** forums.json's array "key" (members, forums, themes, posts), kept in the state; empty if missing. */
    private static JsonArray forumData(StubServer s, String key) {
        JsonElement e = s.data("forums");
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            s.setData("forums", e);
        }
        JsonObject o = e.getAsJsonObject();
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The row of an array whose "id" equals id, or null. */
    private static JsonObject byId(JsonArray rows, String id) {
        if (id == null) return null;
        for (JsonElement e : rows) {
            if (String.valueOf(number(e.getAsJsonObject(), "id")).equals(id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** A theme's forum posts, oldest first (same date: lower id first). */
    private static List<JsonObject> themePosts(StubServer s, int theme) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : forumData(s, "posts")) {
            if (number(e.getAsJsonObject(), "themeId") == theme) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> {
            int byDate = text(a, "date").compareTo(text(b, "date"));
            return byDate != 0 ? byDate : Integer.compare(number(a, "id"), number(b, "id"));
        });
        return out;
    }

    /** The newest forum post of these themes, or null. */
    private static JsonObject lastForumPost(StubServer s, List<JsonObject> themes) {
        JsonObject last = null;
        for (JsonObject t : themes) {
            List<JsonObject> posts = themePosts(s, number(t, "id"));
            if (posts.isEmpty()) continue;
            JsonObject p = posts.get(posts.size() - 1);
            int cmp = last == null ? 1 : text(p, "date").compareTo(text(last, "date"));
            if (cmp > 0 || cmp == 0 && number(p, "id") > number(last, "id")) last = p;
        }
        return last;
    }

    /** A forum post as {"Id", "Naziv", "Opis", "IDKorisnik", "BrojPregleda", "DatumIzmene", "DatumUnosa", ...}. */
    private static JsonObject forumPostView(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", number(p, "id"));
        o.addProperty("Naziv", text(p, "title"));
        o.addProperty("Opis", text(p, "content"));
        o.addProperty("IDKorisnik", number(p, "authorId"));
        o.addProperty("BrojPregleda", number(p, "views"));
        o.addProperty("DatumIzmene", p.has("edited") ? text(p, "edited") : text(p, "date"));
        o.addProperty("DatumUnosa", text(p, "date"));
        o.addProperty("JeZakljucan", 0);
        o.addProperty("JeObjavljen", 1);
        o.addProperty("IdTema", number(p, "themeId"));
        return o;
    }

    /**
     * A forum member by id as {"ID", "Ime", "Prezime", "DatumRegistracije", "BrojPorukaNaForumu", "SlikaUrl"}: a
     * forums.json member (names from its "account" when it has one), else the account with that UID.
     */
    private static JsonObject memberView(StubServer s, int id) {
        JsonObject m = member(s, id);
        int count = 0;
        for (JsonElement e : forumData(s, "posts")) if (number(e.getAsJsonObject(), "authorId") == id) count++;
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Ime", text(m, "ime"));
        o.addProperty("Prezime", text(m, "prezime"));
        o.addProperty("DatumRegistracije", m.has("registered") ? text(m, "registered") : null);
        o.addProperty("BrojPorukaNaForumu", count);
        o.addProperty("SlikaUrl", text(m, "slika"));
        return o;
    }

    /** "Ime Prezime" of a forum member. */
    private static String memberName(StubServer s, int id) {
        JsonObject m = member(s, id);
        return (text(m, "ime") + " " + text(m, "prezime")).trim();
    }

    /** The username of a forum member ("" when unknown). */
    private static String memberUsername(StubServer s, int id) {
        return text(member(s, id), "username");
    }

    /** A forum member as {"ime", "prezime", "slika", "username", "registered"?}, resolved through accounts. */
    private static JsonObject member(StubServer s, int id) {
        JsonObject row = byId(forumData(s, "members"), String.valueOf(id));
        JsonObject acc = row != null && row.has("account") ? s.account(text(row, "account")) : null;
        if (row == null) {
            for (JsonElement e : array(s, "accounts")) {
                if (text(e.getAsJsonObject(), "UID").equals(String.valueOf(id))) acc = e.getAsJsonObject();
            }
        }
        JsonObject m = row == null ? new JsonObject() : row.deepCopy();
        if (acc != null) {
            m.addProperty("ime", text(acc, "Ime"));
            m.addProperty("prezime", text(acc, "Prezime"));
            m.addProperty("slika", text(acc, "photo"));
            m.addProperty("username", text(acc, "username"));
        }
        return m;
    }

    /** {"codeResponsa", "Poruka"}. */
    private static JsonObject reply(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("codeResponsa", code);
        out.addProperty("Poruka", message);
        return out;
    }

    /** {"paymentAllowed", "codeResponsa": 1, "Poruka"}. */
    private static JsonObject extendReply(int paymentAllowed, String message) {
        JsonObject out = reply(1, message);
        out.addProperty("paymentAllowed", paymentAllowed);
        return out;
    }

    /** Whether the account may extend courses ("canExtend", missing = true). */
    private static boolean canExtend(JsonObject acc) {
        return !acc.has("canExtend") || acc.get("canExtend").getAsBoolean();
    }

    /** settings.json object, or an empty one. */
    private static JsonObject settings(StubServer s) {
        JsonElement e = s.data("settings");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** settings.json "extensionPrices": [{"days", "price"}]. */
    private static JsonArray prices(StubServer s) {
        return list(settings(s), "extensionPrices");
    }

    /** Pause length in days: settings.json "pauseDays", default 30. */
    private static int pauseDays(StubServer s) {
        JsonObject set = settings(s);
        return set.has("pauseDays") ? number(set, "pauseDays") : 30;
    }

    /** Days a free extension adds from today: settings.json "freeExtensionDays", default 30. */
    private static int freeExtensionDays(StubServer s) {
        return settings(s).has("freeExtensionDays") ? number(settings(s), "freeExtensionDays") : 30;
    }

    /** Data file "name.json" as an array kept in the state (created empty if missing), for appending records. */
    private static JsonArray stored(StubServer s, String name) {
        JsonElement e = s.data(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            s.setData(name, e);
        }
        return e.getAsJsonArray();
    }

    /** An int field of o (null o or missing = 0). */
    private static int number(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** A boolean field of o (missing = false). */
    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** An array field of o (missing = empty). */
    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A "yyyy-MM-dd" field of o as a date. */
    private static LocalDate day(JsonObject o, String key) {
        return LocalDate.parse(text(o, key));
    }

    /** A "yyyy-MM-dd" text as a date, or null when it is not one. */
    private static LocalDate parseDay(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A "date" ("yyyy-MM-dd HH:mm:ss") field of o as epoch seconds in the server's zone. */
    private static long epoch(JsonObject o) {
        return LocalDateTime.parse(text(o, "date"), DATE).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A number parameter, or dflt when missing or not a number. */
    private static int toInt(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Hex MD5 of a text. */
    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
