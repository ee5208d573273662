package model;

import android.content.Context;

import java.io.Serializable;

/** A file attached to a post; type is "link", "image" or a file type, link a link's address, path the file's path on the server. */
public class Attachment implements Serializable {
    public String fileType, title, description, typeName, uid, type, link, path;
    /** An uploaded file, as the server keeps it until the post that carries it is saved. */
    public String tmpName, name, mimeType, uploadFileType, image;
    public int size, resourceTypeId;

    /** Where the file is served from (path is relative to the server's files). */
    public String getUrl(Context context, boolean thumbnail) {
        return "https://www.portal.example/files/" + path;
    }
}
