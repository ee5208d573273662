/*
 * Name and points of an exam item, carried in a Parcel: writeToParcel writes the name then the
 * points, and the protected constructor, reached through CREATOR, reads them back in that order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** The points of one exam, or of one item of an exam part. */
public class ExamPoint implements Parcelable {
    public String name;
    public int points;

    public ExamPoint() {
    }

    /**
     * A change to the field order must be made on both sides.
     */
    protected ExamPoint(Parcel in) {
        name = in.readString();
        points = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamPoint> CREATOR = new Creator<ExamPoint>() {
        @Override
        public ExamPoint createFromParcel(Parcel in) {
            return new ExamPoint(in);
        }

        @Override
        public ExamPoint[] newArray(int size) {
            return new ExamPoint[size];
        }
    };
}
