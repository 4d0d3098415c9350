// Stand-in for the licence server, which can't be had here: on loopback only, it refuses every licence, trial and
// free-licence request and serves a plain agreement document. Replies are one name=value a line.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class LicenseServerStandIn {
  private LicenseServerStandIn() {
  }

  /** Starts the stand-in on the loopback address; port 0 takes a free one. */
  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      Map<String, String> form = new HashMap<>();
      for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
        String[] nameValue = pair.split("=", 2);
        form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
      }
      Properties reply = new Properties();
      if (exchange.getRequestURI().getPath().equals("/agreement")) {
        reply.setProperty("responseCode", "OK");
        reply.setProperty("agreementId", form.get("agreement"));
        reply.setProperty("documentHtml", "<html><body><p>Agreement " + form.get("agreement") + " " + form.get("version")
            + " for " + form.get("product") + " (stand-in document)</p></body></html>");
      } else {
        reply.setProperty("responseCode", "ERROR");
        reply.setProperty("message", "refused by the licence server stand-in");
        System.err.println("licence server stand-in: refused " + exchange.getRequestURI().getPath());
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      reply.store(body, null);
      exchange.sendResponseHeaders(200, body.size());
      try (OutputStream out = exchange.getResponseBody()) {
        body.writeTo(out);
      }
    });
    server.start();
    return server;
  }

  /** Runs the stand-in on the port the setting license.server.port names (a free one if unset). */
  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.getInteger("license.server.port", 0));
    System.out.println("license.server.url=http://" + server.getAddress().getHostString() + ":"
        + server.getAddress().getPort());
  }
}
