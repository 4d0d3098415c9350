/*
 * Tests LicenseLock's event recording through recorded. recorded repeatedly flushes the recorder,
 * then scans VarargEventId.RECORDED for a line with a given prefix and text. The cases check the
 * fields and order of a request record, and the target, completion and finish records of a login
 * request that is continued and then cancelled. A final case checks that a missing context is
 * refused.
 */
package com.q.L.L.L.events;

import com.intellij.diagnostic.LoadingState;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class EventRecorderTest {
    static {
        LoadingState.APP_READY.markOccurred(); // the records go out once the host is ready
    }

    /** Waits until the event log stand-in holds a record starting with the prefix and containing the text. */
    public static String recorded(String prefix, String text) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about 10 s, plus the time spent flushing.
        for (int i = 0; i < 500; i++) {
            // Flushing before each scan pushes out any queued records before the list is read.
            LicenseLock.getInstance().flush();
            // The scan holds the VarargEventId.class monitor, so it does not overlap code that
            // holds the same lock.
            synchronized (VarargEventId.class) {
                for (String line : VarargEventId.RECORDED) {
                    if (line.startsWith(prefix) && line.contains(text)) {
                        return line;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not recorded: " + prefix + " " + text);
    }

    @Test
    void recordsTheTrialDialogsRequestWithItsFields() throws Exception {
        LicenseLock.getInstance().logRequest(0L, EventContext.StartTrialDialog, EventData.TrialWizard);
        String line = recorded("request[", "context=StartTrialDialog");
        // Session id and elapsed time may be any digits, but the four fields must appear in
        // exactly this order.
        assertTrue(line.matches("request\\[session_id=\\d+, elapsed_time=\\d+, context=StartTrialDialog, data=TrialWizard]"), line);
    }

    @Test
    void pendingLoginRequestEndsAsTheUserGoesOnOrCancels() throws Exception {
        LicenseLock recorder = LicenseLock.getInstance();
        recorder.logFinish(EventContext.LoginDialog, EventData.LoginDialog, "someone", (char) 0, null, (short) 0, 0);
        // Continuing the pending request yields a target record. Cancelling afterwards yields a
        // completion with success=false and a finish record carrying the text.
        recorder.continueRequest();
        recorded("target[", "data=LoginDialog");
        recorder.cancelRequest();
        recorded("completion[", "success=false, context=LoginDialog");
        recorded("finish[", "text=someone");
    }

    @Test
    void refusesAMissingContextWithABlankMessage() {
        // the message's format is a hidden string, blank here
        assertEquals("", assertThrows(IllegalArgumentException.class,
                () -> LicenseLock.getInstance().logAction('a', null, (short) 0, 0)).getMessage());
    }
}
