/*
 * Shows a list dialog of the two unit labels. A tap saves the chosen label under the
 * temperature-units preference and passes the same string to the host activity.
 */
package com.quarilin.climate.views.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;

/**
 * Offers the two temperature units. A choice is stored as TemperatureUnits and handed to the host
 * activity, which must implement updateTempUnitsInterface.
 */
public class TemperaturePopup {

    /**
     * The labels are also the stored values; the notification test stores the first one as it
     * stands to get Celsius output.
     */
    private static final String[] UNITS = {"Celsius - °C", "Fahrenheit - °F"};

    private Context context;

    public TemperaturePopup(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.temperature)
                .setItems(UNITS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into UNITS; the cast throws
                        // ClassCastException if the context does not implement
                        // updateTempUnitsInterface.
                        PreferencesManager.setString(Constants.TEMPERATURE_UNITS, UNITS[which]);
                        ((updateTempUnitsInterface) context).updateTemp(UNITS[which]);
                    }
                })
                .show();
    }

    public interface updateTempUnitsInterface {
        void updateTemp(String units);
    }
}
