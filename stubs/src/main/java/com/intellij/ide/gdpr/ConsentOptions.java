// Stand-in for the host IDE's class of the same name: the consents, kept in memory (one early-access feedback
// consent, not yet given).
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Keeps consents in memory only, and getConsents always pairs them with false, unlike the IDE,
 * which stores consents and can request reconfirmation.
 */
public final class ConsentOptions {
    private static final ConsentOptions INSTANCE = new ConsentOptions();
    private static final String EAP_FEEDBACK = "eap";
    private final Map<String, Consent> consents = new LinkedHashMap<>();

    private ConsentOptions() {
        consents.put(EAP_FEEDBACK, new Consent(EAP_FEEDBACK, "Early access feedback", "Send feedback about early access builds", false));
    }

    public static ConsentOptions getInstance() {
        return INSTANCE;
    }

    public static Predicate<Consent> condEAPFeedbackConsent() {
        return consent -> EAP_FEEDBACK.equals(consent.getId());
    }

    public synchronized Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
        List<Consent> result = new ArrayList<>();
        for (Consent consent : consents.values()) {
            if (filter.test(consent)) {
                result.add(consent);
            }
        }
        return new Pair<>(result, Boolean.FALSE);
    }

    public synchronized void setConsents(Collection<Consent> confirmed) {
        for (Consent consent : confirmed) {
            consents.put(consent.getId(), consent);
        }
    }
}
