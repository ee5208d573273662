// Stand-in for the e-learning RPC server the app talks to; one RPC method.
package server;

import com.google.gson.JsonElement;

/** One RPC method: gets the parsed request and the server state, returns the "result" value. */
@FunctionalInterface
public interface Handler {
    JsonElement handle(Request request, StubServer server) throws Refused;
}
