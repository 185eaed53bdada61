/*
 * Logs the user in with email and password. On success the user is stored through SaveLoginData,
 * so SplashScreen finds the token on the next start, and the main menu opens; otherwise the
 * server's message or the connection toast is shown and nothing is stored.
 */
package co.britetro.lajthiza.activity.intro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.britetro.lajthiza.MainMenu;
import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.LoginResponse;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;
import co.britetro.lajthiza.tools.SaveData;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wires one button to a request-and-wait sequence: onCreate builds the SaveData store, the Gson
 * instance and the views, and a click first shows a modal progress dialog through loading and then
 * starts login. login enqueues a Retrofit call, so the screen stays responsive, and each of its
 * two callbacks dismisses the dialog before acting on the outcome. The dialog field is the state
 * they share: loading writes it, and the callbacks and onDestroy close it.
 */
public class Activity_Login extends AppCompatActivity {

    EditText tx_email, tx_password;
    Button btn_login;
    SaveData saveData;
    Gson gson;
    /**
     * Null until the first click, and replaced by each later call to loading.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        saveData = new SaveData(getApplicationContext());
        gson = new GsonBuilder().create();
        tx_email = findViewById(R.id.input_email);
        tx_password = findViewById(R.id.input_password);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must precede login, because both of its callbacks dismiss dialog.
                loading();
                login(tx_email.getText().toString(), tx_password.getText().toString());
            }
        });
    }

    public void login(String email, String password) {
        // The device's ANDROID_ID is sent as mobile_uuid alongside the credentials.
        String mobile_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored token is attached even to the login call; APIClient adds the "Bearer " prefix
        // when the token lacks it.
        API apiService = APIClient.createAPI_Token(saveData.getToken());
        Call<LoginResponse> call = apiService.login(email, password, mobile_uuid);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                dialog.dismiss();
                // Retrofit gives a null body for a non-2xx reply or one it couldn't parse, and
                // Gson serialises null as the text "null", so this branch covers every reply that
                // has a parsed body.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                    LoginResponse user = response.body();
                    // A false error flag means the credentials were accepted and the reply carries
                    // the token and the user's fields.
                    if (!user.getError()) {
                        saveData.SaveLoginData(user.getToken(), user.getId(), user.getName(), user.getEmail(), user.getPhoneNumber(), user.getRememberToken());
                        startActivity(new Intent(Activity_Login.this, MainMenu.class));
                        // Finishing removes login from the back stack, so Back in the main menu
                        // doesn't return here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), user.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Taken when no body was parsed: a fixed error toast instead of the server's
                    // message.
                    Toast.makeText(getApplicationContext(), "Ndodhi nje gabim ne sistem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Kontrolloni lidhjen ne rrjet ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any click; dismissing here keeps a shown
        // dialog from outliving its activity when the request is still pending.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void loading() {
        // Not cancelable, so it stays up until a callback dismisses it; progress(true, 0) makes it
        // an indeterminate spinner.
        dialog = new MaterialDialog.Builder(this)
                .title("Ju lutem prisni...")
                .cancelable(false)
                .progress(true, 0)
                .show();
    }
}
