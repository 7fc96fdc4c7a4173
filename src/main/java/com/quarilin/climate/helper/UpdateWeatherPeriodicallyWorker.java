/*
 * Runs a background weather refresh by driving the home screen presenter, with the worker itself
 * as the presenter's view so the presenter has somewhere to deliver results. doWork asks for
 * present, three-hourly and weekday weather in that order, each with a null argument, then reports
 * success as soon as those calls return. Every view callback is a no-op, so data or errors handed
 * back are discarded. Because doWork always returns success, a failed fetch never becomes a retry
 * or failure result for WorkManager.
 */
package com.quarilin.climate.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.model.TimeZoneResponse.TimeZoneResponse;
import com.quarilin.climate.model.UVIndexForecastResponse.UVIndexForecastResponse;
import com.quarilin.climate.presenter.homeFragmentPresenter;
import com.quarilin.climate.views.fragments.homeFragment.homeFragmentView;

import java.util.List;

import retrofit2.Response;

public class UpdateWeatherPeriodicallyWorker extends Worker implements homeFragmentView {

    private homeFragmentPresenter homeFragmentPresenter;


    public UpdateWeatherPeriodicallyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The presenter gets this worker as its view, so its callbacks land in the empty methods
        // below.
        homeFragmentPresenter = new homeFragmentPresenter(context, this);
    }

    @NonNull
    @Override
    public Result doWork() {

        // The result below is success whatever these three calls lead to, and they run in this
        // fixed order.
        homeFragmentPresenter.presentWeatherApi(null);
        homeFragmentPresenter.threeHourlyWeatherApi(null);
        homeFragmentPresenter.weekDayWeatherApi(null);

        return Result.success();
    }

    //Interface methods
    //Empty methods
    @Override
    public void setPresentWeatherDetails(Location location) {
        //empty method
    }

    @Override
    public void onPresentWeatherFailure(String error) {
        //empty method
    }

    @Override
    public void on3HourlyWeatherSuccess(Location location) {
        //empty method
    }

    @Override
    public void on3HourlyWeatherFailure(String error) {
        //empty method
    }

    @Override
    public void onWeekDayWeatherSuccess(Location location) {
        //empty method
    }

    @Override
    public void onWeekDayWeatherFailure(String error) {
        //empty method
    }

    @Override
    public void onFetchCurrentLocationTimeZoneSuccess(TimeZoneResponse timeZoneResponse) {
        //empty method
    }

    @Override
    public void onFetchCurrentLocationTimeZoneFailure(String error) {
        //empty method
    }

    @Override
    public void onUVForecastSuccess(Response<List<UVIndexForecastResponse>> uvIndexForecastResponse, String date) {
        //empty method
    }

    @Override
    public void onUVForecastFailure(String error) {

    }
}
