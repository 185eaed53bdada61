/*
 * Keeps the logged-in user's details in the app's default SharedPreferences. SaveLoginData writes
 * them, and the getters read them back, returning an empty string when a key is absent. One Editor
 * is created in the constructor and reused by every write method.
 */
package co.britetro.lajthiza.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class SaveData {

    Context ctx;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private static Gson gson = new Gson();

    public SaveData(Context context) {
        ctx = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = preferences.edit();
    }


    /**
     * Id must not be null, because putInt takes a primitive int and unboxing a null Integer throws
     * NullPointerException.
     */
    public void SaveLoginData( String Token, Integer Id, String Name, String Email, String PhoneNumber, String RememberToken) {

        editor.putString("l_token", Token);
        editor.putInt("l_id", Id);
        editor.putString("l_name", Name);
        editor.putString("l_email", Email);
        editor.putString("l_phone_number", PhoneNumber);
        editor.putString("l_remember_token", RememberToken);

        // commit writes to disk synchronously on the calling thread; its success result is not
        // checked.
        editor.commit();
    }


    public String getName() {
        return preferences.getString("l_name", "");
    }

    public String getPhone() {
        return preferences.getString("l_phone_number", "");
    }


    public String getEmail() {
        return preferences.getString("l_email", "");
    }
    public String getToken() {
        return preferences.getString("l_token", "");
    }

    public void clear_after_guest() {
        editor.remove("user_after_guest");
        editor.commit();
    }

    /**
     * Removes every key in the default preferences, not only the login keys.
     */
    public void ClearAll() {
        editor.clear();
        editor.commit();
    }
}
