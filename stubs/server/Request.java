// Stand-in for the e-learning RPC server the app talks to; one parsed RPC call.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One RPC call as the app sends it: form fields data[method], data[id][], data[licence][] (twice:
 * licence, then session key) and data[params]..., or the multipart fields method, id, licence
 * ("licence,sessionKey" in one value, split here into the two licence values), params (maybe a JSON
 * string) plus file parts.
 */
public final class Request {
    /** An uploaded file part of a multipart request. */
    public static final class FilePart {
        public final String name, filename, contentType;
        public final byte[] bytes;

        FilePart(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private String method, id, paramsText;
    private final List<String> licences = new ArrayList<>();
    private final List<String> positional = new ArrayList<>();      // data[params][]=a
    private final Map<String, Object> named = new LinkedHashMap<>(); // data[params][k][...]=v
    private final List<FilePart> files = new ArrayList<>();
    StubServer server; // set by the dispatcher, for user()

    public String method() { return method; }

    /** The request id as sent (may be null). */
    public String id() { return id; }

    public List<String> licences() { return Collections.unmodifiableList(licences); }

    /** The second licence value: the session key ("false" when logging in), or null. */
    public String sessionKey() { return licences.size() > 1 ? licences.get(1) : null; }

    /** The account JsonObject of this call's session, or null. */
    public JsonObject user() { return server == null ? null : server.sessionUser(sessionKey()); }

    /** Positional values (data[params][]=a&data[params][]=b, or a JSON array). */
    public List<String> params() { return Collections.unmodifiableList(positional); }

    /** Bracketed params as nested maps; values are String, List<String> or Map. */
    public Map<String, Object> named() { return named; }

    /** The raw "params" text of a multipart call (often JSON), or null. */
    public String paramsText() { return paramsText; }

    /** Positional value i, else the named value "i" (data[params][i]=v); null if absent. */
    public String param(int i) {
        if (i >= 0 && i < positional.size()) return positional.get(i);
        Object o = named.get(String.valueOf(i));
        return o instanceof String ? (String) o : null;
    }

    /** A named value by path, e.g. param("parametri", "testID") or param("0", "username"). */
    public String param(String... path) {
        Object o = get(path);
        return o instanceof String ? (String) o : null;
    }

    /** A list of values by path (data[params][k][]=a&...); empty if absent. */
    @SuppressWarnings("unchecked")
    public List<String> list(String... path) {
        Object o = get(path);
        return o instanceof List ? (List<String>) o : Collections.emptyList();
    }

    /** Anything in the named params by path (String, List or Map), or null. */
    @SuppressWarnings("unchecked")
    public Object get(String... path) {
        Object cur = named;
        for (String k : path) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<String, Object>) cur).get(k);
        }
        return cur;
    }

    public List<FilePart> files() { return Collections.unmodifiableList(files); }

    /** The first file part with this field name, or null. */
    public FilePart file(String name) {
        for (FilePart f : files) if (f.name.equals(name)) return f;
        return null;
    }

    // ---- parsing ----

    /** Adds the fields of a urlencoded string (query or body); raw [ ] are fine. */
    void addForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            field(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep as is
        }
    }

    /** One field: key like data[params][0][username] (the "data" wrapper is optional). */
    void field(String key, String value) {
        List<String> segs = segments(key);
        if (segs.size() > 1 && segs.get(0).equals("data")) segs = segs.subList(1, segs.size());
        List<String> rest = segs.subList(1, segs.size());
        switch (segs.get(0)) {
            case "method":
                if (method == null) method = value;
                break;
            case "id":
                if (id == null) id = value;
                break;
            case "licence": // form: data[licence][] twice; multipart: one field licence="<licence>,<sessionKey>"
                if (rest.isEmpty() && value.indexOf(',') >= 0) licences.addAll(Arrays.asList(value.split(",", -1)));
                else licences.add(value);
                break;
            case "params":
                if (rest.isEmpty()) paramsText(value);
                else if (rest.size() == 1 && rest.get(0).isEmpty()) positional.add(value);
                else putNested(named, rest, value);
                break;
            default: // ignore anything else
        }
    }

    /** "a[b][][c]" -> [a, b, "", c]. */
    private static List<String> segments(String key) {
        List<String> out = new ArrayList<>();
        int b = key.indexOf('[');
        if (b < 0) {
            out.add(key);
            return out;
        }
        out.add(key.substring(0, b));
        while (b >= 0 && b < key.length() && key.charAt(b) == '[') {
            int e = key.indexOf(']', b);
            if (e < 0) {
                out.add(key.substring(b + 1));
                break;
            }
            out.add(key.substring(b + 1, e));
            b = e + 1;
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void putNested(Map<String, Object> map, List<String> path, String value) {
        Map<String, Object> cur = map;
        int n = path.size();
        for (int i = 0; i < n - 1; i++) {
            String k = path.get(i).isEmpty() ? String.valueOf(cur.size()) : path.get(i);
            Object o = cur.get(k);
            if (i == n - 2 && path.get(n - 1).isEmpty()) { // k[]=v: a list under k
                List<String> l = o instanceof List ? (List<String>) o : new ArrayList<>();
                l.add(value);
                cur.put(k, l);
                return;
            }
            if (!(o instanceof Map)) {
                o = new LinkedHashMap<String, Object>();
                cur.put(k, o);
            }
            cur = (Map<String, Object>) o;
        }
        String last = path.get(n - 1).isEmpty() ? String.valueOf(cur.size()) : path.get(n - 1);
        cur.put(last, value);
    }

    /** A bare "params" value: a JSON array/object is unpacked, anything else is one positional value. */
    @SuppressWarnings("deprecation") // JsonParser instance API: the one Gson 2.8.5 has
    private void paramsText(String value) {
        paramsText = value;
        String t = value.trim();
        if (t.startsWith("[") || t.startsWith("{")) {
            try {
                JsonElement e = new JsonParser().parse(t);
                if (e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) positional.add(text(x));
                    return;
                }
                if (e.isJsonObject()) {
                    named.putAll(toMap(e.getAsJsonObject()));
                    return;
                }
            } catch (RuntimeException ignored) {
                // not JSON: fall through
            }
        }
        positional.add(value);
    }

    private static String text(JsonElement x) {
        if (x == null || x.isJsonNull()) return null;
        return x.isJsonPrimitive() ? x.getAsString() : x.toString();
    }

    private static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                m.put(e.getKey(), toMap(v.getAsJsonObject()));
            } else if (v.isJsonArray()) {
                List<String> l = new ArrayList<>();
                for (JsonElement x : (JsonArray) v) l.add(text(x));
                m.put(e.getKey(), l);
            } else {
                m.put(e.getKey(), text(v));
            }
        }
        return m;
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    /** Parses a multipart/form-data body: text parts become fields, parts with a filename become files. */
    void addMultipart(String contentType, byte[] body) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + (bm.group(1) != null ? bm.group(1) : bm.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) next = body.length;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2; // CRLF before delimiter
            part(new String(body, start, headEnd - start, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, headEnd + 4, Math.max(end, headEnd + 4)));
            pos = next < body.length ? next : -1;
        }
    }

    private void part(String headers, byte[] content) {
        String disposition = "", type = null;
        for (String line : headers.split("\r\n")) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            String h = line.substring(0, c).trim().toLowerCase();
            if (h.equals("content-disposition")) disposition = line.substring(c + 1);
            else if (h.equals("content-type")) type = line.substring(c + 1).trim();
        }
        String name = attr(disposition, "name"), filename = attr(disposition, "filename");
        if (name == null) return;
        if (filename != null) {
            files.add(new FilePart(name, filename, type, content));
            return;
        }
        field(name, new String(content, StandardCharsets.UTF_8));
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
