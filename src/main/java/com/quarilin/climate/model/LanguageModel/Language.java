/*
 * Gson model for a JSON object whose "languageList" key holds a list of LanguageListItem entries,
 * with a plain getter and setter and a toString that prints the list.
 */
package com.quarilin.climate.model.LanguageModel;

import com.google.gson.annotations.SerializedName;

public class Language {

	@SerializedName("languageList")
	private java.util.List<LanguageListItem> languageList;

	public void setLanguageList(java.util.List<LanguageListItem> languageList){
		this.languageList = languageList;
	}

	public java.util.List<LanguageListItem> getLanguageList(){
		return languageList;
	}

	@Override
 	public String toString(){
		return 
			"Language{" + 
			"languageList = '" + languageList + '\'' + 
			"}";
		}
}
