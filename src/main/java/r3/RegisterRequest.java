package r3;

/** A user's account data, as sent when registering and as kept for the signed-in user. */
public class RegisterRequest {
    public String loginKey;
    public String username;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String uid;
    public String studyTypeUid;
    public String imageUrl;
    public boolean receiveNotifications;
    public boolean imageChanged;

    public RegisterRequest() {
    }

    public RegisterRequest(String firstName, String lastName, String username, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.email = email;
        this.password = password;
    }

    /** A signed-in user with a photo to show: a session key and a photo URL. */
    public boolean isValid() {
        return loginKey != null && !loginKey.isEmpty() && imageUrl != null && !imageUrl.isEmpty();
    }
}
