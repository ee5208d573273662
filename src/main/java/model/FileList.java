package model;

import java.io.Serializable;

/** A recipient a message can be sent to: a tutor of a course. */
public class FileList implements Serializable {
    public int id, courseId;
    public String name;
}
