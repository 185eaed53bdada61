/*
 * Binds a list of ProductsResponseData into product rows of a RecyclerView, inflating
 * structure_products and showing each item's name, its price followed by " ALL", and an image
 * loaded with Glide. onCreateViewHolder looks up the row's views once per holder, and
 * onBindViewHolder fills them for position i each time a row is shown or reused. The add and
 * remove buttons only show a short toast. A click or long click on the whole row goes to an
 * ItemClickListener, which each bind replaces with one that does nothing.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.ProductsResponseData;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.Links;
import co.britetro.lajthiza.tools.SaveData;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class Adapter_Address extends RecyclerView.Adapter<Adapter_Address.ViewHolder> {

    int count = 0;
    String ApiKey;
    Gson gson;
    SaveData saveData;
    Dialog dialog;
    int id_category;
    /**
     * The constructor keeps the caller's list reference as given, so later changes to that list
     * appear only after the adapter is notified.
     */
    private List<ProductsResponseData> feedItemList;
    private Context mContext;

    public Adapter_Address(Context context, List<ProductsResponseData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder customViewHolder, final int i) {

        saveData = new SaveData(mContext);
        gson = new GsonBuilder().create();
        // The token string is rebuilt from SaveData on every bind, using a fresh SaveData each
        // time.
        ApiKey = "bearer " + saveData.getToken();
        // Overwritten on every bind, so after scrolling it holds the id of whichever row was bound
        // last.
        id_category = feedItemList.get(i).getId();

        final ProductsResponseData feedItem = feedItemList.get(i);

        // Setting the listener on each bind means a reused holder never keeps the previous row's
        // listener; this one ignores every click.
        customViewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });

        customViewHolder.ProductTitle.setText(feedItem.getName());
        // The price is concatenated as returned, so a price of 250 shows as "250 ALL".
        customViewHolder.ProductPrice.setText(feedItem.getPrice() + " ALL");

        customViewHolder.RemoveProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "HIQ PRODUKT ", Toast.LENGTH_SHORT).show();
            }
        });

        customViewHolder.AddProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "SHTO PRODUKT ", Toast.LENGTH_SHORT).show();
            }
        });

        // An empty image value loads the fixed cover image, any other the product's own image; a
        // null image here would throw before loading.
        if (feedItem.getImage().equalsIgnoreCase("")) {
            Glide.with(mContext).load("http://shop.example/wp-content/uploads/2017/09/sport-cover.jpg").into(customViewHolder.product_image);
        } else {

            Glide.with(mContext).load(Links.images_url + feedItem.getImage()).into(customViewHolder.product_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_products, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches the row's child views so binding does not search the view tree again, and forwards
     * clicks on the whole row to the listener set during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView product_image;
        TextView ProductTitle;
        TextView ProductPrice;
        TextView ProductAmount;
        ImageButton RemoveProd;
        ImageButton AddProd;


        LinearLayout moviesLayout;
        private ItemClickListener clickListener;

        public ViewHolder(View view) {
            super(view);

            product_image = view.findViewById(R.id.product_image);
            ProductTitle = view.findViewById(R.id.product_title);
            ProductPrice = view.findViewById(R.id.product_price);
            ProductAmount = view.findViewById(R.id.product_amount);
            RemoveProd = view.findViewById(R.id.remove_product);
            AddProd = view.findViewById(R.id.add_product);

            view.setTag(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // The position is read when the click happens, not when the row was bound, and is
            // passed with isLongClick false.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so the plain click handler does not also run
            // for it.
            return true;
        }

        /**
         * Must run before the row can be clicked, since onClick calls the listener directly;
         * onBindViewHolder sets it on every bind.
         */
        public void setClickListener(ItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;
        }

    }
}
