package com.zalderia.teeth;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiStubs;

/**
 * Runs the app from its launcher under Robolectric against the stand-ins in stubs/, with a GPS fix
 * at -Dlat and -Dlng, and prints the main screen. Not part of the suite: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        HttpServer stubs = ApiStubs.start(0);
        try {
            MainActivity main = AppHost.launch(true).get();
            AppHost.fix(Double.parseDouble(System.getProperty("lat", "55.7558")),
                    Double.parseDouble(System.getProperty("lng", "37.6173")));
            int picture = PreferenceManager.getDefaultSharedPreferences(main).getInt("weatherPict", 0);
            System.out.println("greeting:    " + text(main, R.id.textViewHello));
            System.out.println("town:        " + text(main, R.id.textViewCity));
            System.out.println("weather:     " + text(main, R.id.characterTemp)
                    + (picture == 0 ? "" : " (picture " + main.getResources().getResourceEntryName(picture) + ")"));
            System.out.println("temperature: " + text(main, R.id.TextViewTemperature)
                    + (main.findViewById(R.id.TextViewC).getVisibility() == View.VISIBLE ? text(main, R.id.TextViewgr)
                    + text(main, R.id.TextViewC) : ""));
        } finally {
            stubs.stop(0);
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
