/*
 * Checks the splash screen's start-up under Robolectric. With no stored language it shows a dialog
 * and starts nothing until the positive button is pressed, and then it opens the home screen and
 * finishes. With a stored language it skips the dialog, applies that locale and goes straight to
 * the home screen.
 */
package com.quarilin.climate.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.views.homeScreen.homeScreen;
import com.quarilin.climate.views.splashScreen.splashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    @Test
    public void firstRunAsksTheLanguageThenOpensHome() {
        splashScreen splash = Robolectric.setupActivity(splashScreen.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs before the check so that work queued by the click has finished when the
        // started activity is read.
        idle();
        assertEquals(homeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunsOpenHomeInTheStoredLanguage() {
        // From the stored "Deutsche de", the screen is expected to set the resource language to
        // "de".
        PreferencesManager.setString("appLanguageLocale", "Deutsche de");
        splashScreen splash = Robolectric.setupActivity(splashScreen.class);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("de", splash.getResources().getConfiguration().locale.getLanguage());
        assertEquals(homeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
