package co.britetro.lajthiza.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header of an order: the chosen address id, the order date ("yyyy-MM-dd HH:mm:ss") and the note.
 */
public class Model_Make_Order_Data {

    @SerializedName("id_address")
    @Expose
    private String idAddress;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("note")
    @Expose
    private String note;

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
