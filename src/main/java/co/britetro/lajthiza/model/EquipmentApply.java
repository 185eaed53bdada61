package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_current_user_equipments: the user's equipment applications under "data".
 */
public class EquipmentApply extends Model_Response_Message_Error {

    @SerializedName("data")
    @Expose
    private List<EquipmentApplyData> data = null;

    public List<EquipmentApplyData> getData() {
        return data;
    }

}
