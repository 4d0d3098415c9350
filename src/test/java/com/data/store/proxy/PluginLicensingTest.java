package com.data.store.proxy;

import com.intellij.ide.plugins.PluginManagerCore;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import standin.HostStandIn;
import standin.LicenseServerStandIn;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class PluginLicensingTest {
    @Test
    void theHostsStartOpensThePluginsLicenceDialog() throws Exception {
        HttpServer server = LicenseServerStandIn.start(0);
        List<String> shown = new CopyOnWriteArrayList<>();
        AtomicBoolean started = new AtomicBoolean();
        Thread user = new Thread(() -> {
            try {
                while (!started.get()) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog dialog && dialog.isShowing() && dialog.isModal()) {
                            SwingUtilities.invokeAndWait(() -> {
                                shown.add(dialog.getTitle());
                                dialog.dispose();
                            });
                        }
                    }
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        user.start();
        try {
            HostStandIn.start("http://127.0.0.1:" + server.getAddress().getPort());
            started.set(true);
            assertTrue(shown.contains("Security"), shown.toString());
            assertEquals("PSECURITY", Application2.getInstance().getAccount().getClient().getId());
            assertEquals("PSECURITY", PluginLicensing.context().getFile().getProductCode());
        } finally {
            server.stop(0);
            Application2.CURRENT.set(null);
            PluginManagerCore.LOADED.clear();
        }
    }
}
