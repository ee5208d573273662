package app.dradetra.ui;

/** A note the student keeps in a diary course. */
public final class DutyNote {
    public int id;
    public int courseId;
    public String text;

    public String getText() {
        return text;
    }
}
