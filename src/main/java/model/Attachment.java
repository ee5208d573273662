package model;

import android.content.Context;

import java.io.Serializable;

/** A file attached to a post; type is "link", "image" or a file type, link a link's address, path the file's path on the server. */
public class Attachment implements Serializable {
    public String fileType, title, description, typeName, uid, type, link, path;

    /** Where the file is served from. */
    public String getUrl(Context context, boolean thumbnail) {
        return "https://www.portal.example/files/" + path;
    }
}
