/*
 * Maps an hour to one of three greeting resource ids, with boundaries at 6, 12 and 19.
 */
package com.zalderia.teeth.Common.Time;

import com.zalderia.teeth.R;

public class TimeKnowStart implements ITimeKnow {

    @Override
    public int getPhrase(int hours) {
        // Any hour outside 6 to 18, such as 3 or 24, falls through to evening.
        return   //утро
                hours >= 6 && hours < 12 ? R.string.morning
                        //день
                        : hours >= 12 && hours < 19 ? R.string.day
                        //вечер
                        : R.string.evening;
    }
}
