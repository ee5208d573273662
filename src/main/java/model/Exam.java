/*
 * Passed exam carried in a Parcel: the protected constructor reads name, grade and date in the
 * order writeToParcel writes them, and CREATOR builds instances from a Parcel.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** A passed exam: its name, grade and date. */
public class Exam implements Parcelable {
    public String name;
    public int grade;
    public String date;

    public Exam() {
    }

    /**
     * Reads must follow the write order; reordering either side mixes up the fields.
     */
    protected Exam(Parcel in) {
        name = in.readString();
        grade = in.readInt();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(grade);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };
}
