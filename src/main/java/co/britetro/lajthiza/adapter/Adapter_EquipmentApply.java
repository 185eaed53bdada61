/*
 * Lists equipment applications as RecyclerView rows built from structure_equipment. Each row shows
 * the name, NUIS, city and email, each after a bold black label, plus a status icon and a status
 * text. The status string of each EquipmentApplyData selects one of three drawable, text and
 * background color sets. onCreateViewHolder finds the views once per holder, and onBindViewHolder
 * fills them each time the row is shown or reused. A click on the row goes to an
 * ItemClickListener, which binding replaces with one that does nothing.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.EquipmentApplyData;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class Adapter_EquipmentApply extends RecyclerView.Adapter<Adapter_EquipmentApply.ViewHolder> {

    int count = 0;
    String ApiKey;
    Gson gson;
    SaveData saveData;
    Dialog dialog;
    int id_category;
    private List<EquipmentApplyData> feedItemList;
    private Context mContext;

    public Adapter_EquipmentApply(Context context, List<EquipmentApplyData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder customViewHolder, final int i) {

        // A new SaveData and Gson are built on every bind, and nothing else in the bind reads
        // them.
        saveData = new SaveData(mContext);
        gson = new GsonBuilder().create();

        final EquipmentApplyData feedItem = feedItemList.get(i);

        // Replaced on each bind so a reused holder does not keep the listener from its previous
        // row; this listener does nothing.
        customViewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });

        // Html.fromHtml styles only the label, and the value keeps the view's own style; a null
        // name is concatenated as the text "null" after the label.
        customViewHolder.AppName.setText(Html.fromHtml("<font color='#000'><b>Emri: </b></font>" + feedItem.getName()));
        customViewHolder.AppNuis.setText(Html.fromHtml("<font color='#000'><b>Nuis: </b></font>" + feedItem.getNipt()));
        customViewHolder.AppCity.setText(Html.fromHtml("<font color='#000'><b>Qyteti: </b></font>" + feedItem.getCity()));
        customViewHolder.AppEmail.setText(Html.fromHtml("<font color='#000'><b>Email: </b></font>" + feedItem.getEmail()));

        // A String switch compares with equals, so the match is case-sensitive. A status outside
        // the three cases leaves the icon, text and color the reused holder last had, and a null
        // status throws NullPointerException.
        switch (feedItem.getStatus()) {
            case "disapproved":
                customViewHolder.status_img.setImageResource(R.drawable.statdisapproved);
                customViewHolder.status.setText("Disaprovuar");
                // A color resource id passed to setBackgroundResource gives the status text a
                // plain colored background.
                customViewHolder.status.setBackgroundResource(R.color.red_high);
                break;
            case "pending":
                customViewHolder.status_img.setImageResource(R.drawable.statpending);
                customViewHolder.status.setText("Në pritje");
                customViewHolder.status.setBackgroundResource(R.color.orange_high);
                break;
            case "approved":
                customViewHolder.status_img.setImageResource(R.drawable.statapproved);
                customViewHolder.status.setText("Aprovuar");
                customViewHolder.status.setBackgroundResource(R.color.green_high);
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_equipment, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds the views of one application row and passes row clicks and long clicks to the listener
     * given by setClickListener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageButton RemoveProd;
        ImageButton AddProd;
        ImageView status_img;
        TextView AppName;
        TextView status;
        TextView AppNuis;
        TextView AppCity;
        TextView AppEmail;

        LinearLayout moviesLayout;
        private ItemClickListener clickListener;

        public ViewHolder(View view) {
            super(view);

            // The icon is looked up by R.id.status and the status text by R.id.txt_status, so the
            // field names and the ids do not match one to one.
            status_img = view.findViewById(R.id.status);
            AppName = view.findViewById(R.id.name);
            status = view.findViewById(R.id.txt_status);
            AppNuis = view.findViewById(R.id.nipt);
            AppCity = view.findViewById(R.id.city);
            AppEmail = view.findViewById(R.id.email);

            view.setTag(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Reports the holder's position at click time, with isLongClick false.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true marks the long press as handled, so no plain click follows it.
            return true;
        }

        /**
         * Called from onBindViewHolder before any click, because onClick uses the listener without
         * a check.
         */
        public void setClickListener(ItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;
        }

    }
}
