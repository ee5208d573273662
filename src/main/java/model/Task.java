package model;

import java.io.Serializable;

/** A task of a module, with the student's answer. */
public class Task implements Serializable {
    public int historyId, status;
    public String name, content;
    public boolean submitted;
}
