/*
 * Serializable record of a chat session: its id, name and date.
 */
package model;

import java.io.Serializable;

/** A chat session. */
public class ChatSession implements Serializable {
    public int id;
    public String name, date;
}
