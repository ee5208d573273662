// Stand-in for the e-learning RPC server the app talks to; the RPC methods it answers.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/** The RPC methods, one registered handler each. Add a method by adding one put(...) line here. */
final class Methods {
    private Methods() {
    }

    static void register(Map<String, Handler> m) {
        m.put("JsonLogin.loginUser", Methods::loginUser);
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
}
