/*
 * The loop adds unpaused uptime to elapsed and sleeps at most 100 ms at a time, so it notices a
 * pause or resume within one poll. The callback runs on this thread. pauseThread and resumeThread
 * only flip a volatile flag that the loop reads, and interrupt() ends the loop.
 */
package com.fenrovan.utils;

import android.os.SystemClock;

/**
 * Runs its callback once every period (in milliseconds of SystemClock.uptimeMillis) until it is
 * interrupted. Time between pauseThread() and resumeThread() does not count towards the period.
 */
public class ResumeabelThread extends Thread {
    private static final long POLL_MS = 100;
    private final long period;
    private final ICallBack callback;
    private volatile boolean paused;

    public ResumeabelThread(long period, ICallBack callback) {
        this.period = period;
        this.callback = callback;
        // A daemon thread does not keep the process alive.
        setDaemon(true);
    }

    public void pauseThread() {
        paused = true;
    }

    public void resumeThread() {
        paused = false;
    }

    @Override
    public void run() {
        long elapsed = 0;
        long last = SystemClock.uptimeMillis();
        while (!isInterrupted()) {
            long now = SystemClock.uptimeMillis();
            if (!paused) {
                elapsed += now - last;
            }
            // last moves on even while paused, so paused time is dropped instead of being counted
            // on resume.
            last = now;
            if (elapsed >= period) {
                elapsed = 0;
                callback.Run();
                // Skips the sleep; since last was taken before the callback, the callback's own
                // run time counts towards the next period.
                continue;
            }
            try {
                // For a period of 250, the loop sleeps 100, 100 and then 50 before the callback
                // runs.
                Thread.sleep(Math.min(period - elapsed, POLL_MS));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
