/*
 * Tests of the REST calls made through APIClient without any screen. They cover registration and
 * login, complaints and equipment applications read back for the user who made them, and the
 * refusal of an unknown token.
 */
package co.britetro.lajthiza.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.britetro.lajthiza.ShopTestBase;
import co.britetro.lajthiza.model.EquipmentApplyData;
import co.britetro.lajthiza.model.LoginResponse;

import java.util.List;

import org.junit.Test;

import retrofit2.Response;

public class APIClientTest extends ShopTestBase {

    @Test
    public void registeredUserLogsInOnlyWithTheRightPasswordAndOnce() throws Exception {
        LoginResponse user = register("ana@example.com");
        assertFalse(user.getError());
        assertEquals("ana@example.com", user.getEmail());
        assertFalse(user.getToken().isEmpty());

        // Login and register need no token, so an empty one is enough here.
        API api = APIClient.createAPI_Token("");
        // A wrong password and a second registration with the same email must both answer with
        // error set.
        assertTrue(api.login("ana@example.com", "gabim", "uuid").execute().body().getError());
        assertTrue(api.register("Ana", "ana@example.com", "tjeter", "069", "uuid", "android").execute().body().getError());
    }

    @Test
    public void complaintIsKeptForItsSenderOnly() throws Exception {
        String ana = register("ana@example.com").getToken();
        String beni = register("beni@example.com").getToken();
        assertFalse(APIClient.createAPI_Token(ana).complain("Porosia erdhi vonë").execute().body().getError());

        assertEquals("Porosia erdhi vonë", APIClient.createAPI_Token(ana).get_current_user_complains().execute().body().getData().get(0).getSuggestion());
        // The second user must see none of the first user's complaints.
        assertTrue(APIClient.createAPI_Token("bearer " + beni).get_current_user_complains().execute().body().getData().isEmpty());
    }

    @Test
    public void equipmentApplicationStartsPending() throws Exception {
        API api = APIClient.createAPI_Token(register("ana@example.com").getToken());
        assertFalse(api.request_equipments("Bar Lajthiza", "L12345678A", "Tiranë", "bar@example.com", "069",
                "", "Rruga e Kavajës", "Ana", "3").execute().body().getError());

        List<EquipmentApplyData> applications = api.get_current_user_equipments().execute().body().getData();
        assertEquals("L12345678A", applications.get(0).getNipt());
        // A new application starts with status "pending".
        assertEquals("pending", applications.get(0).getStatus());
    }

    @Test
    public void callWithoutAValidTokenIsRefused() throws Exception {
        Response<?> response = APIClient.createAPI_Token("nuk-ekziston").get_all_products().execute();
        // An unknown token gives 401, and Retrofit's body() is null for an error status.
        assertEquals(401, response.code());
        assertNull(response.body());
    }
}
