/*
 * Whether a session is signed out or signed in.
 */
package com.q.L.L.login;

public enum LoginState {
    LOGGED_OUT,
    LOGGED_IN
}
