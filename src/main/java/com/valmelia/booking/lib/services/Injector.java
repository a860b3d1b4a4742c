/*
 * Holds one process-wide injector helper that is created once from the application. init builds
 * the RoboGuice base injector from the default Robo module and GuiceIntegrationModule, with
 * bindings from the application's own module overriding those with the same keys. inject then
 * returns objects from that injector. init must run before getInstance returns anything other than
 * null.
 */
package com.valmelia.booking.lib.services;

import android.app.Application;
import android.content.Context;

import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.valmelia.booking.ids.BaseApplication;

import roboguice.RoboGuice;

public class Injector {

    private static Injector instance;

    private Context application;

    public static Injector getInstance() {
        return instance;
    }

    /**
     * A second call throws IllegalStateException. instance is set before the injector is built, so
     * if building fails, a retry also throws.
     */
    public static void init(BaseApplication baseApplication) {
        if (instance == null) {
            instance = new Injector(baseApplication);
        } else {
            throw new IllegalStateException();
        }

        // Modules.override lets the application's module replace any binding with the same key in
        // GuiceIntegrationModule.
        Module integrationModule = Modules.override(new GuiceIntegrationModule(baseApplication)).with(baseApplication.createInjectionModule());
        RoboGuice.getOrCreateBaseApplicationInjector(baseApplication, RoboGuice.DEFAULT_STAGE, RoboGuice.newDefaultRoboModule(baseApplication), integrationModule);

    }

    private Injector(Application application) {
        this.application = application;
    }

    /**
     * Fetches the injector RoboGuice keeps for this application on each call, so it works only
     * after init has built it.
     */
    public <T> T inject(Class<T> packageClass) {
        return RoboGuice.getInjector(application).getInstance(packageClass);
    }
}
