/*
 * Declares the Retrofit endpoints for current, 3-hourly, daily and UV forecasts plus a time zone
 * lookup. Each method returns an unexecuted Call, which the caller runs synchronously or
 * asynchronously. Every query value is a String, so callers format coordinates, counts and
 * timestamps themselves. Relative paths resolve against the Retrofit base URL, while the time zone
 * method gives an absolute URL that bypasses it.
 */
package com.quarilin.climate.service;

import com.quarilin.climate.model.PresentForecastResponse.PresentForecastResponse;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.ThreeHourlyForecastResponse;
import com.quarilin.climate.model.TimeZoneResponse.TimeZoneResponse;
import com.quarilin.climate.model.UVIndexForecastResponse.UVIndexForecastResponse;
import com.quarilin.climate.model.WeekDayForecastResponse.WeekDayForecastResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Every request declares a JSON content type header and sends its key as a query parameter, named
 * appid or key.
 */
public interface Api {

    @GET("weather")
    @Headers("Content-type: application/json")
    Call<PresentForecastResponse> getPresentWeather(
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("units") String units,
            @Query("appid") String apikey
    );

    /**
     * The count is sent as the cnt parameter, so callers pass its decimal text, for example "8".
     */
    @GET("forecast")
    @Headers("Content-type: application/json")
    Call<ThreeHourlyForecastResponse> get3HourlyWeather(
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("units") String units,
            @Query("cnt") String count,
            @Query("appid") String apikey
    );

    /**
     * Same as the 3-hourly request, plus a lang parameter for the language of the response text.
     */
    @GET("forecast/daily")
    @Headers("Content-type: application/json")
    Call<WeekDayForecastResponse> getWeekDayWeather(
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("units") String units,
            @Query("cnt") String count,
            @Query("lang") String language,
            @Query("appid") String apikey
    );

    /**
     * The response body is a JSON array, so it is parsed into a list rather than a single object.
     */
    @GET("uvi/forecast")
    @Headers("Content-type: application/json")
    Call<List<UVIndexForecastResponse>> getUVForecast(
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("cnt") String count,
            @Query("appid") String apikey
    );

    /**
     * With encoded = true, Retrofit inserts location without percent-encoding it, so the caller
     * must pass text that is already encoded, such as "lat,lng" with its comma kept literal.
     */
    @GET("https://maps.googleapis.com/maps/api/timezone/json")
    @Headers("Content-type: application/json")
    Call<TimeZoneResponse> getTimeZone(
            @Query(value = "location", encoded = true) String location,
            @Query("timestamp") String timestamp,
            @Query("key") String apikey
    );

}
