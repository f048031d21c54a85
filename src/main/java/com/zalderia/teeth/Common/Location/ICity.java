package com.zalderia.teeth.Common.Location;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Интерфейс определяет путь в API для получения координат.
 * Также этот интерфейс указывает тип запрашиваемого URL.
 */

public interface ICity {

    /**
     * All three values go in the query string, not in a POST body. The JSON reply is parsed into
     * City.
     */
    @POST("geocode/json")
    Call<City> getCity(@Query("latlng") String coord,
                       @Query("language") String language,
                       @Query("key") String key);
}
