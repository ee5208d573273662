package model;

import java.io.Serializable;
import java.util.Date;

/** A theme (thread) of a forum. */
public class Theme implements Serializable {
    public int id, postCount;
    public String name, lastPostUserName;
    public Date lastPostDate;
    public Author author;
}
