/*
 * Opens forecastScreen over a stored place with sixteen daily forecasts and checks the
 * RecyclerView rows: their count, date text, icon, temperature pair, description and spoken
 * content description, plus the back button. A second test lets queued work, such as ad loading,
 * run first. It then checks that weekDayForecastList still holds only the sixteen WeekDayForecast
 * entries.
 */
package com.quarilin.climate.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.WeekDayForecast;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForecastScreenTest extends AppTest {

    @Test
    public void sixteenStoredDaysShowAsSixteenRows() {
        storeLocation(16);
        forecastScreen screen = Robolectric.setupActivity(forecastScreen.class);
        RecyclerView list = screen.findViewById(R.id.forecast);
        assertEquals(16, list.getAdapter().getItemCount());

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The expected date comes from the same formatter the row uses, so the check holds
        // whatever the JVM time zone.
        String day = Utilities.convertTimestampToFullDayOfweekWithDate(1700086400);
        assertEquals(day, ((TextView) row.findViewById(R.id.dateView)).getText().toString());
        // The icon is checked through Robolectric's record of the resource the drawable came from.
        // Row 0 is clear and row 1 is rain, so each row's icon follows its own day's weather.
        assertEquals(R.drawable.ic_rain_a, shadowOf(((ImageView) row.findViewById(R.id.iconView)).getDrawable()).getCreatedFromResId());
        assertEquals("81° / 51°", ((TextView) row.findViewById(R.id.temperatureView)).getText().toString());
        assertEquals("light rain", ((TextView) row.findViewById(R.id.descriptionView)).getText().toString());
        // The content description repeats the date and spells out the high and low in words
        // instead of the slash form.
        assertEquals(day + ", High 81°, low 51°", row.getContentDescription());
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.drawable.ic_clear_a, shadowOf(((ImageView) firstRow.findViewById(R.id.iconView)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.backButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoAdFilledTheListStaysAsStored() {
        storeLocation(16);
        forecastScreen screen = Robolectric.setupActivity(forecastScreen.class);
        // Lets queued work run before the list is inspected, so anything it would insert is
        // already in place.
        idle();
        RecyclerView list = screen.findViewById(R.id.forecast);
        assertEquals(16, list.getAdapter().getItemCount());
        // Row 3 still has a date view, so no other kind of row took that position.
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.dateView) != null);
        assertEquals(16, screen.weekDayForecastList.size());
        for (Object item : screen.weekDayForecastList) {
            assertTrue(item instanceof WeekDayForecast);
        }
    }
}
