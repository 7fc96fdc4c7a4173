/*
 * Realm model of one day of the daily forecast, storing flat what weekDayForecastItem nests: the
 * Temp object's six temperatures, the weather entry's icon, text, group and id, and the top-level
 * wind, cloud and rain values. The day list adapter reads dt, min, max, description and weatherId
 * to build each row.
 */
package com.quarilin.climate.model.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One day of the stored daily forecast; its id is its index in the list.
 */
public class WeekDayForecast extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Unix seconds; the adapter turns it into a full weekday with date, for the row and for its
     * spoken description.
     */
    private int dt;
    private double dayTemp;
    /**
     * The row shows max first, so max 75 and min 60 read as 75° / 60° once formatted.
     */
    private double minTemp;
    private double maxTemp;
    private double nightTemp;
    private double eveTemp;
    private double mornTemp;
    private double pressure;
    private int humidity;
    private String icon;
    private String description;
    /**
     * Picks the row's drawable through Utilities.getWeekDayDrawable.
     */
    private int weatherId;
    private String main;
    private double speed;
    private int deg;
    private int clouds;
    /**
     * Stays 0.0 for days whose answer carries no rain value.
     */
    private double rain;

    /**
     * The primary key can be read but not set through this class.
     */
    public int getId() {
        return id;
    }

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public double getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(double dayTemp) {
        this.dayTemp = dayTemp;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setNightTemp(double nightTemp) {
        this.nightTemp = nightTemp;
    }

    public void setEveTemp(double eveTemp) {
        this.eveTemp = eveTemp;
    }

    public void setMornTemp(double mornTemp) {
        this.mornTemp = mornTemp;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setDeg(int deg) {
        this.deg = deg;
    }

    public void setClouds(int clouds) {
        this.clouds = clouds;
    }

    public void setRain(double rain) {
        this.rain = rain;
    }
}
