// Stand-in for the e-learning RPC server the app talks to; serves its RPC endpoints and files on
// 127.0.0.1 (HTTPS :443) from in-memory state loaded from the JSON files of the data folder.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The stand-in server. {@link #start()} loads fresh state and listens; {@link #stop()} frees the ports. */
public final class StubServer {
    /** Methods callable without a live session key. */
    static final Set<String> OPEN = Set.of("JsonLogin.checkUsername", "JsonLogin.registerUser",
            "JsonLogin.loginUser", "ResetPasswordServis.sendConfirmationMail");
    static final String[] RPC_PATHS = {"/dl/service/RPCHandler.php", "/ajaxchat/rpcservice/jsonrpcserver.php"};
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** The day the data files' dates were written for (they are served moved to today: {@link #moved(LocalDate)}). */
    public static final LocalDate BASE_DAY = LocalDate.of(2026, 12, 14);
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Path dataDir;
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>(); // file base name -> content
    private final Map<String, String> sessions = new ConcurrentHashMap<>();  // key -> username
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();  // path under /files/ -> bytes
    private final Map<String, Handler> methods = new HashMap<>();
    private HttpsServer https;
    private ExecutorService pool;

    private StubServer(Path dataDir) {
        this.dataDir = dataDir;
        Methods.register(methods);
        ExamMethods.register(methods);
        DiaryMethods.register(methods);
    }

    /** Loads the data folder (system property stub.data, default stubs/server/data) and starts listening. */
    public static StubServer start() {
        StubServer s = new StubServer(Paths.get(System.getProperty("stub.data", "stubs/server/data")));
        try {
            s.load();
            s.listen(Paths.get(System.getProperty("stub.keystore", "stubs/server/server.p12")));
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
        return s;
    }

    /** Stops the listener so a next start() can bind again. */
    public void stop() {
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        pool = null;
    }

    /** Opens a session for this user like a login does and returns its key. */
    public String loginKey(String username) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, username);
        return key;
    }

    // ---- state, for handlers ----

    /** The data folder (its files/ subfolder is served under /files/). */
    Path dataDir() { return dataDir; }

    /**
     * The live content of data file "name.json" (mutable; changes stay in memory), or null. Public so tests can
     * read the state, e.g. data("courses").getAsJsonArray().
     */
    public JsonElement data(String name) { return data.get(name); }

    void setData(String name, JsonElement value) { data.put(name, value); }

    /** Keeps bytes in memory, served at /files/<path> (e.g. "uploads/7/a.txt") until the server stops. */
    void putFile(String path, byte[] bytes) { uploads.put(path, bytes); }

    /** Forgets an in-memory file (files of the data folder stay). */
    void removeFile(String path) { uploads.remove(path); }

    /** The bytes served at /files/<path>: an in-memory file, else one of the data folder's files/, or null. */
    byte[] fileBytes(String path) {
        if (path == null || path.isEmpty()) return null;
        byte[] b = uploads.get(path);
        if (b != null) return b;
        Path root = dataDir.resolve("files").toAbsolutePath().normalize();
        Path p = root.resolve(path).normalize();
        try {
            return p.startsWith(root) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The account with this username from accounts.json (an array of objects), or null. */
    JsonObject account(String username) {
        JsonElement all = data.get("accounts");
        if (username == null || all == null || !all.isJsonArray()) return null;
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("username") && username.equals(o.get("username").getAsString())) return o;
        }
        return null;
    }

    /** The account of a live session key, or null. */
    JsonObject sessionUser(String key) {
        String user = key == null ? null : sessions.get(key);
        return user == null ? null : account(user);
    }

    // ---- plumbing ----

    @SuppressWarnings("deprecation") // JsonParser instance API: the one Gson 2.8.5 has
    private void load() throws IOException {
        if (!Files.isDirectory(dataDir)) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path p : ds) {
                String name = p.getFileName().toString();
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    data.put(name.substring(0, name.length() - 5), moved(new JsonParser().parse(r)));
                }
            }
        }
    }

    /**
     * The seed with its dates moved to today: each string value that begins with a yyyy-MM-dd date is moved by the
     * days from {@link #BASE_DAY} to today, so that every date keeps its distance from today.
     */
    private static JsonElement moved(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) field.setValue(moved(field.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, moved(array.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            String value = e.getAsString();
            return new JsonPrimitive(moved(LocalDate.parse(value.substring(0, 10))) + value.substring(10));
        }
        return e;
    }

    /** A seed date moved by the days from {@link #BASE_DAY} to today. */
    public static LocalDate moved(LocalDate seeded) {
        return seeded.plusDays(ChronoUnit.DAYS.between(BASE_DAY, LocalDate.now()));
    }

    private void listen(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (String p : RPC_PATHS) https.createContext(p, guarded(this::rpc));
        https.createContext("/files/", guarded(this::file));
        https.setExecutor(pool);
        https.start();
    }

    /** Wraps a handler: an unexpected exception becomes a 500 and a stack trace on stderr. */
    private static HttpHandler guarded(HttpHandler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (Exception | Error e) {
                e.printStackTrace();
                try {
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // headers already sent
                }
            } finally {
                ex.close();
            }
        };
    }

    /** The RPC dispatcher: parse, check session, run the registered handler, answer JSON. */
    private void rpc(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.server = this;
        r.addForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            r.addMultipart(type, body);
        } else if (body.length > 0) {
            r.addForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("id", r.id());
        try {
            Handler h = r.method() == null ? null : methods.get(r.method());
            if (h == null) throw new Refused("Unknown method " + r.method());
            if (!OPEN.contains(r.method()) && sessionUser(r.sessionKey()) == null) {
                throw new Refused("Session expired");
            }
            JsonElement result;
            synchronized (this) { // handlers share mutable state: run one at a time
                result = h.handle(r, this);
            }
            reply.add("result", result == null ? JsonNull.INSTANCE : result);
            reply.add("error", JsonNull.INSTANCE); // as the real server: a success says "error": null
        } catch (Refused e) {
            reply.addProperty("result", "false");
            reply.addProperty("error", e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /files/<path>: an in-memory (uploaded) file, else a file from the data folder's files/ subfolder. */
    private void file(HttpExchange ex) throws IOException {
        Path root = dataDir.resolve("files").toAbsolutePath().normalize();
        String rel = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] upload = uploads.get(rel);
        if (upload != null) {
            String type = URLConnection.guessContentTypeFromName(rel);
            send(ex, 200, type != null ? type : "application/octet-stream", upload);
            return;
        }
        Path p = root.resolve(rel).normalize();
        if (!p.startsWith(root) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(p);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
