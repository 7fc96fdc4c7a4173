/*
 * Realm model holding the present weather of the saved place as flat fields, set one by one
 * through the setters. homeFragment reads it back to show temperatures, description, artwork,
 * humidity, visibility, UV and sun times, and copies temperature and description into preferences
 * for the widgets.
 */
package com.quarilin.climate.model.Database;

import io.realm.RealmObject;

/**
 * The present weather of the stored place; temperatures in Fahrenheit, as fetched.
 */
public class PresentForecast extends RealmObject {

    private String description;
    private double feelsLike;
    private double humidity;
    private double windSpeed;
    /**
     * Condition id; homeFragment uses it for the description text and, together with icon, to
     * choose the weather art.
     */
    private int weatherId;
    private String icon;
    /**
     * Unix seconds; homeFragment turns sunrise and sunset into clock times in the place's time
     * zone.
     */
    private int sunrise;
    private int sunset;
    private double pressure;
    private double temp;
    private double tempMax;
    private double tempMin;
    /**
     * Whole number handed to Utilities.getVisibility and getVisibilityIndex for the shown value
     * and its rating.
     */
    private int visibility;
    /**
     * Read together with icon when homeFragment words the UV effect.
     */
    private double uvIndex;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeelsLike(double feelsLike) {
        this.feelsLike = feelsLike;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSunrise() {
        return sunrise;
    }

    public void setSunrise(int sunrise) {
        this.sunrise = sunrise;
    }

    public int getSunset() {
        return sunset;
    }

    public void setSunset(int sunset) {
        this.sunset = sunset;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }
}
