package com.valmelia.booking.lib.utils;

import android.os.SystemClock;

public class TimeConstants {

    public static final long MILLIS_PER_SECOND = 1000L;

    public static final long MILLIS_PER_MINUTE = 60L * MILLIS_PER_SECOND;

    public static Stopwatch createStopwatch() {
        return new Stopwatch();
    }

    /**
     * Measures elapsed time in milliseconds.
     */
    public static class Stopwatch {

        private long startTime;

        private long lapTime;

        public Stopwatch start() {
            startTime = SystemClock.elapsedRealtime();
            lapTime = startTime;
            return this;
        }

        /**
         * Milliseconds since start.
         */
        public long getTime() {
            return SystemClock.elapsedRealtime() - startTime;
        }

        /**
         * Milliseconds since the previous lap (or since start), and begins a new lap.
         */
        public long lap() {
            long now = SystemClock.elapsedRealtime();
            long lap = now - lapTime;
            lapTime = now;
            return lap;
        }
    }
}
