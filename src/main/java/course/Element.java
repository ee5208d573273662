package course;

import java.io.Serializable;

/** One element of a unit (a page, a video, a test...). */
public class Element implements Serializable {
    public int id, typeId, testType, transcriptType, historyId;
    public String name, url;
    public boolean watched, isDefault;
}
