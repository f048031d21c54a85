/*
 * Builds Retrofit clients for both web APIs. The no-argument form reads "weather.url" on every
 * call, so a value set later, as ApiStubs.start does, reaches the next client built.
 */
package com.zalderia.teeth.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Клиент API прогноза погоды; IWeather дописывает к базовому адресу свой путь.
 */

public class ApiClient {
    /**
     * The system property "weather.url" replaces it, to reach a stand-in on this machine.
     */
    private static final String BASE_URL = "https://api.darksky.net/forecast/";

    public static Retrofit getClient() {
        return getClient(System.getProperty("weather.url", BASE_URL));
    }

    /**
     * JSON replies are parsed with Gson.
     */
    public static Retrofit getClient(String baseUrl) {
        // A new instance is built on each call and none is cached; Retrofit rejects a base URL
        // that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
