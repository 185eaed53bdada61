/*
 * Shows the products in a local basket, reading each product's quantity and unit price from the
 * UsersProvider content provider by id_product, not from the list items. The plus button raises
 * the stored quantity and recomputes price_total. The minus button lowers it, or, when the
 * quantity is 1, deletes the store row and removes the product from the list. After each change
 * the adapter refreshes its rows and posts Db_Update("update") on the default EventBus so other
 * screens can recompute. Product images load through Glide, with a fixed fallback image when the
 * name is empty.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.database.UsersProvider;
import co.britetro.lajthiza.model.ProductsResponseData;
import co.britetro.lajthiza.tools.Db_Update;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.SaveData;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Adapter_myorders extends RecyclerView.Adapter<Adapter_myorders.ViewHolder> {

    private List<ProductsResponseData> feedItemList;
    private Context mContext;
    Dialog dialog;
    Gson gson;
    String ApiKey;
    int count = 0;
    SaveData saveData;
    int id_category;

    public Adapter_myorders(Context context, List<ProductsResponseData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.structure_products, parent, false);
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
        final ProductsResponseData feedItem = feedItemList.get(position);

        // Row taps do nothing; the empty listener only gives the ViewHolder's click callbacks a
        // target.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });

        holder.ProductTitle.setText(feedItem.getName());
        // Shows the unit price column, not price_total; for example, 3 items at 150 still show
        // "150 ALL".
        holder.ProductPrice.setText(getPriceOfProduct(feedItem.getId()) + " ALL");

        holder.RemoveProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no store row exists the quantity reads 0, so the decrement branch runs and
                // its update matches no row.
                if (getQuantityOfProduct(feedItem.getId()) == 1) {
                    remove_from_basket("" + feedItem.getId());
                    // Uses the position captured at bind time; the notifyDataSetChanged below
                    // rebinds the rows, so later clicks capture fresh positions.
                    feedItemList.remove(position);
                    notifyItemRemoved(position);
                    EventBus.getDefault().post(new Db_Update("update"));
                } else {
                    modify_product_quantity(feedItem.getId(), "-");
                }

                notifyDataSetChanged();
                EventBus.getDefault().post(new Db_Update("update"));
            }
        });

        holder.AddProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modify_product_quantity(feedItem.getId(), "+");
                notifyDataSetChanged();
                EventBus.getDefault().post(new Db_Update("update"));
            }
        });

        // Read from the store on every bind, so the count follows the latest update; it shows 0
        // when the product has no row.
        holder.ProductAmount.setText(getQuantityOfProduct(feedItem.getId()) + "");

        // An empty image name loads the fallback image; any other name is appended to the
        // thumbnail path.
        if(!feedItem.getImage().equalsIgnoreCase(""))
            Glide.with(mContext).load("http://develop.shop.example/panel/public/attachments/product_images/thumbs_250/" + feedItem.getImage()).into(holder.product_image);
        else
            Glide.with(mContext).load("http://www.shop.example/wp-content/uploads/2017/09/sport-shop.jpg").into(holder.product_image);
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * The id arrives as a string and is parsed back to an int for the existence check; the delete
     * selection is built by joining it to "id_product=", for example "id_product=7", and removes
     * every matching row.
     */
    private void remove_from_basket(String id) {
        if (exists_product_in_db(Integer.valueOf(id))) {
            mContext.getContentResolver().delete(UsersProvider.CONTENT_URI, "id_product=" + id, null);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when at least one store row has this id_product; the id is passed as a
     * selection argument, not joined into the SQL.
     */
    private boolean exists_product_in_db(int product_id) {

        String[] projection = {
                "id_product"
        };

        String selectionClause = "id_product = ?";
        String[] selectionArgs = {String.valueOf(product_id)};

        Cursor c = mContext.getContentResolver().query(UsersProvider.CONTENT_URI, projection, selectionClause, selectionArgs, null);

        // The cursor is closed on both paths.
        if (c.moveToFirst()) {
            c.getString(c.getColumnIndex("id_product"));
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * operation is "+" or "-"; any other string changes nothing. price_total is the new quantity
     * times the unit price, e.g. 3 items at 150 store 450.
     */
    private void modify_product_quantity(int product_id, String operation) {

        // Both values are read from the store before the change; the price comes back as a string
        // and is parsed to an int, and a product with no row gives 0 for both.
        int quantity_product = getQuantityOfProduct(product_id);
        int total_price = Integer.valueOf(getPriceOfProduct(product_id));

        if (operation.equalsIgnoreCase("+")) {
            quantity_product += 1;
            total_price = quantity_product * total_price;
            ContentValues values = new ContentValues();
            String selection = "id_product =? ";
            String[] selectionArgs = {String.valueOf(product_id)};
            values.put("quantity", quantity_product);
            values.put("price_total", total_price);
            // Updates every store row whose id_product matches; if there are none, nothing
            // changes.
            mContext.getContentResolver().update(UsersProvider.CONTENT_URI, values, selection, selectionArgs);
            notifyDataSetChanged();

        } else if (operation.equalsIgnoreCase("-")) {
            // Example: quantity 2 at unit price 150 becomes 1 and stores price_total 150; the
            // remove button never takes this path at quantity 1, because it deletes the row
            // instead.
            quantity_product -= 1;
            total_price = quantity_product * total_price;

            ContentValues values = new ContentValues();

            String selection = "id_product =? ";
            String[] selectionArgs = {String.valueOf(product_id)};
            values.put("quantity", quantity_product);
            values.put("price_total", total_price);
            mContext.getContentResolver().update(UsersProvider.CONTENT_URI, values, selection, selectionArgs);
            notifyDataSetChanged();
        }
    }

    /**
     * Walks all matching rows and keeps the last row's quantity; with no match the result stays 0.
     */
    private int getQuantityOfProduct(int id) {

        int quantity = 0;

        String[] projection = {
                "quantity"
        };

        String selectionClause = "id_product = ?";
        String[] selectionArgs = {String.valueOf(id)};

        Cursor c = mContext.getContentResolver().query(UsersProvider.CONTENT_URI, projection, selectionClause, selectionArgs, null);

        if (c.moveToFirst()) {
            do {
                quantity = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();
        return quantity;
    }

    /**
     * Same lookup as the quantity, keeping the last matching row's price or 0, returned as a
     * string so it can be shown directly and parsed back by modify_product_quantity.
     */
    private String getPriceOfProduct(int id) {

        int product_price = 0;

        String[] projection = {
                "price"
        };

        String selectionClause = "id_product = ?";
        String[] selectionArgs = {String.valueOf(id)};

        Cursor c = mContext.getContentResolver().query(UsersProvider.CONTENT_URI, projection, selectionClause, selectionArgs, null);

        if (c.moveToFirst()) {
            do {
                product_price = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();
        return String.valueOf(product_price);
    }

    /**
     * Holds the row's image, title, price, quantity and the two buttons, found once per inflated
     * layout, and forwards taps and long presses with the current position to the listener set
     * during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        LinearLayout moviesLayout;
        ImageView product_image;
        TextView ProductTitle;
        TextView ProductPrice;
        TextView ProductAmount;
        ImageView RemoveProd;
        ImageView AddProd;

        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);

            product_image = itemView.findViewById(R.id.product_image);
            ProductTitle = itemView.findViewById(R.id.product_title);
            ProductPrice = itemView.findViewById(R.id.product_price);
            ProductAmount = itemView.findViewById(R.id.product_amount);
            RemoveProd = itemView.findViewById(R.id.remove_product);
            AddProd = itemView.findViewById(R.id.add_product);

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
            // Returning true consumes the long press, so no plain click is delivered after it.
            return true;
        }
    }

}
