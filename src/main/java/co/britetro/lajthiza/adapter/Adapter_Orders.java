/*
 * Shows orders as RecyclerView rows built from structure_orders. Each row shows the order's note,
 * a running number taken from its list position, a status icon, and a two-line text with the total
 * price and the status. onCreateViewHolder inflates the row and caches its views once per holder.
 * onBindViewHolder reads the Model_Order_Data at position i and chooses one of three status cases.
 * Row clicks and long clicks reach an ItemClickListener that each bind sets to one that does
 * nothing.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.data.Model_Order_Data;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class Adapter_Orders extends RecyclerView.Adapter<Adapter_Orders.ViewHolder> {

    int count = 0;
    String ApiKey;
    Gson gson;
    SaveData saveData;
    Dialog dialog;
    int id_category;
    private List<Model_Order_Data> feedItemList;
    private Context mContext;

    public Adapter_Orders(Context context, List<Model_Order_Data> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Returns zero when no list was given, so a null list shows nothing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder customViewHolder, final int i) {

        saveData = new SaveData(mContext);
        gson = new GsonBuilder().create();
        // The token string is rebuilt from a new SaveData on every bind.
        ApiKey = "bearer " + saveData.getToken();

        final Model_Order_Data feedItem = feedItemList.get(i);

        // The listener is reset on every bind so a reused holder carries no listener from an
        // earlier row.
        customViewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });

        customViewHolder.product_note.setText(feedItem.getNote());
        // The number comes from the position, not from the order data: position 0 shows "Porosia
        // nr. 1", and an order's number changes if the list is reordered.
        customViewHolder.tx_Order_number.setText("Porosia nr. " + (i + 1));

        // Each case writes two lines into one TextView, for example a total of 1200 gives "Totali
        // : 1200 ALL" and then the status on the next line. An unmatched status leaves the
        // previous icon and text, and a null status throws.
        switch (feedItem.getStatus()){
            case "disapproved":
                customViewHolder.status_img.setImageResource(R.drawable.statdisapproved);
                customViewHolder.product_status.setText("Totali : " + feedItem.getPriceTotal() + " ALL\nStatusi : disaprovuar");
                break;
            case "pending":
                customViewHolder.status_img.setImageResource(R.drawable.statpending);
                customViewHolder.product_status.setText("Totali : " + feedItem.getPriceTotal() + " ALL\nStatusi : në pritje");
                break;
            case "approved":
                customViewHolder.status_img.setImageResource(R.drawable.statapproved);
                customViewHolder.product_status.setText("Totali : " + feedItem.getPriceTotal() + " ALL\nStatusi : aprovuar");
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only for layout parameters; the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_orders, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps the four views of an order row and forwards clicks on the whole row, with their
     * position, to the listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tx_Order_number;
        TextView product_note;
        ImageView status_img;
        TextView product_status;


        private ItemClickListener clickListener;

        public ViewHolder(View view) {
            super(view);

            product_note = view.findViewById(R.id.tx_note);
            status_img = view.findViewById(R.id.status);
            product_status = view.findViewById(R.id.tx_status);
            tx_Order_number = view.findViewById(R.id.tx_Order_number);

            view.setTag(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Sends the position current at click time, with isLongClick false.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Consuming the long press stops a plain click from firing afterwards.
            return true;
        }

        /**
         * onBindViewHolder sets this on every bind, which onClick relies on.
         */
        public void setClickListener(ItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;
        }

    }
}
