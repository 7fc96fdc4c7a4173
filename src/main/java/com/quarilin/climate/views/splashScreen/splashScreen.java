/*
 * Checks at launch whether a language is stored. If none is, it shows the language popup, which
 * cannot be dismissed and calls proceed when confirmed; otherwise it applies the stored locale and
 * calls proceed at once.
 */
package com.quarilin.climate.views.splashScreen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.views.homeScreen.homeScreen;
import com.quarilin.climate.views.popups.LanguageSelectionPopup;

/**
 * Launcher. Applies the stored language and opens home; on the first run, with no language stored,
 * the language popup comes first.
 */
public class splashScreen extends AppCompatActivity implements LanguageSelectionPopup.languageSelectionInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appLanguageLocale = PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE);
        if (appLanguageLocale.isEmpty()) {
            new LanguageSelectionPopup(this, Utilities.getLanguageList(), Constants.SHOW_LANGUAGE_AT_SPLASH).show();
        } else {
            // The locale is the last space-separated word; a value with no space splits into one
            // element, and the whole string is used.
            String[] array = appLanguageLocale.split(" ");
            Utilities.setLocale(this, array[array.length - 1]);
            proceed();
        }
    }

    @Override
    public void proceed() {
        startActivity(new Intent(this, homeScreen.class));
        // Finishing removes the splash from the back stack, so back from home does not return to
        // it.
        finish();
    }
}
