package model;

import java.io.Serializable;

/** The author of a forum post or theme. */
public class Author implements Serializable {
    public String firstName, lastName, imageUrl;
}
