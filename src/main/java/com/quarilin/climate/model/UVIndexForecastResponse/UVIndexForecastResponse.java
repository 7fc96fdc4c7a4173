package com.quarilin.climate.model.UVIndexForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the UV index forecast, which answers with a bare array.
 */
public class UVIndexForecastResponse {

	@SerializedName("value")
	private double value;

	public double getValue(){
		return value;
	}
}
