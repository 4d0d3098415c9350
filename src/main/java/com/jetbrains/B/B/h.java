/*
 * Each public method lists its arguments as name and value pairs and hands them to post. post
 * builds a URL-encoded form from them, sends it by POST to the server path, and loads the reply as
 * Java properties into the response object it was given. Arguments left out of a method's pairs
 * never reach the server. Connection failures propagate as IOException, and nothing is retried.
 */
package com.jetbrains.B.B;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ObtainFreeLicenseResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * Requests to the licence server: each posts its parameters as a form to the server whose address the setting
 * {@code license.server.url} holds, and reads the reply into a response. Key arguments only steer the caller.
 */
public final class h {
  private h() {
  }

  public static ObtainLicenseResponse obtainLicense(String userName, long key, String productCode, int buildNumber,
                                                    String extra, long buildDate, int attempt) throws IOException {
    // buildDate is sent as its plain long number, and attempt is sent as a decimal string.
    return post("/license", new ObtainLicenseResponse(), "user", userName, "product", productCode,
        "build", buildNumber, "extra", extra, "buildDate", buildDate, "attempt", attempt);
  }

  public static ObtainTrialResponse obtainTrial(String userName, String productCode, long key, int buildNumber,
                                                String extra, long buildDate, String licenseId) throws IOException {
    return post("/trial", new ObtainTrialResponse(), "user", userName, "product", productCode, "build", buildNumber,
        "extra", extra, "buildDate", buildDate, "license", licenseId);
  }

  public static ObtainTrialResponse obtainTrial(String userName, String productCode, int buildNumber, String extra,
                                                long buildDate, char keyHigh, List<String> assets, short keyMiddle,
                                                String licenseId, int keyLow) throws IOException {
    // The assets are joined with commas. An empty list still sends the assets parameter, with an
    // empty value, because only null values are dropped.
    return post("/trial", new ObtainTrialResponse(), "user", userName, "product", productCode, "build", buildNumber,
        "extra", extra, "buildDate", buildDate, "assets", String.join(",", assets), "license", licenseId);
  }

  public static ObtainFreeLicenseResponse obtainFreeLicense(String userName, String productCode, char keyHigh,
                                                            int buildNumber, short keyMiddle, int keyLow, String extra,
                                                            long buildDate, List<String> assets) throws IOException {
    return post("/free-license", new ObtainFreeLicenseResponse(), "user", userName, "product", productCode,
        "build", buildNumber, "extra", extra, "buildDate", buildDate, "assets", String.join(",", assets));
  }

  public static ObtainAgreementResponse B(String productCode, String agreementCode, char keyHigh, short keyMiddle,
                                          String version, String licenseId, String userName, int keyLow, String extra,
                                          long buildDate, boolean eap) throws IOException, j {
    // eap is sent as the text true or false through String.valueOf.
    return post("/agreement", new ObtainAgreementResponse(), "product", productCode, "agreement", agreementCode,
        "version", version, "license", licenseId, "user", userName, "extra", extra, "buildDate", buildDate,
        "eap", eap);
  }

  private static <T extends AbstractResponse> T post(String path, T response, Object... parameters)
      throws IOException {
    StringBuilder form = new StringBuilder();
    // The parameters must alternate name and value. Every caller here passes an even count, so
    // index i + 1 always exists.
    for (int i = 0; i < parameters.length; i += 2) {
      if (parameters[i + 1] != null) {
        // The separator is added only when the form already has content, so skipped null values
        // leave no stray ampersand. For example, user "a b", product null and build 12 give
        // user=a+b&build=12.
        form.append(form.length() == 0 ? "" : "&").append(parameters[i]).append('=')
            .append(URLEncoder.encode(String.valueOf(parameters[i + 1]), StandardCharsets.UTF_8));
      }
    }
    // An unset property gives a relative address, which toURL rejects with
    // IllegalArgumentException.
    HttpURLConnection connection = (HttpURLConnection) URI.create(System.getProperty("license.server.url") + path)
        .toURL().openConnection();
    connection.setRequestMethod("POST");
    // setDoOutput must be set before getOutputStream, or the connection refuses to send a body.
    connection.setDoOutput(true);
    // Closing the stream finishes the request body before the reply is read.
    try (OutputStream out = connection.getOutputStream()) {
      out.write(form.toString().getBytes(StandardCharsets.UTF_8));
    }
    Properties reply = new Properties();
    // HttpURLConnection throws an IOException here for error status codes, so only successful
    // replies are parsed. Properties.load reads key=value lines.
    try (InputStream in = connection.getInputStream()) {
      reply.load(in);
    }
    response.read(reply);
    // Returns the same instance the caller passed in, now filled by read.
    return response;
  }
}
