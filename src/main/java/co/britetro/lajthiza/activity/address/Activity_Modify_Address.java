/*
 * Edits or deletes one saved address identified by the "address_id" extra. Launch extras prefill
 * the form and seed the coordinates. The place picker and get_city_name can replace the
 * coordinates, and modifyAddress sends the form with the id through modify_address. The toolbar
 * delete item calls deleteaddress with the same id. Both requests use the stored token and, when
 * the server reports no error, post Db_Update("address") so other screens refresh, then finish.
 */
package co.britetro.lajthiza.activity.address;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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

public class Activity_Modify_Address extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;

    /**
     * The default "0" is sent only if the activity gets no extras and no place is picked; extras
     * replace it, possibly with null for absent keys.
     */
    String str_lat="0";
    String str_lng="0";
    String token;
    EditText tx_street, tx_apartment, tx_cap , tx_comment;
    TextView picklocation;
    AutoCompleteTextView tx_city;
    Gson gson;
    Button modify_address;
    SaveData saveData;
    /**
     * str_add_id is set only from the launch extras and is reused by both the modify and delete
     * requests.
     */
    String str_city, str_street, str_apartment, str_cap, str_comment, str_add_id;
    private int PLACE_PICKER_REQUEST = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__modify__address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Modifiko adresen");
        Bundle extra = getIntent().getExtras();
        saveData = new SaveData(getApplicationContext());
        token = saveData.getToken();

        // init has to run before the prefill below and the listener setup, otherwise the text
        // fields are still null.
        init();

        if(extra!=null){
            str_add_id = extra.getString("address_id");
            str_city= extra.getString("city");
            str_street= extra.getString("street");
            // cap and the coordinates are read but not shown in the form; cap is later replaced by
            // the fixed value in modifyAddress.
            str_cap=extra.getString("cap");
            str_apartment=extra.getString("apartament");
            str_lat= extra.getString("lat");
            str_lng= extra.getString("lng");
            str_comment=extra.getString("comment");

            tx_city.setText(str_city);
            tx_street.setText(str_street);
            tx_apartment.setText(str_apartment);
            tx_comment.setText(str_comment);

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
                    Intent intent = intentBuilder.build(Activity_Modify_Address.this);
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


        modify_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modifyAddress(token);

            }
        });

        setSupportActionBar(toolbar);
    }

    /**
     * Saves the coordinates as strings first, so they are kept even when the blocking
     * reverse-geocode lookup fails.
     */
    private void get_city_name(double latitude, double longitude) {

        str_lat = ""+ latitude;
        str_lng = ""+longitude;

        Geocoder gcd = new Geocoder(this, Locale.ENGLISH);
        List<Address> addresses = null;

        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // getLocality may be null when the geocoder knows no city for the point.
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

        // Results for other request codes or a cancelled picker leave the stored coordinates as
        // they were.
        if (resultCode == RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
            final Place place = PlacePicker.getPlace(this, data);
            double latitude = place.getLatLng().latitude;
            double longitude = place.getLatLng().longitude;

            get_city_name(latitude, longitude);

        }
    }

    /**
     * Reads the form at click time and sends it with str_add_id and the current coordinates;
     * str_add_id is null if the activity was launched without extras.
     */
    public void modifyAddress(String APIKEY){

        str_city = tx_city.getText().toString();
        str_street = tx_street.getText().toString();
        str_apartment = tx_apartment.getText().toString();
        // The postal code prefilled from the extras is discarded; the constant "1001" is always
        // sent.
        str_cap= "1001";
        str_comment = tx_comment.getText().toString();
        str_city = tx_city.getText().toString();


        API apiService = APIClient.createAPI_Token(APIKEY);
        // Argument order is id, city, street, apartment, cap, comment, longitude, latitude.
        Call<Model_delete_Adress> userCallbackCall = apiService.modify_address(str_add_id,str_city,str_street,str_apartment,str_cap,str_comment,str_lng,str_lat);

        userCallbackCall.enqueue(new retrofit2.Callback<Model_delete_Adress>() {
            @Override
            public void onResponse(Call<Model_delete_Adress> call, Response<Model_delete_Adress> response) {

                // A missing body, as on an HTTP error, serializes to "null" and is skipped without
                // any message.
                String myJson = gson.toJson(response.body());
                if (!myJson.equalsIgnoreCase("null")) {

                    if (response.body().getError()== false) {

                        // On success the server's own message is shown instead of a fixed text.
                        Toast.makeText(Activity_Modify_Address.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new Db_Update("address"));
                        finish();

                    }else{
                        Toast.makeText(Activity_Modify_Address.this, "Nodhi nje gabim", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Model_delete_Adress> call, Throwable t) {
                Toast.makeText(Activity_Modify_Address.this, "Kontrolloni lidhjen ne rrjet ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a delete for the given id with the token; on success it notifies listeners and
     * finishes, just as a save does.
     */
    public void deleteaddress(String id, String APIKEY){



        API apiService = APIClient.createAPI_Token(APIKEY);
        Call<Model_delete_Adress> userCallbackCall = apiService.post_Delete_useraddress(id);

        userCallbackCall.enqueue(new retrofit2.Callback<Model_delete_Adress>() {
            @Override
            public void onResponse(Call<Model_delete_Adress> call, Response<Model_delete_Adress> response) {

                if(response.body() != null && response.body().getError()==false){
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new Db_Update("address"));
                    finish();
                }else{
                    Toast.makeText(Activity_Modify_Address.this, "Ndodhi nje gabim", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Model_delete_Adress> call, Throwable t) {
                Toast.makeText(Activity_Modify_Address.this, "Kontrolloni lidhjen ne rrjet ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inflates menu_delete to put the delete action in the toolbar; returning true makes the menu
     * visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {


            // Deleting uses the id received at launch, so it targets the same address the form was
            // filled from.
            case R.id.id_delete_add:
                deleteaddress(str_add_id, token);

                break;

            // The toolbar's up arrow just closes the screen without saving.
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
     * Binds the form views, the save button (id create_address_button) and the Gson used in
     * modifyAddress's callback, and fills the city autocomplete from the qytete array.
     */
    public void init(){

        gson = new GsonBuilder().create();
        toolbar = findViewById(R.id.toolbar);
        picklocation = findViewById(R.id.Lat_lng_button);
        modify_address = findViewById(R.id.create_address_button);
        tx_street = findViewById(R.id.tx_street);
        tx_apartment = findViewById(R.id.tx_apartment);
        tx_comment = findViewById(R.id.tx_note);
        tx_city = findViewById(R.id.tx_city);

        ArrayAdapter<CharSequence> adapter_cities = ArrayAdapter.createFromResource(this,
                R.array.qytete, android.R.layout.simple_dropdown_item_1line);
        tx_city.setAdapter(adapter_cities);

    }
}
