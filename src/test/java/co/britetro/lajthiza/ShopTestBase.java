/*
 * Gives each test a fresh shop server and points APIClient at it through the system property, then
 * stops the server and clears the property afterwards. everyReplyIs can point the app at a
 * fixed-answer server instead. Helpers register and log in users over the real API and store them
 * as the app does. Other helpers drive the Robolectric main looper while background HTTP calls
 * finish, and find rows and views.
 */
package co.britetro.lajthiza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import co.britetro.lajthiza.model.LoginResponse;
import co.britetro.lajthiza.rest.API;
import co.britetro.lajthiza.rest.APIClient;
import co.britetro.lajthiza.tools.SaveData;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Starts the stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;
    private HttpServer fixedReply;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed, and getPort then gives the port the server actually listens on.
        server = new ShopServer(0, Paths.get("stubs/shop-server/products.json"));
        // APIClient reads this property each time it builds a client, so it must be set before any
        // activity makes a call.
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/api/");
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixedReply != null) {
            fixedReply.stop(0);
        }
        // Cleared so that later clients fall back to API.BASE_URL and do not reach a stopped
        // server.
        System.clearProperty(APIClient.BASE_URL_PROPERTY);
    }

    /** Points the app at a server that answers every request with this status and JSON body. */
    protected void everyReplyIs(int status, String json) throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        fixedReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so every endpoint gets the same status and body.
        fixedReply.createContext("/", exchange -> {
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent, which is 15 for {"error":false}; a length of 0 would
            // switch HttpServer to chunked mode.
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        fixedReply.start();
        // This replaces the address set by startServer. The shop server keeps running and is
        // stopped in stopServer.
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + fixedReply.getAddress().getPort() + "/api/");
    }

    /** Registers a user through the API and returns its login reply. */
    protected LoginResponse register(String email) throws Exception {
        API api = APIClient.createAPI_Token("");
        // Fails the test at once if the server rejects the registration, such as for a repeated
        // email.
        assertFalse(api.register("Ana", email, "sekret", "0691234567", "uuid", "android").execute().body().getError());
        // Logs in with the same password as the registration, so the reply carries the token and
        // user data.
        return api.login(email, "sekret", "uuid").execute().body();
    }

    /** Registers a user and stores it as the app does after login; returns the token. */
    protected String loggedIn(String email) throws Exception {
        LoginResponse user = register(email);
        // Uses the same call and argument order as Activity_Login on success, so screens find the
        // user as after a real login.
        new SaveData(RuntimeEnvironment.getApplication()).SaveLoginData(user.getToken(), user.getId(),
                user.getName(), user.getEmail(), user.getPhoneNumber(), user.getRememberToken());
        return user.getToken();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs tasks due on the main looper within 10 ms of its clock, then sleeps 10
        // ms so OkHttp threads can post their results. After 500 rounds, or about 5 s of sleep,
        // the test fails.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected static void settle() throws InterruptedException {
        // Runs a fixed 30 rounds with no condition, for steps such as fragment commits that give
        // nothing to poll on.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected static View row(RecyclerView list, int position) {
        // Returns null for a null list or for a position that is not laid out yet.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static View firstRow(RecyclerView list) throws InterruptedException {
        // An empty list never gets a row 0, so this times out and fails.
        waitFor(() -> row(list, 0) != null);
        return row(list, 0);
    }

    /** Taps a menu button again, so that its fragment loads anew, and returns its list's first row. */
    protected static View reopenedFirstRow(MainMenu menu, int button, int list) throws InterruptedException {
        menu.findViewById(button).performClick();
        settle();
        // The list is looked up only after settle, because the new fragment's view replaces the
        // old one and its list.
        return firstRow(menu.findViewById(list));
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view missing from the layout counts as not shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    protected static String text(View parent, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
