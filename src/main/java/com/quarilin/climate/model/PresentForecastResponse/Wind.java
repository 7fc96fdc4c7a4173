package com.quarilin.climate.model.PresentForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Wind of the present weather.
 */
public class Wind {

	@SerializedName("speed")
	private double speed;

	public double getSpeed(){
		return speed;
	}
}
