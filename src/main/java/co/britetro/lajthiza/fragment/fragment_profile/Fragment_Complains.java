/*
 * Fetches the signed-in user's complaints from the server and lists them one per row, or shows an
 * image when there is nothing to list. onCreateView reads the stored token into ApiKey, gives the
 * list an adapter over the still-null complains, shows the wait dialog and then calls
 * get_complains. Its callback closes the dialog and swaps in a new adapter holding the data.
 * loading, both callbacks and onDestroyView share dialog, so loading must run before the request.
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
import co.britetro.lajthiza.adapter.Adapter_Complains;
import co.britetro.lajthiza.model.Complain;
import co.britetro.lajthiza.model.ComplainData;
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

public class Fragment_Complains extends Fragment {

    /**
     * Stays null until a reply carries at least one complaint.
     */
    List<ComplainData> complains;
    private Adapter_Complains adapter;

    /**
     * Read once from SaveData each time the view is created.
     */
    String ApiKey;
    Gson gson;
    /**
     * Assigned by loading; both callbacks and onDestroyView dismiss it.
     */
    Dialog dialog;
    RecyclerView recyclerView;
    SaveData saveData;
    /**
     * Revealed on every path except a non-empty list.
     */
    ImageView nolist;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_complains, null);

        recyclerView = view.findViewById(R.id.complainslist);


        nolist = view.findViewById(R.id.img_no_list);


        gson = new GsonBuilder().create();
        saveData = new SaveData(getActivity());

        ApiKey = saveData.getToken();

        // With one span, the grid manager shows a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
        // Built over the null complains, so the list is empty until the reply arrives.
        adapter = new Adapter_Complains(getActivity(), complains);
        recyclerView.setAdapter(adapter);
        // Must come before get_complains, because the callbacks dismiss dialog without a null
        // check.
        loading();
        get_complains(ApiKey);


        return view;
    }




    public void get_complains(String APIKEY) {
        API apiService = APIClient.createAPI_Token(APIKEY);
        Call<Complain> call = apiService.get_current_user_complains();

        // The call runs in the background; Retrofit posts the result back on the Android main
        // thread.
        call.enqueue(new Callback<Complain>() {
            @Override
            public void onResponse(Call<Complain> call, Response<Complain> response) {
                // Closing the dialog first covers every outcome of the checks below.
                dialog.dismiss();
                // Gson serializes a missing body as "null", so a reply with no body falls to the
                // final else.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    // A body that reports an error shows the no-list image.
                    if (!response.body().getError()) {

                        // A reply without a data list takes the else, as an empty one does.
                        if (response.body().getData() != null && !response.body().getData().isEmpty() && !gson.toJson(response.body().getData()).isEmpty() && !gson.toJson(response.body().getData()).equalsIgnoreCase("[]")) {
                            complains = response.body().getData();

                            // A fresh adapter over the fetched complaints replaces the empty one
                            // created in onCreateView.
                            recyclerView.setAdapter(new Adapter_Complains(getActivity(), complains));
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
            public void onFailure(Call<Complain> call, Throwable t) {

                // A network or parsing failure also leaves the no-list image in view.
                nolist.setVisibility(View.VISIBLE);
                dialog.dismiss();

            }
        });
    }
    @SuppressWarnings("UnusedDeclaration")
    public void loading() {
        // The indeterminate dialog is not cancelable, so only a callback or onDestroyView closes
        // it.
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
