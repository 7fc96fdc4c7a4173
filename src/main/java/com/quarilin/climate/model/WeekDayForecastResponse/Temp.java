/*
 * Gson model of a daily entry's temp object: temperatures for day, night, evening and morning plus
 * the day's min and max, each 0.0 when absent. WeekDayForecast copies them flat.
 */
package com.quarilin.climate.model.WeekDayForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The day's temperatures.
 */
public class Temp {

	@SerializedName("day")
	private double day;

	@SerializedName("min")
	private double min;

	@SerializedName("max")
	private double max;

	@SerializedName("night")
	private double night;

	@SerializedName("eve")
	private double eve;

	@SerializedName("morn")
	private double morn;

	public double getDay(){
		return day;
	}

	public double getMin(){
		return min;
	}

	public double getMax(){
		return max;
	}

	public double getNight(){
		return night;
	}

	public double getEve(){
		return eve;
	}

	public double getMorn(){
		return morn;
	}
}
