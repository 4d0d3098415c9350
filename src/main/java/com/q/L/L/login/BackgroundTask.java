package com.q.L.L.login;

/** The manual sign-in: it waits for the code the user types, then signs in with it. */
public class BackgroundTask extends LoginOperation {
    BackgroundTask(ConsentModelImpl model) {
        super(model);
    }

    public void schedule(String code, long key) {
        if (!isStarted()) {
            start(code);
        }
    }
}
