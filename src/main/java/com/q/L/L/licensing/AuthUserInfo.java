package com.q.L.L.licensing;

/** The signed-in user as the sign-in service returns it. */
public class AuthUserInfo {
    public static final AuthUserInfo EMPTY = new AuthUserInfo(null, null);

    private final String id;
    private final String offerCode;

    public AuthUserInfo(String id, String offerCode) {
        this.id = id;
        this.offerCode = offerCode;
    }

    public String getId() {
        return id;
    }

    public String getOfferCode() {
        return offerCode;
    }

    private String name;

    /** A user with a name too (the licence server knows a user by name). */
    public AuthUserInfo(String id, String offerCode, String name) {
        this(id, offerCode);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The licence task the user's licence came from; the sign-in service names none. */
    public com.data.store.proxy.LicenseTask<?> getLicense() {
        return null;
    }
}
