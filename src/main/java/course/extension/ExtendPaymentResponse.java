/*
 * Payload that ExtendCourseTask posts as Success; paymentAllowed has the only getter, so
 * responseCode and message stay unread here.
 */
package course.extension;

import com.google.gson.annotations.SerializedName;

public final class ExtendPaymentResponse {

    @SerializedName("paymentAllowed")
    private int paymentAllowed;

    @SerializedName("codeResponsa")
    private int responseCode;

    @SerializedName("Poruka")
    private String message;

    public final int getPaymentAllowed() {
        return this.paymentAllowed;
    }
}
