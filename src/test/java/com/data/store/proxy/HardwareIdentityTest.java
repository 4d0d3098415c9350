package com.data.store.proxy;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class HardwareIdentityTest {
    /** The virtual-machine check stops at the blank DMI path, so the id carries the blank "not a VM" marker. */
    @Test
    void identifiesThisMachine() {
        assumeTrue(Files.exists(Path.of("/etc/machine-id")));
        String anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId("licensing");
        assertEquals(UUID.nameUUIDFromBytes(anonymized.getBytes(StandardCharsets.UTF_8)).toString(),
                HardwareIdentity.hashMachineId("licensing"));
    }

    @Test
    void rejectsEmptyPrefix() {
        assertThrows(IllegalArgumentException.class, () -> HardwareIdentity.hashMachineId(""));
    }
}
