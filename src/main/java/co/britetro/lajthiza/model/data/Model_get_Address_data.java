package co.britetro.lajthiza.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved address; the coordinates and the postal code travel as text, as they are sent.
 */
public class Model_get_Address_data {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("apartment")
    @Expose
    private String apartment;
    @SerializedName("cap")
    @Expose
    private String cap;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("long")
    @Expose
    private String _long;
    @SerializedName("lat")
    @Expose
    private String lat;

    /**
     * Set when the address is ticked in the order's address list; not part of the reply.
     */
    private transient boolean checked;

    public Integer getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getApartment() {
        return apartment;
    }

    public String getCap() {
        return cap;
    }

    public String getComment() {
        return comment;
    }

    public String getLong() {
        return _long;
    }

    public String getLat() {
        return lat;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
