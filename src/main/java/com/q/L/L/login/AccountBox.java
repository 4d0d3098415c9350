package com.q.L.L.login;

import com.intellij.ui.components.JBBox;

/** The row of account buttons. */
class AccountBox extends JBBox {
    AccountBox(int axis) {
        super(axis);
        setOpaque(false);
    }
}
