package com.valmelia.booking;

import android.app.Application;

import com.valmelia.booking.lib.services.Injector;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests run with @LazyApplication(ON): starts the stand-in server (StubServerRule) and then the
 * app, so the app reads the server link the rule has set; afterwards it stops the server. The app
 * sets up its Injector once per process while Robolectric starts a new application for every
 * test, so the Injector of the finished test is dropped.
 */
public class AppRule extends ExternalResource {

    public final StubServerRule stub = new StubServerRule();

    public Application app;

    @Override
    protected void before() throws Throwable {
        stub.before();
        dropInjector();
        // Moxy keeps its presenters in a static store: a new test starts with none.
        com.arellomobile.mvp.MvpFacade.getInstance().setPresenterStore(new com.arellomobile.mvp.PresenterStore());
        com.arellomobile.mvp.MvpFacade.getInstance().setPresentersCounter(new com.arellomobile.mvp.PresentersCounter());
        // the sync statistic (revisions already fetched) is cached per process: a new test starts with none
        com.valmelia.booking.lib.utils.bus.EventBus.getDefault().post(com.valmelia.booking.lib.services.sync.SyncStatistic.KEY);
        app = RuntimeEnvironment.getApplication();
    }

    @Override
    protected void after() {
        try {
            stub.after();
        } finally {
            dropInjector();
        }
    }

    private static void dropInjector() {
        try {
            java.lang.reflect.Field instance = Injector.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
