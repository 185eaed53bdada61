/*
 * Lists saved addresses, each field shown as a black bold label followed by its value. A tap on a
 * row starts Activity_Modify_Address and passes every field of that address as an intent extra, so
 * the address can be edited there. A long press reaches the listener but does nothing.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.activity.address.Activity_Modify_Address;
import co.britetro.lajthiza.model.data.Model_get_Address_data;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class Adapter_address_list extends RecyclerView.Adapter<Adapter_address_list.ViewHolder> {

    private List<Model_get_Address_data> feedItemList;
    private Context mContext;
    Dialog dialog;
    Gson gson;
    String ApiKey;
    int count = 0;
    SaveData saveData;
    int id_category;

    public Adapter_address_list(Context context, List<Model_get_Address_data> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.strucutre_address_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every bind rebuilds SaveData, Gson and the "bearer " + token value in shared fields, so
        // these hold the token stored at the latest bind.
        saveData = new SaveData(mContext);
        gson = new GsonBuilder().create();
        ApiKey = "bearer " + saveData.getToken();

        id_category = this.feedItemList.get(position).getId();
        final Model_get_Address_data feedItem = feedItemList.get(position);

        // Only plain taps act here; a long press arrives with isLongClick true and falls through,
        // even though the ViewHolder reports it as consumed.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (!isLongClick) {
                    Intent intent_intent = new Intent(mContext, Activity_Modify_Address.class);
                    // The id is sent as a string, for example 42 becomes "42", while the other
                    // extras keep the types their getters return; the receiving activity has to
                    // read them with these exact keys, spellings included.
                    intent_intent.putExtra("address_id", "" + feedItem.getId());
                    intent_intent.putExtra("city", feedItem.getCity());
                    intent_intent.putExtra("street", feedItem.getStreet());
                    intent_intent.putExtra("cap", feedItem.getCap());
                    intent_intent.putExtra("apartament", feedItem.getApartment());
                    intent_intent.putExtra("lat", feedItem.getLat());
                    intent_intent.putExtra("lng", feedItem.getLong());
                    intent_intent.putExtra("comment", feedItem.getComment());
                    mContext.startActivity(intent_intent);
                }
            }
        });

        // Html.fromHtml turns the font and b tags into styled spans, so only the label is black
        // and bold and the value after it keeps the default style.
        holder.tx_city.setText(Html.fromHtml("<font color='#000'><b>Qyteti : </b></font>" + feedItem.getCity()));
        holder.tx_street.setText(Html.fromHtml("<font color='#000'><b>Rruga : </b></font>" + feedItem.getStreet()));
        holder.tx_apartment.setText(Html.fromHtml("<font color='#000'><b>Apartmenti : </b></font>" + feedItem.getApartment()));
        holder.tx_comment.setText(Html.fromHtml("<font color='#000'><b>Koment : </b></font>" + feedItem.getComment()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up the four text views once per inflated layout and forwards taps and long presses,
     * with the holder's current position, to the listener set during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tx_city;
        TextView tx_street;
        TextView tx_apartment;
        TextView tx_comment;

        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);

            tx_city = itemView.findViewById(R.id.tx_city);
            tx_street = itemView.findViewById(R.id.tx_street);
            tx_apartment = itemView.findViewById(R.id.tx_apartment);
            tx_comment = itemView.findViewById(R.id.tx_note);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so no plain click follows it and the edit
            // screen does not open.
            return true;
        }
    }

}
