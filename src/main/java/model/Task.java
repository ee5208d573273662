package model;

import java.io.InputStream;
import java.io.Serializable;

/** A task of a module, with the student's answer and its file. */
public class Task implements Serializable {
    public int historyId, status;
    public String name, description, answer, content, fileName;
    public boolean submitted, loaded;
    /** The file picked for upload. */
    public transient FileData file;

    /** A file to upload: its content, name and type. */
    public static class FileData {
        public InputStream stream;
        public String name, mimeType;
    }
}
