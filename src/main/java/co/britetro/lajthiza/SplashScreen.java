/*
 * Shows a splash layout, waits 1.5 seconds on a background thread, then opens the login screen
 * when no token is stored and the main menu otherwise. The token is read once in onCreate and
 * shared with the thread through a field. Both targets finish this activity, so Back does not
 * return to the splash.
 */
package co.britetro.lajthiza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.britetro.lajthiza.activity.intro.Activity_Login;
import co.britetro.lajthiza.tools.SaveData;

public class SplashScreen extends AppCompatActivity {

    String Token;
    SaveData saveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        saveData = new SaveData(getApplicationContext());
        Token = saveData.getToken();

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // An empty stored token counts as logged out.
                    if(Token.equalsIgnoreCase("")){
                        login();
                    }else {
                        mainmenu();
                    }
                }
            }
        };
        timerThread.start();
    }

    public void login(){
        Intent i = new Intent(this, Activity_Login.class);
        startActivity(i);
        finish();
    }

    public void mainmenu(){
        Intent i = new Intent(this, MainMenu.class);
        startActivity(i);
        finish();
    }
}
