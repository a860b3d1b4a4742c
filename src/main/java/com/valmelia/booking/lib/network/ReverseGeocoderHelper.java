/*
 * Turns a latitude/longitude pair into one street address with the platform Geocoder, either
 * directly or as an RxJava Observable. init must run before get returns a usable instance. The
 * direct path returns null when nothing is found or on I/O failure, and the Observable path turns
 * that null into a CommunicationException.
 */
package com.valmelia.booking.lib.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;

public class ReverseGeocoderHelper {

    @SuppressLint("StaticFieldLeak")
    private static ReverseGeocoderHelper instance;

    private Context applicationContext;

    private ReverseGeocoderHelper(Context context) {
        // The application context lives as long as the process, so the static instance does not
        // hold an activity.
        this.applicationContext = context.getApplicationContext();
    }

    public static ReverseGeocoderHelper get() {
        return instance;
    }

    public static void init(Context context) {
        instance = new ReverseGeocoderHelper(context);
    }

    public Address geocodeGoogle(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(applicationContext, applicationContext.getResources().getConfiguration().locale);

        try {
            // Asks for at most one result, and returns null on an empty or null list.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (CollectionUtils.isNotEmpty(addresses)) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            Log.e("geocodeAndroid", e.getMessage(), e);
        }
        return null;
    }

    private Address geocodeGoogleDirect(double latitude, double longitude) throws Exception {
        return geocodeGoogle(latitude, longitude);
    }

    // Fails with a communication error when no address was found
    static Address requireAddress(Address address) throws Exception {
        if (address == null) {
            throw new CommunicationException(FormatUtilities.getString(StringIds.ADDRESS_NOT_FOUND));
        }
        return address;
    }

    public Observable<Address> geocodeGoogleAsObservable(double latitude, double longitude) {
        // fromCallable delays geocoding until subscription; switchMap then turns a null address
        // into an error.
        return Observable.fromCallable(() -> geocodeGoogleDirect(latitude, longitude))
                .switchMap(address -> Observable.fromCallable(() -> requireAddress(address)));
    }
}
