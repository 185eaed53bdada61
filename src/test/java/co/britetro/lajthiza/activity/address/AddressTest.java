/*
 * Robolectric tests of the address screens that check each flow both on the server, through the
 * API with the logged-in user's token, and in the main menu's address list. Screens reached from
 * the menu are built from the Intent the menu started, after behind has stopped the menu. That
 * stop, followed later by the restart and resume in backFirstRow, matches how a device takes the
 * menu to the back and returns it. Map and place-picker steps work through the Play services
 * classes under stubs, where a map tap and a picker result are plain Intents and clicks.
 */
package co.britetro.lajthiza.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.britetro.lajthiza.MainMenu;
import co.britetro.lajthiza.R;
import co.britetro.lajthiza.ShopTestBase;
import co.britetro.lajthiza.model.data.Model_get_Address_data;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;

import com.google.android.gms.location.places.ui.PlacePicker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ShopTestBase {

    /**
     * Opens the main menu with full setup and taps its addresses button. The controller is
     * returned so that later steps can stop and restart this same menu.
     */
    private ActivityController<MainMenu> addresses() throws InterruptedException {
        ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
        menu.get().findViewById(R.id.btn_addresses).performClick();
        settle();
        return menu;
    }

    /** Puts the menu behind an address screen, saving its state, as a device does. */
    private static ActivityController<MainMenu> behind(ActivityController<MainMenu> menu) {
        return menu.pause().saveInstanceState(new Bundle()).stop();
    }

    /** Brings the menu back to the front and returns its address list's first row, or null. */
    private static View backFirstRow(ActivityController<MainMenu> menu) throws InterruptedException {
        // restart then resume is the order Android uses when a stopped activity comes back to the
        // front.
        menu.restart().resume();
        settle();
        // The condition holds on either outcome, a first row or the empty-list image, so it is met
        // by a filled list and by an emptied one.
        waitFor(() -> row(menu.get().findViewById(R.id.recycler_view), 0) != null || shown(menu.get(), R.id.img_no_list));
        return row(menu.get().findViewById(R.id.recycler_view), 0);
    }

    private List<Model_get_Address_data> saved(String token) throws Exception {
        // Reads the addresses straight from the server, not from any screen. Retrofit's body() is
        // null for an error status, so a refused call ends here in a NullPointerException, not in
        // an empty list.
        return APIClient.createAPI_Token(token).get_current_user_address().execute().body().getData();
    }

    /**
     * Sets the text directly on the view with that id. The cast expects a TextView or a subclass
     * such as EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addressWithAPickedPlaceReachesTheServerAndTheList() throws Exception {
        String token = loggedIn("ana@example.com");
        ActivityController<MainMenu> menu = addresses();
        menu.get().findViewById(R.id.add_Address).performClick();
        // Stopping the menu first puts the add screen in front, as when the menu starts it on a
        // device. The started Intent can still be read afterwards from the menu's shadow.
        behind(menu);
        Activity_Add_Address add = Robolectric.buildActivity(Activity_Add_Address.class,
                shadowOf(menu.get()).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.Lat_lng_button).performClick();
        // The location button must start the place picker for a result, and its Intent must carry
        // the pick-place action.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        // The result carries the point as double extras under the picker's latitude and longitude
        // keys, which is where the stub PlacePicker.getPlace reads them back.
        Intent place = new Intent().putExtra(PlacePicker.EXTRA_LATITUDE, 41.3275)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, 19.8187);
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, place);
        assertEquals("Vendndodhja u regjistrua", ((TextView) add.findViewById(R.id.Lat_lng_button)).getText().toString());
        type(add, R.id.tx_city, "Tiranë");
        type(add, R.id.tx_street, "Rruga e Durrësit");
        type(add, R.id.tx_apartment, "Pallati 5");
        type(add, R.id.tx_note, "Kati 2");
        add.findViewById(R.id.create_address_button).performClick();
        // The server is read only once the add screen is finishing, which the test takes as the
        // sign that the save has been answered.
        waitFor(add::isFinishing);

        Model_get_Address_data address = saved(token).get(0);
        // The point comes back as the same decimal strings, 41.3275 and 19.8187, that the picker
        // result carried as doubles.
        assertEquals("41.3275", address.getLat());
        assertEquals("19.8187", address.getLong());
        assertEquals("Pallati 5", address.getApartment());
        assertEquals("Rruga : Rruga e Durrësit", text(backFirstRow(menu), R.id.tx_street));
    }

    @Test
    public void tappedAddressIsEditedThenDeleted() throws Exception {
        String token = loggedIn("ana@example.com");
        API api = APIClient.createAPI_Token(token);
        // The address is created through the API, not the screens, so the test starts with one
        // saved address whose latitude is 41.32.
        api.post_add_useraddress("Durrës", "Rruga Tregtare", "Pallati 1", "2001", "", "19.44", "41.32").execute();
        ActivityController<MainMenu> menu = addresses();
        firstRow(menu.get().findViewById(R.id.recycler_view)).performClick();
        // This one Intent later builds both the edit screen and the delete screen, so both act on
        // the same address.
        Intent tapped = shadowOf(menu.get()).getNextStartedActivity();

        behind(menu);
        Activity_Modify_Address edit = Robolectric.buildActivity(Activity_Modify_Address.class, tapped).setup().get();
        assertEquals("Rruga Tregtare", ((TextView) edit.findViewById(R.id.tx_street)).getText().toString());
        type(edit, R.id.tx_street, "Rruga e Re");
        edit.findViewById(R.id.create_address_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Rruga e Re", saved(token).get(0).getStreet());
        // Only the street was retyped, so the latitude must still come back as 41.32.
        assertEquals("41.32", saved(token).get(0).getLat());
        assertEquals("Rruga : Rruga e Re", text(backFirstRow(menu), R.id.tx_street));

        behind(menu);
        Activity_Modify_Address delete = Robolectric.buildActivity(Activity_Modify_Address.class, tapped).setup().get();
        // clickMenuItem hands the item to the screen's options handling and returns its result, so
        // the assertion also checks that the delete item is handled.
        assertTrue(shadowOf(delete).clickMenuItem(R.id.id_delete_add));
        waitFor(delete::isFinishing);
        assertTrue(saved(token).isEmpty());
        // With the only address gone, the menu must show its empty image, and backFirstRow then
        // gives null.
        assertNull(backFirstRow(menu));
    }

    @Test
    public void tapOnTheMapOpensAddAddressWithThatPoint() throws Exception {
        AddressPicker picker = Robolectric.setupActivity(AddressPicker.class);
        // In the stub MapView a click reaches the map's click listener with the camera's current
        // target, since there is no screen point to convert.
        picker.findViewById(R.id.map).performClick();

        Intent add = shadowOf(picker).getNextStartedActivity();
        assertEquals(Activity_Add_Address.class.getName(), add.getComponent().getClassName());
        // The point is passed on as String extras named lat and lng.
        assertEquals("41.3310413", add.getStringExtra("lat"));
        assertEquals("19.7827179", add.getStringExtra("lng"));
        // After handing the point on, the picker must close itself.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void rotatedBeforeTheListArrivesClosesItsWaitDialogAndLoadsAgain() throws Exception {
        loggedIn("ana@example.com");
        final ActivityController<MainMenu> menu;
        // The stand-in answers only once this block lets go of it.
        synchronized (server) {
            menu = addresses();
            // The dialog is taken before recreate, so it belongs to the first instance, the one
            // that recreate destroys.
            Dialog waiting = ShadowDialog.getLatestDialog();
            menu.recreate();
            assertFalse(waiting.isShowing());
        }
        // No address was added in this test, so once the held request is answered the new
        // instance's list is expected to come up empty.
        waitFor(() -> shown(menu.get(), R.id.img_no_list));
    }

    @Test
    public void deleteThatTheServerFailsShowsAnErrorAndKeepsTheScreen() throws Exception {
        // Every reply is forced to a 500 error, so the delete fails whatever address id it sends.
        everyReplyIs(500, "{\"message\":\"Server Error\"}");
        // The screen is opened directly with only an address_id extra, without the menu or a
        // login.
        Activity_Modify_Address delete = Robolectric.buildActivity(Activity_Modify_Address.class,
                new Intent().putExtra("address_id", "7")).setup().get();
        assertTrue(shadowOf(delete).clickMenuItem(R.id.id_delete_add));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ndodhi nje gabim", ShadowToast.getTextOfLatestToast());
        // The failed delete must leave the screen open, with the error toast as its only visible
        // result.
        assertFalse(delete.isFinishing());
    }
}
