/*
 * Runs the home screen in three stages. onViewCreated binds the views and at once shows the place
 * the presenter has stored, if any; it then gets location permission, takes one high-accuracy fix
 * and asks FetchAddressIntentService for its locality. The answer goes to
 * presenter.saveLocationDetails, and the presenter reports back through the homeFragmentView
 * callbacks, each success filling one section and each failure showing a toast. New present
 * weather is also copied into preferences and broadcast to both home-screen widgets, and an hourly
 * background update is kept scheduled while a place exists.
 */
package com.quarilin.climate.views.fragments.homeFragment;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.quarilin.climate.R;
import com.quarilin.climate.adapters.weekDayForecastAdapter;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.FetchAddressIntentService;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.UpdateWeatherPeriodicallyWorker;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.model.Database.PresentForecast;
import com.quarilin.climate.model.Database.ThreeHourForecast;
import com.quarilin.climate.model.TimeZoneResponse.TimeZoneResponse;
import com.quarilin.climate.model.UVIndexForecastResponse.UVIndexForecastResponse;
import com.quarilin.climate.presenter.homeFragmentPresenter;
import com.quarilin.climate.views.mapScreen.mapScreen;
import com.quarilin.climate.views.settingScreen.settingScreen;
import com.quarilin.climate.widget.ClimateWidget;
import com.quarilin.climate.widget.ClimateWidget2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * The home screen. It shows the stored weather at once, finds the device's place (location, then
 * its locality), has the presenter save it and fetch its weather, and shows each result as it
 * comes.
 */
public class homeFragment extends Fragment implements homeFragmentView, View.OnClickListener {

    /**
     * Tags the permission request so onRequestPermissionsResult can tell its answer apart.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 100;
    /**
     * Unique name under which WorkManager keeps the single hourly update job.
     */
    private static final String UPDATE_WEATHER_WORK_NAME = "updateWeatherPeriodically";

    /**
     * The host activity, taken in onViewCreated; the methods below use it for views, strings,
     * toasts and intents.
     */
    private Context context;
    private homeFragmentPresenter presenter;
    /**
     * Kept as a field so the location callback can unregister itself from the same client.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    private TextView placeName, dateTime, temperature, highLow, description, humidity, visibility, uvIndex, sunrise, sunset;
    private ImageView weatherArt;
    private LinearLayout threeHourly;
    private RecyclerView weekDays;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        context = getActivity();
        PreferencesManager.setString(Constants.REFRESH_DATA, "false");
        placeName = view.findViewById(R.id.placeName);
        dateTime = view.findViewById(R.id.dateTime);
        temperature = view.findViewById(R.id.temperature);
        highLow = view.findViewById(R.id.highLow);
        description = view.findViewById(R.id.description);
        weatherArt = view.findViewById(R.id.weatherArt);
        humidity = view.findViewById(R.id.humidity);
        visibility = view.findViewById(R.id.visibility);
        uvIndex = view.findViewById(R.id.uvIndex);
        sunrise = view.findViewById(R.id.sunrise);
        sunset = view.findViewById(R.id.sunset);
        threeHourly = view.findViewById(R.id.threeHourly);
        weekDays = view.findViewById(R.id.weekDays);
        // RecyclerView lays out no rows until it has a layout manager; the adapter arrives later
        // in onWeekDayWeatherSuccess.
        weekDays.setLayoutManager(new LinearLayoutManager(context));
        view.findViewById(R.id.settingsButton).setOnClickListener(this);
        view.findViewById(R.id.mapButton).setOnClickListener(this);

        presenter = new homeFragmentPresenter(context, this);
        // Stored data is shown before any network call, so the screen is filled even offline; with
        // no stored place the sections keep their layout defaults until results come.
        Location location = presenter.getWeatherDetails();
        if (location != null) {
            showPresentWeather(location);
            on3HourlyWeatherSuccess(location);
            onWeekDayWeatherSuccess(location);
            // Scheduled here only when a place is already stored; otherwise
            // setPresentWeatherDetails schedules it when the first weather arrives.
            enqueuePeriodicUpdate();
        }

        // Only warns; the location steps below still run without a network.
        if (!Utilities.isNetworkAvailable(context)) {
            Utilities.displayDialogWithOneButton(context, context.getString(R.string.no_internet))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            // The fragment's own requestPermissions, so the answer comes back to this fragment's
            // onRequestPermissionsResult with the code above.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // grantResults is empty when the request was cancelled, so its length is checked
            // before reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                Toast.makeText(context, R.string.location_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the first location that the client reports and looks up its locality.
     */
    private void startLocationUpdates() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Unregistering on the first result means one fix is used per start; with updates
                // left on, each new fix would save the place again.
                fusedLocationProviderClient.removeLocationUpdates(this);
                // getLastLocation is the newest fix in the delivered batch.
                fetchAddress(locationResult.getLastLocation());
            }
        };
        // Given the client and callback before updates are requested.
        presenter.configureLocationSettings(fusedLocationProviderClient, locationCallback);
        LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(8000);
        // Callbacks run on the main looper, so the address job is started from the UI thread.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * FetchAddressIntentService answers with the locality; without one the place is saved with an
     * empty name, so its weather still loads.
     */
    private void fetchAddress(final android.location.Location location) {
        Intent intent = new Intent(context, FetchAddressIntentService.class);
        // The receiver's handler sits on the main looper, so onReceiveResult and the presenter
        // call run on the UI thread even though the service works in the background.
        intent.putExtra(Constants.RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Any result other than SUCCESS_RESULT gives locality "", so a failed lookup still
                // saves the coordinates.
                String locality = resultCode == Constants.SUCCESS_RESULT ? resultData.getString(Constants.RESULT_DATA_KEY) : "";
                // Coordinates are saved as text, e.g. latitude 51.5 becomes "51.5".
                presenter.saveLocationDetails(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), locality);
            }
        });
        // android.location.Location is Parcelable, so the fix travels inside the intent to the
        // service.
        intent.putExtra(Constants.LOCATION_DATA_EXTRA, location);
        // JobIntentService needs the same job id on every enqueue for the same service class.
        JobIntentService.enqueueWork(context, FetchAddressIntentService.class, Constants.ADDRESS_JOB_SERVICE_ID, intent);
    }

    private void enqueuePeriodicUpdate() {
        // KEEP leaves an already scheduled job with this name untouched, so the repeated calls
        // from onViewCreated and from each new present weather still give one hourly job.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(UPDATE_WEATHER_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(UpdateWeatherPeriodicallyWorker.class, 1, TimeUnit.HOURS).build());
    }

    /**
     * Shows the header and present-weather section of a place; name and date need only the
     * Location, so they appear even when no present forecast is stored yet.
     */
    private void showPresentWeather(Location location) {
        placeName.setText(location.getLocationName());
        // Formatted for the place's stored time-zone id.
        dateTime.setText(Utilities.getDateTime(location.getTimezoneId()));
        PresentForecast present = location.getPresentForecast();
        if (present == null) {
            return;
        }
        temperature.setText(Utilities.convertDoubleToFormattedString(present.getTemp()) + "\u00B0");
        // High first, then low: if the formatter renders tempMax and tempMin as 75 and 60, the
        // line reads 75° / 60°.
        highLow.setText(Utilities.convertDoubleToFormattedString(present.getTempMax()) + "\u00B0 / "
                + Utilities.convertDoubleToFormattedString(present.getTempMin()) + "\u00B0");
        description.setText(Utilities.getWeatherDesc(context, present.getWeatherId()));
        weatherArt.setImageResource(Utilities.getWeatherImageDrawable(present.getWeatherId(), present.getIcon()));
        humidity.setText(context.getString(R.string.humidity_value, Utilities.getFormattedHumidity(present.getHumidity())));
        // The visibility string takes two arguments, a value and a rating, both worked out from
        // the same stored number.
        visibility.setText(context.getString(R.string.visibility_value, Utilities.getVisibility(present.getVisibility(), context),
                Utilities.getVisibilityIndex(present.getVisibility(), context)));
        uvIndex.setText(context.getString(R.string.uv_value, Utilities.getUVRadiationEffect(context, present.getUvIndex(), present.getIcon())));
        // Sun times are stored in Unix seconds and converted with the place's time-zone id.
        sunrise.setText(context.getString(R.string.sunrise_value, Utilities.convertUTCTimeStampToLocalTime(present.getSunrise(), location.getTimezoneId())));
        sunset.setText(context.getString(R.string.sunset_value, Utilities.convertUTCTimeStampToLocalTime(present.getSunset(), location.getTimezoneId())));
    }

    /**
     * New present weather: shown, kept for ClimateWidget2, and sent to both widgets.
     */
    @Override
    public void setPresentWeatherDetails(Location location) {
        showPresentWeather(location);
        // Repeated on every new result; KEEP makes later calls no-ops once the job exists.
        enqueuePeriodicUpdate();

        PresentForecast present = location.getPresentForecast();
        // Written before the broadcasts below, so each widget's update runs after the new values
        // have been handed to PreferencesManager.
        PreferencesManager.setString(Constants.LOCATION_1_NAME, location.getLocationName());
        PreferencesManager.setString(Constants.LOCATION_1_TIMEZONE, location.getTimezoneId());
        PreferencesManager.setString(Constants.LOCATION_1_WEATHER_DESC, Utilities.getWeatherDesc(context, present.getWeatherId()));
        PreferencesManager.setString(Constants.LOCATION_1_TEMP, Utilities.convertDoubleToFormattedString(present.getTemp()) + "\u00B0");
        // An explicit intent per provider class, so each widget receives ACTION_APPWIDGET_UPDATE;
        // the From extra marks this screen as the sender.
        for (Class<?> widget : new Class<?>[]{ClimateWidget.class, ClimateWidget2.class}) {
            Intent intent = new Intent(context, widget);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra("From", "HomeFragment");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void on3HourlyWeatherSuccess(Location location) {
        // Cleared first so a repeat call replaces the rows instead of adding to them; a null list
        // leaves the section empty.
        threeHourly.removeAllViews();
        if (location.getThreeHourForecasts() == null) {
            return;
        }
        for (ThreeHourForecast forecast : location.getThreeHourForecasts()) {
            TextView row = new TextView(context);
            // Each row is the step's local time, three spaces, then the temperature with a degree
            // sign.
            row.setText(Utilities.convertUTCTimeStampToLocalTime(forecast.getDt(), location.getTimezoneId()) + "   "
                    + Utilities.convertDoubleToFormattedString(forecast.getTemp()) + "\u00B0");
            threeHourly.addView(row);
        }
    }

    @Override
    public void onWeekDayWeatherSuccess(Location location) {
        if (location.getWeekDayForecasts() != null) {
            // A fresh adapter each time; a null list leaves whatever adapter was set before.
            weekDays.setAdapter(new weekDayForecastAdapter(context, location.getWeekDayForecasts()));
        }
    }

    /**
     * The presenter hands the UV index and time zone on with the present weather, so these two
     * have nothing of their own to show.
     */
    @Override
    public void onUVForecastSuccess(Response<List<UVIndexForecastResponse>> uvIndexForecastResponseResponse, String uvIndex) {
    }

    @Override
    public void onFetchCurrentLocationTimeZoneSuccess(TimeZoneResponse timeZoneResponse) {
    }

    @Override
    public void onPresentWeatherFailure(String errorMessage) {
        // Each of the five failure callbacks hands its message to the same toast.
        showError(errorMessage);
    }

    @Override
    public void on3HourlyWeatherFailure(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onWeekDayWeatherFailure(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onUVForecastFailure(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onFetchCurrentLocationTimeZoneFailure(String errorMessage) {
        showError(errorMessage);
    }

    private void showError(String errorMessage) {
        // Long toast showing the presenter's message as given.
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the two buttons registered in onViewCreated; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.settingsButton:
                startActivity(new Intent(context, settingScreen.class));
                break;
            case R.id.mapButton:
                // The map centres on the stored place, so it opens once there is one.
                if (presenter.getWeatherDetails() != null) {
                    startActivity(new Intent(context, mapScreen.class));
                }
                break;
        }
    }
}
