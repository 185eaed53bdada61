package co.britetro.lajthiza.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order of the user; status is "pending", "approved" or "disapproved", and price_total is
 * computed by the server from the order's lines.
 */
public class Model_Order_Data {

    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("price_total")
    @Expose
    private Integer priceTotal;

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public Integer getPriceTotal() {
        return priceTotal;
    }

}
