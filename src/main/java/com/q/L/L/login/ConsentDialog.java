package com.q.L.L.login;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/** Asks for the early-access feedback consent; OK stores the answer, Cancel leaves it as it was. */
class ConsentDialog extends DialogWrapper {
    final ConsentPanel panel;

    ConsentDialog(char high, short middle, String title, int low, Consent consent) {
        super(true);
        panel = new ConsentPanel(0L, consent);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return panel;
    }

    @Override
    protected void doOKAction() {
        panel.applyConsent(0L);
        super.doOKAction();
    }
}
