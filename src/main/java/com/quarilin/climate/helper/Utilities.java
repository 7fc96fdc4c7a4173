/*
 * Static helpers for the weather screens. They format Unix timestamps and the current time in a
 * given zone, convert Fahrenheit temperatures and metre visibilities into the unit stored in
 * PreferencesManager, map numeric condition ids and UV indices to string and drawable resources,
 * and launch email and store intents. The temperature and visibility helpers read preferences, and
 * getVisibility also writes them, so PreferencesManager.getInstance must have run first.
 * Formatters use the default locale for day names and AM/PM markers, and several lowercase that
 * marker by splitting the formatted text on spaces.
 */
package com.quarilin.climate.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quarilin.climate.R;
import com.quarilin.climate.model.LanguageModel.LanguageListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utilities {

    /**
     * dt is a Unix time in seconds. A null zone uses the device default, and an id that TimeZone
     * does not recognise falls back to GMT. Example: dt = 0 in "UTC" formats as "12:00 AM" and is
     * returned as "12:00 am".
     */
    public static String convertUTCTimeStampToLocalTime(int dt, String timeZone) {
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

        if (timeZone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        } else {
            sdf.setTimeZone(TimeZone.getDefault());
        }

        // Multiplying by 1000L widens to long before scaling, so seconds beyond the int
        // millisecond range do not overflow.
        time = sdf.format(new Date(dt * 1000L));

        String[] timeVal = time.split(" ");
        // Only the last token is lowercased and joined to the first; any tokens in between would
        // be dropped.
        String amPm = timeVal[timeVal.length - 1].toLowerCase();
        time = timeVal[0] + " " + amPm;

        return time;
    }

    /**
     * Formats the current instant and lowercases only the trailing AM/PM marker.
     */
    public static String getDateTime(String timeZone) {
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("E, MMMM d - hh:mm a");

        // A null zone leaves the formatter on the default zone it was created with.
        if (timeZone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        String timeVal = sdf.format(currentTime);
        String[] timeArray = timeVal.split(" ");
        String ampm = timeArray[timeArray.length - 1].toLowerCase();

        String resAmPm = "";
        String dateTime = "";

        // Every token except the last is appended with a leading space, so the result always
        // starts with a space. For example, text ending "- 09:05 PM" comes out as " ... - 09:05
        // pm".
        for (int i = 0; i < timeArray.length - 1; i++) {
            resAmPm = resAmPm + " " + timeArray[i];
        }

        dateTime = resAmPm + " " + ampm;

        return dateTime;
    }


    /**
     * There is no null check on the zone here, unlike getDateTime, so callers pass a zone id.
     */
    public static String getDateTimeForWidget1(String timeZone) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("E, MMM d");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        String dateTime = sdf.format(currentTime);
        return dateTime;
    }


    /**
     * Returns a new mutable list in this fixed order on every call, English first. Each item pairs
     * a native-script label with a two-letter code of the kind setLocale hands to new
     * Locale(code).
     */
    public static List<LanguageListItem> getLanguageList() {

        List<LanguageListItem> languageList = new ArrayList<>();

        languageList.add(new LanguageListItem("English (Default)", "en"));
        languageList.add(new LanguageListItem("हिंदी", "hi"));
        languageList.add(new LanguageListItem("tiếng việt", "vi"));
        languageList.add(new LanguageListItem("मराठी", "mr"));
        languageList.add(new LanguageListItem("Deutsche", "de"));
        languageList.add(new LanguageListItem("Français", "fr"));
        languageList.add(new LanguageListItem("čeština", "cs"));
        languageList.add(new LanguageListItem("русский", "ru"));
        languageList.add(new LanguageListItem("中文", "zh"));
        languageList.add(new LanguageListItem("Español", "es"));
        languageList.add(new LanguageListItem("عربى", "ar"));
        languageList.add(new LanguageListItem("bahasa Indonesia", "id"));
        languageList.add(new LanguageListItem("日本語", "ja"));

        return languageList;
    }

    /**
     * Replaces the locale on the context's current Resources configuration and applies it with
     * updateConfiguration. Nothing is written to preferences here.
     */
    public static void setLocale(Context context, String code) {

        Locale myLocale = new Locale(code);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Configuration conf = context.getResources().getConfiguration();

        conf.locale = myLocale;

        context.getResources().updateConfiguration(conf, dm);
    }


    /**
     * Reads back the same configuration field that setLocale writes.
     */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Same zone handling as getDateTimeForWidget1, with no null check. Here the month comes first
     * and the weekday last.
     */
    public static String getDateTimeForShare(String timeZone) {
        String dateTime;
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("MMM d E");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        dateTime = sdf.format(currentTime);

        return dateTime;
    }


    /**
     * Truncates toward zero, then converts Fahrenheit to Celsius in integer arithmetic only when
     * the stored unit matches the Celsius text exactly. Any other value, including the empty
     * default, returns the truncated input. Example: 98.6 → 98 → 66 → 330/9 = 36; 20.0 → -12 →
     * -60/9 = -6.
     */
    public static String convertDoubleToFormattedString(double temperature) {

        int tempInteger = (int) temperature;

        // The comparison is exact, degree sign included, so the preference must be stored with
        // this very text.
        if (PreferencesManager.getValue(Constants.TEMPERATURE_UNITS).equals("Celsius - °C")) {
            tempInteger = tempInteger - 32;
            tempInteger = (tempInteger * 5) / 9;

        }
        return tempInteger + "";
    }


    /**
     * Same conversion as convertDoubleToFormattedString, but the result is returned as a
     * whole-number double: 50.9 → 50 → 18 → 90/9 → 10.0.
     */
    public static double getFormattedDouble(double temperature) {

        int tempInteger = (int) temperature;

        if (PreferencesManager.getValue(Constants.TEMPERATURE_UNITS).equals("Celsius - °C")) {
            tempInteger = tempInteger - 32;
            tempInteger = (tempInteger * 5) / 9;
        }

        return tempInteger;
    }

    /**
     * Collects device and build details plus the app's versionName into a template body, then
     * opens a chooser for a mailto SENDTO intent with a fixed recipient and subject.
     */
    public static void sendFeedback(Context context) {
        String body = null;
        String versionName = "";

        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        String Manufacture = Build.MANUFACTURER;
        String Device = Build.PRODUCT;
        String Model = Build.MODEL;


        // If the package lookup fails, the version line is left empty and the email still opens.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        body = "---*---*----*----*---*---\n"
                + "Device Brand : " + Manufacture + "\n"
                + "Device Name : " + Device + "\n"
                + "Android Version : " + release + "\n" + " Model : " + Model + "\n"
                + "SDK Version : " + sdkVersion + "\n"
                + "App version : " + versionName + "\n"
                + "---*---*----*----*---*---" + "\n"
                + " Your Feedback here : " + "\n\n";

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "feedback@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Climate Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(emailIntent, "Send Feedback"));

    }

    /**
     * Same as sendFeedback except for the subject, the chooser title and the closing prompt line.
     */
    public static void requestFeature(Context context) {
        String body = null;
        String versionName = "";

        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        String Manufacture = Build.MANUFACTURER;
        String Device = Build.PRODUCT;
        String Model = Build.MODEL;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        body = "---*---*----*----*---*---\n"
                + "Device Brand : " + Manufacture + "\n"
                + "Device Name : " + Device + "\n"
                + "Android Version : " + release + "\n" + " Model : " + Model + "\n"
                + "SDK Version : " + sdkVersion + "\n"
                + "App version : " + versionName + "\n"
                + "---*---*----*----*---*---" + "\n"
                + " Your Request here : " + "\n\n";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "feedback@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request Feature");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(emailIntent, "Request Feature"));

    }

    /**
     * Tries the market URI first. When no app handles it, ActivityNotFoundException triggers the
     * store's web page instead. The flags keep the store screen out of history and launch it as a
     * separate task and document.
     */
    public static void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * visibility is in metres. A stored unit that is non-empty and lacks "Mile" is normalised to
     * "Meters"; an empty or "Mile" value is stored as "Miles". So with no preference set, the
     * result is in miles, and every call rewrites the preference.
     */
    public static String getVisibility(int visibility, Context context) {

        if (!PreferencesManager.getValue(Constants.VISIBILITY_UNITS).isEmpty() && !PreferencesManager.getValue(Constants.VISIBILITY_UNITS).contains("Mile")) {

            PreferencesManager.setString(Constants.VISIBILITY_UNITS, "Meters");
            // Integer division drops the remainder: 5500 becomes "5" with the km label, while 800
            // stays "800" with the metres label.
            if (visibility >= 1000) {
                return (visibility / 1000) + " " + context.getResources().getString(R.string.visKm);
            } else {
                return visibility + " " + context.getResources().getString(R.string.visMeters);
            }
        } else {
            PreferencesManager.setString(Constants.VISIBILITY_UNITS, "Miles");
            // Integer division by metres per mile, so anything under 1609 shows as 0, and 10000
            // shows as 6.
            visibility = visibility / 1609;
            return visibility + " " + context.getResources().getString(R.string.visMiles);
        }

    }

    /**
     * Bands on the raw metre value: up to 200 is poor, 201–999 moderate, 1000 and over good.
     * getVisibilityDesc uses the same bands, so label and description stay in step.
     */
    public static String getVisibilityIndex(int visibility, Context mContext) {

        if (visibility <= 200) {
            return mContext.getString(R.string.visPoor);
        } else if (visibility < 1000) {
            return mContext.getString(R.string.visModerate);

        } else {
            return mContext.getString(R.string.visGood);
        }
    }

    public static String getVisibilityDesc(int visibility, Context mContext) {

        if (visibility <= 200) {
            return mContext.getString(R.string.visPoorDesc);
        } else if (visibility < 1000) {
            return mContext.getString(R.string.visModerateDesc);

        } else {
            return mContext.getString(R.string.visGoodDesc);
        }

    }


    /**
     * A time code containing "n" gives the night string before the index is checked. Otherwise the
     * bands are below 3, 3 to below 6, 6 to below 8, 8 to below 11, and 11 and up. A NaN index
     * fails every test and keeps "N/A". iconCodeTime must be non-null.
     */
    public static String getUVRadiationEffect(Context context, double uvIndex, String iconCodeTime) {

        String radi = "N/A";

        if (iconCodeTime.contains("n")) {
            radi = context.getString(R.string.uvNight);
        } else if (uvIndex < 3) {
            radi = context.getString(R.string.uvLowest);
        } else if (uvIndex >= 3 && uvIndex < 6) {
            radi = context.getString(R.string.uvModerate);
        } else if (uvIndex >= 6 && uvIndex < 8) {
            radi = context.getString(R.string.uvHigh);
        } else if (uvIndex >= 8 && uvIndex < 11) {
            radi = context.getString(R.string.uvVeryHigh);
        } else if (uvIndex >= 11) {
            radi = context.getString(R.string.uvExtreme);
        }
        return radi;
    }


    /**
     * Same night test and bands as getUVRadiationEffect, except night yields an empty string
     * rather than a resource.
     */
    public static String getUVRadiationEffectDesc(Context context, double uvIndex, String iconCodeTime) {

        String radiDesc = "N/A";

        if (iconCodeTime.contains("n")) {
            radiDesc = "";
        } else if (uvIndex < 3) {
            radiDesc = context.getString(R.string.uvLowestDesc);
        } else if (uvIndex >= 3 && uvIndex < 6) {
            radiDesc = context.getString(R.string.uvModerateDesc);
        } else if (uvIndex >= 6 && uvIndex < 8) {
            radiDesc = context.getString(R.string.uvHighDesc);
        } else if (uvIndex >= 8 && uvIndex < 11) {
            radiDesc = context.getString(R.string.uvVeryHighDesc);
        } else if (uvIndex >= 11) {
            radiDesc = context.getString(R.string.uvExtremeDesc);
        }

        return radiDesc;
    }


    /**
     * Chooses artwork by condition id range, then by day or night, where night means iconCodeTime
     * contains "n". Thunderstorm and drizzle ranges use their night images and rain its day image
     * at any hour. Ids outside every listed range, such as 700 or 800, reach the clear day or
     * night branch.
     */
    public static int getWeatherImageDrawable(int id, String iconCodeTime) {

        int imgId = R.drawable.art_clear_day;

        boolean isDay = !iconCodeTime.contains("n");

        if (id >= 200 && id <= 232) {

            imgId = R.drawable.art_thunderstorm_night;

        } else if (id >= 300 && id <= 321) {

            imgId = R.drawable.art_drizzle_night;

        } else if (id >= 500 && id <= 531) {

            imgId = R.drawable.art_rainy_day;

        } else if (id >= 600 && id <= 622) {

            if (isDay)
                imgId = R.drawable.art_snow_day;
            else
                imgId = R.drawable.art_snowy_night;

        } else if (id >= 701 && id <= 781) {

            // 781 is tested before day or night, so it gets the tornado image at any hour.
            if (id == 781) {
                imgId = R.drawable.art_tornado_day;
            } else if (isDay) {
                imgId = R.drawable.art_mist_day;
            } else {
                imgId = R.drawable.art_mist_night;
            }

        } else if (id >= 801 && id <= 804) {
            if (isDay) {
                imgId = R.drawable.art_mist_day;
            } else {
                imgId = R.drawable.art_mist_night;
            }

        } else if (isDay) {

            imgId = R.drawable.art_clear_day;

        } else {

            imgId = R.drawable.art_clear_night;
        }

        return imgId;
    }


    /**
     * Returns true as soon as any network the ConnectivityManager lists is CONNECTED. A missing
     * service or a null array yields false.
     */
    public static boolean isNetworkAvailable(Context context) {

        boolean networkStatus = false;

        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        if (connectivityManager != null) {

            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null)
                for (int i = 0; i < networkInfos.length; i++)
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        networkStatus = true;
                        break;
                    }
        }

        return networkStatus;
    }

    /**
     * Uses the same id ranges as getWeatherImageDrawable. Within 701–781, the ids 781, 721 and 711
     * have their own strings and the rest of that range is fog. Ids in no range keep the clear
     * string.
     */
    public static String getWeatherDesc(Context context, int id) {

        int descId = R.string.weatherDescClear;

        if (id >= 200 && id <= 232) {

            descId = R.string.weatherDescThunderstorm;

        } else if (id >= 300 && id <= 321) {

            descId = R.string.weatherDescDrizzle;

        } else if (id >= 500 && id <= 531) {

            descId = R.string.weatherDescRain;

        } else if (id >= 600 && id <= 622) {

            descId = R.string.weatherDescSnow;

        } else if (id >= 701 && id <= 781) {

            if (id == 781) {
                descId = R.string.weatherDescTornado;
            } else if (id == 721) {
                descId = R.string.weatherDescHaze;
            } else if (id == 711) {
                descId = R.string.weatherDescSmoke;
            } else {
                descId = R.string.weatherDescFog;
            }

        } else if (id >= 801 && id <= 804) {

            descId = R.string.weatherDescClouds;

        }


        return context.getString(descId);
    }

    /**
     * The boolean comes from resources, so it follows whichever qualified resource set the system
     * picks for the current configuration.
     */
    public static boolean isRTLEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.isUIRtl);
    }

    /**
     * Only the message is set. No buttons are added and the builder is not shown, so the caller
     * adds buttons and calls show().
     */
    public static AlertDialog.Builder displayDialogWithOneButton(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        return builder;
    }

    /**
     * Builds the same dialog as displayDialogWithOneButton; the buttons are left to the caller.
     */
    public static AlertDialog.Builder displayDialogWithTwoButton(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        return builder;
    }

    /**
     * Comparing the int with the Double unboxes to a numeric check, so 65.0 gives "65 %" and 65.5
     * gives "65.5 %". A null humidity throws on intValue().
     */
    public static String getFormattedHumidity(Double humidity) {
        String val;
        int intVal = humidity.intValue();
        if (intVal == humidity) {
            val = String.valueOf(intVal) + " %";
        } else {
            val = humidity.toString() + " %";
        }

        return val;
    }

    /**
     * Short weekday name for a Unix time in seconds, in the device zone and locale; 1000L keeps
     * the product in long.
     */
    public static String convertTimestampToDayOfweek(int timestamp) {

        SimpleDateFormat sdf = new SimpleDateFormat("E");
        sdf.setTimeZone(TimeZone.getDefault());
        String time = sdf.format((new Date(timestamp * 1000L)));

        return time;
    }

    /**
     * Builds text like "Mon, High 30°, low 21°". high and low are inserted as given, so any unit
     * conversion must happen before the call.
     */
    public static String create16DayForecastDesc(String dayOfWeek, String high, String low) {
        return dayOfWeek + ", " + "High " + high + "°, low " + low + "°";
    }

    /**
     * Two formatters give the full weekday and the zero-padded month and day in the device zone.
     * Both are uppercased and joined with ", ".
     */
    public static String convertTimestampToFullDayOfweekWithDate(int timestamp) {

        String dateText;
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        sdf.setTimeZone(TimeZone.getDefault());
        String dayOfWeek = sdf.format((new Date(timestamp * 1000L)));
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM dd");
        sdf1.setTimeZone(TimeZone.getDefault());
        String date = sdf1.format((new Date(timestamp * 1000L)));


        dateText = dayOfWeek.toUpperCase() + ", " + date.toUpperCase();

        return dateText;
    }

    /**
     * Only the first non-whitespace character of the whole string is title-cased. nextTitleCase is
     * never set back to true, so every later character, even after a space, is lowercased: "hello
     * WORLD" becomes "Hello world". Leading whitespace is kept, and null returns null.
     */
    public static String toTitleCase(final String input) {

        if (input == null) {
            return null;
        }

        final StringBuilder titleCase = new StringBuilder(input);
        int len = titleCase.length();
        boolean nextTitleCase = true;

        for (int i = 0; i < len; i++) {
            final char ch = titleCase.charAt(i);

            if (nextTitleCase) {
                if (!Character.isWhitespace(ch)) {
                    titleCase.setCharAt(i, Character.toTitleCase(ch));
                    nextTitleCase = false;
                }
            } else {
                titleCase.setCharAt(i, Character.toLowerCase(ch));
            }
        }

        return titleCase.toString();
    }

    /**
     * Notification icon for the same condition id ranges. 781 has its own icon while the rest of
     * 701–781 share one, and unmatched ids get the clear-day icon.
     */
    public static int getWeatherNotificationIcon(int weatherId) {

        if (weatherId >= 200 && weatherId <= 232) {
            return R.drawable.notify_thunder;
        } else if (weatherId >= 300 && weatherId <= 321) {
            return R.drawable.notify_drizzle;

        } else if (weatherId >= 500 && weatherId <= 531) {
            return R.drawable.notify_rain;
        } else if (weatherId >= 600 && weatherId <= 622) {
            return R.drawable.notify_snow;
        } else if (weatherId >= 701 && weatherId <= 781) {
            if (weatherId == 781) {
                return R.drawable.notify_tornado;
            } else {
                return R.drawable.notify_atmosphere;
            }
        } else if (weatherId >= 801 && weatherId <= 804) {
            return R.drawable.notify_cloud;
        } else {
            return R.drawable.notify_clear_day;
        }

    }

    /**
     * Same ranges with one icon each, no day or night split and no special case for 781. Unmatched
     * ids get the clear icon.
     */
    public static int getWeekDayDrawable(int weatherId) {
        if (weatherId >= 200 && weatherId <= 232) {
            return R.drawable.ic_storm_a;
        } else if (weatherId >= 300 && weatherId <= 321) {
            return R.drawable.ic_light_rain_a;
        } else if (weatherId >= 500 && weatherId <= 531) {
            return R.drawable.ic_rain_a;
        } else if (weatherId >= 600 && weatherId <= 622) {
            return R.drawable.ic_snow_a;
        } else if (weatherId >= 701 && weatherId <= 781) {
            return R.drawable.ic_fog_a;
        } else if (weatherId >= 801 && weatherId <= 804) {
            return R.drawable.ic_cloudy_a;
        } else {
            return R.drawable.ic_clear_a;
        }
    }
}
