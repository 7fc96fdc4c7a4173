/*
 * Turns a mixed list into RecyclerView rows: each WeekDayForecast element becomes a row inflated
 * from list_item_forecast_day, and every other element becomes a plain TextView with the ad
 * string. getItemViewType picks the kind from the element's class, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills only forecast holders, using the Utilities
 * formatters for the day, icon, temperatures and spoken description.
 */
package com.quarilin.climate.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.WeekDayForecast;

import java.util.List;

/**
 * The 16-day list: WeekDayForecast rows, with a plain row for each native ad placed between them.
 */
public class next16DayForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids that getItemViewType returns and onCreateViewHolder receives back as viewType;
     * only their being different matters.
     */
    private static final int FORECAST_ROW = 0;
    private static final int AD_ROW = 1;

    /**
     * Kept by reference, not copied; it mixes WeekDayForecast and ad elements, so it is typed as
     * Object.
     */
    private List<Object> forecastList;
    private Context context;

    public next16DayForecastAdapter(@NonNull Context context, List<Object> forecastList) {
        this.context = context;
        this.forecastList = forecastList;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a WeekDayForecast, null included, counts as an ad row.
        return forecastList.get(position) instanceof WeekDayForecast ? FORECAST_ROW : AD_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD_ROW) {
            TextView adView = new TextView(parent.getContext());
            adView.setText(R.string.ad);
            // RecyclerView.ViewHolder is abstract, so the ad view is wrapped in an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_forecast_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Ad holders are not this class's ViewHolder, so they leave here, and the cast below only
        // meets forecast positions.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        WeekDayForecast forecast = (WeekDayForecast) forecastList.get(position);
        String high = Utilities.convertDoubleToFormattedString(forecast.getMaxTemp());
        String low = Utilities.convertDoubleToFormattedString(forecast.getMinTemp());
        String day = Utilities.convertTimestampToFullDayOfweekWithDate(forecast.getDt());

        holder.dateView.setText(day);
        holder.iconView.setImageResource(Utilities.getWeekDayDrawable(forecast.getWeatherId()));
        // If the formatter renders them as 75 and 60, the row reads 75° / 60°, high first.
        holder.temperatureView.setText(high + "\u00B0 / " + low + "\u00B0");
        holder.descriptionView.setText(forecast.getDescription());
        holder.itemView.setContentDescription(Utilities.create16DayForecastDesc(day, high, low));
    }

    @Override
    public int getItemCount() {
        return forecastList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateView, temperatureView, descriptionView;
        ImageView iconView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.dateView);
            temperatureView = itemView.findViewById(R.id.temperatureView);
            descriptionView = itemView.findViewById(R.id.descriptionView);
            iconView = itemView.findViewById(R.id.iconView);
        }
    }
}
