/*
 * Fetches weather for one stored location, saves it in Realm and hands the saved Location back to
 * the home screen view. saveLocationDetails writes the Location with id 0, then starts three
 * independent request chains: current weather, which goes on to a time-zone lookup and a UV-index
 * request before saving; the week-day forecast; and the three-hour forecast. Each request reads
 * its coordinates from the bundle it is given, or from the stored Location when the bundle is
 * null. Every save runs in an asynchronous Realm transaction that updates Location 0, and its
 * success callback reads that Location again on the app's Realm before calling the view. Network
 * failures reach the view as the throwable's text.
 */
package com.quarilin.climate.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.model.Database.PresentForecast;
import com.quarilin.climate.model.Database.ThreeHourForecast;
import com.quarilin.climate.model.Database.WeekDayForecast;
import com.quarilin.climate.model.PresentForecastResponse.PresentForecastResponse;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.ThreeHourlyForecastResponse;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.WeatherItem;
import com.quarilin.climate.model.ThreeHourlyForecastResponse.threeHourlyForecastItem;
import com.quarilin.climate.model.TimeZoneResponse.TimeZoneResponse;
import com.quarilin.climate.model.UVIndexForecastResponse.UVIndexForecastResponse;
import com.quarilin.climate.model.WeekDayForecastResponse.WeekDayForecastResponse;
import com.quarilin.climate.model.WeekDayForecastResponse.weekDayForecastItem;
import com.quarilin.climate.service.ApiClient;
import com.quarilin.climate.views.fragments.homeFragment.homeFragmentView;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.realm.Realm;
import io.realm.RealmList;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no weather state of its own; every result lives in Realm under Location id 0, so the
 * separate request chains meet only through that record.
 */
public class homeFragmentPresenter {

    /**
     * Needed for the location settings client and for the locale of the week-day request;
     * configureLocationSettings also casts it to Activity.
     */
    private Context context;
    private homeFragmentView homeFragmentView;
    private ApiClient apiClient;

    /**
     * context must be an Activity if configureLocationSettings will be called, because that method
     * casts it.
     */
    public homeFragmentPresenter(Context context, homeFragmentView homeFragmentView) {
        this.context=context;
        this.homeFragmentView = homeFragmentView;

        // A new presenter has no client yet, so each instance builds its own ApiClient here.
        if(apiClient==null)
            apiClient=new ApiClient();
    }

    /**
     * Checks whether the device settings meet a high-accuracy request with an 8000 ms interval;
     * when they do not and Play services can resolve it, the system dialog to change them is
     * shown.
     */
    public void configureLocationSettings(FusedLocationProviderClient fusedLocationProviderClient, LocationCallback locationCallback) {
        final LocationRequest locationRequest=new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(8000);

        // setNeedBle(true) adds Bluetooth LE to the settings the check requires.
        LocationSettingsRequest.Builder builder =new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setNeedBle(true);

        SettingsClient client= LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> task=client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
            }
        });

        // Registering with the Activity ties the listener to its lifecycle, so it is removed when
        // the Activity stops; the cast throws ClassCastException if context is not an Activity.
        task.addOnFailureListener((Activity) context,new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only a resolvable failure can show a dialog; any other failure ends here without
                // a view callback.
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException exception=(ResolvableApiException)e;
                        //show dialog by calling startResolutionForResult
                        //and check result in onActivityResult
                        exception.startResolutionForResult((Activity) context, 1);

                    } catch (IntentSender.SendIntentException sendEx) {
                    }
                }
            }
        });
    }

    /**
     * Second step of the current-weather chain: looks up the time zone for the coordinates at the
     * current time, then passes the weather response, the bundle and the time-zone response on to
     * getUVForecast.
     */
    private void getLocationTimeZone(Response<PresentForecastResponse> presentForecastResponse, Bundle bundle) {
        String lat, lon;
        // A non-null bundle must carry both coordinate keys; with a null bundle Location 0 must
        // already be stored, since findFirst returns null when nothing matches.
        if (bundle != null) {
            lat = bundle.getString(Constants.LOCATION_1_lATITUDE);
            lon = bundle.getString(Constants.LOCATION_1_lONGITUDE);
        } else {
            Location location = ClimateApp.realm.where(Location.class)
                    .equalTo("id", 0)
                    .findFirst();
            lat = location.getLatitude();
            lon = location.getLongitude();
        }

        // Both strings must be decimal numbers; parseDouble throws on null or non-numeric text.
        double latitude = Double.parseDouble(lat);
        double longitude = Double.parseDouble(lon);

        // Rounds to at most two decimals and drops trailing zeros, e.g. 28.6139 gives "28.61" and
        // 77.2 gives "77.2", always with a decimal point whatever the device's locale.
        DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Joined as "lat,lng", so the example above gives "28.61,77.2".
        String latLng = decimalFormat.format(latitude) + "," + decimalFormat.format(longitude);


        Date currentDate = new Date();
        // Timestamp returns the same millisecond count as currentDate, so this string is the epoch
        // milliseconds in decimal digits.
        String timestampString = "" + new Timestamp(currentDate.getTime()).getTime();
        // keep only the seconds part of the millisecond timestamp
        if (timestampString.length() > 10) {
            // A 13-digit millisecond string keeps its first 10 digits, the whole seconds; a string
            // of 10 digits or fewer passes unchanged.
            timestampString = timestampString.substring(0, 10);
        }

        apiClient.getApi()
                .getTimeZone(latLng, timestampString, "YOUR_GOOGLE_API_KEY")
                .enqueue(new Callback<TimeZoneResponse>() {
                    @Override
                    public void onResponse(Call<TimeZoneResponse> call, Response<TimeZoneResponse> response) {
                        // Only a successful response with a body continues the chain; any other
                        // status ends it with no view callback, so setPresentWeatherDetails is not
                        // reached.
                        if (response.isSuccessful() && response.body() != null) {
                            getUVForecast(presentForecastResponse, bundle, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<TimeZoneResponse> call, Throwable t) {
                        // On a transport failure the current-weather response fetched earlier is
                        // not saved.
                        homeFragmentView.onFetchCurrentLocationTimeZoneFailure(t.toString());
                    }
                });

    }

    /**
     * Stores the coordinates and name on Location id 0, creating it on first use, and starts the
     * three weather requests only after that write commits, so each later save finds the Location.
     */
    public void saveLocationDetails(final String updatedLat, final String updatedLon, final String locationName) {
        ClimateApp.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // execute runs on a Realm background thread with its own Realm instance, so
                // queries here use the realm argument rather than ClimateApp.realm.
                Location location = realm.where(Location.class)
                        .equalTo("id", 0)
                        .findFirst();

                if (location == null) {
                    // createObject with primary key 0 makes the single Location record that every
                    // other method looks up by id 0.
                    location = realm.createObject(Location.class, 0);
                }

                location.setLatitude(String.valueOf(updatedLat));
                location.setLongitude(String.valueOf(updatedLon));
                location.setLocationName(locationName);

                realm.copyToRealmOrUpdate(location);

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The coordinates travel in the bundle so the three requests read them directly
                // instead of querying Realm.
                Bundle bundle=new Bundle();
                bundle.putString(Constants.LOCATION_1_lATITUDE, String.valueOf(updatedLat));
                bundle.putString(Constants.LOCATION_1_lONGITUDE, String.valueOf(updatedLon));
                bundle.putString(Constants.LOCATION_1_NAME,locationName);

                presentWeatherApi(bundle);  //calling apis
                // The three chains run independently and may finish in any order; each one writes
                // different fields of Location 0.
                threeHourlyWeatherApi(bundle);
                weekDayWeatherApi(bundle);
            }
        });
    }

    /**
     * Returns the stored Location id 0, or null when no Location has been saved yet.
     */
    public Location getWeatherDetails() {
        Location location=null;
        if (ClimateApp.realm.where(Location.class).findAll().size() > 0) {
            location = ClimateApp.realm.where(Location.class)
                    .equalTo("id", 0)
                    .findFirst();
        }
        return location;
    }

    /**
     * Starts the current-weather chain: weather, then getLocationTimeZone, then getUVForecast,
     * then savePresentWeatherForecast; the bundle is handed along so every step reads the same
     * coordinates.
     */
    public void presentWeatherApi(Bundle bundle) {
        String lat, lon;

        if (bundle != null) {
            lat = bundle.getString(Constants.LOCATION_1_lATITUDE);
            lon = bundle.getString(Constants.LOCATION_1_lONGITUDE);
        } else {
            Location location = ClimateApp.realm.where(Location.class)
                    .equalTo("id", 0)
                    .findFirst();

            lat = location.getLatitude();
            lon = location.getLongitude();
        }


        apiClient.getApi()
                .getPresentWeather(lat, lon, Constants.WEATHER_UNITS,"YOUR_OPENWEATHER_API_KEY")
                .enqueue(new Callback<PresentForecastResponse>() {
                    @Override
                    public void onResponse(Call<PresentForecastResponse> call, Response<PresentForecastResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The response is held, not saved, until the time-zone and UV requests
                            // also succeed, because all three go into one PresentForecast write.
                            getLocationTimeZone(response,bundle);
                        }
                    }

                    @Override
                    public void onFailure(Call<PresentForecastResponse> call, Throwable t) {
                        homeFragmentView.onPresentWeatherFailure(t.toString());
                    }
                });
    }

    /**
     * Writes each returned day into a WeekDayForecast row keyed by its index and attaches the
     * rows, in response order, as Location 0's week-day list.
     */
    private void saveWeekDayWeatherDetails(final Response<WeekDayForecastResponse> response) {

        ClimateApp.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Returning early commits an empty transaction, and onSuccess still hands the view
                // the unchanged Location.
                if (response.body() == null) {
                    return;
                }

                realm.where(WeekDayForecast.class).findAll();

                RealmList<WeekDayForecast> weekDayForecasts = new RealmList<>();

                // The row count follows the list size the response carries; rows left from a
                // longer earlier list keep their ids but are no longer in the list set on
                // Location.
                for (int i = 0; i < response.body().getList().size(); i++) {
                    weekDayForecastItem weekDayForecastItem = response.body().getList().get(i);

                    //Populating data
                    int dateTimeStamp = weekDayForecastItem.getDt();

                    double precipitations = weekDayForecastItem.getRain();
                    double minTemp = weekDayForecastItem.getTemp().getMin();
                    double maxTemp = weekDayForecastItem.getTemp().getMax();

                    double eveningTemp = weekDayForecastItem.getTemp().getEve();
                    double nightTemp = weekDayForecastItem.getTemp().getNight();
                    double dayTemp = weekDayForecastItem.getTemp().getDay();
                    double morningTemp = weekDayForecastItem.getTemp().getMorn();

                    int deg = weekDayForecastItem.getDeg();
                    // Only the first weather entry of each day is kept, so every item needs at
                    // least one; get(0) on an empty list throws, which cancels the whole
                    // transaction.
                    String iconWeather = weekDayForecastItem.getWeather().get(0).getIcon();
                    String descriptionWeather = weekDayForecastItem.getWeather().get(0).getDescription();
                    int weatherId = weekDayForecastItem.getWeather().get(0).getId();
                    String mainWeather = weekDayForecastItem.getWeather().get(0).getMain();
                    int humidity = weekDayForecastItem.getHumidity();
                    double pressure = weekDayForecastItem.getPressure();
                    int clouds = weekDayForecastItem.getClouds();
                    double speed = weekDayForecastItem.getSpeed();

                    // Reusing the row with id i, or creating it on the first run, updates rows in
                    // place instead of adding new ones on each refresh; for example a 16-item
                    // response fills ids 0 to 15.
                    WeekDayForecast weekDayForecast = realm.where(WeekDayForecast.class)
                            .equalTo("id", i)
                            .findFirst();

                    if (weekDayForecast == null) {
                        weekDayForecast = realm.createObject(WeekDayForecast.class, i);
                    }


                    weekDayForecast.setClouds(clouds);
                    weekDayForecast.setDayTemp(dayTemp);
                    weekDayForecast.setDt(dateTimeStamp);
                    weekDayForecast.setEveTemp(eveningTemp);
                    weekDayForecast.setHumidity(humidity);
                    weekDayForecast.setDeg(deg);
                    weekDayForecast.setMaxTemp(maxTemp);
                    weekDayForecast.setMinTemp(minTemp);
                    weekDayForecast.setRain(precipitations);

                    weekDayForecast.setNightTemp(nightTemp);
                    weekDayForecast.setMornTemp(morningTemp);
                    weekDayForecast.setIcon(iconWeather);
                    weekDayForecast.setDescription(descriptionWeather);
                    weekDayForecast.setWeatherId(weatherId);
                    weekDayForecast.setMain(mainWeather);
                    weekDayForecast.setPressure(pressure);
                    weekDayForecast.setSpeed(speed);


                    weekDayForecasts.add(weekDayForecast);
                }

                Location location = realm.where(Location.class)
                        .equalTo("id", 0)
                        .findFirst();
                // Replaces Location 0's week-day list; Location 0 must exist, which
                // saveLocationDetails ensures before any request starts.
                location.setWeekDayForecasts(weekDayForecasts);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // onSuccess runs on the thread that started the transaction, so the Location is
                // read again on ClimateApp.realm, as managed objects from execute belong to the
                // background thread.
                Location location = ClimateApp.realm.where(Location.class)
                        .equalTo("id", 0)
                        .findFirst();


                homeFragmentView.onWeekDayWeatherSuccess(location);
            }
        });
    }

    /**
     * Final step of the current-weather chain: combines the weather, time-zone and UV responses
     * into one new PresentForecast and sets it, with the time-zone id, on Location 0.
     */
    private void savePresentWeatherForecast(final Response<PresentForecastResponse> response,
                                            final Response<TimeZoneResponse> timeZoneResponse,
                                            final Response<List<UVIndexForecastResponse>> uvIndexResponse) {

        ClimateApp.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (response.body() == null) {
                    return;
                }
                int visibility = response.body().getVisibility();

                double temp = response.body().getMain().getTemp();
                double feelsLike = response.body().getMain().getFeelsLike();
                double minTemp = response.body().getMain().getTempMin();
                double maxTemp = response.body().getMain().getTempMax();

                double humidityPercentage = response.body().getMain().getHumidity();
                double surfacePressure = response.body().getMain().getPressure();
                // Icon, id and description all come from the first weather entry, so the list must
                // not be empty.
                String iconWeather=response.body().getWeather().get(0).getIcon();
                int weatherCode = response.body().getWeather().get(0).getId();
                String description = response.body().getWeather().get(0).getDescription();

                double windSpeed = response.body().getWind().getSpeed();
                int sunRise = response.body().getSys().getSunrise();
                int sunSet = response.body().getSys().getSunset();
                // A missing time-zone id is stored as an empty string rather than null.
                String timeZoneId = timeZoneResponse.body().getTimeZoneId() != null ? timeZoneResponse.body().getTimeZoneId() : "";
                // Only the first UV entry is used; an empty list makes get(0) throw and cancels
                // the transaction, so nothing from this chain is saved.
                double uvIndex = uvIndexResponse.body().get(0).getValue();


                // Built unmanaged outside Realm; copyToRealm below stores a managed copy, and that
                // copy is what Location references.
                PresentForecast presentForecast=new PresentForecast();
                presentForecast.setDescription(description);
                presentForecast.setFeelsLike(feelsLike);
                presentForecast.setHumidity(humidityPercentage);
                presentForecast.setWindSpeed(windSpeed);
                presentForecast.setWeatherId(weatherCode);
                presentForecast.setIcon(iconWeather);
                presentForecast.setSunrise(sunRise);
                presentForecast.setSunset(sunSet);
                presentForecast.setPressure(surfacePressure);
                presentForecast.setTemp(temp);
                presentForecast.setTempMax(maxTemp);
                presentForecast.setTempMin(minTemp);
                presentForecast.setVisibility(visibility);
                presentForecast.setUvIndex(uvIndex);

                Location location = realm.where(Location.class)
                        .equalTo("id", 0)
                        .findFirst();

                location.setTimezoneId(timeZoneId);
                location.setPresentForecast(realm.copyToRealm(presentForecast));

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Location location=ClimateApp.realm.where(Location.class)
                        .equalTo("id",0)
                        .findFirst();
                homeFragmentView.setPresentWeatherDetails(location);
            }
        });
    }

    /**
     * Third step of the current-weather chain: requests the UV index for the same coordinates and,
     * on success, saves everything collected so far.
     */
    private void getUVForecast(Response<PresentForecastResponse> presentForecastResponse, Bundle bundle, Response<TimeZoneResponse> timeZoneResponse) {
        String lat, lon;

        if (bundle != null) {
            lat = bundle.getString(Constants.LOCATION_1_lATITUDE);
            lon = bundle.getString(Constants.LOCATION_1_lONGITUDE);
        } else {
            Location location = ClimateApp.realm.where(Location.class)
                    .equalTo("id", 0)
                    .findFirst();

            lat = location.getLatitude();
            lon = location.getLongitude();

        }

        apiClient.getApi()
                .getUVForecast(lat, lon, "1", "YOUR_OPENWEATHER_API_KEY")
                .enqueue(new Callback<List<UVIndexForecastResponse>>() {
                    @Override
                    public void onResponse(Call<List<UVIndexForecastResponse>> call, Response<List<UVIndexForecastResponse>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // All three responses are passed together so a single transaction
                            // writes them.
                            savePresentWeatherForecast(presentForecastResponse,timeZoneResponse,response);

                        }
                    }

                    @Override
                    public void onFailure(Call<List<UVIndexForecastResponse>> call, Throwable t) {
                        homeFragmentView.onUVForecastFailure(t.toString());
                    }
                });
    }

    /**
     * Requests the daily forecast in the language of Utilities.getLocale(context) and saves it
     * through saveWeekDayWeatherDetails.
     */
    public void weekDayWeatherApi(Bundle bundle) {

        String lat, lon;

        if (bundle != null) {
            lat = bundle.getString(Constants.LOCATION_1_lATITUDE);
            lon = bundle.getString(Constants.LOCATION_1_lONGITUDE);
        } else {
            Location location = ClimateApp.realm.where(Location.class)
                    .equalTo("id", 0)
                    .findFirst();

            lat = location.getLatitude();
            lon = location.getLongitude();

        }


        // The save loop writes one row per item actually returned, so the stored count follows the
        // response, not this value.
        String cntForecast = "16";
        apiClient.getApi()
                .getWeekDayWeather(lat, lon,Constants.WEATHER_UNITS,cntForecast, Utilities.getLocale(context).getLanguage(),"YOUR_OPENWEATHER_API_KEY")
                .enqueue(new Callback<WeekDayForecastResponse>() {
                    @Override
                    public void onResponse(Call<WeekDayForecastResponse> call, Response<WeekDayForecastResponse> response) {
                        // A non-success status is dropped without telling the view.
                        if (response.isSuccessful() && response.body() != null) {
                            saveWeekDayWeatherDetails(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<WeekDayForecastResponse> call, Throwable t) {
                        homeFragmentView.onWeekDayWeatherFailure(t.toString());
                    }
                });
    }

    /**
     * Requests the three-hour forecast and saves it through saveThreeHourWeatherForecast; unlike
     * the week-day request it sends no language.
     */
    public void threeHourlyWeatherApi(Bundle bundle){
        String lat,lon;

        if (bundle != null) {
            lat = bundle.getString(Constants.LOCATION_1_lATITUDE);
            lon = bundle.getString(Constants.LOCATION_1_lONGITUDE);
        } else {
            Location location = ClimateApp.realm.where(Location.class)
                    .equalTo("id", 0)
                    .findFirst();

            lat = location.getLatitude();
            lon = location.getLongitude();

        }

        // As with the week-day request, the stored row count follows the items returned rather
        // than this value.
        String threeHourlyCount="6";
        apiClient.getApi()
                .get3HourlyWeather(lat,lon,Constants.WEATHER_UNITS,threeHourlyCount,"YOUR_OPENWEATHER_API_KEY")
                .enqueue(new Callback<ThreeHourlyForecastResponse>() {
                    @Override
                    public void onResponse(Call<ThreeHourlyForecastResponse> call, Response<ThreeHourlyForecastResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            saveThreeHourWeatherForecast(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ThreeHourlyForecastResponse> call, Throwable t) {
                        homeFragmentView.on3HourlyWeatherFailure(t.toString());
                    }
                });
    }

    /**
     * Same row reuse as the week-day save: item i goes into ThreeHourForecast id i, and the list
     * set on Location 0 keeps response order.
     */
    private void saveThreeHourWeatherForecast(final Response<ThreeHourlyForecastResponse> response) {
        ClimateApp.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // An early return commits an empty transaction, and the view still gets the
                // unchanged Location.
                if(response.body()==null){
                    return;
                }
                RealmList<ThreeHourForecast> threeHourForecastRealmList=new RealmList<>();

                for(int i=0;i<response.body().getList().size();i++){
                    threeHourlyForecastItem threeHourlyForecastItem=response.body().getList().get(i);
                    // Each item needs at least one weather entry; only the first is read, and
                    // get(0) on an empty list cancels the transaction.
                    WeatherItem weatherItem=threeHourlyForecastItem.getWeather().get(0);

                    int dateTimeStamp=threeHourlyForecastItem.getDt();

                    double tempMin=threeHourlyForecastItem.getMain().getTempMin();
                    double tempMax=threeHourlyForecastItem.getMain().getTempMax();

                    String iconWeather=weatherItem.getIcon();
                    String descWeather=weatherItem.getDescription();
                    int weatherId=weatherItem.getId();
                    String weatherType=weatherItem.getMain();

                    double windSpeed=threeHourlyForecastItem.getWind().getSpeed();
                    int windDeg=threeHourlyForecastItem.getWind().getDeg();

                    int humidity=threeHourlyForecastItem.getMain().getHumidity();
                    int pressure=threeHourlyForecastItem.getMain().getPressure();
                    int seaLevel=threeHourlyForecastItem.getMain().getSeaLevel();
                    double feelsLikeTemp=threeHourlyForecastItem.getMain().getFeelsLike();
                    double tempKf=threeHourlyForecastItem.getMain().getTempKf();
                    double temp=threeHourlyForecastItem.getMain().getTemp();
                    String dtTxt=threeHourlyForecastItem.getDtTxt();
                    int grandLevel=threeHourlyForecastItem.getMain().getGrndLevel();

                    ThreeHourForecast threeHourForecast=realm.where(ThreeHourForecast.class)
                            .equalTo("id", i)
                            .findFirst();

                    if (threeHourForecast == null) {
                        // Created with primary key i on the first run and updated in place
                        // afterwards, so a refresh does not grow the table.
                        threeHourForecast = realm.createObject(ThreeHourForecast.class, i);
                    }

                    threeHourForecast.setDt(dateTimeStamp);
                    threeHourForecast.setDescription(descWeather);
                    threeHourForecast.setDtTxt(dtTxt);
                    threeHourForecast.setFeelsLike(feelsLikeTemp);
                    threeHourForecast.setGrndLevel(grandLevel);
                    threeHourForecast.setHumidity(humidity);
                    threeHourForecast.setSeaLevel(seaLevel);
                    threeHourForecast.setIcon(iconWeather);
                    threeHourForecast.setPressure(pressure);
                    threeHourForecast.setWeatherId(weatherId);
                    threeHourForecast.setDeg(windDeg);
                    threeHourForecast.setTempKf(tempKf);
                    threeHourForecast.setTemp(temp);
                    threeHourForecast.setWindSpeed(windSpeed);
                    threeHourForecastRealmList.add(threeHourForecast);
                }

                Location location=realm.where(Location.class)
                        .equalTo("id",0)
                        .findFirst();

                // Replaces the three-hour list on Location 0, which saveLocationDetails created
                // before this request started.
                location.setThreeHourForecasts(threeHourForecastRealmList);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Read again on the starting thread for the same reason as in the week-day save.
                Location location=ClimateApp.realm.where(Location.class)
                        .equalTo("id",0)
                        .findFirst();
                homeFragmentView.on3HourlyWeatherSuccess(location);
            }
        });
    }


}
