/*
 * Runs booking synchronisation tasks on a single-threaded scheduled executor, so no two sync runs
 * overlap. It has two modes: a periodic run of active bookings then history, and a one-off full
 * sync. scheduledFuture and doWork are shared state, guarded by the synchronized methods. A
 * one-off full sync starts only while no future is pending. Each SyncTask calls one request
 * processor and broadcasts the returned change flags through SyncNotificator.
 */
package com.valmelia.booking.lib.services.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.ObtainActiveBookingsRequestProcessor;
import com.valmelia.booking.lib.services.ObtainEntityRequestProcessor;
import com.valmelia.booking.lib.services.ObtainEverythingRequestProcessor;
import com.valmelia.booking.lib.services.ObtainHistoryBookingsRequestProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.LogTags;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Singleton
public class SyncProcessor {

    private static final String TAG = LogTags.makeTag(SyncProcessor.class);

    /**
     * Seconds between the end of one periodic run and the start of the next, as
     * scheduleWithFixedDelay measures it.
     */
    private static final int SYNC_INTERVAL = 30;

    private Context context;

    private BookingDatabaseHelper dbHelper;

    private ScheduledFuture scheduledFuture;

    /**
     * One worker thread, so periodic, delayed and one-off tasks run one after another.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    private WsClient client;

    /**
     * Set when a sync is launched and cleared only by postStop; the launch methods and resume
     * check it.
     */
    private boolean doWork = false;

    @Inject
    private SyncProcessor(Context context, WsClient client, BookingDatabaseHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.client = client;
    }

    private void runSynchronisation() {
        launchSynchronisation();
    }

    /**
     * Swaps the future out under the lock, then cancels it outside the lock; cancel(true)
     * interrupts a running task. With waitForEnd it polls every 500 ms until the executor has no
     * active task. When no future is pending it returns at once, even if a one-off task is
     * running.
     */
    private void doStop(boolean waitForEnd) {
        ScheduledFuture future;
        synchronized (this) {
            future = scheduledFuture;
            scheduledFuture = null;
        }
        if (future != null) {
            future.cancel(true);

            while (waitForEnd && scheduler.getActiveCount() != 0) {
                try {
                    ApplicationLog.logDebug(TAG, "Wait when sync processor finish active tasks");
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    ApplicationLog.logDebugWithThrowable(TAG, "interrupted", e);
                    // Restores the interrupt flag that the catch cleared.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public SyncTask createSyncTask(SyncTask.SyncType type) {
        return new SyncTask(context, client, dbHelper, type);
    }

    public void launchPeriodicSynchronisation() {
        launchPeriodicSynchronisation(0);
    }

    /**
     * Does nothing once doWork is set. Otherwise it drops a pending delayed start, and resume then
     * runs a single full sync, because scheduledFuture is now null; no periodic schedule is
     * started here.
     */
    public synchronized void launchSynchronisation() {
        if (!doWork) {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
                scheduledFuture = null;
            }
            doWork = true;
            resume();
        }
    }

    /**
     * Schedules runSynchronisation after 10 seconds. While this future is pending, resume and
     * synchronize skip their full sync because scheduledFuture is not null.
     */
    public synchronized void launchSynchronisationWithInitialDelay() {
        if (!doWork) {
            scheduledFuture = scheduler.schedule(this::runSynchronisation, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Not synchronized, so the lock is not held during the wait loop in doStop.
     */
    public void pause() {
        doStop(true);
    }

    /**
     * Cancels without waiting and clears doWork, so a later launchSynchronisation can start again.
     */
    public synchronized void postStop() {
        doStop(false);
        doWork = false;
    }

    public synchronized void resume() {
        if (doWork) {
            if (scheduledFuture == null) {
                scheduler.execute(createSyncTask(SyncTask.SyncType.FULL_EVERYTHING));
            }
        }
    }

    /**
     * Unlike resume it ignores doWork, and runs a full sync whenever no future is pending.
     */
    public synchronized void synchronize() {
        if (scheduledFuture == null) {
            scheduler.execute(createSyncTask(SyncTask.SyncType.FULL_EVERYTHING));
        }
    }

    /**
     * With initial delay
     *
     * @param initialDelay in seconds
     */
    public synchronized void launchPeriodicSynchronisation(int initialDelay) {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        // Setting doWork here makes later launchSynchronisation calls no-ops until postStop.
        doWork = true;

        // Both tasks are built once and reused by every run; each run syncs active bookings before
        // history.
        SyncTask activeSync = createSyncTask(SyncTask.SyncType.ACTIVE_BOOKING);
        SyncTask historySync = createSyncTask(SyncTask.SyncType.BOOKING_HISTORY);
        // First run after initialDelay seconds; the no-argument overload passes 0 to start at
        // once.
        scheduledFuture = scheduler.scheduleWithFixedDelay(
                () -> {
                    activeSync.run();
                    historySync.run();
                }, initialDelay, SYNC_INTERVAL, TimeUnit.SECONDS);

    }

    /**
     * One sync unit: a request processor chosen by type, plus a notificator that broadcasts what
     * the processor reports as changed.
     */
    private static class SyncTask implements Runnable {

        private static final String TAG = LogTags.makeTag(SyncTask.class);

        private SyncNotificator notificator;

        private ObtainEntityRequestProcessor<AccountData> requestProcessor;

        public SyncTask(Context context, WsClient client, BookingDatabaseHelper dbHelper, SyncType type) {
            requestProcessor = getProcessorBySyncType(type, client, dbHelper);
            notificator = new SyncNotificator(context);
        }

        private ObtainEntityRequestProcessor<AccountData> getProcessorBySyncType(SyncType type, WsClient client, BookingDatabaseHelper dbHelper) {
            switch (type) {
                case ACTIVE_BOOKING:
                    return new ObtainActiveBookingsRequestProcessor(client, dbHelper);
                case BOOKING_HISTORY:
                    return new ObtainHistoryBookingsRequestProcessor(client, dbHelper);
                case FULL_EVERYTHING:
                    return new ObtainEverythingRequestProcessor(client, dbHelper);
            }
            throw new IllegalArgumentException("UnknownSyncType");
        }

        /**
         * Catches Throwable because an exception escaping a scheduleWithFixedDelay task would
         * cancel all later periodic runs.
         */
        private void synchronize() {
            try {
                int notificationFlags = requestProcessor.obtain();
                notificator.sendBroadcastNotification(notificationFlags);
            } catch (Throwable e) {
                ApplicationLog.logWarningWithThrowable(TAG, "error", e);
            }
        }

        @Override
        public void run() {
            synchronize();
        }

        // region enums
        public enum SyncType {
            ACTIVE_BOOKING,
            BOOKING_HISTORY,
            FULL_EVERYTHING
        }
        // endregion
    }

    /**
     * Turns a bit set of changes into boolean extras on one data-updated broadcast.
     */
    public static class SyncNotificator {

        private Context context;

        @Inject
        public SyncNotificator(Context context) {
            this.context = context;
        }

        public void sendBroadcastNotification() {
            // 63 is 0x3F, the six low bits: address, services, bookings, reference, contact and
            // extras, but not logout or switch account.
            sendBroadcastNotification(63);
        }

        public void sendBroadcastNotification(int changesFlags) {
            // Each set bit adds one extra set to true and unset bits add nothing; for example
            // flags 5 (1 | 4) mark address and bookings updated.
            Bundle changes = new Bundle();
            if ((changesFlags & 1) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.address_updated", true);
            }
            if ((changesFlags & 2) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.services_updated", true);
            }
            if ((changesFlags & 4) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.bookings_updated", true);
            }
            if ((changesFlags & 8) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.reference_updated", true);
            }
            if ((changesFlags & 0x10) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.contact_updated", true);
            }
            if ((changesFlags & 0x20) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.extras_updated", true);
            }
            if ((changesFlags & 0x40) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.logout", true);
            }
            if ((changesFlags & 0x80) != 0) {
                changes.putBoolean("com.magenta.booking.android.extra.switch_account", true);
            }
            // The broadcast is sent even when no bit is set, with an empty extras bundle.
            Intent intent = new Intent("com.magenta.booking.android.action.data_updated");
            intent.putExtras(changes);
            context.sendBroadcast(intent);
        }
    }
}
