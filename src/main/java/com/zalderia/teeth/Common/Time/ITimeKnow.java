package com.zalderia.teeth.Common.Time;

/**
 * Maps an hour of the day to a greeting string resource id.
 */
public interface ITimeKnow {
    /**
     * @param hours текущая часов.
     * @return id строковых ресурсов.
     */
    int getPhrase(int hours);
}
