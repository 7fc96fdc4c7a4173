package com.quarilin.climate.model.ThreeHourlyForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Wind of one three-hour step, or of the present weather.
 */
public class Wind {

	@SerializedName("speed")
	private double speed;

	@SerializedName("deg")
	private int deg;

	public double getSpeed(){
		return speed;
	}

	public int getDeg(){
		return deg;
	}
}
