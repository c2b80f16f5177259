package com.renrovex.mindlandmath.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @FileName RetrofitManager.java
 * @Description Retrofit manager to establish a connection to the host using Retrofit2 library.
 *
 */
public class RetrofitManager {

    /**
     * Holds the most recently built instance. Every getClient call replaces it instead of reusing
     * it.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Retrofit rejects a base URL that does not end in "/", so keep the trailing slash.
        return getClient("https://mathgame.example/api/");
    }

    /**
     * Builds a new client on every call, with 8-second read and connect timeouts.
     */
    public static Retrofit getClient(String baseUrl) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .readTimeout(8, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS);

        // JSON dates are read and written in this pattern. Both overloads use the same one so
        // responses parse alike.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        if (retrofit != null) {
            retrofit = null;
        }

        // The system property api.url, where it is set, points every client at another server.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpBuilder.build()).build();

        return retrofit;
    }

    /**
     * Same as above, but timeout is in seconds and applies to both read and connect.
     */
    public static Retrofit getClient(String baseUrl, int timeout) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        if (retrofit != null) {
            retrofit = null;
        }

        // The system property api.url, where it is set, points every client at another server.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpBuilder.build()).build();

        return retrofit;
    }


}
