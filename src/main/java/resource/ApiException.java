package resource;

/** A call the server answered with a refusal; the message is the server's error text. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
