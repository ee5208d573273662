package model;

import java.io.Serializable;

/** A mailbox message. */
public class Message implements Serializable {
    public int id;
    public String content;
    public boolean systemMessage;
}
