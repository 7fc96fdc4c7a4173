/*
 * Gson model of one entry of the daily list. Temperatures arrive nested in a Temp object and
 * conditions in a WeatherItem array shared with the three-hourly model, while wind speed,
 * direction and clouds sit at top level rather than in a Wind object. WeekDayForecast stores all
 * of them flat.
 */
package com.quarilin.climate.model.WeekDayForecastResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.WeatherItem;

/**
 * One day of the daily forecast; rain is absent on dry days and reads 0.
 */
public class weekDayForecastItem {

	@SerializedName("dt")
	private int dt;

	@SerializedName("temp")
	private Temp temp;

	@SerializedName("pressure")
	private double pressure;

	@SerializedName("humidity")
	private int humidity;

	@SerializedName("weather")
	private List<WeatherItem> weather;

	@SerializedName("speed")
	private double speed;

	@SerializedName("deg")
	private int deg;

	@SerializedName("clouds")
	private int clouds;

	@SerializedName("rain")
	private double rain;

	public int getDt(){
		return dt;
	}

	public Temp getTemp(){
		return temp;
	}

	public double getPressure(){
		return pressure;
	}

	public int getHumidity(){
		return humidity;
	}

	public List<WeatherItem> getWeather(){
		return weather;
	}

	public double getSpeed(){
		return speed;
	}

	public int getDeg(){
		return deg;
	}

	public int getClouds(){
		return clouds;
	}

	public double getRain(){
		return rain;
	}
}
