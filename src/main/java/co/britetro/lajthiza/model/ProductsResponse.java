/*
 * Carries the catalogue in the shared reply shape.
 */
package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_products: the whole catalogue under "data".
 */
public class ProductsResponse extends Model_Response_Message_Error {

    @SerializedName("data")
    @Expose
    private List<ProductsResponseData> data = null;

    /**
     * Returns null, not an empty list, when the reply has no "data" key.
     */
    public List<ProductsResponseData> getData() {
        return data;
    }

}
