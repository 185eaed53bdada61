/*
 * Checks where the splash screen leads. Run first with nothing stored, it must open the login
 * screen. Run again after a user is registered and saved as a login would save it, it must open
 * the main menu.
 */
package co.britetro.lajthiza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.britetro.lajthiza.activity.intro.Activity_Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends ShopTestBase {

    /**
     * Polls through waitFor, so a start that is posted later on the main looper, or that follows a
     * background reply, is still caught. getNextStartedActivity removes the intent it returns.
     */
    private Intent started(ShadowActivity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensLoginWithoutTokenAndMainMenuWithOne() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(Activity_Login.class.getName(), started(shadowOf(splash)).getComponent().getClassName());

        // Stores a real token from the test server, so the second splash takes the logged-in path.
        loggedIn("ana@example.com");
        splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(MainMenu.class.getName(), started(shadowOf(splash)).getComponent().getClassName());
    }
}
