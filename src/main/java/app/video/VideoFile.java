/*
 * Gson model of a video file's name and path, with value equality over both fields so equal
 * entries match in collections and hash-based sets.
 */
package app.video;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class VideoFile {
    @SerializedName("file")
    private String name;
    @SerializedName("path")
    private String path;

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VideoFile)) {
            return false;
        } else {
            VideoFile otherFile = (VideoFile) other;
            if (!Objects.equals(this.name, otherFile.name)) {
                return false;
            } else {
                return Objects.equals(this.path, otherFile.path);
            }
        }
    }

    /**
     * Null fields fall back to Objects.hash; otherwise name hash times 31 plus path hash, e.g. "a"
     * (97) and "b" (98) give 3105. Both branches use only the fields equals compares, so equal
     * objects hash alike.
     */
    public int hashCode()
    {
        if (this.name == null || this.path == null) {
            return Objects.hash(this.name, this.path);
        }
        int result = this.name.hashCode();
        return result * 31 + this.path.hashCode();
    }

    /**
     * Produces e.g. VideoFile(name=a.mp4, path=videos).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoFile(name=").append(name);
        sb.append(", path=").append(this.path);
        sb.append(')');
        return sb.toString();
    }
}
