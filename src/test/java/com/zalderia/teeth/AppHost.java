/*
 * Test helpers for the phone's and the user's side. A rule runs the ApiStubs server around each
 * test. launch goes from Splash to MainActivity through the intent Splash actually started. fix
 * feeds a GPS location, then drives the main looper until the app has cached "city" and "temp".
 */
package com.zalderia.teeth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalderia.teeth.Common.Splash;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.ApiStubs;

/** The host's part of a run from the launcher: what the phone and the user do around the app. */
final class AppHost {
    private AppHost() {
    }

    /** The stand-in servers of stubs/ around each test, with the app pointed at them. */
    static TestRule stubs() {
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws Exception {
                // Port 0 takes a free port; start() also repoints "weather.url" and "maps.url" at
                // it, and the rule runs before the activities are built.
                server = ApiStubs.start(0);
            }

            @Override
            protected void after() {
                server.stop(0);
            }
        };
    }

    /** Builds the launcher activity, lets its delay pass and opens what it starts. */
    static ActivityController<MainActivity> launch(boolean grantLocation) {
        if (grantLocation) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Three seconds of looper time covers Splash's 2000 ms delay, so its Runnable has run and
        // the MainActivity intent is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup();
    }

    static Intent nextStarted(Activity from) {
        // Consumes the oldest started intent, so repeated calls return later ones, and null once
        // none are left.
        return shadowOf(from).getNextStartedActivity();
    }

    /** A GPS fix at the coordinates, then the wait for the cache to be filled (or a timeout). */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        // Replies arrive on other threads and their callbacks need the main looper idled. The loop
        // therefore alternates 20 ms sleeps with idling until both keys are set or five seconds
        // pass. A timeout returns quietly and leaves the test's assertions to report it.
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (System.currentTimeMillis() < end && (pref("city").isEmpty() || pref("temp").isEmpty())) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String pref(String key) {
        // A missing key reads as "", which is how fix and the tests tell an empty cache.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
