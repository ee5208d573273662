package model;

import java.io.Serializable;
import java.util.Date;

/** A post of a forum theme. */
public class Post2 implements Serializable {
    public int themeId;
    public String title, content;
    public Date createdAt;
    public Author author;
}
