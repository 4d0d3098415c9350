package com.data.store.proxy;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.q.L.L.licensing.AuthUserInfo;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import standin.LicenseServerStandIn;

import java.net.ConnectException;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** LicenseClient against the licence server stand-in on loopback. */
class LicenseClientTest {
  private static HttpServer server;
  private static final AuthUserInfo USER = new AuthUserInfo("token-1", null, "user");
  private final Application2 settings = new Application2() {
    public UserAccount getAccount() {
      return new UserAccount(null, new ProductInfo("PX"));
    }

    public Urls getUrls() {
      return null;
    }

    public BuildInfo getBuildInfo() {
      return null;
    }

    public com.app.ide.plugin.LinkBuilder getDialogs() {
      return null;
    }
  };
  private final LicenseClient client = new LicenseClient(settings, "PX", 251, new Date(0), new Date());

  @BeforeAll
  static void startServer() throws Exception {
    server = LicenseServerStandIn.start(0);
    System.setProperty("license.server.url", "http://localhost:" + server.getAddress().getPort());
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  /** Licence (FLOATING_TOKEN), trial and free licence: the server's refusal comes back as a LicenseFault. */
  @ParameterizedTest
  @EnumSource(LicenseMode.class)
  void everyLicenceRequestEndsInTheRefusal(LicenseMode mode) {
    LicenseFault fault = assertThrows(LicenseFault.class,
        () -> client.requestLicense(new LicenseRequest(USER, mode, List.of("PX"))));
    assertEquals("refused by the licence server stand-in", fault.getDetail());
    assertTrue(fault.getMessage().endsWith("token-1"));
  }

  /** The trial asked with the user's token: the refusal is wrapped once more. */
  @Test
  void trialByTokenEndsInTheWrappedRefusal() {
    LicenseFault fault = assertThrows(LicenseFault.class, () -> client.requestLicenseFromToken(USER));
    assertEquals("refused by the licence server stand-in", ((LicenseFault) fault.getCause()).getDetail());
  }

  @Test
  void agreementIsFetched() throws Exception {
    EndUserAgreement.Document document = client.getAgreement(USER, "eua", new Version(2, 1));
    assertEquals("eua", document.getName());
    assertTrue(document.getText().contains("eua 2.1 for PX"));
  }

  @Test
  void userWithoutNameIsAskedToSignIn() {
    assertThrows(PluginConstants.class, () -> client.requestLicense(new LicenseRequest(new AuthUserInfo("t", null, null))));
  }

  @Test
  void serverDownIsAFault() {
    String url = System.getProperty("license.server.url");
    System.setProperty("license.server.url", "http://localhost:1");
    try {
      LicenseFault fault = assertThrows(LicenseFault.class,
          () -> client.requestLicense(new LicenseRequest(USER, LicenseMode.TRIAL, List.of("PX"))));
      assertInstanceOf(ConnectException.class, fault.getCause());
    } finally {
      System.setProperty("license.server.url", url);
    }
  }
}
