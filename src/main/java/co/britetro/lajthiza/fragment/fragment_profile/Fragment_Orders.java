/*
 * Retrieves the signed-in user's orders and shows them in a one-column list, or a placeholder
 * image when there are none. onCreateView first runs initialize_widgets, which sets up the list,
 * SaveData and Gson, then opens the wait dialog and calls getuserorders with the stored token. The
 * callback dismisses the dialog and either sets an adapter over the received orders or makes the
 * image visible. The dialog field ties loading to both callbacks and to onDestroyView.
 */
package co.britetro.lajthiza.fragment.fragment_profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.adapter.Adapter_Orders;
import co.britetro.lajthiza.model.Model_Order;
import co.britetro.lajthiza.model.data.Model_Order_Data;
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

public class Fragment_Orders extends Fragment {

    RecyclerView recyclerView;
    /**
     * Assigned in loading; dismissed in both callbacks and in onDestroyView.
     */
    @SuppressWarnings("UnusedDeclaration")
    Dialog dialog;
    /**
     * Remains null unless a reply holds at least one order.
     */
    List<Model_Order_Data> orders;
    Adapter_Orders adapter;
    Gson gson;
    SaveData saveData;
    /**
     * Made visible for every outcome except a non-empty order list.
     */
    ImageView nolist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_orders, null);
        // initializing all widgets
        initialize_widgets(view);
        // Opens the dialog before the request, because both callbacks dismiss it directly.
        loading();
        // Needs initialize_widgets to have run first, since saveData and gson are created there.
        getuserorders(saveData.getToken());

        return view;
    }

    // initialize all widgets
    private void initialize_widgets(View view) {

        recyclerView = view.findViewById(R.id.recycler_view_orders);

        nolist = view.findViewById(R.id.img_no_list);

        // Created here, so any code that reads the token must run after this method.
        saveData = new SaveData(getActivity());

        // The callback needs this instance to run its body checks.
        gson = new GsonBuilder().create();

        // A one-span grid lays the orders out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Items fade in or out over 1000 ms when added or removed.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        // The list does not take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // orders is null until the server answers, so this adapter starts empty.
        adapter = new Adapter_Orders(getActivity(), orders);
        recyclerView.setAdapter(adapter);

    }



    // get user orders
    public void getuserorders(String APiKEY) {

        API apiService = APIClient.createAPI_Token(APiKEY);
        Call<Model_Order> userCallbackCall = apiService.get_current_user_orders();

        // The request is made in the background; Retrofit calls back on the Android main thread,
        // so the views below can be updated directly.
        userCallbackCall.enqueue(new Callback<Model_Order>() {
            @Override
            public void onResponse(Call<Model_Order> call, Response<Model_Order> response) {
                // Dismissing first closes the dialog on every branch below.
                dialog.dismiss();
                // Gson turns a null body into the text "null", so replies without a body go to the
                // last else and show the image.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    // If the server flags an error, the image is shown and no list is built.
                    if (!response.body().getError()) {

                        // A reply without a data list takes the else, as an empty one does.
                        if (response.body().getData() != null && !response.body().getData().isEmpty() && !gson.toJson(response.body().getData()).isEmpty() && !gson.toJson(response.body().getData()).equalsIgnoreCase("[]")) {
                            orders = response.body().getData();

                            // The received orders go into a new adapter that takes the place of
                            // the empty one from initialize_widgets.
                            recyclerView.setAdapter(new Adapter_Orders(getActivity(), orders));
                            adapter.notifyDataSetChanged();
                        } else {
                            nolist.setVisibility(View.VISIBLE);

                        }
                    } else {
                        nolist.setVisibility(View.VISIBLE);
                    }
                } else {

                    nolist.setVisibility(View.VISIBLE);


                }
            }

            @Override
            public void onFailure(Call<Model_Order> call, Throwable t) {

                // On a network or conversion failure, the dialog closes and the placeholder image
                // appears.
                dialog.dismiss();
                nolist.setVisibility(View.VISIBLE);

            }
        });
    }

    @SuppressWarnings("UnusedDeclaration")
    public void loading() {
        // Progress is indeterminate and the dialog cannot be cancelled, so it stays until the
        // request finishes or the view is destroyed.
        dialog = new MaterialDialog.Builder(getContext())
                .title("Ju lutem prisni...")
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    /** Closes the wait dialog with the view, so that it neither outlives its window nor is closed late. */
    @Override
    public void onDestroyView() {
        dialog.dismiss();
        super.onDestroyView();
    }
}
