package com.plugin.ide.core;

/** An activation code that did not license the product. */
public class ActivationException extends Exception {
    public ActivationException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Whether trying again can't help; nothing here hands over a page to finish the activation, so it can't. */
    public boolean isFatal() {
        return true;
    }

    /** The page that lets the user finish the activation; none here. */
    public String getBrowserUrl() {
        return null;
    }
}
