package com.quarilin.climate.model.WeekDayForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * One weather condition: its id, group, text and icon code.
 */
public class WeatherItem {

	@SerializedName("id")
	private int id;

	@SerializedName("main")
	private String main;

	@SerializedName("description")
	private String description;

	@SerializedName("icon")
	private String icon;

	public int getId(){
		return id;
	}

	public String getMain(){
		return main;
	}

	public String getDescription(){
		return description;
	}

	public String getIcon(){
		return icon;
	}
}
