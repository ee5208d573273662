package model;

import java.io.Serializable;

/** The author of a post. */
public class User implements Serializable {
    public String firstName, lastName, image;
}
