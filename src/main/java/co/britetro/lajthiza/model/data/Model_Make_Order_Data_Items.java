/*
 * Write-only line item that Gson turns into JSON; it has setters and no getters.
 */
package co.britetro.lajthiza.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an order: product id, unit price and quantity.
 */
public class Model_Make_Order_Data_Items {

    @SerializedName("id_product")
    @Expose
    private Integer idProduct;
    /**
     * An Integer here, while ProductsResponseData carries the price as text.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    /**
     * Left null until it is set; Gson leaves null fields out of the JSON it writes.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public void setIdProduct(Integer idProduct) {
        this.idProduct = idProduct;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

}
