package model;

import java.io.Serializable;

/** A course wall (EduWall), or a subgroup's wall. */
public class Wall implements Serializable {
    public int wallId, courseId, unreadPostCount;
    public String name;
    public boolean subgroup;
}
