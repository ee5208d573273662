package model;

import java.io.Serializable;

/** A recorded (archived) live class. */
public class ArchivedLiveClass implements Serializable {
    public int id;
    public String name, courseName, description, streamName, createdDate;
}
