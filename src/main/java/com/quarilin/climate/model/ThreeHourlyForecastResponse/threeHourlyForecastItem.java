/*
 * Gson model of one entry of the forecast list; its nested weather array, main and wind objects
 * use the shared models, and ThreeHourForecast stores their values flat.
 */
package com.quarilin.climate.model.ThreeHourlyForecastResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One three-hour step of the forecast.
 */
public class threeHourlyForecastItem {

	@SerializedName("dt")
	private int dt;

	@SerializedName("dt_txt")
	private String dtTxt;

	@SerializedName("weather")
	private List<WeatherItem> weather;

	@SerializedName("main")
	private Main main;

	@SerializedName("wind")
	private Wind wind;

	public int getDt(){
		return dt;
	}

	public String getDtTxt(){
		return dtTxt;
	}

	public List<WeatherItem> getWeather(){
		return weather;
	}

	public Main getMain(){
		return main;
	}

	public Wind getWind(){
		return wind;
	}
}
