/*
 * Gives the geocoding client through ApiClient's builder; "maps.url" is read on each call, so it
 * must be set before the client is asked for.
 */
package com.zalderia.teeth.Common.Location;

import com.zalderia.teeth.Api.ApiClient;

import retrofit2.Retrofit;

/**
 * Клиент API геокодирования; ICity дописывает к базовому адресу свой путь.
 */

public class ApiMap {
    /**
     * The system property "maps.url" replaces it, to reach a stand-in on this machine.
     */
    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/";

    public static Retrofit getClient() {
        return ApiClient.getClient(System.getProperty("maps.url", BASE_URL));
    }
}
