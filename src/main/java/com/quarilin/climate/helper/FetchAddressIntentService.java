package com.quarilin.climate.helper;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.quarilin.climate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A {@link JobIntentService} that looks up the locality of a location and
 * sends it to the given receiver.
 */
public class FetchAddressIntentService extends JobIntentService {
    protected ResultReceiver resultReceiver;
    public static final String TAG ="FetchAddress";

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on JobIntentService's background thread, so the blocking geocoder call stays off
        // the main thread.
        onHandleIntent(intent);
    }

    /**
     * Called from onHandleWork with the intent that started the work.
     */
    protected void onHandleIntent(Intent intent) {
        // Without a receiver there is nowhere to report, so the work ends with no result sent.
        resultReceiver = intent.getParcelableExtra(Constants.RECEIVER);

        // Check if receiver was properly registered.
        if (resultReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);

        List<Address> addresses = null;

        // A missing location extra also throws inside this try and is caught, ending as
        // FAILURE_RESULT.
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (Exception ioException) {
            // Catch network or other I/O problems.
            Log.e(TAG, "", ioException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // The failure result carries a null message in the bundle.
            Log.e(TAG, getString(R.string.no_address_found));
            deliverResultToReceiver(Constants.FAILURE_RESULT, null);
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Send the locality, joined by line separators, to the receiver; an address without
            // one sends an empty name.
            if (address.getLocality() != null)
                addressFragments.add(address.getLocality());
            Log.i(TAG, getString(R.string.address_found));

            // Only the locality is sent, so with a single fragment no separator appears.
            deliverResultToReceiver(Constants.SUCCESS_RESULT,
                    TextUtils.join(System.getProperty("line.separator"),
                            addressFragments));
        }
    }


    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message) {
        Log.i("deliverResult","Entered");
        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESULT_DATA_KEY, message);
        resultReceiver.send(resultCode, bundle);
    }

}
