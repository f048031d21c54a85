/*
 * Turns the brush view one full circle over 1.5 s and, when that animation ends, starts VideoPlay
 * and closes itself.
 */
package com.zalderia.teeth.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalderia.teeth.R;

/**
 * Короткая анимация перед видео; по её окончании открывается VideoPlay.
 */

public class Animate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.animate);

        // Щётка делает оборот.
        findViewById(R.id.brush).animate().rotation(360).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Animate.this, VideoPlay.class));
                // Closing here keeps this screen off the back stack, so it is not shown again
                // behind VideoPlay.
                finish();
            }
        });
    }
}
