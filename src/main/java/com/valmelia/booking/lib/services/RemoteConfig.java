/*
 * Reads feature flags and map timing values from Firebase Remote Config, each getter looking up
 * one fixed key on the shared FirebaseRemoteConfig instance. init must run for fetched values to
 * appear: it initialises Firebase, installs the defaults from StyleIds.remoteConfigDefaults,
 * fetches, and activates the result once the fetch succeeds. Until then, and after a failed fetch,
 * the getters return the defaults or previously activated values.
 */
package com.valmelia.booking.lib.services;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.inject.Inject;
import com.valmelia.booking.ids.StyleIds;

import java.util.concurrent.TimeUnit;

public class RemoteConfig {

    /**
     * One hour expressed in seconds (3600), the unit fetch takes for its cache expiration.
     */
    private final static long CONFIG_CACHE_EXPIRATION = TimeUnit.HOURS.toSeconds(1);

    private static final String CUSTOM_CAR_ICON_MIN_ANGLE = "custom_car_icon_min_angle";

    private static final String FOLLOW_USER_LOCATION_DURATION = "following_user_location_duration";

    private static final String MAP_DRAG_DELAY = "map_drag_delay";

    private static final String FOLLOW_USER_LOCATION_REQUEST_MIN_DELAY = "following_user_location_time_interval";

    private static final String FOLLOW_USER_LOCATION_MIN_DISTANCE = "following_user_location_coordinate_distance";

    private static final String RESEND_CODE_DELAY = "resend_code_button_unavailability_time_interval";

    private static final String VERIFICATION_CODE_ENABLED = "verification_code_enabled";

    private static final String CONFIRMATION_LINK_IN_PRIVATE_RESET_ENABLED = "send_confirmation_link_during_private_password_reset";

    private static final String REQUEST_PHONE_DURING_REGISTRATION = "request_phone_during_registration";
    private static final String READ_CODE_FROM_SMS_DURING_REGISTRATION = "read_code_from_sms_during_registration";
    private static final String REQUEST_EMAIL_DURING_REGISTRATION = "request_email_during_registration";

    /**
     * Taken from FirebaseRemoteConfig.getInstance(), which returns the same instance init
     * configures, so defaults and activated values set there are seen by every getter.
     */
    private final FirebaseRemoteConfig firebaseRemoteConfig;

    @Inject
    public RemoteConfig() {
        this.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Returns a boxed value, but Firebase does not yield null here: a key with no fetched or
     * default value reads as 0.
     */
    public Double getCustomCarIconMinAngle() {
        return firebaseRemoteConfig.getDouble(CUSTOM_CAR_ICON_MIN_ANGLE);
    }

    public Double getFollowUserDuration() {
        return firebaseRemoteConfig.getDouble(FOLLOW_USER_LOCATION_DURATION);
    }

    public Long getMapDragDelay() {
        return firebaseRemoteConfig.getLong(MAP_DRAG_DELAY);
    }

    public Double getRequestCoordinatesMinDelay() {
        return firebaseRemoteConfig.getDouble(FOLLOW_USER_LOCATION_REQUEST_MIN_DELAY);
    }

    public Double getRequestCoordinatesMinDistance() {
        return firebaseRemoteConfig.getDouble(FOLLOW_USER_LOCATION_MIN_DISTANCE);
    }

    public Double getResendCodeDelay() {
        return firebaseRemoteConfig.getDouble(RESEND_CODE_DELAY);
    }

    /**
     * Fetched values only take effect after activateFetched runs in the completion listener, so
     * getters called right after init still see the old values; a failed fetch leaves them
     * unchanged.
     */
    public void init(Context context) {
        FirebaseApp.initializeApp(context);
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaults(StyleIds.remoteConfigDefaults);
        long cacheExpiration = CONFIG_CACHE_EXPIRATION;
        // in developer mode the cached values are always refetched
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0L;
        }
        firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                firebaseRemoteConfig.activateFetched();
            }
        });
    }

    /**
     * Boolean keys with neither a fetched nor a default value read as false.
     */
    public boolean isVerificationCodeEnabled() {
        return firebaseRemoteConfig.getBoolean(VERIFICATION_CODE_ENABLED);
    }

    public boolean isConfirmationLinkInPrivateResetEnabled() {
        return firebaseRemoteConfig.getBoolean(CONFIRMATION_LINK_IN_PRIVATE_RESET_ENABLED);
    }

    public boolean requestPhoneDuringRegistration() {
        return firebaseRemoteConfig.getBoolean(REQUEST_PHONE_DURING_REGISTRATION);
    }

    public boolean readCodeFromSmsDuringRegistration() {
        return firebaseRemoteConfig.getBoolean(READ_CODE_FROM_SMS_DURING_REGISTRATION);
    }

    public boolean requestEmailDuringRegistration() {
        return firebaseRemoteConfig.getBoolean(REQUEST_EMAIL_DURING_REGISTRATION);
    }

}
