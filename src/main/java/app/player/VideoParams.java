/*
 * Parcelable holder for a video screen's launch data: stream URIs, a video name, a stream name and
 * a session id. writeToParcel writes the list, the video name, the stream name and then the int.
 * createFromParcel reads them back in exactly that order, so the two must change together.
 * Equality, hashing and the text form all use the same four fields.
 */
package app.player;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class VideoParams implements Parcelable {
    /**
     * Android looks up this public static CREATOR field when it rebuilds the object from a parcel.
     */
    public static final Parcelable.Creator<VideoParams> CREATOR = new VideoParamsCreator();
    public final ArrayList<String> uris;
    public final String videoName;
    public final int sessionId;
    public final String streamName;

    /**
     * All three reference arguments are null-checked, so a parcel that yields a null list or
     * string fails here.
     */
    public VideoParams(ArrayList<String> uris, String videoName, String streamName, int sessionId) {
        Intrinsics.checkNotNullParameter(uris, "uris");
        Intrinsics.checkNotNullParameter(videoName, "videoName");
        Intrinsics.checkNotNullParameter(streamName, "streamName");
        this.uris = uris;
        this.videoName = videoName;
        this.streamName = streamName;
        this.sessionId = sessionId;
    }

    // Default-argument constructor: mask bits 4 and 8 select the defaults for streamName and sessionId.
    public VideoParams(ArrayList<String> uris, String videoName, String streamName, int sessionId, int mask) {
        // Bit 4 of mask sets streamName to "" and bit 8 sets sessionId to 0, so mask 12 replaces
        // both. The other bits are ignored, so uris and videoName are always taken as given.
        this(uris, videoName, (mask & 4) != 0 ? "" : streamName, (mask & 8) != 0 ? 0 : sessionId);
    }

    public static final class VideoParamsCreator implements Parcelable.Creator<VideoParams> {
        @Override
        public final VideoParams createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new VideoParams(parcel.createStringArrayList(), parcel.readString(), parcel.readString(), parcel.readInt());
        }

        @Override
        public final VideoParams[] newArray(int i) {
            return new VideoParams[i];
        }
    }

    @Override
    public final int describeContents() {
        // 0 marks the parcel as holding no file descriptors.
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoParams)) {
            return false;
        }
        VideoParams videoParams = (VideoParams) obj;
        return Intrinsics.areEqual(this.uris, videoParams.uris) && Intrinsics.areEqual(this.videoName, videoParams.videoName) && Intrinsics.areEqual(this.streamName, videoParams.streamName) && this.sessionId == videoParams.sessionId;
    }

    public final int hashCode() {
        // Chains the four field hashes with the multiplier 31. Because equals compares the same
        // fields, equal objects get equal hashes.
        return ((this.uris.hashCode() * 31 + this.videoName.hashCode()) * 31 + this.streamName.hashCode()) * 31 + this.sessionId;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("VideoParams(uris=");
        builder.append(this.uris);
        builder.append(", videoName=");
        builder.append(this.videoName);
        builder.append(", streamName=");
        builder.append(this.streamName);
        builder.append(", sessionId=");
        // Gives text like VideoParams(uris=[a], videoName=b, streamName=c, sessionId=3).
        return builder.append(this.sessionId).append(')').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeStringList(this.uris);
        parcel.writeString(this.videoName);
        parcel.writeString(this.streamName);
        parcel.writeInt(this.sessionId);
    }
}
