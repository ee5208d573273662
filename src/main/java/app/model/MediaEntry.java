/*
 * Gson model of a media item with id, type and full path, of which only the id is readable.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class MediaEntry {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String mediaType;
    @SerializedName("fullpath")
    private String fullPath;

    public final int getId() {
        return id;
    }
}
