/*
 * Gson model carrying a response code and message; it has no accessors.
 */
package course.extension;

import com.google.gson.annotations.SerializedName;

public final class ExtendResponse {

    @SerializedName("codeResponsa")
    private int responseCode;

    @SerializedName("Poruka")
    private String message;
}
