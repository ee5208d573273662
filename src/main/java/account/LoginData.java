package account;

import r3.RegisterRequest;

/** What a successful login gives: the session key and the signed-in user. */
public class LoginData {
    public final String token;

    public final RegisterRequest user;

    public LoginData(String token, RegisterRequest user) {
        this.token = token;
        this.user = user;
    }

    public String getToken() {
        return token;
    }
}
