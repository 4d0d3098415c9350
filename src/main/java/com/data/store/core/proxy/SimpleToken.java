package com.data.store.core.proxy;

import com.q.L.L.licensing.AuthUserInfo;

/** The user a three-part sign-in token names: its token id; the raw token and its other claims are read by nothing here. */
final class SimpleToken extends AuthUserInfo {
    SimpleToken(String id, String token, String signature, String nonce, String extra, String check) {
        super(id, null);
    }
}
