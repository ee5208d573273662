package model;

import java.io.Serializable;

/** A user in a chat session (role 1 student, 2 moderator), and the channel of the session. */
public class ChatUser implements Serializable {
    public int userId, userRole;
    public String userName, channel;
}
