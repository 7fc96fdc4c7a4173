/*
 * Realm model of a saved place: its coordinates, name and time-zone id, plus links to its present
 * weather and to ordered lists of daily and three-hourly forecasts. homeFragment reads it to fill
 * the whole screen, each section from one of these links.
 */
package com.quarilin.climate.model.Database;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The one stored place (id 0) with its present weather and forecasts.
 */
public class Location extends RealmObject {

    /**
     * Realm keeps the primary key unique within this class; this class offers no getter or setter
     * for it.
     */
    @PrimaryKey
    private int id;
    /**
     * Stored as text; homeFragment passes String.valueOf of the device's double, so 51.5 arrives
     * as "51.5".
     */
    private String latitude;
    private String longitude;
    private String locationName;
    private String timezoneId;
    /**
     * When this link is null homeFragment shows just the name and date, and a null three-hourly
     * list leaves that section empty.
     */
    private PresentForecast presentForecast;
    private RealmList<WeekDayForecast> weekDayForecasts;
    private RealmList<ThreeHourForecast> threeHourForecasts;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public PresentForecast getPresentForecast() {
        return presentForecast;
    }

    public void setPresentForecast(PresentForecast presentForecast) {
        this.presentForecast = presentForecast;
    }

    public RealmList<WeekDayForecast> getWeekDayForecasts() {
        return weekDayForecasts;
    }

    public void setWeekDayForecasts(RealmList<WeekDayForecast> weekDayForecasts) {
        this.weekDayForecasts = weekDayForecasts;
    }

    public RealmList<ThreeHourForecast> getThreeHourForecasts() {
        return threeHourForecasts;
    }

    public void setThreeHourForecasts(RealmList<ThreeHourForecast> threeHourForecasts) {
        this.threeHourForecasts = threeHourForecasts;
    }
}
