/*
 * Shows the splash layout and, DELAY ms later, starts MainActivity and closes itself.
 */
package com.zalderia.teeth.Common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.zalderia.teeth.MainActivity;
import com.zalderia.teeth.R;

/**
 * Заставка: показывается недолго, затем открывает MainActivity.
 */

public class Splash extends AppCompatActivity {
    /**
     * How long the splash screen is shown, in ms.
     */
    private static final int DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // A Handler made without a Looper uses the current thread's, here the main one, so run()
        // executes on the UI thread; AppHost.launch idles the main looper past DELAY to get here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        }, DELAY);
    }
}
