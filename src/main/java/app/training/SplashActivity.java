package app.training;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * Starts MainService as soon as it is created and runs SplashFinishTask after splashDelay, 5000
 * ms. It sets no layout of its own.
 */
public class SplashActivity extends Activity {
    private final int splashDelay = 5000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("jw9", "startFlash---");
        startService(new Intent(this, MainService.class));
        new Handler().postDelayed(new SplashFinishTask(this), splashDelay);
    }
}
