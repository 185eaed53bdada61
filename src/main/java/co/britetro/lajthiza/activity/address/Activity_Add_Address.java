/*
 * Collects a new delivery address from a form and posts it to the server with the stored token.
 * Coordinates start as "0" and can be overridden by "lat"/"lng" extras at launch. They are
 * replaced when the user picks a place in the Play Services place picker: onActivityResult hands
 * the place to get_city_name, which stores the coordinates as strings. Pressing the create button
 * runs addAddress, which reads the form fields at that moment and sends them with the current
 * coordinates. On success it posts a Db_Update("address") event and closes the screen.
 */
package co.britetro.lajthiza.activity.address;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.Model_delete_Adress;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;
import co.britetro.lajthiza.tools.Db_Update;
import co.britetro.lajthiza.tools.SaveData;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class Activity_Add_Address extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * Coordinates are kept as strings because they are sent as text; "0" is what gets posted when
     * neither an extra nor the picker supplied a location.
     */
    String str_lat="0";
    String str_lng="0";
    String str_city, str_street, str_apartment, str_cap, str_comment;
    String token;
    EditText tx_street, tx_apartment, tx_cap , tx_comment;
    TextView picklocation;
    AutoCompleteTextView tx_city;
    Gson gson;
    Button addaddress;
    SaveData saveData;
    /**
     * Request code that onActivityResult matches to recognise the place picker's result.
     */
    private int PLACE_PICKER_REQUEST = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__add__address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Shto adrese");
        Bundle extra = getIntent().getExtras();
        saveData = new SaveData(getApplicationContext());
        token = saveData.getToken();

        // init must run before the listeners below are attached, since it looks up picklocation
        // and addaddress; calling it later would leave them null.
        init();

        // Extras only overwrite the defaults when the activity was launched with a bundle; a
        // missing key yields null here, not "0".
        if(extra!=null){
            str_lat= extra.getString("lat");
            str_lng =extra.getString("lng");

        }

        picklocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Sets the picker's initial viewport to a fixed rectangle given by its southwest
                // and northeast corners.
                LatLngBounds PICKER_BOUNDS = new LatLngBounds(
                        new LatLng(41.240273, 19.037988), new LatLng(41.298076, 20.554101));

                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                intentBuilder.setLatLngBounds(PICKER_BOUNDS);
                try
                {
                    Intent intent = intentBuilder.build(Activity_Add_Address.this);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                catch (GooglePlayServicesRepairableException e)
                {
                    e.printStackTrace();
                }
                catch (GooglePlayServicesNotAvailableException e)
                {
                    e.printStackTrace();
                }

            }
        });


        addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addAddress(token);

            }
        });

        setSupportActionBar(toolbar);
    }

    /**
     * Stores the picked coordinates, then reverse-geocodes them to at most one address to update
     * the label; the lookup blocks the calling main thread.
     */
    private void get_city_name(double latitude, double longitude) {

        str_lat = ""+ latitude;
        str_lng = ""+longitude;

        Geocoder gcd = new Geocoder(this, Locale.ENGLISH);
        List<Address> addresses = null;

        try {
            // On IOException addresses stays null and the else branch shows the not-found text.
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (addresses != null && addresses.size() > 0) {

            String city = addresses.get(0).getLocality();

         picklocation.setText(city);

        }else {

            picklocation.setText("Adresa nuk u gjet");

        }

        // The lookup result is always replaced by a fixed confirmation text
        picklocation.setText("Vendndodhja u regjistrua");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns another result code, so the coordinates stay unchanged.
        if (resultCode == RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
            final Place place = PlacePicker.getPlace(this, data);
            double latitude = place.getLatLng().latitude;
            double longitude = place.getLatLng().longitude;

            get_city_name(latitude, longitude);

        }
    }

    /**
     * Builds the request from the form at click time; APIKEY is the token passed in by the button
     * listener.
     */
    public void addAddress(String APIKEY){

        str_city = tx_city.getText().toString();
        str_street = tx_street.getText().toString();
        str_apartment = tx_apartment.getText().toString();
        // The postal code is always sent as the constant "1001"; no form field supplies it.
        str_cap= "1001";
        str_comment = tx_comment.getText().toString();
        str_city = tx_city.getText().toString();


        API apiService = APIClient.createAPI_Token(APIKEY);
        // Arguments go in the order city, street, apartment, cap, comment, longitude, latitude.
        Call<Model_delete_Adress> userCallbackCall = apiService.post_add_useraddress(str_city,str_street,str_apartment,str_cap,str_comment,str_lng,str_lat);

        userCallbackCall.enqueue(new retrofit2.Callback<Model_delete_Adress>() {
            @Override
            public void onResponse(Call<Model_delete_Adress> call, Response<Model_delete_Adress> response) {

                // Gson turns a null body into the text "null", so this test skips responses
                // without a parsed body, such as HTTP errors.
                String myJson = gson.toJson(response.body());
                if (!myJson.equalsIgnoreCase("null")) {

                    if (response.body().getError()== false) {

                        Toast.makeText(Activity_Add_Address.this, "Addresa u ruajt", Toast.LENGTH_SHORT).show();
                        // Subscribers listening for Db_Update can reload their address list before
                        // this screen closes.
                        EventBus.getDefault().post(new Db_Update("address"));
                        finish();

                    }else{
                        Toast.makeText(Activity_Add_Address.this, "Nodhi nje gabim", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Model_delete_Adress> call, Throwable t) {
                Toast.makeText(Activity_Add_Address.this, "Kontrolloni lidhjen ne rrjet ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();

                break;


            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * Binds the views, creates the Gson used by the response callback and fills the city
     * autocomplete from the qytete string array.
     */
    public void init(){

        gson = new GsonBuilder().create();
        toolbar = findViewById(R.id.toolbar);
        picklocation = findViewById(R.id.Lat_lng_button);
        addaddress = findViewById(R.id.create_address_button);
        tx_city = findViewById(R.id.tx_city);
        tx_street = findViewById(R.id.tx_street);
        tx_apartment = findViewById(R.id.tx_apartment);
        tx_comment = findViewById(R.id.tx_note);

        ArrayAdapter<CharSequence> adapter_cities = ArrayAdapter.createFromResource(this,
                R.array.qytete, android.R.layout.simple_dropdown_item_1line);
        tx_city.setAdapter(adapter_cities);

    }


}
