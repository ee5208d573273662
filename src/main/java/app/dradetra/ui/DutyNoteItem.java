/*
 * Wraps a single DutyNote in a final field set once at construction.
 */
package app.dradetra.ui;

public final class DutyNoteItem {
	public final DutyNote note;

	public DutyNoteItem(final DutyNote note) {
		this.note = note;
	}
}
