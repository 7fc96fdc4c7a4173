package com.quarilin.climate.model.PresentForecastResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.Main;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.WeatherItem;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.Wind;

/**
 * Gson model of the weather service's present weather answer; its main, weather and wind objects
 * have the forecast's shape.
 */
public class PresentForecastResponse {

	@SerializedName("visibility")
	private int visibility;

	@SerializedName("main")
	private Main main;

	@SerializedName("weather")
	private List<WeatherItem> weather;

	@SerializedName("wind")
	private Wind wind;

	@SerializedName("sys")
	private Sys sys;

	public int getVisibility(){
		return visibility;
	}

	public Main getMain(){
		return main;
	}

	public List<WeatherItem> getWeather(){
		return weather;
	}

	public Wind getWind(){
		return wind;
	}

	public Sys getSys(){
		return sys;
	}
}
