/*
 * Robolectric tests of the shopping flow: the product list's + and - buttons, the basket's totals,
 * clearing and ordering, the orders and equipment tabs of the main menu, and the help screen. The
 * basket lives in the app's content provider at UsersProvider.CONTENT_URI. inBasket fills it the
 * way the product list stores rows, and basketQuantity reads it back, so a test can set up or
 * check the basket without going through screens. Server results are checked through the API with
 * the logged-in token. Order fields that the app's models don't read are fetched by lastOrder with
 * a raw OkHttp call parsed by Gson.
 */
package co.britetro.lajthiza.activity.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import co.britetro.lajthiza.MainMenu;
import co.britetro.lajthiza.R;
import co.britetro.lajthiza.ShopTestBase;
import co.britetro.lajthiza.activity.Activity_Help;
import co.britetro.lajthiza.database.UsersProvider;
import co.britetro.lajthiza.model.Model_Make_Order;
import co.britetro.lajthiza.model.data.Model_Make_Order_Data;
import co.britetro.lajthiza.model.data.Model_Make_Order_Data_Items;
import co.britetro.lajthiza.model.data.Model_get_Address_data;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends ShopTestBase {

    /** Puts a product into the basket the way the product list's + button stores it. */
    private static void inBasket(int product, int price, int quantity) {
        ContentValues values = new ContentValues();
        values.put("id_product", "" + product);
        values.put("name", "Produkt " + product);
        values.put("image_cover", "");
        values.put("price", price);
        values.put("quantity", "" + quantity);
        // id and quantity are stored as strings, while price and price_total are numbers. For
        // example, inBasket(3, 600, 2) stores a price_total of 1200.
        values.put("price_total", price * quantity);
        RuntimeEnvironment.getApplication().getContentResolver().insert(UsersProvider.CONTENT_URI, values);
    }

    private static int basketQuantity(int product) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(UsersProvider.CONTENT_URI,
                new String[]{"quantity"}, "id_product = ?", new String[]{"" + product}, null);
        // Gives 0 both when no row matches and when the row holds 0, so a removed product and one
        // kept at zero look the same. The cursor is closed before returning.
        int quantity = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return quantity;
    }

    private static MainMenu menuShowing(int button) throws InterruptedException {
        // Opens the main menu, taps the given button and settles before handing back the activity.
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        menu.findViewById(button).performClick();
        settle();
        return menu;
    }

    /** The user's orders as the server stores them, with the fields that the app's models leave out. */
    private static JsonObject lastOrder(String token) throws Exception {
        // The base URL is read from the system property that APIClient names, so this call goes to
        // the same server as the app, with the token in a Bearer header.
        Request request = new Request.Builder().url(System.getProperty(APIClient.BASE_URL_PROPERTY) + "get_current_user_orders")
                .header("Authorization", "Bearer " + token).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonArray orders = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data");
        // The last element of data is taken as the newest order. An empty array makes get(-1)
        // throw IndexOutOfBoundsException.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void productListAddsAndRemovesBasketRows() throws Exception {
        loggedIn("ana@example.com");
        MainMenu menu = menuShowing(R.id.btn_products);
        // The product screen is built from the Intent the menu started, so it gets whatever extras
        // the menu put there.
        Activity_ProductList products = Robolectric.buildActivity(Activity_ProductList.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        View row = firstRow(products.findViewById(R.id.products));
        // The catalogue must hold four products, with the first shown at 450 ALL.
        assertEquals(4, ((RecyclerView) products.findViewById(R.id.products)).getAdapter().getItemCount());
        assertEquals("Lajthi të pjekura 500g", text(row, R.id.product_title));
        assertEquals("450 ALL", text(row, R.id.product_price));

        // Two taps on + store a quantity of 2 for product 1 in the provider. Two taps on - bring
        // it back to 0, and the row's amount text follows each step.
        row.findViewById(R.id.add_product).performClick();
        row.findViewById(R.id.add_product).performClick();
        assertEquals(2, basketQuantity(1));
        row.findViewById(R.id.remove_product).performClick();
        assertEquals("1", text(row, R.id.product_amount));
        row.findViewById(R.id.remove_product).performClick();
        assertEquals(0, basketQuantity(1));
        assertEquals("0", text(row, R.id.product_amount));

        // The basket menu item must open Activity_OrderList.
        assertTrue(shadowOf(products).clickMenuItem(R.id.action_name));
        assertEquals(Activity_OrderList.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListRotatedBeforeTheReplyClosesItsWaitDialogAndLoadsAgain() throws Exception {
        loggedIn("ana@example.com");
        final ActivityController<Activity_ProductList> products;
        // The stand-in answers only once this block lets go of it.
        synchronized (server) {
            products = Robolectric.buildActivity(Activity_ProductList.class).setup();
            Dialog waiting = ShadowDialog.getLatestDialog();
            // recreate destroys this instance and builds a new one while the first request is
            // still held back.
            products.recreate();
            assertFalse(waiting.isShowing());
        }
        // After the block the held reply is answered, and the new instance's list must show the
        // first product.
        assertEquals("Lajthi të pjekura 500g", text(firstRow(products.get().findViewById(R.id.products)), R.id.product_title));
    }

    @Test
    public void basketChangesQuantitiesAndTotalAndClears() throws Exception {
        loggedIn("ana@example.com");
        // Product 1 at 450 × 1 plus product 3 at 600 × 2 gives 450 + 1200 = 1650.
        inBasket(1, 450, 1);
        inBasket(3, 600, 2);
        Activity_OrderList basket = Robolectric.setupActivity(Activity_OrderList.class);
        TextView total = basket.findViewById(R.id.txt_totali);
        assertEquals("Totali : 1650 All", total.getText().toString());

        RecyclerView rows = basket.findViewById(R.id.recycler_view_myorders);
        // The first row is product 1, as the 450 step shows: 1650 + 450 = 2100.
        firstRow(rows).findViewById(R.id.add_product).performClick();
        assertEquals("Totali : 2100 All", total.getText().toString());
        firstRow(rows);
        // - on the second row, product 3, takes off 600: 2100 − 600 = 1500, leaving its quantity
        // at 1.
        row(rows, 1).findViewById(R.id.remove_product).performClick();
        assertEquals("Totali : 1500 All", total.getText().toString());
        assertEquals(1, basketQuantity(3));

        // Clearing asks for confirmation first, and only the positive button empties the basket.
        basket.findViewById(R.id.img_ZeroShporten).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Jeni i sigurtë ?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, basketQuantity(1));
        assertTrue(shown(basket, R.id.img_no_list));
        // With nothing left, the empty image shows and the buy button is disabled.
        assertFalse(basket.findViewById(R.id.btn_buy).isEnabled());
    }

    @Test
    public void orderGoesToTheChosenAddressWithItsLinesAndEmptiesTheBasket() throws Exception {
        String token = loggedIn("ana@example.com");
        API api = APIClient.createAPI_Token(token);
        // An address saved through the API gives the basket one address row to choose.
        api.post_add_useraddress("Tiranë", "Rruga e Elbasanit", "Pallati 3", "1001", "", "19.82", "41.32").execute();
        inBasket(1, 450, 1);
        inBasket(3, 600, 2);
        Activity_OrderList basket = Robolectric.setupActivity(Activity_OrderList.class);
        View address = firstRow(basket.findViewById(R.id.recycler_view));

        basket.findViewById(R.id.btn_buy).performClick();
        // Buying before any address is chosen must only show this toast.
        assertEquals("Zgjidhni nje adrese", ShadowToast.getTextOfLatestToast());
        // Tapping the row chooses the address that the order must carry.
        address.performClick();
        ((TextView) basket.findViewById(R.id.input_note)).setText("Pas orës 17");
        // A zone where it is now 15:xx, an hour that the 12-hour clock would write as 03.
        int shift = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // For example, at 09 UTC shift is (15 − 9 + 24) % 24 = 6, giving GMT+06:00. At 20 UTC it
        // is 19, which is above 12, so 19 − 24 = −5 gives GMT-05:00. Either way the zone's clock
        // reads 15, and %+03d keeps the sign and two digits.
        TimeZone afternoon = TimeZone.getTimeZone(String.format("GMT%+03d:00", shift > 12 ? shift - 24 : shift));
        TimeZone zone = TimeZone.getDefault();
        // Only the buy click runs in the shifted zone. The finally puts back the JVM-wide default
        // even if the click throws, so other tests keep their zone.
        TimeZone.setDefault(afternoon);
        try {
            basket.findViewById(R.id.btn_buy).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        // The test waits for the success toast before checking anything the order changes.
        waitFor(() -> "Porosia u dërgua".equals(ShadowToast.getTextOfLatestToast()));

        // A sent order empties the basket: product 3's quantity reads 0 and the empty image shows.
        assertEquals(0, basketQuantity(3));
        assertTrue(shown(basket, R.id.img_no_list));
        JsonObject order = lastOrder(token);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(afternoon);
        // The date is parsed with a 24-hour pattern in the same zone and must lie within a minute
        // of now. An hour stored as 03 instead of 15 would land twelve hours away.
        assertTrue(Math.abs(System.currentTimeMillis() - format.parse(order.get("date").getAsString()).getTime()) < 60000);
        assertEquals("Pas orës 17", order.get("note").getAsString());
        // id_address must be the id the server gave the chosen address.
        assertEquals(api.get_current_user_address().execute().body().getData().get(0).getId().toString(), order.get("id_address").getAsString());
        // There must be one line per basket product, and a total of 1650 from 450 × 1 + 600 × 2.
        assertEquals(2, order.getAsJsonArray("order_details").size());
        assertEquals(1650, order.get("price_total").getAsInt());
    }

    @Test
    public void addressCheckedInAnEarlierBasketLeavesTheNextOneWorking() throws Exception {
        API api = APIClient.createAPI_Token(loggedIn("ana@example.com"));
        // Three addresses, so the earlier basket lists three rows.
        for (String street : new String[]{"Rruga 1", "Rruga 2", "Rruga 3"}) {
            api.post_add_useraddress("Tiranë", street, "", "1001", "", "19.82", "41.32").execute();
        }
        inBasket(1, 450, 1);
        RecyclerView earlier = Robolectric.setupActivity(Activity_OrderList.class).findViewById(R.id.recycler_view);
        firstRow(earlier);
        // Row 2 may not be laid out until the list scrolls to it, so the test scrolls and waits
        // for it before tapping its checkbox.
        earlier.scrollToPosition(2);
        waitFor(() -> row(earlier, 2) != null);
        row(earlier, 2).findViewById(R.id.checkbox).performClick();
        List<Model_get_Address_data> saved = api.get_current_user_address().execute().body().getData();
        // The second and third addresses are deleted on the server, leaving only the first. The
        // test takes the list's order to be the order in which they were added.
        api.post_Delete_useraddress(saved.get(1).getId().toString()).execute();
        api.post_Delete_useraddress(saved.get(2).getId().toString()).execute();

        // The new basket lists that single address, so the position checked on the earlier screen
        // lies past its end. Tapping the only checkbox must still leave it checked.
        CheckBox only = firstRow(Robolectric.setupActivity(Activity_OrderList.class).findViewById(R.id.recycler_view)).findViewById(R.id.checkbox);
        only.performClick();
        assertTrue(only.isChecked());
    }

    @Test
    public void myOrdersShowNoteNumberAndPendingStatus() throws Exception {
        API api = APIClient.createAPI_Token(loggedIn("ana@example.com"));
        MainMenu menu = menuShowing(R.id.btn_orders);
        // Before any order exists, the orders tab shows its empty image.
        waitFor(() -> shown(menu, R.id.img_no_list));

        api.post_add_useraddress("Tiranë", "Rruga e Elbasanit", "Pallati 3", "1001", "", "19.82", "41.32").execute();
        // The order is built from the app's models and sent through the API directly: one line of
        // product 2 at 800 × 3.
        Model_Make_Order_Data header = new Model_Make_Order_Data();
        header.setIdAddress(api.get_current_user_address().execute().body().getData().get(0).getId().toString());
        header.setNote("Sa më shpejt");
        Model_Make_Order_Data_Items line = new Model_Make_Order_Data_Items();
        line.setIdProduct(2);
        line.setPrice(800);
        line.setQuantity(3);
        Model_Make_Order order = new Model_Make_Order();
        order.setOrder(header);
        order.setOrderDetails(Collections.singletonList(line));
        assertFalse(api.make_new_order(order).execute().body().getError());

        View row = reopenedFirstRow(menu, R.id.btn_orders, R.id.recycler_view_orders);
        assertEquals("Porosia nr. 1", text(row, R.id.tx_Order_number));
        assertEquals("Sa më shpejt", text(row, R.id.tx_note));
        // 800 × 3 = 2400 in the total, and a pending order is shown as "në pritje".
        assertEquals("Totali : 2400 ALL\nStatusi : në pritje", text(row, R.id.tx_status));
        assertFalse(shown(menu, R.id.img_no_list));
    }

    @Test
    public void myEquipmentApplicationsShowTheirDataAndStatus() throws Exception {
        API api = APIClient.createAPI_Token(loggedIn("ana@example.com"));
        MainMenu menu = menuShowing(R.id.btn_equipments);
        // Before any application exists, the equipment tab shows its empty image.
        waitFor(() -> shown(menu, R.id.img_no_list));

        // The application is sent through the API. Its row must show name, NUIS, city and email
        // with their labels, and "Në pritje" as its starting status.
        api.request_equipments("Bar Lajthiza", "L12345678A", "Korçë", "bar@example.com", "069", "", "Bulevardi", "Ana", "3").execute();
        View row = reopenedFirstRow(menu, R.id.btn_equipments, R.id.equipmentlist);
        assertEquals("Emri: Bar Lajthiza", text(row, R.id.name));
        assertEquals("Nuis: L12345678A", text(row, R.id.nipt));
        assertEquals("Qyteti: Korçë", text(row, R.id.city));
        assertEquals("Email: bar@example.com", text(row, R.id.email));
        assertEquals("Në pritje", text(row, R.id.txt_status));
    }

    @Test
    public void helpShowsItsText() {
        Activity_Help help = Robolectric.setupActivity(Activity_Help.class);
        // The help text is reached by position: the content view's first child, then that child's
        // first child, which must be a TextView starting with "Ndihmë".
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("Ndihmë"));
    }
}
