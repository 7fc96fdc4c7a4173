package com.quarilin.climate.model.WeekDayForecastResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the daily forecast answer.
 */
public class WeekDayForecastResponse {

	@SerializedName("list")
	private List<weekDayForecastItem> list;

	public List<weekDayForecastItem> getList(){
		return list;
	}
}
