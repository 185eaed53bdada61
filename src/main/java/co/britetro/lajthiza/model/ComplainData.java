package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One complaint of the user, with the text that was sent as "suggestion".
 */
public class ComplainData {

    @SerializedName("suggestion")
    @Expose
    private String suggestion;

    public String getSuggestion() {
        return suggestion;
    }

}
