/*
 * Parcelable name and address of a repository file for the video player; writeToParcel writes the
 * name then the url, and CREATOR reads them back into the public constructor.
 */
package repository;

import android.os.Parcel;
import android.os.Parcelable;

/** A repository's file that plays in the video player: its name and address. */
public class RepositoryElement implements Parcelable {
    public String name, url;

    public RepositoryElement(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(url);
    }

    public static final Creator<RepositoryElement> CREATOR = new Creator<RepositoryElement>() {
        @Override
        public RepositoryElement createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so name is read first, matching the write
            // order.
            return new RepositoryElement(in.readString(), in.readString());
        }

        @Override
        public RepositoryElement[] newArray(int size) {
            return new RepositoryElement[size];
        }
    };
}
