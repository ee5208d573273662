/*
 * Gson model of a pause reply: response code and message, no accessors.
 */
package course.extension;

import com.google.gson.annotations.SerializedName;

public final class PauseCourseResponse {

    @SerializedName("codeResponsa")
    private int responseCode;

    @SerializedName("Poruka")
    private String message;
}
