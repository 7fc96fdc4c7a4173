package com.quarilin.climate.views.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.R;
import com.quarilin.climate.adapters.languageAdapter;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.LanguageModel.LanguageListItem;

import java.util.List;

/**
 * Lists the languages; a tap saves "language locale" (languageAdapter does that). Confirming
 * applies the saved locale and hands on to the host activity, which must implement
 * languageSelectionInterface. From settings it also marks the data for a refresh, so that going
 * back restarts home in the new language. At the splash screen it cannot be dismissed.
 */
public class LanguageSelectionPopup {

    private Context context;
    private List<LanguageListItem> languageList;
    private int from;

    public LanguageSelectionPopup(Context context, List<LanguageListItem> languageList, int from) {
        this.context = context;
        this.languageList = languageList;
        this.from = from;
    }

    public void show() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new languageAdapter(context, languageList));

        new AlertDialog.Builder(context)
                .setTitle(R.string.language)
                .setView(recyclerView)
                .setCancelable(from != Constants.SHOW_LANGUAGE_AT_SPLASH)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String languageLocale = PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE);
                        if (!languageLocale.isEmpty()) {
                            String[] words = languageLocale.split(" ");
                            Utilities.setLocale(context, words[words.length - 1]);
                        }
                        if (from == Constants.SHOW_LANGUAGE_AT_SETTINGS) {
                            PreferencesManager.setString(Constants.REFRESH_DATA, "true");
                        }
                        ((languageSelectionInterface) context).proceed();
                    }
                })
                .show();
    }

    public interface languageSelectionInterface {
        void proceed();
    }
}
