/*
 * Keeps sync progress for two profiles, private and business, and businessActive picks which pair
 * of revisions and which synced flag every getter and setter acts on. Through read and write, the
 * values are stored as a string map, and only the active profile's revisions are written. The
 * synced flags are transient and are neither read nor written, so after a restart both revision
 * getters return 0 until setBookingsSynced(true) is called.
 */
package com.valmelia.booking.lib.services.sync;

import com.valmelia.booking.ids.storage.preferences.Persistable;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.statistics.Statistic;

import java.util.Collection;
import java.util.Map;

public class SyncStatistic implements Statistic, Persistable {

    public static final String KEY = LogTags.makeTag(SyncStatistic.class);

    private static final String TAG = LogTags.makeTag(SyncStatistic.class);

    private static final String PREF_BUSINESS_ACTIVE = ".sync_business_active";

    private static final String PREF_BOOKING_SYNC_REVISION = ".sync_stat_booking";

    private static final String PREF_BOOKING_HISTORY_SYNC_REVISION = ".sync_stat_booking_history";

    private static final String PREF_REFERENCE_SYNC_DONE = ".sync_stat_reference";

    private boolean businessActive;

    /**
     * Newest active-booking revision per profile; the matching history revisions follow.
     */
    private long revisionOfNewestBookingPrivate;

    private long revisionOfNewestBookingBusiness;

    private long historyRevisionOfNewestBookingPrivate;

    private long historyRevisionOfNewestBookingBusiness;

    private boolean referenceSyncDone;

    /**
     * Never stored, so each new instance starts with both profiles unsynced.
     */
    private transient boolean bookingsSyncedPrivate = false;

    private transient boolean bookingsSyncedBusiness = false;

    /**
     * Resets only the active profile's revisions and synced flag; the other profile keeps its
     * values.
     */
    public void disposeStatistic() {
        setRevisionOfNewestBooking(0);
        setHistoryRevisionOfNewestBooking(0);
        setBookingsSynced(false);
    }

    /**
     * Returns 0 while the active profile is unsynced; once synced it is never below 11, e.g. a
     * stored 5 gives 11 and a stored 300 gives 300.
     */
    public long getActiveRevision() {
        if (businessActive) {
            return bookingsSyncedBusiness ? Math.max(11L, revisionOfNewestBookingBusiness) : 0;
        } else {
            return bookingsSyncedPrivate ? Math.max(11L, revisionOfNewestBookingPrivate) : 0;
        }
    }

    /**
     * Same rule as getActiveRevision, applied to the history revisions.
     */
    public long getHistoryRevision() {
        if (businessActive) {
            return bookingsSyncedBusiness ? Math.max(11L, historyRevisionOfNewestBookingBusiness) : 0;
        } else {
            return bookingsSyncedPrivate ? Math.max(11L, historyRevisionOfNewestBookingPrivate) : 0;
        }
    }

    @Override
    public String getKey() {
        return KEY;
    }

    public boolean isReferenceSyncDone() {
        return referenceSyncDone;
    }

    @Override
    public Collection<String> keys() {
        return CollectionUtils.asList(new String[]{PREF_BOOKING_SYNC_REVISION, PREF_BOOKING_HISTORY_SYNC_REVISION, PREF_REFERENCE_SYNC_DONE});
    }

    @Override
    public void read(Map<String, String> map) {
        // Starts empty so the log line has a value when the map lookup itself is what failed.
        String timestamp = "";
        try {
            timestamp = map.get(PREF_BOOKING_SYNC_REVISION);
            String history = map.get(PREF_BOOKING_HISTORY_SYNC_REVISION);
            // Revisions go to the profile picked by businessActive as it was before this call,
            // since setBusinessActive runs last.
            if (timestamp != null) {
                setRevisionOfNewestBooking(Long.parseLong(timestamp));
            }
            if (history != null) {
                setHistoryRevisionOfNewestBooking(Long.parseLong(history));
            }
        } catch (NumberFormatException e) {
            // A bad value in either field resets the active revision to 0; e.g. booking "120" with
            // history "x" sets 120 and then resets it to 0.
            ApplicationLog.logDebug(TAG, "Can't parse timestamp of newest booking: " + timestamp);
            setRevisionOfNewestBooking(0);
        }

        // Missing or non-"true" values read as false.
        setReferenceSyncDone(Boolean.parseBoolean(map.get(PREF_REFERENCE_SYNC_DONE)));
        setBusinessActive(Boolean.parseBoolean(map.get(PREF_BUSINESS_ACTIVE)));
    }

    public void setBookingsSynced(boolean bookingsSyncedActive) {
        if (businessActive) {
            this.bookingsSyncedBusiness = bookingsSyncedActive;
        } else {
            this.bookingsSyncedPrivate = bookingsSyncedActive;
        }
    }

    public void setBusinessActive(boolean businessActive) {
        this.businessActive = businessActive;
    }

    public void setHistoryRevisionOfNewestBooking(long revisionOfNewestBooking) {
        if (businessActive) {
            this.historyRevisionOfNewestBookingBusiness = revisionOfNewestBooking;
        } else {
            this.historyRevisionOfNewestBookingPrivate = revisionOfNewestBooking;
        }
    }

    public void setReferenceSyncDone(boolean referenceSyncDone) {
        this.referenceSyncDone = referenceSyncDone;
    }

    public void setRevisionOfNewestBooking(long revisionOfNewestBooking) {
        if (businessActive) {
            this.revisionOfNewestBookingBusiness = revisionOfNewestBooking;
        } else {
            this.revisionOfNewestBookingPrivate = revisionOfNewestBooking;
        }
    }

    @Override
    public void write(Map<String, String> map) {
        map.put(PREF_BUSINESS_ACTIVE, String.valueOf(businessActive));
        // Only the active profile's revisions are written; the other profile's values are not
        // kept.
        map.put(PREF_BOOKING_SYNC_REVISION, String.valueOf(businessActive ? revisionOfNewestBookingBusiness : revisionOfNewestBookingPrivate));
        map.put(PREF_BOOKING_HISTORY_SYNC_REVISION, String.valueOf(businessActive ? historyRevisionOfNewestBookingBusiness : historyRevisionOfNewestBookingPrivate));
        map.put(PREF_REFERENCE_SYNC_DONE, String.valueOf(referenceSyncDone));
    }
}
