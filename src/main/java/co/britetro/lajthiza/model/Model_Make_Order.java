/*
 * Gson maps an order request to JSON: the order object under "order" and its line items under
 * "order_details". API.make_new_order sends it as the request body.
 */
package co.britetro.lajthiza.model;

import co.britetro.lajthiza.model.data.Model_Make_Order_Data;
import co.britetro.lajthiza.model.data.Model_Make_Order_Data_Items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_Make_Order {

    @SerializedName("order")
    @Expose
    private Model_Make_Order_Data order;
    @SerializedName("order_details")
    @Expose
    private List<Model_Make_Order_Data_Items> orderDetails = null;

    public Model_Make_Order_Data getOrder() {
        return order;
    }

    public void setOrder(Model_Make_Order_Data order) {
        this.order = order;
    }

    public List<Model_Make_Order_Data_Items> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<Model_Make_Order_Data_Items> orderDetails) {
        this.orderDetails = orderDetails;
    }

}
