/*
 * Shows one consent as a checkbox, named and pre-ticked from the consent, over the consent's text,
 * and writes the box's state back when applyConsent is called.
 */
package com.q.L.L.login;

import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Asks for one consent; {@link #applyConsent} stores the answer. */
class ConsentPanel extends JPanel {
    private final Consent consent;
    final JCheckBox checkBox;

    ConsentPanel(long key, Consent consent) {
        super(new BorderLayout());
        setOpaque(false);
        this.consent = consent;
        // The box starts ticked only when the consent is already accepted.
        checkBox = new JCheckBox(consent.getName(), consent.isAccepted());
        checkBox.setOpaque(false);
        add(checkBox, BorderLayout.NORTH);
        add(new JLabel(consent.getText()), BorderLayout.CENTER);
    }

    void applyConsent(long key) {
        // Only this one consent is passed to setConsents, derived from the box's state at call
        // time, so later ticks need another call.
        ConsentOptions.getInstance().setConsents(List.of(consent.derive(checkBox.isSelected())));
    }
}
