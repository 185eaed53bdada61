/*
 * Adds the logged-in user's identity to the shared error and message fields; it has getters only,
 * because Gson fills it.
 */
package co.britetro.lajthiza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login: on success the token and the user's data, which SaveLoginData stores.
 */
public class LoginResponse extends Model_Response_Message_Error {

    /**
     * Activity_Login stores this token, and later clients send it through APIClient, which adds
     * the "Bearer " prefix.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Boxed, so it is null when the reply has no id, as on a failed login.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Stored together with the token by SaveLoginData and never sent by the code here.
     */
    @SerializedName("remember_token")
    @Expose
    private String rememberToken;

    public String getToken() {
        return token;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRememberToken() {
        return rememberToken;
    }

}
