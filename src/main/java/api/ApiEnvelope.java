package api;

import com.google.gson.annotations.SerializedName;

/** The server's reply to one call: its result, or "false" with an error text when the call was refused. */
public class ApiEnvelope<T> {
    @SerializedName("result")
    public T data;

    @SerializedName("error")
    public String error;

    public boolean isSuccess() {
        return error == null && data != null;
    }
}
