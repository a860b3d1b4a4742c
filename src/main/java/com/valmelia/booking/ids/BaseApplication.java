package com.valmelia.booking.ids;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.inject.Module;
import com.valmelia.booking.lib.log.AndroidLogger;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.network.ReverseGeocoderHelper;
import com.valmelia.booking.lib.services.BrandingModule;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.RemoteConfig;
import com.valmelia.booking.lib.services.location.BLocationServiceWrapper;
import com.valmelia.booking.lib.services.location.RxLocationHelperImpl;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

import roboguice.RoboGuice;

/**
 * Sets up, once per process, what the screens expect: configuration, logging, the injector,
 * remote config, the location helpers, the formatters and the notification channel pushes are posted on.
 */
public class BaseApplication extends Application {

    private boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        ApplicationLog.initialize(this, new AndroidLogger());

        // No annotation database is generated at build time, so RoboGuice reflects instead.
        RoboGuice.setUseAnnotationDatabases(false);
        Injector.init(this);
        Injector.getInstance().inject(RemoteConfig.class).init(this);

        BLocationServiceWrapper.init(this);
        RxLocationHelperImpl.init(this);
        ReverseGeocoderHelper.init(this);
        FormatUtilitiesFactory.init(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(StringIds.notificationLabel), getString(StringIds.notificationLabel), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        ready = true;
    }

    /**
     * Bindings of this module override those of GuiceIntegrationModule.
     */
    public Module createInjectionModule() {
        return new BrandingModule(this);
    }

    /**
     * True once onCreate has set everything up.
     */
    public boolean isReady() {
        return ready;
    }
}
