/*
 * Shows a map centred on a fixed point and, on the first tap, drops a marker there, turns the
 * tapped position into latitude and longitude strings, opens Activity_Add_Address with them and
 * closes. The MapView is driven by hand: onCreate forwards the saved state and calls onResume
 * immediately, and onDestroy releases it. The map is configured in the getMapAsync callback
 * rather than in the class's own onMapReady.
 */
package co.britetro.lajthiza.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import co.britetro.lajthiza.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AddressPicker extends Activity implements OnMapReadyCallback {

    MapView mMapView;
    private GoogleMap mMap;
    LatLng mylocation;
    String latitude, longitude;
    float maxZoom =17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address_picker);

        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);

        // The MapView only renders after receiving onResume, which this activity forwards right
        // away.
        mMapView.onResume();

        try {

            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {

            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap Googlemap) {

                mMap = Googlemap;
                // Tirana is a field initializer, so it is already set when this callback runs;
                // zoom 8 gives a wide view.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Tirana, 8));
                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {

                        // Clearing first keeps a single marker on the map for each tap.
                        mMap.clear();
                        mMap.addMarker(new MarkerOptions().position(latLng).title("Touched"));
                        mylocation = latLng;
                        latitude = "" + mylocation.latitude;
                        longitude = "" + mylocation.longitude;


                        Intent i = new Intent(AddressPicker.this, Activity_Add_Address.class);
                        i.putExtra("lat", latitude);
                        i.putExtra("lng", longitude);
                        startActivity(i);
                        finish();

                    }
                });

            }
        });

    }

    LatLng Tirana = new LatLng(41.3310413, 19.7827179);

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
