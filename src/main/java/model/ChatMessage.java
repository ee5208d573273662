package model;

import java.io.Serializable;

/** A message of a chat session. */
public class ChatMessage implements Serializable {
    public int id, userId, userRole;
    public String userName, text, time;
}
