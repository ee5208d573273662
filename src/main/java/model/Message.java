/*
 * Serializable mailbox message: id, title, content, sender, date and system flag.
 */
package model;

import java.io.Serializable;

/** A mailbox message. */
public class Message implements Serializable {
    public int id;
    public String content, title, sender, date;
    public boolean systemMessage;
}
