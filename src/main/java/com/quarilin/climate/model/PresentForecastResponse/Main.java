package com.quarilin.climate.model.PresentForecastResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Temperatures and air of the present weather.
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

	@SerializedName("pressure")
	private int pressure;

	@SerializedName("humidity")
	private int humidity;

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

	public int getPressure(){
		return pressure;
	}

	public int getHumidity(){
		return humidity;
	}
}
