/*
 * Shows the basket stored behind UsersProvider.CONTENT_URI, lets the user pick a delivery address
 * fetched from the server, and sends the basket as an order. onCreate binds the views through
 * create_widgets, sets the total and the product list from the provider, then loads addresses
 * asynchronously. Basket changes are broadcast as Db_Update("update"), and onEvent rebuilds the
 * list and recomputes the total so the list, total and button states stay in step with the
 * provider. A Db_Update message containing "address" carries the chosen address id into
 * address_id. Sending an order needs loading() first, because both callbacks of make_order dismiss
 * the dialog field.
 */
package co.britetro.lajthiza.activity.main_menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.adapter.Adapter_Select_Order_Address;
import co.britetro.lajthiza.adapter.Adapter_myorders;
import co.britetro.lajthiza.database.UsersProvider;
import co.britetro.lajthiza.model.Model_Get_Address;
import co.britetro.lajthiza.model.Model_Make_Order;
import co.britetro.lajthiza.model.Model_Response_Message_Error;
import co.britetro.lajthiza.model.ProductsResponseData;
import co.britetro.lajthiza.model.data.Model_Make_Order_Data;
import co.britetro.lajthiza.model.data.Model_Make_Order_Data_Items;
import co.britetro.lajthiza.model.data.Model_get_Address_data;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;
import co.britetro.lajthiza.tools.Db_Update;
import co.britetro.lajthiza.tools.SaveData;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_OrderList extends AppCompatActivity {
    EventBus myEventBus;
    RecyclerView rView;
    Adapter_myorders adapter;
    SaveData saveData;
    ImageView back;

    String ApiKey;
    Gson gson;
    String str_note;
    /**
     * Id of the chosen address, taken from the text after the first underscore of an "address"
     * event; it holds the sentinel "x" from create_widgets until an address is chosen, and the
     * order button checks for that sentinel.
     */
    String address_id;
    ImageView nolist;
    TextView Txt_No_Order,Txt_address;
    EditText input_note;
    /**
     * Filled only by a getuseraddres response that has a body, a false error flag and a non-empty
     * data list.
     */
    List<Model_get_Address_data> addres_list;
    private BottomSheetBehavior bottomSheetBehavior;
    int number_of_addresses=0;
    RecyclerView recyclerView;
    /**
     * Stays null until getuseraddres receives a non-empty address list; the order button reads its
     * item count once address_id is no longer "x".
     */
    Adapter_Select_Order_Address adapter_address;

    TextView Txt_Totali;
    Button btn_make_order;
    Button btn_collapse;
    ImageView img_ZeroShporten;
    CardView card_products;
    //Dialog
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__product_list);
        // Must run first: it binds every view used below and sets saveData, ApiKey and the "x"
        // sentinel in address_id, which the listeners depend on.
        create_widgets();
        // Switches the screen to its empty or filled look from the basket sum before the list is
        // attached.
        get_total_price();
        adapter=new Adapter_myorders(getApplicationContext(),getBasket_Adapter());
        rView.setAdapter(adapter);
        rView.setAdapter(new Adapter_myorders(getApplication(),getBasket_Adapter()));
        adapter.notifyDataSetChanged();
        // Address list; its adapter is attached later by the getuseraddres callback.
        recyclerView= findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts the asynchronous address load; if the call fails or returns no data, the address
        // list stays without an adapter.
        getuseraddres(saveData.getToken());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_ZeroShporten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_all_products();
            }
        });
        btn_make_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_note=input_note.getText().toString();
                // Three outcomes: with no address chosen (address_id still "x") only a toast is
                // shown; with an empty address adapter add_address is offered; otherwise the
                // progress dialog is shown and the order is sent with the note.
                if (address_id.equalsIgnoreCase("x"))
                Toast.makeText(Activity_OrderList.this, "Zgjidhni nje adrese", Toast.LENGTH_SHORT).show();
                else {
                    if (adapter_address.getItemCount()==0)

                {
                    Toast.makeText(Activity_OrderList.this, "Ju nuk keni asnje adrese "+address_id, Toast.LENGTH_SHORT).show();
                    add_address();
                }else
                {loading();
                    // loading() must run before this call, since both callbacks in make_order
                    // dismiss dialog.
                    make_order(ApiKey,str_note);}
                   }

            }
        });

    // Any drag turns the sheet to STATE_EXPANDED, so it cannot be dragged shut; it is collapsed by
    // btn_collapse, onBackPressed or a successful order.
    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING){
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }


        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    });

    // Toggles between expanded and collapsed; in any other state, such as settling, a click does
    // nothing.
    btn_collapse.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomSheetBehavior.getState()==bottomSheetBehavior.STATE_EXPANDED){
                bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
            }else if(bottomSheetBehavior.getState()==bottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
        }
    });
    }
    /**
     * Binds views and sets the starting state. ApiKey is the stored token with a "bearer " prefix
     * and is what make_order sends. Registering this activity on the default EventBus lets onEvent
     * receive Db_Update posts, including those from remove_products_from_basket.
     */
    private void create_widgets() {
        address_id="x";
        saveData=new SaveData(getApplicationContext());
        gson = new GsonBuilder()
                .create();
        ApiKey="bearer "+saveData.getToken();
        back= findViewById(R.id.img_back);
        btn_make_order= findViewById(R.id.btn_buy);
        btn_collapse= findViewById(R.id.txt_collapse);
        card_products= findViewById(R.id.card_products);
        nolist= findViewById(R.id.img_no_list);
        Txt_No_Order= findViewById(R.id.text_No_Orders);
        Txt_address= findViewById(R.id.textView4);
        rView= findViewById(R.id.recycler_view_myorders);
        Txt_Totali= findViewById(R.id.txt_totali);
        img_ZeroShporten= findViewById(R.id.img_ZeroShporten);
        input_note= findViewById(R.id.input_note);
        myEventBus=EventBus.getDefault();
        bottomSheetBehavior=BottomSheetBehavior.from(findViewById(R.id.bottom_relative));
        EventBus.getDefault().register(this);
        rView.setHasFixedSize(false);
        rView.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        rView.setItemAnimator(itemAnimator);
        rView.setNestedScrollingEnabled(false);
        rView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
     }

    /**
     * Reads every basket row into ProductsResponseData for display. The column order in proj fixes
     * the getString indexes 0 to 3. id_product is parsed with Integer.valueOf, so a non-numeric id
     * throws NumberFormatException. An empty table gives an empty list because moveToFirst returns
     * false.
     */
    public List<ProductsResponseData> getBasket_Adapter() {
         List<ProductsResponseData> list = new ArrayList<>();

        String[] proj = new String[] { "id_product","name","price","image_cover"};

        Cursor cursor = getApplicationContext().getContentResolver().query(UsersProvider.CONTENT_URI, proj, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ProductsResponseData card;
                card=new ProductsResponseData();
                card.setId(Integer.valueOf(cursor.getString(0)));
                card.setName(cursor.getString(1));
                card.setPrice(cursor.getString(2));
                card.setImage(cursor.getString(3));
                list.add(card);

            } while (cursor.moveToNext());
        }
        cursor.close();
      return  list;
    }
    /**
     * Asks for confirmation; only the positive button clears the basket, and the screen then
     * refreshes through the event that remove_products_from_basket posts.
     */
    private void delete_all_products() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Boshatis shportën");
        builder.setMessage("Jeni i sigurtë ?");

        builder.setPositiveButton("PO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                remove_products_from_basket();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("JO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Offered when no addresses are loaded; the positive button closes this activity, and the
     * negative one only dismisses the dialog.
     */
    private void add_address() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Shto adrese te re");
        builder.setMessage("Ju nuk keni asnje adrese,deshironi te shtoni nje ?");

        builder.setPositiveButton("PO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("JO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Deletes every provider row (null selection) and posts Db_Update("update") so onEvent
     * rebuilds the list and the total; used by the clear-basket confirmation and after a
     * successful order.
     */
    private void remove_products_from_basket() {
        getApplicationContext().getContentResolver().delete(UsersProvider.CONTENT_URI, null, null);

        EventBus.getDefault().post(new Db_Update("update"));
    }
    /**
     * Sums price_total over all basket rows with a single aggregate column and switches the screen
     * between its empty and filled look. Example: rows with price_total 150 and 300 give "Totali :
     * 450 All", with the buttons enabled and blue. A sum of 0 takes the empty branch, and a
     * negative sum matches neither branch, which leaves the views as they were.
     */
    public void get_total_price(){

        long total=0;
      String[] columns={"sum(price_total)"};
        Cursor cursor = getApplicationContext().getContentResolver().query(UsersProvider.CONTENT_URI, columns, null, null, null);


        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);

        }

        cursor.close();
        int sdk = android.os.Build.VERSION.SDK_INT;

        // Empty basket: show the placeholder, hide the product card, and disable and grey the
        // order, clear and collapse controls.
        if (total==0){
            nolist.setVisibility(View.VISIBLE);
            Txt_No_Order.setVisibility(View.VISIBLE);
            card_products.setVisibility(View.GONE);
            Txt_Totali.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            Txt_Totali.setTypeface(Typeface.DEFAULT);
            Txt_Totali.setText("Lajthiza");
            btn_make_order.setEnabled(false);
            img_ZeroShporten.setEnabled(false);
            btn_collapse.setEnabled(false);


            // setBackground exists only from API 16 (JELLY_BEAN); older devices get the same
            // drawables through the deprecated setBackgroundDrawable.
            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn_make_order.setBackgroundDrawable( getResources().getDrawable(R.drawable.radius_greybackground));
                btn_collapse.setBackgroundDrawable( getResources().getDrawable(R.drawable.radius_greybackground));
                img_ZeroShporten.setImageDrawable( getResources().getDrawable(R.drawable.ic_delete_grey));
            } else {
                btn_make_order.setBackground( getResources().getDrawable(R.drawable.radius_greybackground));
                btn_collapse.setBackground( getResources().getDrawable(R.drawable.radius_greybackground));
                img_ZeroShporten.setImageDrawable( getResources().getDrawable(R.drawable.ic_delete_grey));
            }
        }else if (total>0)
        { nolist.setVisibility(View.GONE);
            // Filled basket: hide the placeholder, show the product card and the bold total, and
            // enable the controls with blue drawables.
            Txt_No_Order.setVisibility(View.GONE);
            card_products.setVisibility(View.VISIBLE);
            Txt_Totali.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            Txt_Totali.setTypeface(Typeface.DEFAULT_BOLD);
            Txt_Totali.setText("Totali : " + total + " All");
            btn_make_order.setEnabled(true);
            img_ZeroShporten.setEnabled(true);
            btn_collapse.setEnabled(true);
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn_make_order.setBackgroundDrawable( getResources().getDrawable(R.drawable.radius_bluebackground));
                btn_collapse.setBackgroundDrawable( getResources().getDrawable(R.drawable.radius_bluebackground));
                img_ZeroShporten.setImageDrawable( getResources().getDrawable(R.drawable.ic_delete_white));
            } else {
                btn_make_order.setBackground( getResources().getDrawable(R.drawable.radius_bluebackground));
                btn_collapse.setBackground( getResources().getDrawable(R.drawable.radius_bluebackground));
                img_ZeroShporten.setImageDrawable( getResources().getDrawable(R.drawable.ic_delete_white));
            }

        }

     }

    /**
     * Handles two kinds of message. The exact text "update" (in any case) rebuilds the adapter
     * from the provider and recomputes the total. Any message containing "address" has the text
     * after its first underscore stored as address_id, so "address_12" gives "12". Such a message
     * with no underscore throws ArrayIndexOutOfBoundsException.
     */
    @Subscribe
    public void onEvent(Db_Update event){

        if (event.getMessage().equalsIgnoreCase("update")){
            adapter=new Adapter_myorders(getApplicationContext(),getBasket_Adapter());
            rView.setAdapter(adapter);

            get_total_price();
        }
        if (event.getMessage().contains("address")){
            address_id=event.getMessage().split("_")[1];
            Txt_address.setText("Adresa u zgjodh");

        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(getApplicationContext());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the bus from calling onEvent on a destroyed activity; the matching register call
        // is in create_widgets. An order's wait dialog, if one was shown, closes with the screen.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Builds the order body from address_id, the current time and the note, adds one item per
     * basket row from get_orderItems, and posts it with the given token. The time is cut to whole
     * seconds and formatted "yyyy-MM-dd HH:mm:ss" on the 24-hour clock, so 15:04:05 stays 15:04:05.
     */
    private void make_order(String token, String note) {
        Long tsLong = System.currentTimeMillis()/1000;
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(tsLong * 1000L);
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString();

        Model_Make_Order new_order=new Model_Make_Order();
        Model_Make_Order_Data data_order=new Model_Make_Order_Data();
        data_order.setIdAddress(address_id);
        data_order.setDate(date);
        data_order.setNote(note);
        new_order.setOrder(data_order);
        new_order.setOrderDetails(get_orderItems());

        API apiService = APIClient.createAPI_Token(token);
        Call<Model_Response_Message_Error> userCallbackCall = apiService.make_new_order(new_order);
        userCallbackCall.enqueue(new Callback<Model_Response_Message_Error>() {

            @Override
            public void onResponse(Call<Model_Response_Message_Error>  call, Response<Model_Response_Message_Error> response) {
                dialog.dismiss();
                // Gson writes a missing body as the text "null", which is how an empty or non-2xx
                // reply is detected. If the error flag is false, the basket is cleared and the
                // sheet collapsed; otherwise only the server message is shown.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                    if (!response.body().getError()) {
                        Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        remove_products_from_basket();
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Ndodhi nje gabim ne sistem", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<Model_Response_Message_Error>  call, Throwable t) {

                // Runs on network or conversion failure; the dialog is dismissed and a connection
                // toast is shown.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Kontrolloni lidhjen ne rrjet ", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Maps each basket row to an order item. The indexes follow proj (id_product, price,
     * quantity), and each value is parsed with Integer.valueOf, so a decimal price such as "12.5"
     * throws NumberFormatException before the request is built.
     */
    public List<Model_Make_Order_Data_Items> get_orderItems() {

        List<Model_Make_Order_Data_Items> list = new ArrayList<>();

        String[] proj = new String[] { "id_product","price","quantity"};

        Cursor cursor = getApplicationContext().getContentResolver().query(UsersProvider.CONTENT_URI, proj, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Model_Make_Order_Data_Items card;
                card=new Model_Make_Order_Data_Items();
                card.setIdProduct(Integer.valueOf(cursor.getString(0)));
                card.setPrice(Integer.valueOf(cursor.getString(1)));
                card.setQuantity(Integer.valueOf(cursor.getString(2)));
                list.add(card);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return  list;
    }
    /**
     * Loads the user's addresses with the given token. adapter_address is created on recyclerView
     * only when the body is present, error is false and the data list is non-empty; failures and
     * empty lists leave it unset.
     */
    public void getuseraddres(String APiKEY){

        API apiService = APIClient.createAPI_Token(APiKEY);

        Call<Model_Get_Address> userCallbackCall = apiService
                .get_current_user_address();
        userCallbackCall.enqueue(new Callback<Model_Get_Address>() {

            @Override
            public void onResponse(Call<Model_Get_Address>  call, Response<Model_Get_Address> response) {
               if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                   if (!response.body().getError()) {
                       // Checks both the list and its JSON form, so a missing list, an empty
                       // one or one serialized as "[]" is ignored.
                       if (response.body().getData() != null && !response.body().getData().isEmpty() && !gson.toJson(response.body().getData()).isEmpty() && !gson.toJson(response.body().getData()).equalsIgnoreCase("[]")) {
                           addres_list = response.body().getData();
                           adapter_address = new Adapter_Select_Order_Address(getApplicationContext(), addres_list);
                           recyclerView.setAdapter(adapter_address);
                           adapter_address.notifyDataSetChanged();

                       }
                   }
               }
            }
            @Override
            public void onFailure(Call<Model_Get_Address>  call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Kontrolloni lidhjen ne rrjet ", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState()==bottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Shows an indeterminate progress dialog that cannot be cancelled and keeps it in dialog for
     * the network callbacks to dismiss; each call replaces the field, so only the latest dialog
     * can be reached.
     */
    public void loading(){
        dialog = new MaterialDialog.Builder(this)
                .title("Ju lutem prisni...")
                .cancelable(false)
                .progress(true, 0)

                .show();
    }
}
