/*
 * Exercises RNPayPal's promise results through CallsHost and checks which rejection code each call
 * ends with. setUp starts an HTTP server on a free loopback port that logs every request and
 * answers 500. It then packs that server's configuration URL into a Base64 JSON client token. The
 * tests use the request log to show whether a call reached the payment client or was rejected
 * before it. The last test skips the host and checks how IntentOptionsParser copies Intent extras
 * and a shipping address onto a PayPalCheckoutRequest.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PostalAddress;
import com.facebook.react.CallsHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import paymentintent.IntentOptionsParser;
import paymentintent.PaymentIntentHelper;

/**
 * RNPayPal as JavaScript calls it. The real payment client runs; the client token's configuration
 * URL points at a server on loopback that records each request and answers with a failure, as no
 * gateway is here.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPalCallsTest {
  /**
   * JSON shipping address passed as the third argument of requestOneTimePayment. Its empty line2
   * is carried as is.
   */
  private static final String ADDRESS = "{\"city\": \"Sydney\", \"countryCode\": \"AU\","
      + " \"line1\": \"1 George St\", \"line2\": \"\", \"postalCode\": \"2000\","
      + " \"recipientName\": \"A Person\", \"state\": \"NSW\"}";

  /**
   * Written from the server's handler threads and read from the test thread, so both sides lock on
   * the list itself.
   */
  private final List<String> requests = new ArrayList<>();
  private HttpServer gateway;
  /**
   * Rebuilt for each test, because the port changes with each server.
   */
  private String token;

  @Before
  public void startLoopbackServer() throws Exception {
    // Port 0 lets the system pick a free port, which getAddress().getPort() reports later.
    gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The "/" context catches every path, so any request the client makes is logged.
    gateway.createContext("/", exchange -> {
      synchronized (requests) {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      }
      // A length of -1 sends no body. Every request fails, which drives the payment calls into
      // their failure branches.
      exchange.sendResponseHeaders(500, -1);
      exchange.close();
    });
    gateway.start();
    // configUrl points at this server's port, and authorizationFingerprint is the value later
    // expected in the query string.
    String json = "{\"configUrl\": \"http://127.0.0.1:" + gateway.getAddress().getPort()
        + "/client_api/v1/configuration\", \"authorizationFingerprint\": \"fingerprint\"}";
    token = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
  }

  @After
  public void stopLoopbackServer() {
    // A delay of 0 stops the server at once, so no server is left over after a test.
    gateway.stop(0);
  }

  /**
   * showActivity is passed to CallsHost. With false, the calls find no current activity.
   */
  private List<String> play(boolean showActivity, String... lines) {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    new CallsHost(RuntimeEnvironment.getApplication(),
        new PrintStream(printed, true, StandardCharsets.UTF_8), showActivity)
        .run(Arrays.asList(lines));
    return Arrays.asList(printed.toString(StandardCharsets.UTF_8).split("\n"));
  }

  /**
   * Returns a copy taken under the lock, so the test reads a fixed list while the server may still
   * append.
   */
  private List<String> requests() {
    synchronized (requests) {
      return new ArrayList<>(requests);
    }
  }

  @Test
  public void oneTimePaymentTokenizesThroughTheClientAndRejectsUnpaid() {
    List<String> out = play(true,
        "RNPayPal.requestOneTimePayment(\"" + token + "\", {\"amount\": \"10.00\","
            + " \"currency\": \"AUD\", \"localeCode\": \"en_AU\", \"shippingAddressEditable\": true,"
            + " \"userAction\": \"commit\", \"intent\": \"sale\"}, " + ADDRESS + ")");
    // The configuration request got a 500, so tokenization fails and the call rejects with the
    // tokenized error.
    assertEquals(Arrays.asList(
        "RNPayPal.requestOneTimePayment rejected paypal_error_tokenized: Tokenization error"), out);
    assertFalse(requests().isEmpty());
    // The first request is the configuration GET, carrying configVersion=3 and the fingerprint
    // from the token.
    assertTrue(requests().get(0), requests().get(0).startsWith(
        "GET /client_api/v1/configuration?configVersion=3&authorizationFingerprint=fingerprint"));
  }

  @Test
  public void deviceDataSettlesWithTheCollectorsFailure() {
    List<String> out = play(true, "RNPayPal.requestDeviceData(\"" + token + "\")");
    assertEquals(1, out.size());
    // Only the prefix is checked. The text after the code is the collector's own failure message.
    assertTrue(out.get(0), out.get(0).startsWith(
        "RNPayPal.requestDeviceData rejected paypal_error_device_data_collection_failed: "));
    // Device data collection reached the server before it failed.
    assertFalse(requests().isEmpty());
  }

  @Test
  public void paymentErrorsOfItsOwnRejectBeforeTheClientIsAsked() {
    // Three early rejections. An empty token gives the missing-token error. A missing currency
    // gives the currency error. A fr_FR locale with AUD rejects as a tokenization error without
    // any request.
    List<String> out = play(true,
        "RNPayPal.requestOneTimePayment(\"\", {\"currency\": \"AUD\"}, null)",
        "RNPayPal.requestOneTimePayment(\"" + token + "\", {\"amount\": \"1\"}, null)",
        "RNPayPal.requestOneTimePayment(\"" + token + "\", {\"currency\": \"AUD\","
            + " \"localeCode\": \"fr_FR\"}, null)");
    assertEquals(Arrays.asList(
        "RNPayPal.requestOneTimePayment rejected paypal_error_missing_client_token: Client token is required",
        "RNPayPal.requestOneTimePayment rejected paypal_error_option_missing_curency_code: Missing currency code from option request",
        "RNPayPal.requestOneTimePayment rejected paypal_error_tokenized: Tokenization error"), out);
    // An empty log proves that none of the three calls reached the client.
    assertEquals(Arrays.asList(), requests());
  }

  @Test
  public void withNoActivityShownBothCallsReject() {
    List<String> out = play(false,
        "RNPayPal.requestOneTimePayment(\"" + token + "\", {\"currency\": \"AUD\"}, null)",
        "RNPayPal.requestDeviceData(\"" + token + "\")");
    // Both calls check for an activity before anything else, so neither touches the server.
    assertEquals(Arrays.asList(
        "RNPayPal.requestOneTimePayment rejected paypal_error_activity_null: No current activity",
        "RNPayPal.requestDeviceData rejected paypal_error_activity_null: No current activity"), out);
  }

  @Test
  public void optionsAndShippingAddressReachTheCheckoutRequest() throws Exception {
    // Options travel as Intent extras. intentType sets the request's intent.
    Intent intent = new Intent().putExtra("currency", "AUD").putExtra("localeCode", "en_AU")
        .putExtra("shippingAddressEditable", true).putExtra("userAction", "continue")
        .putExtra("intentType", "order");
    // The address map is stored on the Intent, and applyIntentOptions reads it back as the
    // shipping override.
    PaymentIntentHelper.putShippingAddress(intent, JavaOnlyMap.from(Map.of("city", "Sydney",
        "countryCode", "AU", "line1", "1 George St", "line2", "", "postalCode", "2000",
        "recipientName", "A Person", "state", "NSW")));
    PayPalCheckoutRequest request = new PayPalCheckoutRequest("10.00", false);
    IntentOptionsParser.applyIntentOptions(request, intent);
    assertEquals("AUD", request.getCurrencyCode());
    assertEquals("en_AU", request.getLocaleCode());
    assertTrue(request.isShippingAddressEditable());
    // A userAction of "continue" ends up as an empty string.
    assertEquals("", request.getUserAction());
    assertEquals("order", request.getIntent());
    PostalAddress address = request.getShippingAddressOverride();
    // Field mapping: recipientName, line1 to street, city to locality, state to region,
    // postalCode, and countryCode to the two-letter code.
    assertEquals(Arrays.asList("A Person", "1 George St", "Sydney", "NSW", "2000", "AU"),
        Arrays.asList(address.getRecipientName(), address.getStreetAddress(),
            address.getLocality(), address.getRegion(), address.getPostalCode(),
            address.getCountryCodeAlpha2()));
    // The empty line2 becomes a null extended address.
    assertNull(address.getExtendedAddress());
  }
}
