/*
 * Holds shared keys and codes: preference names used through PreferencesManager, intent extra
 * names and result codes for the address lookup service, notification channel values, alarm
 * request codes and map tile type names. Values are matched by exact string or int, so changing
 * one changes which stored data or intents are found.
 */
package com.quarilin.climate.helper;

public class Constants {

    /**
     * Prefix for the three intent keys below, which are this text plus a suffix such as
     * ".RECEIVER".
     */
    public static final String PACKAGE_NAME = "com.example.climate";

    /**
     * Result codes FetchAddressIntentService sends with its Bundle; the locality string goes under
     * RESULT_DATA_KEY.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public static final String WEATHER_UNITS = "imperial";
    public static final String REFRESH_DATA = "refreshData";

    public static final String TEMPERATURE_UNITS = "TemperatureUnits";
    public static final String TEMPERATURE_UNITS_FOR_OPEN_WEATHER_MAP = "TemperatureUnitsforOWM";
    public static final String VISIBILITY_UNITS = "visibilityUnits";
    /**
     * Stored as "hour:minute" text; DailyNotificationReceiver parses it to book its alarms.
     */
    public static final String DAILY_NOTIFICATION_TIME = "dailyNotificationTime";
    public static final String DAILY_NOTIFICATION_TIME_DISPLAY = "dailyNotificationTimeDisplay";
    public static final String IS_DAILY_NOTIFICATION_ENABLED = "isDailyNotificationEnabled";
    public static final String IS_DAILY_NOTIFICATION_INFO_DISPLAYED = "isDailyNotificationInfoDisplayed";
    public static final String LIGHT_DARK_MODE = "lightDarkMode";
    public static final int APPWIDGET_ID_FOR_ACTION_TICK = -1;
    public static final String IS_USER_RATED_APP = "isUserRatedApp";
    public static final String NO_OF_TIME_APP_OPENED_COUNT = "noOfTimeAppOpened";
    public static final String IS_APP_RUNNING_FIRST_TIME = "isAppRunFirstTime";
    /**
     * Stored as the language name and locale joined by one space, which languageAdapter splits to
     * read the locale back.
     */
    public static final String LANGUAGE_AND_LOCALE = "appLanguageLocale";

    public static final int SHOW_LANGUAGE_AT_SPLASH = 1;
    public static final int SHOW_LANGUAGE_AT_SETTINGS = 2;

    //Location Related Constants
    public static final String LOCATION_1_NAME = "Location1Name";
    public static final String LOCATION_1_TEMP = "Location1Temp";
    public static final String LOCATION_1_HIGH_TEMP = "Location1HighTemp";
    public static final String LOCATION_1_LOW_TEMP = "Location1LowTemp";
    public static final String LOCATION_1_SUNRISE = "Location1Sunrise";
    public static final String LOCATION_1_SUNSET = "Location1Sunset";
    public static final String LOCATION_1_WEATHER_ID = "Location1WeatherId";
    public static final String LOCATION_1_WEATHER_DESC = "Location1WeatherDesc";
    public static final String LOCATION_1_lONGITUDE = "Location1Longitude";
    public static final String LOCATION_1_lATITUDE = "Location1Latitude";
    public static final String LOCATION_1_TIMEZONE = "Location1TimeZone";


    public static final int ADDRESS_JOB_SERVICE_ID = 1;
    /**
     * Used both when building the notification and when creating the channel; on Android O and
     * later the two must match for the notification to show.
     */
    public static final String WEATHER_NOTIFICATION_CHANNEL_ID = "100";
    public static final String WEATHER_NOTIFICATION_CHANNEL_NAME = "Weather Notification";

    /**
     * Request codes keep the two alarm PendingIntents distinct.
     */
    public static final int UPDATE_WEATHER_PERIODICALLY_ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE = 1;
    /**
     * The daily notification alarm uses code 0 for its first booking and every rebooking, which
     * lets FLAG_UPDATE_CURRENT replace the pending alarm.
     */
    public static final int WEATHER_NOTIFICATION_ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE = 0;

    public static final String MAPVIEW_BUNDLE_KEY = "mapViewBundleKey";
    public static final String MAPVIEW_TILE_TEMP_TYPE = "temp";
    public static final String MAPVIEW_TILE_RAIN_TYPE = "rain";
    public static final String MAPVIEW_TILE__WIND_TYPE = "wind";
    public static final String MAPVIEW_TILE_CLOUD_TYPE = "clouds";

}
