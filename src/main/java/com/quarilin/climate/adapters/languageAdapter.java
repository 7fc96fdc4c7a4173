/*
 * Shows a list of languages with one radio button checked at a time and saves the chosen entry to
 * preferences. Each bind first sets the button from selectedPosition, then checks it again if the
 * saved LANGUAGE_AND_LOCALE value ends with the row's locale. Clicking a row or its button
 * unchecks the remembered lastCheckRb, checks the clicked one and stores "language locale", so
 * binding and clicking share lastCheckRb and selectedPosition.
 */
package com.quarilin.climate.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.model.LanguageModel.LanguageListItem;

import java.util.List;

public class languageAdapter extends RecyclerView.Adapter<languageAdapter.ViewHolder> {

    private List<LanguageListItem> languageList;
    /**
     * The button checked last, kept so the next click can uncheck it without rebinding the list;
     * null until a row is checked.
     */
    private RadioButton lastCheckRb = null;
    /**
     * Adapter position of the checked row, -1 for none; bind compares each position with it.
     */
    private int selectedPosition = -1;


    public languageAdapter(@NonNull Context context, List<LanguageListItem> languageList) {
        this.languageList = languageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_language_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.bind(position);
        if(!PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).isEmpty()) {
            // The saved value is "language locale", so the last space-separated token is the
            // locale: "English en" gives "en", and a language name containing spaces still yields
            // the locale.
            String localeCode[] = PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).split(" ");
            String locale = localeCode[localeCode.length - 1];
            if (locale.equals(languageList.get(position).getLocale())) {
                holder.radioButton.setChecked(true);
                lastCheckRb = holder.radioButton;
                selectedPosition = position;
            }
        }
        holder.languageName.setText(languageList.get(position).getLanguage());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the button listener below, so tapping either the row or its button
                // selects the language.
                if (lastCheckRb != null) {
                    lastCheckRb.setChecked(false);
                    selectedPosition = -1;
                }
                lastCheckRb = holder.radioButton;
                selectedPosition = position;
                holder.radioButton.setChecked(true);
                PreferencesManager.setString(Constants.LANGUAGE_AND_LOCALE, languageList.get(position).getLanguage() + " " + languageList.get(position).getLocale());

            }
        });

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastCheckRb != null) {
                    lastCheckRb.setChecked(false);
                    selectedPosition = -1;
                    }

                    lastCheckRb = holder.radioButton;
                    selectedPosition = position;
                    holder.radioButton.setChecked(true);
                    PreferencesManager.setString(Constants.LANGUAGE_AND_LOCALE, languageList.get(position).getLanguage() + " " + languageList.get(position).getLocale());

            }

        });


    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView languageName;
        RadioButton radioButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            languageName = itemView.findViewById(R.id.languageTitle);
            radioButton = itemView.findViewById(R.id.radioButton);

        }

        /**
         * Resets the recycled button so a view reused from another row does not keep that row's
         * checked state.
         */
        void bind(int pos) {
            if (selectedPosition == pos) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

}
