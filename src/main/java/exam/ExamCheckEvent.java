/*
 * An immutable message that carries a row's position and its checkbox's new state.
 */
package exam;

/** A registration row's checkbox changed. */
public class ExamCheckEvent {
    public final int position;
    public final boolean checked;

    public ExamCheckEvent(int position, boolean checked) {
        this.position = position;
        this.checked = checked;
    }
}
