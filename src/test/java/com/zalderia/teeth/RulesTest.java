/*
 * Plain JUnit checks of the hour rules and the icon lookup; no Robolectric runner, only the static
 * R ids.
 */
package com.zalderia.teeth;

import static org.junit.Assert.assertEquals;

import com.zalderia.teeth.Common.ChoicePict;
import com.zalderia.teeth.Common.Time.TimeKnowEnd;
import com.zalderia.teeth.Common.Time.TimeKnowStart;

import org.junit.Test;

/** The rules under the jobs: the phrases by the hour and the forecast's icon words. */
public class RulesTest {
    @Test
    public void phrasesChangeAtSixTwelveAndNineteen() {
        // Hours on each side of every boundary, plus 24: the greeting changes at 6, 12 and 19, the
        // end phrase is goodDay from 6 to 18 inclusive, and 24 counts as evening.
        int[] hours = {5, 6, 11, 12, 18, 19, 24};
        int[] greetings = {R.string.evening, R.string.morning, R.string.morning, R.string.day, R.string.day,
                R.string.evening, R.string.evening};
        for (int i = 0; i < hours.length; i++) {
            assertEquals("hour " + hours[i], greetings[i], new TimeKnowStart().getPhrase(hours[i]));
            assertEquals("hour " + hours[i], hours[i] >= 6 && hours[i] <= 18 ? R.string.goodDay : R.string.night,
                    new TimeKnowEnd().getPhrase(hours[i]));
        }
    }

    @Test
    public void iconWordsMatchExactlyAndAnUnknownOneGivesNoIds() {
        // The lookup is case-sensitive: "mostly Cloudy" matches, while the lower-case form gives 0
        // for both ids, and 0 is never a valid resource id.
        ChoicePict known = new ChoicePict().picture("mostly Cloudy");
        assertEquals(R.mipmap.cloudy, known.getWeath());
        assertEquals(R.string.mostlyCloudy, known.getCharact());

        ChoicePict unknown = new ChoicePict().picture("mostly cloudy");
        assertEquals(0, unknown.getWeath());
        assertEquals(0, unknown.getCharact());
    }
}
