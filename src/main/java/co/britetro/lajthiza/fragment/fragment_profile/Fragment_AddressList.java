/*
 * Shows the signed-in user's saved addresses in a one-column list and offers a button that opens
 * the add-address screen. onCreateView opens a blocking wait dialog, attaches an empty adapter and
 * then calls getuseraddres with the stored token. Its asynchronous callback dismisses the dialog
 * and then either installs an adapter holding the fetched list or reveals the no-list image.
 * loading, both callbacks and onDestroyView share the dialog field, so loading must run before the
 * request is made. Scrolling down hides the add button and scrolling up shows it again.
 */
package co.britetro.lajthiza.fragment.fragment_profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.activity.address.Activity_Add_Address;
import co.britetro.lajthiza.adapter.Adapter_address_list;
import co.britetro.lajthiza.model.Model_Get_Address;
import co.britetro.lajthiza.model.data.Model_get_Address_data;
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

public class Fragment_AddressList extends Fragment {

    RecyclerView recyclerView;
    /**
     * Set by loading and dismissed by the response callback, the failure callback and
     * onDestroyView.
     */
    @SuppressWarnings("UnusedDeclaration")
    Dialog dialog;
    /**
     * Stays null unless the server returns at least one address.
     */
    List<Model_get_Address_data> addresses;
    Adapter_address_list adapter;
    Button Btn_add_address;
    Gson gson;
    SaveData saveData;
    /**
     * Made visible on every outcome except a non-empty list; nothing in this class hides it again.
     */
    ImageView nolist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment__address_list, null);
        saveData = new SaveData(getActivity());
        gson = new GsonBuilder().create();
        // Runs before the request starts, so dialog is already assigned when either callback
        // dismisses it.
        loading();
        recyclerView = view.findViewById(R.id.recycler_view);

        nolist = view.findViewById(R.id.img_no_list);

        // A span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Additions and removals animate over 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        // The list does not take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // addresses is still null here; the adapter is created empty and replaced once the response
        // arrives.
        adapter = new Adapter_address_list(getActivity(), addresses);
        recyclerView.setAdapter(adapter);

        // The request is asynchronous, so onCreateView returns while the dialog is still showing.
        getuseraddres(saveData.getToken());

        Btn_add_address = view.findViewById(R.id.add_Address);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means the list moved toward its top, which shows the button; a
                // positive dy hides it; dy of 0 leaves it as it is.
                if (dy < 0) {
                    Btn_add_address.animate().alpha(0);
                    Btn_add_address.animate().alpha(1);
                    Btn_add_address.setVisibility(View.VISIBLE);

                } else if (dy > 0) {
                    Btn_add_address.animate().alpha(1);
                    Btn_add_address.animate().alpha(0);
                    Btn_add_address.setVisibility(View.GONE);
                }
            }
        });


        Btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches Activity_Add_Address on top of this screen.
                Intent go_add_address = new Intent(getContext(), Activity_Add_Address.class);
                startActivity(go_add_address);

            }
        });
        return view;
    }


    public void getuseraddres(String APiKEY) {

        API apiService = APIClient.createAPI_Token(APiKEY);
        Call<Model_Get_Address> userCallbackCall = apiService.get_current_user_address();

        // enqueue sends the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        userCallbackCall.enqueue(new Callback<Model_Get_Address>() {
            @Override
            public void onResponse(Call<Model_Get_Address> call, Response<Model_Get_Address> response) {
                // Dismissed first, so the dialog closes whichever of the branches below is taken.
                dialog.dismiss();
                // Gson writes a null body as the text "null", so this branch runs only when a body
                // was parsed; a reply with no body, such as an unsuccessful HTTP status, goes to
                // the final else.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    // When the server sets its error flag, the no-list image is shown instead.
                    if (!response.body().getError()) {

                        // A reply without a data list takes the else, as an empty one does.
                        if (response.body().getData() != null && !response.body().getData().isEmpty() && !gson.toJson(response.body().getData()).isEmpty() && !gson.toJson(response.body().getData()).equalsIgnoreCase("[]")) {
                            addresses = response.body().getData();

                            // The list is shown by installing a new adapter built on the fetched
                            // addresses in place of the empty one.
                            recyclerView.setAdapter(new Adapter_address_list(getActivity(), addresses));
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
            public void onFailure(Call<Model_Get_Address> call, Throwable t) {

                // Covers network and conversion failures: the no-list image appears and the dialog
                // closes.
                nolist.setVisibility(View.VISIBLE);
                dialog.dismiss();


            }
        });

    }


    @SuppressWarnings("UnusedDeclaration")
    public void loading() {
        // The dialog is indeterminate and cannot be cancelled, so the user waits until a callback
        // or onDestroyView dismisses it.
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
