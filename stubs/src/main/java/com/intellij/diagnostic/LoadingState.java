// Stand-in for the host IDE's class of the same name: the stages of the host's start, each reached once.
package com.intellij.diagnostic;

public enum LoadingState {
    APP_READY;

    private volatile boolean occurred;

    public boolean isOccurred() {
        return occurred;
    }

    /** The stand-in host reaches this stage. */
    public void markOccurred() {
        occurred = true;
    }
}
