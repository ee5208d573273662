/*
 * Groups the argument holders passed to the tasks' execute calls. All of them are non-static inner
 * classes, so each must be created from a TaskParams instance, such as the shared one that
 * WebTask.getInstance returns, for example WebTask.getInstance().new PostRef().
 */
package app.elearning.tasks;

import java.io.Serializable;
import java.util.ArrayList;

import model.Course;
import model.FileList;

public class TaskParams {

    public class ChatSendParams implements Serializable {
        public String channel;
        public int userId;
        public String userName;
        public int userRole;
        public String text;
    }

    public class ChatMsgParams implements Serializable {
        public String channel;
        public int userId;
        public String userName;
        public int userRole;
        public int id;
    }

    public class ChatParams implements Serializable {
        public String channel;
        public int userId;
        public String userName;
        public int userRole;
        public int id;
    }

    public class IdPair implements Serializable {
        public int id;
        public int parentId;
    }

    public class PostRef implements Serializable {
        /**
         * Sent as post[ID] and post[IDParent] by the delete call.
         */
        public int postId;
        public int parentId;
    }

    public class SavePostParams implements Serializable {
        /**
         * SavePostTask treats 0 as a new post and any other value as the post to edit.
         */
        public int postId;
        /**
         * 0 marks a top-level post; on edits it is sent as an empty value.
         */
        public int parentId;
        public String content;
        public int courseId;
        public int wallId;
        /**
         * Local path of a file to upload and attach; null skips the upload.
         */
        public String uploadedName;
        public String fileName;
    }

    public class ResourceParams implements Serializable {
        public int id;
        public int parentId;
        public String streamName;
        public String url;
        public int type;
    }

    public class PostListHolder implements Serializable {
        public ArrayList<Course> posts = new ArrayList<>();
        public ArrayList<FileList> attachments = new ArrayList<>();
    }

    public class PostsQuery implements Serializable {
        public int courseId;
        /**
         * Sent as the wall_za_podgrupu parameter.
         */
        public boolean wallOnly;
        /**
         * Maximum number of posts requested; the offset is always 0.
         */
        public int limit;
    }

    public class StringListPair implements Serializable {
        public ArrayList<String> first = new ArrayList<>();
        public ArrayList<String> second = new ArrayList<>();
    }

    public class TokenParams implements Serializable {
        public String token;
        public int id;
    }
    
    public class NamedValue implements Serializable {
        public int id;
        public String title;
        public String value;
    }
}
