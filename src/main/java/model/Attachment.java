package model;

import java.io.Serializable;

/** A file attached to a post. */
public class Attachment implements Serializable {
    public String fileType, title, description, typeName, uid;
}
