/*
 * Gson target for the forecast reply: only currently.icon and currently.temperature are read, and
 * coord, being transient, is skipped by Gson both when reading and when writing.
 */
package com.zalderia.teeth.Api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Запрос погоды (координаты) и корневая структура пришедшего JSON.
 */

public class Weather {

    /**
     * "lat,lng", the last path segment of IWeather's request; not part of the reply.
     */
    private transient String coord;
    @SerializedName("currently")
    @Expose
    private Currently currently;

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public Currently getCurrently() {
        return currently;
    }

    /**
     * Погода сейчас: слово-иконка (см. ChoicePict) и температура в градусах Фаренгейта.
     */
    public static class Currently {
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("temperature")
        @Expose
        private Double temperature;

        public String getIcon() {
            return icon;
        }

        /**
         * Null when the reply has no temperature, so unboxing it needs a null check first.
         */
        public Double getTemperature() {
            return temperature;
        }
    }
}
