/*
 * A manual runner rather than a check, with no assertions. It launches the app with location
 * granted and feeds one GPS fix at -Dlat/-Dlng or the default coordinates. It then prints what the
 * main screen shows. Since AppHost.fix waits at most five seconds, a slow or failed reply shows as
 * empty fields in the output.
 */
package com.zalderia.teeth;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app from its launcher under Robolectric against the stand-ins in stubs/, with a GPS fix
 * at -Dlat and -Dlng, and prints the main screen. Not part of the suite: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final TestRule stubs = AppHost.stubs();

    @Test
    public void run() {
        MainActivity main = AppHost.launch(true).get();
        AppHost.fix(Double.parseDouble(System.getProperty("lat", "55.7558")),
                Double.parseDouble(System.getProperty("lng", "37.6173")));
        // 0 is the fallback when no weatherPict is cached, and the picture's entry name is printed
        // only for a real id.
        int picture = PreferenceManager.getDefaultSharedPreferences(main).getInt("weatherPict", 0);
        System.out.println("greeting:    " + AppHost.text(main, R.id.textViewHello));
        System.out.println("town:        " + AppHost.text(main, R.id.textViewCity));
        System.out.println("weather:     " + AppHost.text(main, R.id.characterTemp)
                + (picture == 0 ? "" : " (picture " + main.getResources().getResourceEntryName(picture) + ")"));
        // The degree sign and unit are appended only when TextViewC is visible, as a user would
        // see them.
        System.out.println("temperature: " + AppHost.text(main, R.id.TextViewTemperature)
                + (main.findViewById(R.id.TextViewC).getVisibility() == View.VISIBLE ? AppHost.text(main, R.id.TextViewgr)
                + AppHost.text(main, R.id.TextViewC) : ""));
    }
}
