package com.quarilin.climate.model.ThreeHourlyForecastResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the three-hourly forecast answer.
 */
public class ThreeHourlyForecastResponse {

	@SerializedName("list")
	private List<threeHourlyForecastItem> list;

	public List<threeHourlyForecastItem> getList(){
		return list;
	}
}
