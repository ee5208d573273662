package entity;

import java.io.Serializable;

/** An assignment of a module. */
public class Assignment implements Serializable {
    public int id, status;
    public String name;
}
