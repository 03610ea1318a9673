/*
 * Checks which resources the engine takes in when templates name a character model and code
 * specifications. ShadowResourceLoaders records each resource handed to the engine in its appended
 * list, and held counts one name there. Each resource should therefore appear once, however many
 * times it is asked for. A model missing from the assets is fetched from the URL in the
 * talreren.modelsUrl property and cached on disk. After the buffers are cleared, it is read back
 * from that copy.
 */
package com.talreren.cvr.resource_loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.sun.net.httpserver.HttpServer;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.dcp.CodeParser;
import engine.ShadowResourceLoaders;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoadingTest {
  private static final Bitmap IMAGE = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

  private static int held(String resource) {
    // The count drops to 0 after clearDLModelBuffers, so appended tracks what is held now, not
    // every load ever made.
    return Collections.frequency(ShadowResourceLoaders.appended, resource);
  }

  /** The engine holds each once, whether preloaded, loaded for each capture or by a code parser (S3). */
  @Test
  public void aTemplatesResourcesComeFromTheAssetsOnceEach() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    // The one template names the character model and the AAMVA_DL specification. The preloads, the
    // two captures and a new CodeParser then all ask for the same resources.
    router.initSettings("{\"templates\": [{\"name\": \"ReadLicence\", \"labelSettings\": {\"characterModelName\": "
        + "\"Characters\"}, \"codeSpecifications\": [\"AAMVA_DL\"]}]}");
    CaptureVisionRouter.preloadDlrGroup2();
    CaptureVisionRouter.preloadDlrGroup3();
    CaptureVisionRouter.preloadDlrGroup4();
    router.capture(IMAGE, "ReadLicence");
    router.capture(IMAGE, "ReadLicence");
    new CodeParser();

    // The character model comes with a words dictionary and with confusable and overlapping
    // character data; each must be held exactly once.
    for (String resource : Arrays.asList("Models/Characters", "Dictionaries/Words", "ConfusableChars/Characters",
        "OverlappingChars/Characters")) {
      assertEquals(resource, 1, held(resource));
    }
    // Among the parser resources, only AAMVA_DL was loaded, and only once.
    assertEquals(Collections.singletonList("ParserResources/AAMVA_DL"), ShadowResourceLoaders.appended.stream()
        .filter(resource -> resource.startsWith("ParserResources/")).collect(Collectors.toList()));
  }

  /**
   * A model that the assets lack is downloaded (from this machine) into the cache folder, and read
   * from there once the buffers are cleared; one that the server lacks is not loaded.
   */
  @Test
  public void aMissingModelIsDownloadedOnceThenReadFromItsCopy() throws Exception {
    List<String> requests = new CopyOnWriteArrayList<>();
    // Port 0 lets the system pick a free port, which is read back when the URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/models/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      requests.add(path);
      byte[] body = "served model".getBytes(StandardCharsets.UTF_8);
      boolean found = path.equals("/models/Served.data");
      // Only Served.data is found. Any other path gets a 404 with length -1, which means no body
      // is sent.
      exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
      try (OutputStream out = exchange.getResponseBody()) {
        if (found) {
          out.write(body);
        }
      }
    });
    server.start();
    // Points model downloads at the local server; setProperty returns the earlier value, which
    // finally sets back.
    String setting = System.setProperty("talreren.modelsUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/models/");
    try {
      CaptureVisionRouter router = new CaptureVisionRouter();
      router.initSettings("{\"templates\": [{\"name\": \"Served\", \"labelSettings\": {\"characterModelName\": \"Served\"}},"
          + " {\"name\": \"Absent\", \"labelSettings\": {\"characterModelName\": \"Absent\"}}]}");
      router.capture(IMAGE, "Served");
      assertEquals(1, held("Models/Served"));
      // The download lands under the cache folder at rootFolder/Models/Served.data.
      File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), ModelResourceLoader.rootFolder + "/Models/Served.data");
      assertTrue(copy.isFile());

      CaptureVisionRouter.clearDLModelBuffers();
      assertEquals(0, held("Models/Served"));
      // There is still only one request after the reload, so the model was read from the cached
      // copy.
      router.capture(IMAGE, "Served");
      assertEquals(1, held("Models/Served"));
      assertEquals(Collections.singletonList("/models/Served.data"), requests);

      router.capture(IMAGE, "Absent");
      // A 404 leaves the model unloaded, although the request is still made.
      assertEquals(0, held("Models/Absent"));
      assertEquals(Arrays.asList("/models/Served.data", "/models/Absent.data"), requests);
    } finally {
      System.setProperty("talreren.modelsUrl", setting);
      server.stop(0);
    }
  }
}
