/*
 * The screen after login: one button for each part of the app. Products, basket and help open
 * their activities; orders, addresses, complaints and equipment applications are fragments shown
 * in this screen's container. While it lives it listens on the default EventBus, and an address
 * screen's Db_Update("address") shows the address list anew.
 */
package co.britetro.lajthiza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import co.britetro.lajthiza.activity.Activity_Help;
import co.britetro.lajthiza.activity.main_menu.Activity_OrderList;
import co.britetro.lajthiza.activity.main_menu.Activity_ProductList;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_AddressList;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_Complains;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_EquipmentApply;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_Orders;
import co.britetro.lajthiza.tools.Db_Update;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainMenu extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        int[] buttons = {R.id.btn_products, R.id.btn_basket, R.id.btn_help, R.id.btn_orders,
                R.id.btn_addresses, R.id.btn_complains, R.id.btn_equipments};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Db_Update event) {
        if (event.getMessage().equals("address")) {
            show(new Fragment_AddressList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_products:
                startActivity(new Intent(this, Activity_ProductList.class));
                break;
            case R.id.btn_basket:
                startActivity(new Intent(this, Activity_OrderList.class));
                break;
            case R.id.btn_help:
                startActivity(new Intent(this, Activity_Help.class));
                break;
            case R.id.btn_orders:
                show(new Fragment_Orders());
                break;
            case R.id.btn_addresses:
                show(new Fragment_AddressList());
                break;
            case R.id.btn_complains:
                show(new Fragment_Complains());
                break;
            case R.id.btn_equipments:
                show(new Fragment_EquipmentApply());
                break;
        }
    }

    /** Allowed after onSaveInstanceState too, as the address screens post while this one is stopped. */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
