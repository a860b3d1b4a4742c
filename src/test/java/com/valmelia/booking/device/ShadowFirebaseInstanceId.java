package com.valmelia.booking.device;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/**
 * The device's push registration (Firebase instance id). Robolectric's device has no Google Play
 * services and the build has no google-services project to start Firebase with, so the device
 * holds no push token: getToken answers null, as a phone does before its first registration.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /** An instance that is never set up: every call the app makes on it is answered here. */
    @Implementation
    protected static synchronized FirebaseInstanceId getInstance() throws ReflectiveOperationException {
        if (instance == null) {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            instance = (FirebaseInstanceId) ((Unsafe) theUnsafe.get(null)).allocateInstance(FirebaseInstanceId.class);
            // what Robolectric's constructor would have attached: this shadow answers its calls
            ReflectionHelpers.setField(instance, "__robo_data__", new ShadowFirebaseInstanceId());
        }
        return instance;
    }

    @Implementation
    protected String getToken() {
        return null;
    }
}
