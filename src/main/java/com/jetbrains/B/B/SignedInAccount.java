/*
 * Immutable holder of one signed-in account's id, display name and two icon addresses, darkIconUrl
 * and iconUrl. All four fields are set once in the constructor and are only read afterwards.
 */
package com.jetbrains.B.B;

/** An account signed in on this machine, as the sign-in service lists it. */
public class SignedInAccount {
    private final String userId;
    private final String name;
    private final String darkIconUrl;
    private final String iconUrl;

    public SignedInAccount(String userId, String name, String darkIconUrl, String iconUrl) {
        this.userId = userId;
        this.name = name;
        this.darkIconUrl = darkIconUrl;
        this.iconUrl = iconUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDarkIconUrl() {
        return darkIconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
