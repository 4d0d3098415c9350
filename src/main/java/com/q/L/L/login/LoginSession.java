package com.q.L.L.login;

/** The sign-in with an account chosen in the dialog, being verified. */
public class LoginSession extends LoginOperation {
    LoginSession(ConsentModelImpl model, String userId) {
        super(model);
        start(userId);
    }
}
