/*
 * Unit tests for TicketObserver's copying, merging and rejection of malformed input.
 */
package com.data.store.core.proxy;

import org.junit.jupiter.api.Test;

import java.io.UncheckedIOException;

import static org.junit.jupiter.api.Assertions.*;

class TicketObserverTest {
    private final TicketObserver token = new TicketObserver(System.nanoTime(), "alice", "n", "v", "x", "sig", 3600);

    @Test
    void copiesAndMergesToken() {
        // copyWith replaces the encoded text, value and max age but keeps the signature.
        TicketObserver copy = token.copyWith("bob", "v2", 60);
        assertEquals("bob", copy.encode());
        assertEquals("v2", copy.getValue());
        assertEquals(60, copy.getMaxAge());
        assertEquals("sig", copy.getSignature());
        // Merging an empty JSON object yields a token equal to the original.
        assertEquals(token, TicketObserver.mergeFrom(token, "{}"));
    }

    @Test
    void malformedTokenOrClaimsAreRejected() {
        // parse returns null for each of these inputs rather than throwing.
        assertNull(TicketObserver.parse(null));
        assertNull(TicketObserver.parse("a.%%%.c"));
        assertNull(TicketObserver.parse("e30.e30.e30"));
        assertNull(TicketObserver.create("{}", "x", "sig"));
        // Claims that are not complete JSON make create throw rather than return null.
        assertThrows(UncheckedIOException.class, () -> TicketObserver.create("{\"sub\":", "x", "sig"));
    }
}
