package com.q.L.L.login;

/** Where a login dialog is opened; decides its heading and its first card. */
public enum DialogContext {
    EAPContext,
    ManualLoginContext,
    SimpleLoginContext;

    String title(char high, short middle, int low, String productName) {
        return productName;
    }

    /** The manual sign-in starts on the credentials card, whose name is a hidden string (blank here). */
    String cardName(AccountSession session, long key) {
        return this == ManualLoginContext ? "" : session.getLoginState().name();
    }
}
