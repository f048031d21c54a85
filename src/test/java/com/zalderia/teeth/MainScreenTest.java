/*
 * Robolectric tests for the main screen, each launched through Splash against the ApiStubs server.
 * They cover the greeting for the hour and the noGeo text after a refused permission. They also
 * cover the noInternet and noGeo messages from alarmNoConnect, and the repeating alarm that
 * empties "city" and "temp". The cache reset after a change of country is checked too. Tests that
 * need a location grant it before launch and call AppHost.fix, which waits until both cache keys
 * hold the stub's values.
 */
package com.zalderia.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalderia.teeth.Common.Location.CoordinateGPS;
import com.zalderia.teeth.Common.Location.CoordinateNET;
import com.zalderia.teeth.Common.Splash;
import com.zalderia.teeth.Common.Time.TimeKnowStart;
import com.zalderia.teeth.Common.Time.WhatTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;

/** Jobs 1, 2, 5 and 6: start, greeting, messages and the cache. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final TestRule stubs = AppHost.stubs();

    @Test
    public void launcherOpensGreetingForTheHourAndBackOpensSplash() {
        MainActivity main = AppHost.launch(false).get();

        // The expected greeting is computed from the current hour, so the check holds at any time
        // of day.
        assertEquals(main.getString(new TimeKnowStart().getPhrase(new WhatTime().timeHour())),
                AppHost.text(main, R.id.textViewHello));
        main.onBackPressed();
        // Back on the main screen starts Splash rather than leaving the app.
        assertEquals(Splash.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void refusedOrInterruptedPermissionShowsNoGeoBelowGreeting() {
        ActivityController<MainActivity> controller = AppHost.launch(false);
        MainActivity main = controller.get();
        // With no grant at launch, MainActivity must ask for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered by hand, as the system would deliver it after the user refuses.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNoGeoBelowGreeting(main);
        // Without the permission the location classes ask for nothing (a phone would throw).
        LocationManager locations = main.getSystemService(LocationManager.class);
        new CoordinateGPS().goCoord(locations, location -> { }, main);
        new CoordinateNET().goCoord(locations, location -> { }, main);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // Turning the phone while the request is open interrupts it: the new screen gets an empty result.
        assertNoGeoBelowGreeting(controller.recreate().get());
    }

    private static void assertNoGeoBelowGreeting(MainActivity main) {
        // The city text must show noGeo and sit directly below the greeting, and TextViewC must be
        // INVISIBLE, not GONE, so it keeps its space.
        assertEquals(main.getString(R.string.noGeo), AppHost.text(main, R.id.textViewCity));
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) main.findViewById(R.id.textViewCity).getLayoutParams();
        assertEquals(R.id.textViewHello, params.getRule(RelativeLayout.BELOW));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.TextViewC).getVisibility());
    }

    @Test
    public void offlineShowsNoInternetAndGpsOffShowsNoGeo() {
        MainActivity main = AppHost.launch(true).get();
        // The fix fills the cache first, so each message below must replace a town already shown.
        AppHost.fix(51.5, -0.12);
        LocationManager locations = main.getSystemService(LocationManager.class);

        // With the network up, both the GPS-off and the GPS-on call must show noGeo.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.alarmNoConnect();
        assertEquals(main.getString(R.string.noGeo), AppHost.text(main, R.id.textViewCity));

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.alarmNoConnect();
        assertEquals(main.getString(R.string.noGeo), AppHost.text(main, R.id.textViewCity));

        // A null active network stands for offline; noInternet must then win, and a later
        // setAllView must keep it instead of restoring the cached town, with the unit hidden.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.alarmNoConnect();
        assertEquals(main.getString(R.string.noInternet), AppHost.text(main, R.id.textViewCity));
        main.setAllView();
        assertEquals(main.getString(R.string.noInternet), AppHost.text(main, R.id.textViewCity));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.TextViewC).getVisibility());
    }

    @Test
    public void alarmEveryTenMinutesClearsTheCacheAndDestroyCancelsIt() {
        ActivityController<MainActivity> controller = AppHost.launch(true);
        AppHost.fix(51.5, -0.12);
        assertEquals("London", AppHost.pref("city"));

        ShadowAlarmManager alarms = shadowOf(controller.get().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 600000 ms is a ten-minute repeat interval.
        assertEquals(600000, alarm.getIntervalMs());
        // Firing the alarm by hand and idling the looper lets what it triggers run; both cache
        // keys must be empty afterwards.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppHost.pref("city"));
        assertEquals("", AppHost.pref("temp"));

        // Destroy must cancel the alarm, leaving none scheduled.
        controller.pause().stop().destroy();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void changeOfCountryClearsTheCache() {
        ActivityController<MainActivity> controller = AppHost.launch(true);
        AppHost.fix(51.5, -0.12);
        assertEquals("+10", AppHost.pref("temp"));

        // Copying the current configuration and changing only the locale makes the country the one
        // difference the activity sees.
        Configuration russia = new Configuration(controller.get().getResources().getConfiguration());
        russia.setLocale(new Locale("ru", "RU"));
        // After this the country must be stored under "lang", and "temp" and "city" must be
        // emptied.
        controller.pause().configurationChange(russia).resume();

        assertEquals("RU", AppHost.pref("lang"));
        assertEquals("", AppHost.pref("temp"));
        assertEquals("", AppHost.pref("city"));
    }
}
