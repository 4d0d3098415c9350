package com.data.store.proxy;

import com.fasterxml.jackson.core.JsonParseException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class ByteCipherTest {
    private static final byte[] DATA = ("{\"licenseId\":\"L-1\",\"flags\":{\"beta\":\"true\"},\"products\":["
            + "{\"code\":\"II\",\"paidUpTo\":\"2027-01-31\"},{\"code\":\"GO\",\"paidUpTo\":\"2026-06-30\"}]}")
            .getBytes(StandardCharsets.UTF_8);

    @Test
    void decodesFieldsAndEntries() throws Throwable {
        assertEquals("L-1", ByteCipher.decode(DATA, Binding.of("licenseId")));
        assertEquals("true", ByteCipher.decodeField(DATA, Binding.of("flags"), "beta"));
        assertEquals("2026-06-30", ByteCipher.decodeAll(DATA, Binding.of("GO"), Binding.of("paidUpTo")));
        assertArrayEquals(new Object[]{"II", "2027-01-31"},
                (Object[]) ByteCipher.decodeAll(DATA, Binding.of("II"), Binding.of("code"), Binding.of("paidUpTo")));
    }

    @Test
    void absentFieldOrEntryGivesNull() throws Throwable {
        assertNull(ByteCipher.decode(DATA, Binding.of("missing")));
        assertNull(ByteCipher.decodeField(DATA, Binding.of("flags"), "code"));
        assertNull(ByteCipher.decodeAll(DATA, Binding.of("WS"), Binding.of("paidUpTo")));
    }

    @Test
    void malformedOrMisshapenJsonFails() {
        assertThrows(JsonParseException.class, () -> ByteCipher.decode("{\"a\":}".getBytes(), Binding.of("a")));
        DecodeException e = assertThrows(DecodeException.class, () -> ByteCipher.decode("[1]".getBytes(), Binding.of("a")));
        assertTrue(e.getMessage().endsWith("START_ARRAY"));
    }
}
