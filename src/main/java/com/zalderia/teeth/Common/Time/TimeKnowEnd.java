/*
 * Maps an hour to a string resource id: hours 6 through 18 give the day phrase, all others night.
 */
package com.zalderia.teeth.Common.Time;

import com.zalderia.teeth.R;

public class TimeKnowEnd implements ITimeKnow {

    @Override
    public int getPhrase(int hours) {
        //день
        if (hours >= 6 && hours < 19)
            return R.string.goodDay;
        else
            //вечер
            return R.string.night;
    }
}
