/*
 * Binds seven days of forecast into rows showing the day, an icon and the day temperature, and
 * opens the forecast screen on tap. The clear-weather icon spins with the rotate animation.
 * onBindViewHolder records, per adapter position, whether its icon spins in sparseBooleanArray,
 * and onViewAttachedToWindow reads that map to start the spin again when a row is attached again.
 */
package com.quarilin.climate.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.WeekDayForecast;
import com.quarilin.climate.views.forecastScreen;
import com.bumptech.glide.Glide;

import java.util.List;

public class weekDayForecastAdapter extends RecyclerView.Adapter<weekDayForecastAdapter.ViewHolder> {

    private List<WeekDayForecast> weekDayForecastList;
    private Context context;
    /**
     * Maps adapter position to whether that row's icon spins; SparseBooleanArray.get returns false
     * for positions never bound.
     */
    private SparseBooleanArray sparseBooleanArray;

    public weekDayForecastAdapter(@NonNull Context context , List<WeekDayForecast> weekDayForecastList) {
        this.weekDayForecastList = weekDayForecastList ;
        this.context = context ;
        if(sparseBooleanArray == null) {
            // Create new SparseBooleanArray for adapter
            sparseBooleanArray = new SparseBooleanArray();
        } else {
            sparseBooleanArray.clear();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_weather_forecast, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Row 0 is labelled with the weekDayToday string; other rows get the weekday of their dt
        // timestamp.
        if (position == 0)
            holder.dateView.setText(context.getString(R.string.weekDayToday));
        else {
            holder.dateView.setText(Utilities.convertTimestampToDayOfweek(weekDayForecastList.get(position).getDt()));
        }
        int resourceId = Utilities.getWeekDayDrawable(weekDayForecastList.get(position).getWeatherId());
        // Only the drawable chosen for clear weather spins; it is matched by resource id, and
        // every other id loads with no animation.
        if(resourceId == R.drawable.ic_clear_a){
            Glide.with(context).load(resourceId).into(holder.iconView);

            Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            rotateAnimation.setInterpolator(context, android.R.anim.linear_interpolator);
            // setFillAfter keeps the final rotation frame when the animation ends instead of
            // snapping back.
            rotateAnimation.setFillAfter(true);
            holder.iconView.startAnimation(rotateAnimation);
            sparseBooleanArray.put(holder.getAdapterPosition() , true);
        }
        else {
            // Recording false overwrites an earlier true for this position, so the attach step
            // does not spin a different icon.
            sparseBooleanArray.put(holder.getAdapterPosition() , false);
            Glide.with(context).load(Utilities.getWeekDayDrawable(weekDayForecastList.get(position).getWeatherId())).into(holder.iconView);
        }
        holder.temperatureView.setText(Utilities.convertDoubleToFormattedString(weekDayForecastList.get(position).getDayTemp()) +"\u00B0");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so every row opens the same forecast screen.
                Intent detailedForecastIntent = new Intent(context , forecastScreen.class);
                context.startActivity(detailedForecastIntent);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        // A row whose ImageView has no drawable yet is skipped; otherwise the stored flag for its
        // position decides whether the spin restarts.
        if (holder.iconView.getDrawable() != null) {
            if(sparseBooleanArray.get(holder.getAdapterPosition())) {
                Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                rotateAnimation.setInterpolator(context, android.R.anim.linear_interpolator);
                rotateAnimation.setFillAfter(true);
                holder.iconView.startAnimation(rotateAnimation);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at seven whatever the list size, so binding reads positions 0 to 6
        // and the list must hold at least seven entries.
        return 7;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateView , temperatureView;
        ImageView iconView ;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.dateView);
            temperatureView = itemView.findViewById(R.id.temperatureView);
            iconView = itemView.findViewById(R.id.iconView);
        }
    }
}
