/*
 * Realm model of one three-hourly step, storing flat what the forecast answer nests: Main's
 * temperatures and air values, the weather entry's icon, text and id, and Wind's speed and
 * direction. homeFragment reads only dt and temp, building one text row per step.
 */
package com.quarilin.climate.model.Database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One three-hour step of the stored forecast; its id is its index in the list.
 */
public class ThreeHourForecast extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Unix seconds; homeFragment shows it as a clock time in the place's zone next to the
     * temperature.
     */
    private int dt;
    private String dtTxt;
    private double temp;
    private double feelsLike;
    private double tempKf;
    /**
     * Whole numbers, like the three-hourly Main they come from, while the daily model keeps
     * pressure as a double.
     */
    private int pressure;
    private int humidity;
    private int seaLevel;
    private int grndLevel;
    private String icon;
    private String description;
    private int weatherId;
    private double windSpeed;
    private int deg;

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public void setDtTxt(String dtTxt) {
        this.dtTxt = dtTxt;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setFeelsLike(double feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setTempKf(double tempKf) {
        this.tempKf = tempKf;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setSeaLevel(int seaLevel) {
        this.seaLevel = seaLevel;
    }

    public void setGrndLevel(int grndLevel) {
        this.grndLevel = grndLevel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setDeg(int deg) {
        this.deg = deg;
    }
}
