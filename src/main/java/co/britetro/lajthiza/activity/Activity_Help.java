/*
 * Shows the static help layout; the activity has no behaviour beyond inflating it.
 */
package co.britetro.lajthiza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.britetro.lajthiza.R;

public class Activity_Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__help);

    }
}
