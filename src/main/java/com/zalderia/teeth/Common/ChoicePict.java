/*
 * Maps a weather condition string to a pair of resource ids: a weather picture and a description
 * string. An empty instance serves as a factory; picture builds a new ChoicePict holding both ids,
 * and callers read them through getWeath and getCharact.
 */
package com.zalderia.teeth.Common;

import com.zalderia.teeth.R;

/**
 * Класс этот определяет погоду, в соответствии с погодой,
 * выбирается картинка погоды и описание погоды
 */

public class ChoicePict {
    /**
     * Drawable id of the weather picture; stays 0 for an unknown condition.
     */
    private int weath;
    /**
     * String id of the description; also 0 for an unknown condition.
     */
    private int charact;

    public ChoicePict() {

    }

    /**
     * Package-private, so outside code gets filled instances only through picture.
     */
    ChoicePict(int weath, int charact) {
        this.weath = weath;
        this.charact = charact;
    }

    /**
     * Логика выбора картинки, в зависимости от погоды
     *
     * @param weather - погода полученная с сайта с помощью API
     * @return объект класса с информацией о погоде
     */
    public ChoicePict picture(String weather) {
        ChoicePict ch;

        // A String switch first calls weather.hashCode, so a null argument throws
        // NullPointerException; matching is exact and case-sensitive, e.g. "Cloudy" falls to
        // default while "mostly Cloudy" matches.
        switch (weather) {
            case "clear-day":
                ch = new ChoicePict(R.mipmap.sunny, R.string.clearDay);
                break;

            case "clear-night":
                ch = new ChoicePict(R.mipmap.clear_night, R.string.clearNight);
                break;

            case "partly-cloudy-day":
                ch = new ChoicePict(R.mipmap.sun_cloudy, R.string.partlyCloudyDay);
                break;

            case "partly-cloudy-night":
                ch = new ChoicePict(R.mipmap.cloudy_night, R.string.partlyCloudyNight);
                break;

            case "sunny":
                ch = new ChoicePict(R.mipmap.sunny, R.string.sunny);
                break;

            case "thunderstorm":
                ch = new ChoicePict(R.mipmap.thunderstorm, R.string.thunderstorm);
                break;

            case "rain":
                ch = new ChoicePict(R.mipmap.rainy, R.string.rainy);
                break;

            case "sleet":
                ch = new ChoicePict(R.mipmap.rainy_snowly, R.string.sleet);
                break;

            case "cloudy":
                ch = new ChoicePict(R.mipmap.cloudy, R.string.cloudy);
                break;

            case "snow":
                ch = new ChoicePict(R.mipmap.snowy, R.string.snowy);
                break;

            case "fog":
                ch = new ChoicePict(R.mipmap.mist, R.string.mist);
                break;

            case "wind":
                ch = new ChoicePict(R.mipmap.windy, R.string.wind);
                break;

            case "mostly Cloudy":
                ch = new ChoicePict(R.mipmap.cloudy, R.string.mostlyCloudy);
                break;

            // Any other value, such as "hail", yields an instance whose getters both return 0.
            default:
                ch = new ChoicePict();
        }
        return ch;
    }

    public int getWeath() {
        return weath;
    }

    public int getCharact() {
        return charact;
    }
}
