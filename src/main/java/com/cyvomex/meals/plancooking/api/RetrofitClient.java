/*
 * Keeps the networking setup in static fields shared through the single INSTANCE. getClient
 * rebuilds a file name on every call from a stored preference, the application's string parts and
 * a separator. On its first call it also builds the Retrofit object that getApiService turns into
 * an ApiInterface. After that, the cached Retrofit object is reused until setRetrofit replaces it.
 */
package com.cyvomex.meals.plancooking.api;

import android.content.Context;

import com.cyvomex.meals.plancooking.MyAppication;
import com.cyvomex.meals.plancooking.util.AppKeys;
import com.cyvomex.meals.plancooking.util.AppPreferences;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    /**
     * These values are static, so every caller of INSTANCE reads and writes the same copies.
     */
    private static String baseUrl = "";
    private static String secret = "";
    private static String fileName = "";

    /**
     * The private constructor keeps this the only instance.
     */
    public static final RetrofitClient INSTANCE = new RetrofitClient();
    private static Retrofit retrofit;
    /**
     * The one OkHttp client, with 60-second connect, read and write timeouts, backs the Retrofit
     * object built in getClient.
     */
    private static OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getFileName() {
        return fileName;
    }

    private RetrofitClient() {
    }

    public final void setRetrofit(Retrofit retrofit) {
        RetrofitClient.retrofit = retrofit;
    }

    public final void setBaseUrl(String baseUrl) {
        RetrofitClient.baseUrl = baseUrl;
    }

    public final void setSecret(String secret) {
        RetrofitClient.secret = secret;
    }

    // Joins the first three parts in reverse order: 2, 1, 0.
    public final String joinReversedParts(List<String> list) {
        // For [x, y, z] this returns zyx. Extra items are ignored, and a list shorter than three
        // throws IndexOutOfBoundsException.
        return list.get(2) + list.get(1) + list.get(0);
    }

    // Joins the first four parts in the order 1, 3, 2, 0.
    public final String joinShuffledParts(List<String> list) {
        // For [a, b, c, d] this returns bdca. A list shorter than four throws
        // IndexOutOfBoundsException.
        return list.get(1) + list.get(3) + list.get(2) + list.get(0);
    }

    public final Retrofit getClient(Context context) {
        // The file name is rebuilt on every call; the client is built only once.
        StringBuilder fileNameBuilder = new StringBuilder().append(AppPreferences.INSTANCE.getString(context, AppPreferences.INSTANCE.getAbiSourceKey()));
        MyAppication instance = MyAppication.companion.getInstance();
        // If the application instance is null, StringBuilder.append adds the text null in place of
        // each part.
        StringBuilder fileNamePrefix = fileNameBuilder.append(instance == null ? null : instance.apdung()).append(AppKeys.INSTANCE.getPathSeparator());
        // The result is the preference value, the first app part, the separator, the second app
        // part, then .txt.
        fileName = fileNamePrefix.append(instance == null ? null : instance.quangcao()).append(".txt").toString();
        // Because a cached client skips this block, a changed preference has no effect on the base
        // URL until setRetrofit(null) or a new Retrofit object is supplied.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            StringBuilder urlBuilder = new StringBuilder().append(AppPreferences.INSTANCE.getString(context, AppPreferences.INSTANCE.getAbiSourceKey()));
            StringBuilder urlPrefix = urlBuilder.append(instance == null ? null : instance.iphone()).append(AppKeys.INSTANCE.getPathSeparator());
            // Retrofit.Builder.baseUrl throws if the joined string is not a valid HTTP URL or does
            // not end in a slash, so the preference and parts must form one.
            setRetrofit(builder.baseUrl(urlPrefix.append(instance == null ? null : instance.ungdung()).toString()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient).build());
        }
        return retrofit;
    }

    public static ApiInterface getApiService(Context context) {
        // Each call creates a new proxy, but every proxy shares the cached Retrofit object and
        // OkHttp client.
        ApiInterface service = INSTANCE.getClient(context).create(ApiInterface.class);
        return service;
    }
}
