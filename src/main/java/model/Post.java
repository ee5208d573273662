package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A post on a course wall; parentId is the post it answers (0 for none). */
public class Post implements Serializable {
    public int id, parentId, replyCount;
    public String content, createdAt;
    public User user;
    public List<Attachment> attachments = new ArrayList<>();
}
