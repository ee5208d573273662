package model;

import java.io.Serializable;

/** A support e-mail: subject, message and the sender's address. */
public class EmailRequest implements Serializable {
    public String subject, message, email;
}
