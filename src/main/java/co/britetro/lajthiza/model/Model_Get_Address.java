/*
 * Carries the saved addresses in the shared reply shape.
 */
package co.britetro.lajthiza.model;

import co.britetro.lajthiza.model.data.Model_get_Address_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_current_user_address: the user's saved addresses under "data".
 */
public class Model_Get_Address extends Model_Response_Message_Error {

    @SerializedName("data")
    @Expose
    private List<Model_get_Address_data> data = null;

    /**
     * Returns null when the reply has no "data" key, so callers must handle null as well as an
     * empty list.
     */
    public List<Model_get_Address_data> getData() {
        return data;
    }

}
