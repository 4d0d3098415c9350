package com.app.client.core.auth;

import com.q.L.L.login.LoginState;

public interface LoginStateListener {
    void stateChanged(LoginState state);
}
