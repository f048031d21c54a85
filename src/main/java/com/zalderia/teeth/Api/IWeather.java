package com.zalderia.teeth.Api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Интерфейс определяет путь в API для получения погоды.
 * Также этот интерфейс указывает тип запрашиваемого URL.
 */

public interface IWeather {
    /**
     * coord fills the last path segment, which is appended to the Retrofit base URL.
     */
    @GET("YOUR_WEATHER_API_KEY/{coord}")
    Call<Weather> getWeather(@Path("coord") String coord);
}
