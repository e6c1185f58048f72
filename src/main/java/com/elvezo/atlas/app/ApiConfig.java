/*
 * Builds a new Retrofit client on every call, with Config.server as the base URL and Gson for
 * JSON, and returns an ApiService proxy from it.
 */
package com.elvezo.atlas.app;

import com.elvezo.atlas.helper.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiConfig {

    public static ApiService getInstanceRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.server)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
