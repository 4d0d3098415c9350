/*
 * Tracks whether the dialog window is open: start logs the window and sets the running flag,
 * update logs visibility only while it runs, and stop logs the final state once.
 */
package com.q.L.L.L.events;

/** Logs the dialog window's lifetime: shown, visibility changes, closed. */
class TaskScheduler {
    private final EventRecorder recorder;
    private boolean running;

    TaskScheduler(EventRecorder recorder) {
        this.recorder = recorder;
    }

    void start() {
        running = true;
        recorder.logWindow(0L);
    }

    void update(boolean visible) {
        if (running) {
            recorder.logVisibility(visible, 0L, false);
        }
    }

    /**
     * Clears the flag without logging, so a later stop records no state.
     */
    void cancel() {
        running = false;
    }

    void stop(char high, short middle, boolean success, int low) {
        if (running) {
            recorder.logState(0L, success);
        }
        // Cleared even when not running, so a second stop logs nothing.
        running = false;
    }
}
