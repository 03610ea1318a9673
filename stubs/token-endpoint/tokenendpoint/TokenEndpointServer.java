// Stand-in for the shopping agent's token endpoint: the integrator's own server, whose address the
// JavaScript side names in configureShoppingAgent (tokenEndpointUrl). This one serves /token on
// loopback and answers the POST that ShoppingAgentSessionProvider makes: it checks the headers
// (401 without "authorization: Bearer <token>", the scheme in any case; 400 without a JSON content type, a client id, an
// API version or a correlation id) and issues a new token, with the session id that the body
// names or, where it names none, a new one.
package tokenendpoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenEndpointServer implements AutoCloseable {
  private final HttpServer server;
  private final AtomicInteger issued = new AtomicInteger();

  private TokenEndpointServer(HttpServer server) {
    this.server = server;
  }

  /** Serves the endpoint on loopback at this port (0: any free one). */
  public static TokenEndpointServer start(int port) throws IOException {
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    TokenEndpointServer endpoint = new TokenEndpointServer(server);
    server.createContext("/token", endpoint::answer);
    server.start();
    return endpoint;
  }

  /** The endpoint's address, for tokenEndpointUrl. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
  }

  private void answer(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String authorization = header(exchange, "authorization");
    int status = 200;
    String answer = "{}";
    if (!exchange.getRequestMethod().equals("POST")) {
      status = 405;
    } else if (!authorization.regionMatches(true, 0, "Bearer ", 0, 7)
        || authorization.substring(7).isBlank()) {
      status = 401;
    } else if (!header(exchange, "content-type").startsWith("application/json")
        || header(exchange, "clientid").isBlank() || header(exchange, "x-version-api").isBlank()
        || header(exchange, "correlationid").isBlank()) {
      status = 400;
    } else {
      try {
        String sessionId = new JSONObject(body).optString("sessionId");
        int n = issued.incrementAndGet();
        answer = new JSONObject().put("token", "token-" + n)
            .put("sessionId", sessionId.isEmpty() ? "session-" + n : sessionId).toString();
      } catch (JSONException e) {
        status = 400;
      }
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String header(HttpExchange exchange, String name) {
    String value = exchange.getRequestHeaders().getFirst(name);
    return value == null ? "" : value;
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
