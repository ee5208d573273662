/*
 * Parcelable so a list of parts can travel in a Bundle. The parcel constructor reads name, points
 * and items in the order writeToParcel writes them, so changing one without the other corrupts
 * every later field.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** One part of the exams with its points and the items it is made of. */
public class BasicPart implements Parcelable {
    public String name;
    public int points;
    public ArrayList<ExamPoint> items;

    public BasicPart() {
    }

    protected BasicPart(Parcel in) {
        name = in.readString();
        points = in.readInt();
        // A null items list is written as null and read back as null, so getChildrenCount in
        // PartsAdapter must allow for it.
        items = in.createTypedArrayList(ExamPoint.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(points);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BasicPart> CREATOR = new Creator<BasicPart>() {
        @Override
        public BasicPart createFromParcel(Parcel in) {
            return new BasicPart(in);
        }

        @Override
        public BasicPart[] newArray(int size) {
            return new BasicPart[size];
        }
    };
}
