package a6;

/** The student's note on a unit. */
public class Note {
    private String unitKey, content;

    public String getUnitKey() {
        return unitKey;
    }

    public String getContent() {
        return content;
    }
}
