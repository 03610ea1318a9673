// Stand-in for the chat web page that the chat SDK's ChatFragment loads. Its address is not in the
// tree: the setting chat.page.url (ChatFragment.PAGE_URL_SETTING) names it, and this serves a
// plain page at it on loopback. In a real WebView the page's script does what a chat page does
// through the fragment's JavaScript interfaces: it reads its settings or configs, tells the
// fragment that it has loaded and logs the function calls that the fragment sends it. Under
// Robolectric no script runs: ChatPagePlayer plays that part.
package chatpage;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ChatPageServer implements AutoCloseable {
  static final String PAGE = "<!doctype html>\n"
      + "<html><head><meta charset=\"utf-8\"><title>Chat</title></head>\n"
      + "<body><h1>Chat</h1><pre id=\"log\"></pre>\n"
      + "<script>\n"
      + "function log(line) { document.getElementById('log').textContent += line + '\\n'; }\n"
      + "window.addEventListener('message', function (e) { log('call ' + JSON.stringify(e.data)); });\n"
      + "var agent = window.CommerceAgentBridge, messenger = window.ChatMessengerBridge;\n"
      + "if (agent) {\n"
      + "  log('settings ' + agent.getCommerceAgentSettings());\n"
      + "  agent.postEvent('commerce_agent_loaded', '');\n"
      + "}\n"
      + "if (messenger) {\n"
      + "  log('config ' + messenger.getChatMessengerConfig());\n"
      + "  log('interface ' + messenger.getChatInterfaceConfig());\n"
      + "  log('styles ' + messenger.getChatStylesConfig());\n"
      + "}\n"
      + "</script></body></html>\n";

  private final HttpServer server;

  private ChatPageServer(HttpServer server) {
    this.server = server;
  }

  /** Serves the page on loopback at this port (0: any free one). */
  public static ChatPageServer start(int port) throws IOException {
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
      boolean found = exchange.getRequestURI().getPath().equals("/");
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
      try (OutputStream out = exchange.getResponseBody()) {
        if (found) {
          out.write(body);
        }
      }
    });
    server.start();
    return new ChatPageServer(server);
  }

  /** The page's address, for the setting chat.page.url. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
