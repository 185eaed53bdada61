/*
 * Read-only record of one equipment application; Gson fills it by the serialized names, and there
 * are no setters.
 */
package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One equipment application of the user; status is "pending", "approved" or "disapproved".
 */
public class EquipmentApplyData {

    /**
     * Each field stays null when its key is absent from the reply.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nipt")
    @Expose
    private String nipt;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Held as plain text and not checked against the three values, so any other value the server
     * sends passes through unchanged.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    public String getNipt() {
        return nipt;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

}
