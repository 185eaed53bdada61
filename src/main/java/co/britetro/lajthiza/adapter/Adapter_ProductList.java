/*
 * Shows products in a RecyclerView and keeps a basket of them in the UsersProvider content
 * provider, one row per id_product holding quantity, unit price and price_total. On bind, each row
 * shows the name, the price and the basket quantity read from the provider. The add button inserts
 * a product with quantity 1 or raises its stored quantity. The remove button lowers the quantity,
 * or deletes the product when it is at 1. Each change goes through the ContentResolver and is read
 * back with getQuantityOfProduct to refresh the count, then the adapter asks for rebinding, so the
 * provider is the state shared across rows and binds.
 */
package co.britetro.lajthiza.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.database.UsersProvider;
import co.britetro.lajthiza.model.ProductsResponseData;
import co.britetro.lajthiza.tools.ItemClickListener;
import co.britetro.lajthiza.tools.Links;
import co.britetro.lajthiza.tools.SaveData;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class Adapter_ProductList extends RecyclerView.Adapter<Adapter_ProductList.ViewHolder> {

    int count = 0;
    String ApiKey;
    Gson gson;
    SaveData saveData;
    Dialog dialog;
    int id_category;
    private List<ProductsResponseData> feedItemList;
    private Context mContext;

    public Adapter_ProductList(Context context, List<ProductsResponseData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final ViewHolder customViewHolder, final int i) {

        saveData = new SaveData(mContext);
        gson = new GsonBuilder().create();
        ApiKey = "bearer " + saveData.getToken();
        // Overwritten on each bind with the id of the row being bound.
        id_category = feedItemList.get(i).getId();

        final ProductsResponseData feedItem = feedItemList.get(i);

        // Each bind installs a listener that ignores clicks, so a reused holder does not act for
        // its old row.
        customViewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });

        // Logs the image URL built the same way as in the Glide branch below.
        Log.d("URLIMAGE:",Links.images_url+feedItem.getImage());
        customViewHolder.ProductTitle.setText(feedItem.getName());
        customViewHolder.ProductPrice.setText(feedItem.getPrice() + " ALL");
        // The count comes from the provider rather than from the item, so a product that is not in
        // the basket shows 0.
        customViewHolder.ProductAmount.setText("" + getQuantityOfProduct(feedItem.getId()));

        customViewHolder.RemoveProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Only products already in the basket react. At quantity 1 the row is deleted
                    // instead of being set to 0, so this path never leaves a row with quantity 0.
                    if (exists_product_in_db(feedItem.getId())) {
                        if (getQuantityOfProduct(feedItem.getId()) > 1) {
                            // Passing i lets modify_product_quantity rebind only this row; i stays
                            // valid because every bind installs a new listener.
                            modify_product_quantity(feedItem.getId(), "-", i);
                            customViewHolder.ProductAmount.setText("" + getQuantityOfProduct(feedItem.getId()));
                        } else {
                            // remove_from_basket rebinds every row, and the count text is set to 0
                            // directly.
                            remove_from_basket("" + feedItem.getId());
                            customViewHolder.ProductAmount.setText("0");
                        }
                    }
            }
        });

        customViewHolder.AddProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap inserts quantity 1 at the unit price, and later taps go through
                // modify_product_quantity, so three taps store quantity 3.
                if (!exists_product_in_db(feedItem.getId())) {
                    add_to_basket("" + feedItem.getId(), feedItem.getName(), feedItem.getPrice(), feedItem.getImage());
                } else {
                    modify_product_quantity(feedItem.getId(), "+", i);
                }

                customViewHolder.ProductAmount.setText("" + getQuantityOfProduct(feedItem.getId()));
            }
        });

        // getImage must not be null, because equalsIgnoreCase is called on it; an empty name loads
        // Links.ImageFake.
        if (!feedItem.getImage().equalsIgnoreCase("")) {
            Glide.with(mContext).load(Links.images_url + feedItem.getImage()).into(customViewHolder.product_image);
        } else {

            Glide.with(mContext).load(Links.ImageFake).into(customViewHolder.product_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_products, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches one product row's views, including the quantity text that the add and remove handlers
     * update.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView product_image;
        TextView ProductTitle;
        TextView ProductPrice;
        TextView ProductAmount;
        ImageView RemoveProd;
        ImageView AddProd;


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

            // Reports the position at click time with isLongClick false.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press so no plain click follows.
            return true;
        }

        /**
         * Set on every bind; onClick calls the listener without a check.
         */
        public void setClickListener(ItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;
        }

    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric id before any delete.
     * Otherwise every provider row with that id_product is deleted.
     */
    private void remove_from_basket(String id) {

        if (exists_product_in_db(Integer.valueOf(id))) {

            String selection = "id_product=" + id;
            mContext.getContentResolver().delete(UsersProvider.CONTENT_URI, selection, null);
            // Rebinds every row, because each row rereads its quantity from the provider when it
            // is bound.
            notifyDataSetChanged();

        }
    }

    /**
     * Returns true when at least one provider row has this id_product; only whether moveToFirst
     * finds a row matters.
     */
    private boolean exists_product_in_db(int product_id) {
        String[] proj = {"id_product"};
        String[] args = {String.valueOf(product_id)};
        String selection = "id_product = ?";

        Cursor c = mContext.getContentResolver().query(UsersProvider.CONTENT_URI, proj, selection, args, null);

        // The cursor is closed on both the found and the not-found path before returning.
        if (c.moveToFirst()) {
            c.getString(c.getColumnIndex("id_product"));
            c.close();
            return true;
        }
        c.close();

        return false;

    }

    /**
     * Reads the quantity and unit price, changes the quantity by one, and rewrites quantity, price
     * and price_total for rows with this id. For example, price 150 at quantity 2 becomes quantity
     * 3 and total 450 with "+", or quantity 1 and total 150 with "-". Any other operation string
     * changes nothing.
     */
    private void modify_product_quantity(int product_id, String operation, int position) {
        int qty = getQuantityOfProduct(product_id);
        // getPriceOfProduct returns text, so it is parsed back to an int; a product with no row
        // gives 0.
        int price = Integer.valueOf(getPriceOfProduct(product_id));
        int totalPrice = 0;

        if (operation.equalsIgnoreCase("+")) {
            qty = qty + 1;
            totalPrice = price * qty;

            ContentValues values = new ContentValues();
            String row = String.valueOf(product_id);
            String[] whereArgs = {row};
            String where = "id_product =? ";

            values.put("quantity", qty);
            values.put("price", price);
            values.put("price_total", totalPrice);

            mContext.getContentResolver().update(UsersProvider.CONTENT_URI, values, where, whereArgs);
            // Rebinding this position makes the row reread its quantity from the provider.
            notifyItemChanged(position);

        } else if (operation.equalsIgnoreCase("-")) {
            qty = qty - 1;
            totalPrice = price * qty;

            ContentValues values = new ContentValues();
            String row = String.valueOf(product_id);
            String[] whereArgs = {row};
            String where = "id_product =? ";

            values.put("quantity", qty);
            values.put("price", price);
            values.put("price_total", totalPrice);

            mContext.getContentResolver().update(UsersProvider.CONTENT_URI, values, where, whereArgs);

            notifyItemChanged(position);

        }
    }

    /**
     * Returns the quantity of the last matching row, or 0 when the product has no basket row; the
     * column is read as text and parsed.
     */
    private int getQuantityOfProduct(int id) {
        int quantity = 0;
        String[] proj = {"quantity"};
        String[] args = {String.valueOf(id)};
        String selection = "id_product = ?";
        Cursor c = mContext.getContentResolver().query(UsersProvider.CONTENT_URI, proj, selection, args, null);

        if (c.moveToFirst()) {
            do {
                quantity = Integer.valueOf(c.getString(0));
            } while (c.moveToNext());
        }

        c.close();
        return quantity;
    }

    /**
     * Inserts a basket row with quantity 1, an empty info field and price_total equal to the unit
     * price. The price must be an integer string such as "200", or Integer.valueOf throws before
     * the insert.
     */
    private void add_to_basket(String id_prod, String name, String price, String img) {

        ContentValues values = new ContentValues();
        values.put("id_product", id_prod);
        values.put("name", name);
        values.put("info", "");
        values.put("image_cover", img);
        values.put("price", Integer.valueOf(price));
        // The quantity is stored as the text "1" while the prices are ints; getQuantityOfProduct
        // parses it back with Integer.valueOf.
        values.put("quantity", "1");
        values.put("price_total", Integer.valueOf(price));

        Uri uri = mContext.getContentResolver().insert(UsersProvider.CONTENT_URI, values);
        // Prints the URI returned by the insert.
        System.out.println("myuri " + uri);
    }

    /**
     * Reads the price as an int from the last matching row and returns it as text, or "0" when the
     * product is not in the basket.
     */
    private String getPriceOfProduct(int id) {
        int price = 0;
        String[] proj = {"price"};
        String[] args = {String.valueOf(id)};
        String selection = "id_product = ?";
        Cursor c = mContext.getContentResolver().query(UsersProvider.CONTENT_URI, proj, selection, args, null);

        if (c.moveToFirst()) {
            do {
                price = c.getInt(0);
            } while (c.moveToNext());
        }

        c.close();
        return String.valueOf(price);
    }
}
