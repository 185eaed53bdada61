/*
 * Lists all products from the server in a single-column RecyclerView, under a toolbar whose basket
 * action opens Activity_OrderList. onCreate shows a progress dialog and then starts get_products,
 * whose callbacks dismiss it, so loading() must come before the request. The first adapter is
 * built while products is still null, and a new adapter replaces it once a non-empty product list
 * arrives.
 */
package co.britetro.lajthiza.activity.main_menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.adapter.Adapter_ProductList;
import co.britetro.lajthiza.database.UsersProvider;
import co.britetro.lajthiza.model.ProductsResponse;
import co.britetro.lajthiza.model.ProductsResponseData;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;
import co.britetro.lajthiza.tools.SaveData;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_ProductList extends AppCompatActivity {

    private Adapter_ProductList adapter;
    RecyclerView recyclerView;
    Gson gson = new GsonBuilder()
            .create();
    SaveData saveData;
    ActionBar actionBar;
    List<ProductsResponseData> products;
    Dialog dialog; String Str_Token,Str_Complain;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__product_list2);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Produktet");
        actionBar.setBackgroundDrawable(new ColorDrawable( getResources().getColor(R.color.colorPrimary)));
        saveData=new SaveData(getApplicationContext());
        Str_Token=saveData.getToken();
      recyclerView= findViewById(R.id.products);
       recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
        // products is still null here, so this adapter starts without product data.
        adapter=new Adapter_ProductList(getApplicationContext(), products);
        recyclerView.setAdapter(adapter);
        // Must precede get_products, because both of its callbacks dismiss dialog.
        loading();
        get_products(Str_Token);

    }

    /**
     * The basket action opens the order list and finishes this screen, and the home arrow only
     * finishes it; returning true marks those items as handled, and any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_name:
                Intent intent=new Intent(this,Activity_OrderList.class);
                startActivity(intent);
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Fetches all products with the token. Only a body that is present, has a false error flag and
     * has non-empty data replaces the adapter with one built on that list. Every callback path
     * dismisses the progress dialog, and a failure leaves the list as it was.
     */
    public void get_products(String APIKEY){
        API apiService = APIClient.createAPI_Token(APIKEY);
        Call<ProductsResponse> call = apiService.get_all_products();
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {

                dialog.dismiss();
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                    if (!response.body().getError()) {
                        if (response.body().getData() != null && !response.body().getData().isEmpty() && !gson.toJson(response.body().getData()).isEmpty() && !gson.toJson(response.body().getData()).equalsIgnoreCase("[]")) {
                            products = response.body().getData();
                            recyclerView.setAdapter(new Adapter_ProductList(getApplication(), products));
                            adapter.notifyDataSetChanged();


                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                dialog.dismiss();

            }

        });
    }
    /**
     * Deletes the basket rows whose id_product equals id, passing id as a bound selection
     * argument.
     */
    private void remove_from_basket(String id) {
        Context context = getApplicationContext();
        context.getContentResolver().delete(UsersProvider.CONTENT_URI, "id_product=?", new String[] { id });
    }
    /**
     * Shows an indeterminate progress dialog that cannot be cancelled and stores it in dialog for
     * get_products to dismiss.
     */
    public void loading(){
        dialog = new MaterialDialog.Builder(this)
                .title("Ju lutem prisni...")
                .cancelable(false)
                .progress(true, 0)

                .show();}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.products_basket, menu);
        // Returning true lets the inflated basket menu be shown.
        return true;
    }

    /** Closes the wait dialog with the screen, so that it neither outlives its window nor is closed late. */
    @Override
    protected void onDestroy() {
        dialog.dismiss();
        super.onDestroy();
    }
}
