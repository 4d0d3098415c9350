package com.q.L.L.login;

import javax.swing.JButton;

/** A button that signs in with one account. */
class AccountButton extends JButton {
    AccountButton(LoginPanel panel) {
        setBorderPainted(false);
    }
}
