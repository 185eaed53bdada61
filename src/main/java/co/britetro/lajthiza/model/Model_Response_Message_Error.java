package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the server's write calls: an error flag and the message to show. The replies that add
 * more fields extend it.
 */
public class Model_Response_Message_Error {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

}
