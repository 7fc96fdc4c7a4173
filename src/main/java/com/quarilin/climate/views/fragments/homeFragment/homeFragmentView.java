/*
 * Callback contract through which the fetch results reach the home screen. Each of the five
 * requests has one success method and one failure method, and every failure carries only a message
 * string.
 */
package com.quarilin.climate.views.fragments.homeFragment;

import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.model.TimeZoneResponse.TimeZoneResponse;
import com.quarilin.climate.model.UVIndexForecastResponse.UVIndexForecastResponse;

import java.util.List;

import retrofit2.Response;

public interface homeFragmentView {

    /**
     * Success methods for the weather requests receive a Location rather than the raw response.
     */
    void setPresentWeatherDetails(Location location);
    void on3HourlyWeatherSuccess(Location location);
    void onWeekDayWeatherSuccess(Location location);
    /**
     * The UV success method gets the raw Retrofit response together with an already derived
     * uvIndex string.
     */
    void onUVForecastSuccess(Response<List<UVIndexForecastResponse>> uvIndexForecastResponseResponse, String uvIndex);
    void onFetchCurrentLocationTimeZoneSuccess(TimeZoneResponse timeZoneResponse);
    void onPresentWeatherFailure(String errorMessage);
    void on3HourlyWeatherFailure(String errorMessage);
    void onWeekDayWeatherFailure(String errorMessage);
    void onUVForecastFailure(String errorMessage);
    void onFetchCurrentLocationTimeZoneFailure(String errorMessage);

}
