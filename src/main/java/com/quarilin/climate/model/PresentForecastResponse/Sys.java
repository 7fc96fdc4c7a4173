/*
 * Gson model of the present answer's sys object; PresentForecast stores both values, shown later
 * as local clock times.
 */
package com.quarilin.climate.model.PresentForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Sunrise and sunset in Unix seconds.
 */
public class Sys {

	@SerializedName("sunrise")
	private int sunrise;

	@SerializedName("sunset")
	private int sunset;

	public int getSunrise(){
		return sunrise;
	}

	public int getSunset(){
		return sunset;
	}
}
