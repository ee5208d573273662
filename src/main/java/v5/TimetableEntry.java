/*
 * A data holder that can travel in an Intent or Bundle as a Parcelable; its toString is the text
 * that the schedule list shows for it.
 */
package v5;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of the timetable: its title, start ("yyyy-MM-dd HH:mm") and end ("HH:mm"), with its optional details. */
public class TimetableEntry implements Parcelable {
    public String title, date, end;
    public String note, link, location;

    @Override
    public String toString() {
        // For example, date X, end "10:30" and title "Maths" give "X–10:30 Maths", and a null
        // field prints as "null".
        return date + "–" + end + " " + title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in createFromParcel field by field, so a
        // change to one needs the same change to the other.
        out.writeString(title);
        out.writeString(date);
        out.writeString(end);
        out.writeString(note);
        out.writeString(link);
        out.writeString(location);
    }

    /**
     * The platform rebuilds entries from a parcel through a public static field that must carry
     * exactly this name.
     */
    public static final Creator<TimetableEntry> CREATOR = new Creator<TimetableEntry>() {
        @Override
        public TimetableEntry createFromParcel(Parcel in) {
            TimetableEntry entry = new TimetableEntry();
            entry.title = in.readString();
            entry.date = in.readString();
            entry.end = in.readString();
            entry.note = in.readString();
            entry.link = in.readString();
            entry.location = in.readString();
            return entry;
        }

        @Override
        public TimetableEntry[] newArray(int size) {
            return new TimetableEntry[size];
        }
    };
}
