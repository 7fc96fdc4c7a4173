package com.quarilin.climate.model.TimeZoneResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the time-zone answer; only the zone id is read.
 */
public class TimeZoneResponse {

	@SerializedName("timeZoneId")
	private String timeZoneId;

	public String getTimeZoneId(){
		return timeZoneId;
	}
}
