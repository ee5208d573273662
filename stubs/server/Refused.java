// Stand-in for the e-learning RPC server the app talks to; a refused call.
package server;

/** Thrown by a handler to refuse a call: the reply is {"id":..,"result":"false","error":message}. */
public class Refused extends Exception {
    private static final long serialVersionUID = 1L;

    public Refused(String message) {
        super(message);
    }
}
