package com.quarilin.climate.model.LanguageModel;

import com.google.gson.annotations.SerializedName;

/**
 * One language of the list: its name as shown and its locale code.
 */
public class LanguageListItem {

	@SerializedName("language")
	private String language;

	@SerializedName("locale")
	private String locale;

	public LanguageListItem(String language, String locale){
		this.language = language;
		this.locale = locale;
	}

	public String getLanguage(){
		return language;
	}

	public String getLocale(){
		return locale;
	}
}
