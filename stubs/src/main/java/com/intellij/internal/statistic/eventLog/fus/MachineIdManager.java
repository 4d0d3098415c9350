// Stand-in for the host IDE's class of the same name: this machine's id (/etc/machine-id), anonymised per purpose.
package com.intellij.internal.statistic.eventLog.fus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Reads only /etc/machine-id, unlike the IDE, which also finds Windows and macOS machine ids.
 */
public final class MachineIdManager {
    public static final MachineIdManager INSTANCE = new MachineIdManager();

    private MachineIdManager() {
    }

    public String getAnonymizedMachineId(String purpose) {
        if (purpose.isEmpty()) throw new IllegalArgumentException("purpose must not be empty");
        try {
            String id = Files.readString(Path.of("/etc/machine-id")).trim();
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((purpose + id).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            return null;
        }
    }
}
