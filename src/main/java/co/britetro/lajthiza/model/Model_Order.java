/*
 * Carries the user's orders in the shared reply shape.
 */
package co.britetro.lajthiza.model;

import co.britetro.lajthiza.model.data.Model_Order_Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_current_user_orders: the user's orders under "data".
 */
public class Model_Order extends Model_Response_Message_Error {

    @SerializedName("data")
    @Expose
    private List<Model_Order_Data> data = null;

    /**
     * Returns null, not an empty list, when the reply has no "data" key.
     */
    public List<Model_Order_Data> getData() {
        return data;
    }

}
