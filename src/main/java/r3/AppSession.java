package r3;

/** The signed-in user; null while nobody is signed in. */
public class AppSession {
    public RegisterRequest user;
}
