/*
 * Main weather screen: onCreate stores the locale country under "lang", schedules a repeating
 * broadcast to AlarmCache, asks for fine location permission and greets the user by the current
 * hour. onResume registers one listener with the network and GPS Coordinate helpers, and each fix
 * reaches showLocation. showLocation starts Retrofit weather and city lookups only for
 * shared-preference values that are still empty. Each response writes "character", "weatherPict",
 * "temp" or "city" and calls setAllView, which draws the screen from those preferences alone.
 * onPause unregisters the listener and onDestroy cancels the alarm, so updates run only while the
 * screen is in the foreground.
 */
package com.zalderia.teeth;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderia.teeth.Activity.Animate;
import com.zalderia.teeth.Api.ApiClient;
import com.zalderia.teeth.Api.IWeather;
import com.zalderia.teeth.Api.Weather;
import com.zalderia.teeth.Common.AlarmCache;
import com.zalderia.teeth.Common.ChoicePict;
import com.zalderia.teeth.Common.Location.ApiMap;
import com.zalderia.teeth.Common.Location.City;
import com.zalderia.teeth.Common.Location.CoordXY;
import com.zalderia.teeth.Common.Location.Coordinate;
import com.zalderia.teeth.Common.Location.CoordinateGPS;
import com.zalderia.teeth.Common.Location.CoordinateNET;
import com.zalderia.teeth.Common.Location.ICity;
import com.zalderia.teeth.Common.Splash;
import com.zalderia.teeth.Common.Time.ITimeKnow;
import com.zalderia.teeth.Common.Time.TimeKnowStart;
import com.zalderia.teeth.Common.Time.WhatTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are filled only from SharedPreferences, never straight from a network response, so cached
 * values show at once when the screen reopens.
 */
public class MainActivity extends AppCompatActivity {
    private TextView hello;
    private TextView start;
    private TextView subTitle;
    private TextView temp;
    private TextView character;
    private ImageView weatherPict;
    private TextView gr;
    private TextView c;
    private SharedPreferences preferences;

    private LocationManager locationManager;
    private Coordinate gps;
    private Coordinate net;
    private CoordXY currentCoord;

    private Weather weather;
    private City city;
    /**
     * Passed as the key parameter of every city lookup built in showLocation.
     */
    private String key = "YOUR_API_KEY";

    private int hours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        // Uppercased the same way as in showLocation and onResume, so those string comparisons
        // match; onResume treats a differing value as a locale change.
        editor.putString("lang", getResources().getConfiguration().locale.getCountry().toUpperCase());
        editor.apply();

        WhatTime whatTime = new WhatTime();
        ITimeKnow phrase = new TimeKnowStart();

        // Runs on every onCreate; an equal PendingIntent replaces the earlier alarm rather than
        // adding a second one.
        startAlarmManager();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gps = new CoordinateGPS();
        net = new CoordinateNET();

        hello = findViewById(R.id.textViewHello);
        subTitle = findViewById(R.id.textViewCity);
        start = findViewById(R.id.textViewStart);
        temp = findViewById(R.id.TextViewTemperature);
        character = findViewById(R.id.characterTemp);
        weatherPict = findViewById(R.id.weatherPicture);
        gr = findViewById(R.id.TextViewgr);
        c = findViewById(R.id.TextViewC);

        // Request code 1 is the one handled in onRequestPermissionsResult. An interrupted request
        // answers at once, so the views it writes to are found first.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        // The degree and C labels stay hidden until a temperature is cached; setAllView shows them
        // again.
        c.setVisibility(View.INVISIBLE);
        gr.setVisibility(View.INVISIBLE);

        // phrase maps the hour from whatTime to a string resource id, which is resolved here.
        hello.setText(getResources().getString(phrase.getPhrase(whatTime.timeHour())));

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Animate.class);
                startActivity(intent);
            }
        });

        // Called once the views are found, because it writes to subTitle, c and gr.
        alarmNoConnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as returned for an interrupted request, counts as
                // denied and shows the no-geolocation message.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

                    param.addRule(RelativeLayout.BELOW, hello.getId());
                    param.setMargins(10, 30, 10, 0);

                    subTitle.setLayoutParams(param);
                    subTitle.setText(getResources().getString(R.string.noGeo));

                    c.setVisibility(View.INVISIBLE);
                    gr.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows the first problem found in this order: no network, then GPS provider off. With both
     * fine it only sets subTitle's layout and leaves the text for setAllView. It hides the
     * temperature labels every time, so callers that want them must call setAllView afterwards, as
     * onResume does.
     */
    public void alarmNoConnect() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        param.addRule(RelativeLayout.BELOW, hello.getId());
        param.setMargins(10, 30, 10, 0);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean statusOfGPS;
        statusOfGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        c.setVisibility(View.INVISIBLE);
        gr.setVisibility(View.INVISIBLE);

        if (!isOnline(getApplicationContext())) {
            subTitle.setLayoutParams(param);
            subTitle.setText(getResources().getString(R.string.noInternet));
        } else if (!statusOfGPS) {
            subTitle.setLayoutParams(param);
            subTitle.setText(getResources().getString(R.string.noGeo));
        } else {
            // Re-adding BELOW replaces the same rule, so only the top margin changes: 5 instead of
            // the 30 used for the message layouts.
            param.addRule(RelativeLayout.BELOW, hello.getId());
            param.setMargins(10, 5, 10, 0);
            subTitle.setLayoutParams(param);
        }
    }

    AlarmManager alarmMgr;
    PendingIntent pendingIntent;

    public void startAlarmManager() {
        Intent dialogIntent = new Intent(getBaseContext(), AlarmCache.class);

        alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with no flags; stopAlarmManager cancels this same PendingIntent instance.
        pendingIntent = PendingIntent.getBroadcast(this, 0, dialogIntent, 0);

        // fire every 10 minutes
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                600000, pendingIntent);
    }

    public void stopAlarmManager() {
        // alarmMgr is null only if startAlarmManager never ran, and then there is nothing to
        // cancel.
        if (alarmMgr != null) {
            alarmMgr.cancel(pendingIntent);
        }
    }

    /**
     * One listener is shared by the network and GPS registrations made in onResume, and onPause
     * removes both with a single call.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                // getLastKnownLocation can return null for a provider with no fix yet;
                // showLocation ignores null.
                showLocation(locationManager.getLastKnownLocation(provider));
            }
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    private void showLocation(Location location) {
        if (location != null) {
            // A fix from any other provider leaves currentCoord as it was from an earlier fix.
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                currentCoord = gps.getCoordinate(location);
            } else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                currentCoord = net.getCoordinate(location);
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Weather is fetched only while no description is cached. The cache is cleared by
            // AlarmCache and when the locale country changes in onResume; until then later fixes
            // reuse the old values.
            if (preferences.getString("character", "").equals("")) {
                weather = new Weather();
                // Coordinates are sent as a single "x,y" string, for example "55.75,37.61", and
                // the city lookup uses the same format.
                weather.setCoord(currentCoord.getX() + "," + currentCoord.getY());
                SendWeatherRequest(weather);
            }

            if (preferences.getString("city", "").equals("")) {
                city = new City();

                // Only an RU locale gets Russian place names; every other country gets English.
                if (getResources().getConfiguration().locale.getCountry().
                        toUpperCase().equals("RU")) {
                    city.setLanguage("ru");
                } else {
                    city.setLanguage("en");
                }

                city.setKey(key);
                city.setLatlng(currentCoord.getX() + "," + currentCoord.getY());
                SendCityRequest(city);
            }

            // Draws whatever is cached now; the request callbacks call setAllView again once they
            // store new values.
            setAllView();

        }
    }

    public void setAllView() {
        // With no network the cached texts are not shown at all, only the no-internet message.
        if (!isOnline(getApplicationContext())) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            param.addRule(RelativeLayout.BELOW, hello.getId());
            param.setMargins(10, 30, 10, 0);

            subTitle.setLayoutParams(param);
            subTitle.setText(getResources().getString(R.string.noInternet));

            c.setVisibility(View.INVISIBLE);
            gr.setVisibility(View.INVISIBLE);

        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            character.setText(preferences.getString("character", ""));
            weatherPict.setImageResource(preferences.getInt("weatherPict", 0));

            subTitle.setText(preferences.getString("city", ""));
            temp.setText(preferences.getString("temp", ""));

            // The labels' visibility follows "temp" alone: they are visible only when a
            // temperature string is stored.
            if (!preferences.getString("temp", "").equals("")) {
                c.setVisibility(View.VISIBLE);
                gr.setVisibility(View.VISIBLE);
            } else {
                c.setVisibility(View.INVISIBLE);
                gr.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Either permission is enough to start updates; without one, this method does nothing
        // after super.onResume.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Network is registered before GPS; both deliver to the same listener, so the most
            // recent fix from either provider wins.
            net.goCoord(locationManager, locationListener, this);
            gps.goCoord(locationManager, locationListener, this);

            // Runs before setAllView so the status layout is set first and setAllView can then
            // overwrite the text and re-show the labels.
            alarmNoConnect();

            // locale changed: drop cached texts so they are fetched again in the new language
            if (!preferences.getString("lang", "").
                    equals(getResources().getConfiguration().locale.getCountry().toUpperCase())) {
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("lang", getResources().getConfiguration().locale.getCountry().toUpperCase());

                // Emptying these keys makes the next fix in showLocation fetch weather and city
                // again, now in the new language.
                editor.putString("character", "");
                editor.putInt("weatherPict", 0);
                editor.putString("city", "");
                editor.putString("temp", "");

                editor.apply();

                c.setVisibility(View.INVISIBLE);
                gr.setVisibility(View.INVISIBLE);
            }

            setAllView();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAlarmManager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops fixes while the screen is hidden; onResume registers them again when it returns.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * A connection that is still being set up counts as online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back opens Splash instead of closing this screen.
        Intent intent = new Intent(MainActivity.this, Splash.class);
        startActivity(intent);
    }

    /**
     * Retrofit delivers the callbacks on the Android main thread, so they can update views
     * directly. A failure stores nothing, so "character" stays empty and the next fix retries.
     */
    private void SendWeatherRequest(final Weather weather) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        IWeather client = ApiClient.getClient().create(IWeather.class);
        Call<Weather> call = client.getWeather(weather.getCoord());

        call.enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                if (response.isSuccessful()) {
                    ChoicePict choice = new ChoicePict();
                    // The icon name from the "currently" block selects both the description string
                    // resource and the picture resource id.
                    choice = choice.picture(response.body().getCurrently().getIcon());

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("character", getResources().
                            getString(choice.getCharact()));
                    editor.putInt("weatherPict", choice.getWeath());

                    // Fahrenheit to Celsius
                    int temper = (int) ((Float.valueOf(response.body().getCurrently().getTemperature().toString()) - 32) * 5 / 9);

                    // The cast truncates toward zero: 50°F gives 10 and becomes "+10"; 30°F gives
                    // -1.11, so -1 and "-1"; 32°F gives 0, stored as "0" with no sign.
                    if (temper > 0) {
                        editor.putString("temp", "+" + temper);
                    } else {
                        editor.putString("temp", "" + (temper));
                    }

                    editor.apply();

                    setAllView();
                }
            }

            @Override
            public void onFailure(Call<Weather> call, Throwable t) {
            }
        });
    }


    /**
     * Same pattern as the weather request: a success writes "city" and redraws, and a failure
     * leaves "city" empty so a later fix asks again.
     */
    private void SendCityRequest(final City city) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ICity client = ApiMap.getClient().create(ICity.class);
        Call<City> call = client.getCity(city.getLatlng(), city.getLanguage(), city.getKey());

        call.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                if (response.isSuccessful()) {
                    // compound code is "<plus code> <place>, ..."; take the place name
                    String[] city = response.body().getPlusCode().getCompoundCode().split(" ", 2);

                    SharedPreferences.Editor editor = preferences.edit();

                    // The name is what follows the plus code up to its first comma, all its words
                    // included; a code with nothing after it gives no name.
                    if (city.length < 2) {
                        // A compound code with no space has nothing after the plus code, so an
                        // empty name is stored and the lookup repeats on the next fix.
                        editor.putString("city", "");
                    } else if (!city[1].substring(city[1].length() - 1, city[1].length()).equals(",")) {
                        // For "9G7V+2C Springfield, USA" the tail is "Springfield, USA", and the
                        // text before its first comma gives "Springfield".
                        editor.putString("city", city[1].split(",")[0]);
                    } else {
                        // A tail that ends with a comma, such as "Springfield,", loses only that
                        // final character.
                        editor.putString("city", city[1].substring(0, city[1].length() - 1));
                    }

                    editor.apply();

                    // Redraws so the new place name appears in subTitle without waiting for
                    // another fix.
                    setAllView();
                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {

            }
        });
    }
}
