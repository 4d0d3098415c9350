// Stand-in for the host IDE's start, which can't be had here: it starts the licence server stand-in on loopback (port:
// the setting license.server.port, a free one if unset), loads the plug-in its descriptor META-INF/plugin.xml names,
// asks for the early-access consent on an early-access build (setting host.eap), and calls the plug-in's Handler for
// the plug-in's dialog context, which opens the licence dialog; once more after it closes when the setting host.reopen
// is true (the user reopening the licence dialog from the host's menu).
package standin;

import com.data.store.proxy.PluginLicensing;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.q.L.L.licensing.Handler;
import com.q.L.L.login.EapConsentLauncher;
import com.sun.net.httpserver.HttpServer;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class HostStandIn {
  private HostStandIn() {
  }

  public static void main(String[] args) throws Exception {
    HttpServer server = LicenseServerStandIn.start(Integer.getInteger("license.server.port", 0));
    int status = 0;
    try {
      start("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    } catch (Throwable t) {
      t.printStackTrace();
      status = 1;
    }
    server.stop(0);
    System.exit(status);
  }

  /** Starts the plug-in against the licence server at the address and opens its licence dialog. */
  public static void start(String licenseServerUrl) throws Exception {
    System.setProperty("license.server.url", licenseServerUrl);
    Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(HostStandIn.class.getResourceAsStream("/META-INF/plugin.xml")).getDocumentElement();
    String name = plugin.getElementsByTagName("name").item(0).getTextContent();
    String code = attribute(plugin, "product-descriptor", "code");
    PluginManagerCore.LOADED.add(new IdeaPluginDescriptor() {
      public String getName() {
        return name;
      }

      public String getProductCode() {
        return code;
      }
    });
    if (ApplicationInfoImpl.getShadowInstance().isEAP()) {
      // the key the consent's callers pass (see EapConsentLauncherTest)
      EapConsentLauncher.showEapConsent(0x92b1L, name);
    }
    ((AppLifecycleListener) Class.forName(attribute(plugin, "listener", "class")).getConstructor().newInstance()).appStarted();
    LoadingState.APP_READY.markOccurred();
    Handler handler = (Handler) Class.forName(attribute(plugin, "applicationService", "serviceImplementation"))
        .getConstructor().newInstance();
    // handle's branches test no key, and the keys it derives go only to EventBridge, the models' publish, ListDialog and
    // MessageBox, which don't read them (DialogPresenter's own string lookups use fixed keys): the host passes 0
    SwingUtilities.invokeAndWait(() -> handler.handle('\0', PluginLicensing.context(), (short) 0, 0));
    if (Boolean.getBoolean("host.reopen")) {
      // the user asks for the licence dialog again from the host's menu once the first one has closed
      SwingUtilities.invokeAndWait(() -> handler.handle('\0', PluginLicensing.context(), (short) 0, 0));
    }
  }

  private static String attribute(Element plugin, String tag, String name) {
    return ((Element) plugin.getElementsByTagName(tag).item(0)).getAttribute(name);
  }
}
