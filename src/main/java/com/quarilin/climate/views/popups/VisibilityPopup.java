/*
 * Shows a list dialog of translated labels, while the preference gets the fixed key from UNITS at
 * the same index. The host activity receives the translated label, not the stored key, so the two
 * arrays must stay in the same order.
 */
package com.quarilin.climate.views.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;

/**
 * Offers metres and miles. A choice is stored as visibilityUnits ("Meters" or "Miles") and its
 * label is handed to the host activity, which must implement updateVisUnitsInterface.
 */
public class VisibilityPopup {

    /**
     * Stored keys, index-aligned with the labels built in show(): index 0 is metres, index 1 is
     * miles.
     */
    private static final String[] UNITS = {"Meters", "Miles"};

    private Context context;

    public VisibilityPopup(Context context) {
        this.context = context;
    }

    public void show() {
        // Read from resources on each show(), so the labels follow the current configuration;
        // final so the click listener can capture it.
        final String[] labels = {context.getString(R.string.visPopupMeters), context.getString(R.string.visPopupMiles)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.visibility)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesManager.setString(Constants.VISIBILITY_UNITS, UNITS[which]);
                        ((updateVisUnitsInterface) context).updateVis(labels[which]);
                    }
                })
                .show();
    }

    public interface updateVisUnitsInterface {
        void updateVis(String units);
    }
}
