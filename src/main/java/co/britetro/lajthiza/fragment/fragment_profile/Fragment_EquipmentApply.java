/*
 * Requests the signed-in user's equipment applications and lists them in a single column, or shows
 * a placeholder image when none can be listed. onCreateView keeps the token in ApiKey, attaches an
 * adapter over the null equipmentApply list, opens the wait dialog and then calls
 * get_equipmentApply. That method's callback dismisses the dialog and either installs an adapter
 * over the returned data or reveals the image. The dialog field links loading, the callbacks and
 * onDestroyView, so loading has to run before the request goes out.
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
import co.britetro.lajthiza.adapter.Adapter_EquipmentApply;
import co.britetro.lajthiza.model.EquipmentApply;
import co.britetro.lajthiza.model.EquipmentApplyData;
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

public class Fragment_EquipmentApply extends Fragment {


    /**
     * Null until the server returns a non-empty data list.
     */
    List<EquipmentApplyData> equipmentApply;
    private Adapter_EquipmentApply adapter;

    /**
     * Token taken from SaveData when the view is created and passed to the request.
     */
    String ApiKey;
    Gson gson;
    /**
     * Created by loading and closed by whichever callback runs first, then again in onDestroyView.
     */
    Dialog dialog;
    RecyclerView recyclerView;
    SaveData saveData;
    /**
     * Shown for an empty list, an error flag, a missing body or a failed call.
     */
    ImageView nolist;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deviceapply, null);

        recyclerView = view.findViewById(R.id.equipmentlist);


        gson = new GsonBuilder().create();
        saveData = new SaveData(getActivity());

        ApiKey = saveData.getToken();

        // A span count of 1 gives one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        nolist = view.findViewById(R.id.img_no_list);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
        // equipmentApply is still null here, so the first adapter has nothing to show.
        adapter = new Adapter_EquipmentApply(getActivity(), equipmentApply);
        recyclerView.setAdapter(adapter);
        // The dialog must exist before get_equipmentApply, whose callbacks dismiss it
        // unconditionally.
        loading();
        get_equipmentApply(ApiKey);


        return view;
    }



    public void get_equipmentApply(String APIKEY) {
        API apiService = APIClient.createAPI_Token(APIKEY);
        Call<EquipmentApply> call = apiService.get_current_user_equipments();

        // Retrofit performs the call asynchronously and runs the callback on the main thread,
        // where view changes are allowed.
        call.enqueue(new Callback<EquipmentApply>() {
            @Override
            public void onResponse(Call<EquipmentApply> call, Response<EquipmentApply> response) {
                // Dismissing before branching closes the dialog whatever the reply contains.
                dialog.dismiss();
                // A null body serializes to "null" in Gson, so only a parsed reply continues;
                // anything else shows the image.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    // A reply whose error flag is set is treated like an empty one.
                    if (!response.body().getError()) {

                        // A reply without a data list takes the else, as an empty one does.
                        if (response.body().getData() != null && !response.body().getData().isEmpty() && !gson.toJson(response.body().getData()).isEmpty() && !gson.toJson(response.body().getData()).equalsIgnoreCase("[]")) {
                            equipmentApply = response.body().getData();

                            // The fetched list is shown by setting a new adapter, not by filling
                            // the first one.
                            recyclerView.setAdapter(new Adapter_EquipmentApply(getActivity(), equipmentApply));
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
            public void onFailure(Call<EquipmentApply> call, Throwable t) {

                // Called on network or conversion failure; the image replaces the list and the
                // dialog closes.
                nolist.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });


    }



    @SuppressWarnings("UnusedDeclaration")
    public void loading() {
        // Indeterminate and not cancelable, so the screen stays blocked until a callback or
        // onDestroyView dismisses it.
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
