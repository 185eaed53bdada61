/*
 * Shows each address as a row with a checkbox and four labelled text fields, and keeps a single
 * checked address by clearing the previously checked box when another one is checked. The adapter
 * remembers that box and its list index in lastChecked and lastCheckedPos, and writes every change
 * back into the models' checked flags so recycled rows redraw correctly. Each tap, long press or
 * checkbox click posts a Db_Update on the default EventBus carrying "address_" followed by the
 * address id, for example "address_12", so subscribers elsewhere learn which address was chosen.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.data.Model_get_Address_data;
import co.britetro.lajthiza.tools.Db_Update;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Adapter_Select_Order_Address extends RecyclerView.Adapter<Adapter_Select_Order_Address.ViewHolder> {

    private List<Model_get_Address_data> feedItemList;
    private Context mContext;
    Dialog dialog;
    Gson gson;
    String ApiKey;
    int count = 0;
    SaveData saveData;
    int id_category;
    /**
     * Kept per adapter, so a new list starts with nothing checked and no box of an earlier screen
     * is held or indexed.
     */
    private CheckBox lastChecked = null;
    /**
     * Index into feedItemList of the box in lastChecked, used to clear that model's flag; its
     * starting value of 0 is read only once lastChecked is non-null.
     */
    private int lastCheckedPos = 0;

    public Adapter_Select_Order_Address(Context context, List<Model_get_Address_data> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.structure_select_address, parent, false);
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

        // A tap and a long press take different branches but post the same event, so subscribers
        // cannot tell the two apart.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if (isLongClick){
                    EventBus.getDefault().post(new Db_Update("address_"+feedItem.getId()));
                }else {
                    EventBus.getDefault().post(new Db_Update("address_"+feedItem.getId()));
                }
            }
        });

        // Every bind shows the model's checked flag, so a recycled row shows its own address's
        // state and not the previous row's check.
        holder.checkBox.setChecked(feedItem.isChecked());
        // The tag holds the adapter position at bind time, and the click handler reads it back to
        // index feedItemList; it is set again on each bind because the box may be recycled from
        // another row.
        holder.checkBox.setTag(position);
        holder.tx_city.setText("Qyteti : "+feedItem.getCity());
        holder.tx_street.setText("Rruga : "+feedItem.getStreet());
        holder.tx_apartment.setText("Apartmenti : "+feedItem.getApartment());
        holder.tx_comment.setText("Koment : "+feedItem.getComment());

        // A checked row bound again becomes the box that the next check clears.
        if(holder.checkBox.isChecked()) {
            lastChecked = holder.checkBox;
            lastCheckedPos = position;
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on every click, before the check logic runs, whether the box has just
                // been checked or unchecked.
                EventBus.getDefault().post(new Db_Update("address_"+feedItem.getId()));

                CheckBox cb = (CheckBox)v;
                int clickedPos = (Integer) cb.getTag();

                // keep only one address checked at a time
                if(cb.isChecked()) {
                    // Example: row 0 is checked and the user checks row 2, so row 0's box and
                    // model are cleared, lastChecked becomes row 2's box, lastCheckedPos becomes
                    // 2, and model 2 is set true below.
                    if(lastChecked != null) {
                        lastChecked.setChecked(false);
                        feedItemList.get(lastCheckedPos).setChecked(false);
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                }
                else
                    lastChecked = null;

                // Runs for both checking and unchecking; after an uncheck lastCheckedPos keeps its
                // old value, but it is read only while lastChecked is non-null.
                feedItemList.get(clickedPos).setChecked(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up the row's views once per inflated layout and forwards taps and long presses, with
     * the holder's current position, to the ItemClickListener that onBindViewHolder assigns before
     * the row is shown.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tx_city;
        TextView tx_street;
        TextView tx_apartment;
        TextView tx_comment;
        CheckBox checkBox;

        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);

            tx_city = itemView.findViewById(R.id.tx_city);
            tx_street = itemView.findViewById(R.id.tx_street);
            tx_apartment = itemView.findViewById(R.id.tx_apartment);
            tx_comment = itemView.findViewById(R.id.tx_note);
            checkBox = itemView.findViewById(R.id.checkbox);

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
            // Returning true marks the long press as consumed, so Android does not also deliver a
            // plain click for the same gesture.
            return true;
        }
    }

}
