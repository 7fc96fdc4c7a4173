package com.quarilin.climate.service;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the weather service. When the system property climate.server is
 * set (e.g. http://127.0.0.1:8099), every request goes to that origin instead, keeping its path
 * and query; the map tiles use the same client.
 */
public class ApiClient {

    private static final String BASE_URL = "https://api.openweathermap.org/data/2.5/";

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String server = System.getProperty("climate.server");
                    if (server != null) {
                        HttpUrl origin = HttpUrl.get(server);
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    private Api api;

    public ApiClient() {
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    public Api getApi() {
        return api;
    }
}
