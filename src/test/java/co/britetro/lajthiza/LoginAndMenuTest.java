/*
 * Drives the login screen and the main menu against the test server. Its tests cover a correct and
 * a wrong password, each menu button's target, a complaint appearing after it is sent, and the
 * empty look of every list when replies carry no data. Each test builds its users through
 * ShopTestBase, and every network wait goes through waitFor or settle.
 */
package co.britetro.lajthiza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import co.britetro.lajthiza.activity.Activity_Help;
import co.britetro.lajthiza.activity.intro.Activity_Login;
import co.britetro.lajthiza.activity.main_menu.Activity_OrderList;
import co.britetro.lajthiza.activity.main_menu.Activity_ProductList;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_AddressList;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_Complains;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_EquipmentApply;
import co.britetro.lajthiza.fragment.fragment_profile.Fragment_Orders;
import co.britetro.lajthiza.rest.APIClient;
import co.britetro.lajthiza.tools.SaveData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginAndMenuTest extends ShopTestBase {

    /**
     * setupActivity runs the activity to resumed, so the click shows the loading dialog and
     * enqueues the login call at once.
     */
    private Activity_Login logIn(String email, String password) throws InterruptedException {
        Activity_Login login = Robolectric.setupActivity(Activity_Login.class);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMainMenu() throws Exception {
        register("ana@example.com");
        Activity_Login login = logIn("ana@example.com", "sekret");
        // finish is reached only on the success path, so this wait also shows that login
        // succeeded.
        waitFor(login::isFinishing);
        assertEquals(MainMenu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SaveData saved = new SaveData(RuntimeEnvironment.getApplication());
        // The token comes from the server's reply, and the name and phone are those that register
        // sent.
        assertFalse(saved.getToken().isEmpty());
        assertEquals("Ana", saved.getName());
        assertEquals("0691234567", saved.getPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        register("ana@example.com");
        // The password does not match the "sekret" that register used, so the server answers with
        // its error flag set.
        Activity_Login login = logIn("ana@example.com", "gabim");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email ose fjalëkalim i gabuar", ShadowToast.getTextOfLatestToast());
        // The stored token must still be the value SaveData returns before any login.
        assertEquals("", new SaveData(RuntimeEnvironment.getApplication()).getToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void eachMenuButtonOpensItsScreenOrShowsItsFragment() throws Exception {
        loggedIn("ana@example.com");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        // Each pair links a button to its expected target: either the activity it starts or the
        // fragment it puts in R.id.container.
        Object[][] screens = {{R.id.btn_products, Activity_ProductList.class}, {R.id.btn_basket, Activity_OrderList.class},
                {R.id.btn_help, Activity_Help.class}, {R.id.btn_orders, Fragment_Orders.class},
                {R.id.btn_addresses, Fragment_AddressList.class}, {R.id.btn_complains, Fragment_Complains.class},
                {R.id.btn_equipments, Fragment_EquipmentApply.class}};
        for (Object[] screen : screens) {
            menu.findViewById((Integer) screen[0]).performClick();
            // Fragment transactions commit asynchronously, so the looper must run before the
            // container is checked.
            settle();
            Class<?> expected = (Class<?>) screen[1];
            // Any Fragment subclass is looked up in the container; any other class is taken as a
            // started activity.
            if (Fragment.class.isAssignableFrom(expected)) {
                assertTrue(expected.isInstance(menu.getSupportFragmentManager().findFragmentById(R.id.container)));
            } else {
                // getNextStartedActivity removes the intent it returns, so each activity button is
                // checked against its own start.
                assertEquals(expected.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void myComplaintsListsWhatTheUserSent() throws Exception {
        // The token lets the test send a complaint directly, without going through the UI.
        String token = loggedIn("ana@example.com");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        menu.findViewById(R.id.btn_complains).performClick();
        // A new user has no complaints yet, so the first visit must show the empty image.
        waitFor(() -> shown(menu, R.id.img_no_list));

        // execute is synchronous, so the complaint is stored before the screen is opened again.
        APIClient.createAPI_Token(token).complain("Porosia erdhi vonë").execute();
        // The fragment that is already shown does not reload, so the button is tapped again to
        // load a new instance.
        View row = reopenedFirstRow(menu, R.id.btn_complains, R.id.complainslist);
        assertEquals("Porosia erdhi vonë", text(row, R.id.suggestion));
        assertFalse(shown(menu, R.id.img_no_list));
    }

    @Test
    public void listsThatComeWithoutDataShowTheirEmptyLook() throws Exception {
        // Each reply has no "data", so every getData returns null, and each screen must still show
        // its empty state and not fail.
        everyReplyIs(200, "{\"error\":false}");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        // Each fragment replaces the one before it, so the empty image checked belongs to the
        // fragment just shown.
        for (int button : new int[]{R.id.btn_orders, R.id.btn_addresses, R.id.btn_complains, R.id.btn_equipments}) {
            menu.findViewById(button).performClick();
            settle();
            waitFor(() -> shown(menu, R.id.img_no_list));
        }
        Robolectric.setupActivity(Activity_OrderList.class);
        Robolectric.setupActivity(Activity_ProductList.class);
        // The latest dialog from the two activities just set up must close once their data-less
        // replies arrive.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
