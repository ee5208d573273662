package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A forum of the learning-support section, with its last post and its subforums. */
public class Forum implements Serializable {
    public int id, themeCount, postCount;
    public String name, description, lastPostUserName;
    public Post2 lastPost;
    public List<Forum> subforums = new ArrayList<>();
}
