/*
 * Wraps the complaints list so that it shares the error flag and message of every reply.
 */
package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_current_user_complains: the user's complaints under "data".
 */
public class Complain extends Model_Response_Message_Error {

    @SerializedName("data")
    @Expose
    private List<ComplainData> data = null;

    /**
     * Returns null, not an empty list, when the reply has no "data" key.
     */
    public List<ComplainData> getData() {
        return data;
    }

}
