/*
 * Returns the current hour of day from the default clock and time zone.
 */
package com.zalderia.teeth.Common.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WhatTime {
    private DateFormat df;

    public int timeHour() {
        // время
        df = new SimpleDateFormat("k");

        // Pattern k counts hours 1 to 24, so midnight parses as 24, not 0.
        return Integer.parseInt(df.format(Calendar.getInstance().getTime()));
    }
}
