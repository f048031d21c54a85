/*
 * Robolectric tests of what a GPS fix shows, with ApiStubs answering from the place nearest the
 * fix. They check the town in English and Russian, the icon text and picture, and the Celsius
 * temperature with its sign and rounding. They also check that a failed geocoding request leaves
 * the weather shown.
 */
package com.zalderia.teeth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 3 and 4: a fix shows the weather and the town, through the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTownTest {
    @Rule
    public final TestRule stubs = AppHost.stubs();

    @Test
    public void fixShowsWeatherAndTownOfTheNearestPlace() {
        MainActivity main = AppHost.launch(true).get();
        AppHost.fix(51.51, -0.13);

        assertEquals("London", AppHost.text(main, R.id.textViewCity));
        assertEquals(main.getString(R.string.rainy), AppHost.text(main, R.id.characterTemp));
        assertEquals(R.mipmap.rainy,
                shadowOf(((ImageView) main.findViewById(R.id.weatherPicture)).getDrawable()).getCreatedFromResId());
        // Above zero the temperature carries an explicit "+", and both unit views must be visible.
        assertEquals("+10", AppHost.text(main, R.id.TextViewTemperature));
        assertEquals(View.VISIBLE, main.findViewById(R.id.TextViewgr).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.TextViewC).getVisibility());
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void countryRuGetsTheRussianNameAndMinusBelowZero() {
        MainActivity main = AppHost.launch(true).get();
        AppHost.fix(55.75, 37.61);

        assertEquals("Москва", AppHost.text(main, R.id.textViewCity));
        // Below zero the sign is a plain "-".
        assertEquals("-6", AppHost.text(main, R.id.TextViewTemperature));
    }

    @Test
    public void aFractionBelowZeroShowsZeroAndATownOfTwoWordsKeepsBoth() {
        MainActivity main = AppHost.launch(true).get();
        // Saint Petersburg, 31°F: "<code> Saint Petersburg, Russia", -0.55°C
        AppHost.fix(59.93, 30.31);

        // 31°F is (31 − 32) × 5/9 ≈ −0.55°C; "0" rather than "-1" means the fraction is dropped
        // toward zero and a zero result shows no sign.
        assertEquals("0", AppHost.text(main, R.id.TextViewTemperature));
        // The town is everything between the plus code and the comma, so both words are kept.
        assertEquals("Saint Petersburg", AppHost.text(main, R.id.textViewCity));
    }

    @Test
    public void aFailedRequestLeavesTheOtherValuesShown() {
        // Appending missing/ sends geocoding requests to a path the stub has no context for, so
        // that call fails; the rule resets the property before the next test.
        System.setProperty("maps.url", System.getProperty("maps.url") + "missing/");
        MainActivity main = AppHost.launch(true).get();
        AppHost.fix(51.51, -0.13);

        // The city cache and the view stay empty, while the separate forecast request still fills
        // the temperature and the icon text.
        assertEquals("", AppHost.pref("city"));
        assertEquals("", AppHost.text(main, R.id.textViewCity));
        assertEquals("+10", AppHost.text(main, R.id.TextViewTemperature));
        assertEquals(main.getString(R.string.rainy), AppHost.text(main, R.id.characterTemp));
    }
}
