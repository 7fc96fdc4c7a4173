/*
 * Gson model filled from a main object, used by both the three-hourly entries and the present
 * answer. Fields the JSON omits keep Java's default of 0, since Gson leaves primitives untouched
 * when a key is absent.
 */
package com.quarilin.climate.model.ThreeHourlyForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Temperatures and air of one three-hour step, or of the present weather.
 */
public class Main {

	@SerializedName("temp")
	private double temp;

	@SerializedName("feels_like")
	private double feelsLike;

	@SerializedName("temp_min")
	private double tempMin;

	@SerializedName("temp_max")
	private double tempMax;

	@SerializedName("temp_kf")
	private double tempKf;

	/**
	 * Read as int, so Gson rejects a fractional value here, such as 1012.5, with a parse error;
	 * the same holds for humidity and both levels.
	 */
	@SerializedName("pressure")
	private int pressure;

	@SerializedName("humidity")
	private int humidity;

	@SerializedName("sea_level")
	private int seaLevel;

	@SerializedName("grnd_level")
	private int grndLevel;

	public double getTemp(){
		return temp;
	}

	public double getFeelsLike(){
		return feelsLike;
	}

	public double getTempMin(){
		return tempMin;
	}

	public double getTempMax(){
		return tempMax;
	}

	public double getTempKf(){
		return tempKf;
	}

	public int getPressure(){
		return pressure;
	}

	public int getHumidity(){
		return humidity;
	}

	public int getSeaLevel(){
		return seaLevel;
	}

	public int getGrndLevel(){
		return grndLevel;
	}
}
