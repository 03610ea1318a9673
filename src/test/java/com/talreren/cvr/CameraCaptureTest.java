package com.talreren.cvr;

import static org.junit.Assert.assertEquals;

import app.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.talreren.core.basic_structures.CompletionListener;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dce.CameraEnhancer;
import com.talreren.license.LicenseManager;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera as the router's image source: continuous capture reads the camera's picture. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void continuousCaptureReadsABarcodeThatTheCameraSees() throws Exception {
    System.setProperty("camerax.image", new BarcodeImages(1920, 1080)
        .draw(BarcodeFormat.QR_CODE, "seen by the camera", 760, 340, 400, 400)
        .png(folder.newFile("scene.png")).getPath());
    CameraEnhancer camera = new CameraEnhancer(Robolectric.buildActivity(MainActivity.class).setup().get());
    CaptureVisionRouter router = new CaptureVisionRouter();
    LinkedBlockingQueue<String> texts = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<String> starts = new LinkedBlockingQueue<>();
    router.addResultReceiver(new CapturedResultReceiver() {
      @Override
      public void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
        for (BarcodeResultItem item : result.getItems()) {
          texts.add(item.getText());
        }
      }
    });
    try {
      router.setInput(camera);
      camera.open();
      CompletionListener started = new CompletionListener() {
        @Override
        public void onSuccess() {
          starts.add("success");
        }

        @Override
        public void onFailure(int errorCode, String errorString) {
          starts.add("failure " + errorCode);
        }
      };
      LicenseManager.initLicense("some-key", started);
      router.startCapturing("ReadBarcodes", started);
      assertEquals("failure -20000", starts.poll(10, TimeUnit.SECONDS));
      assertEquals("success", starts.poll(10, TimeUnit.SECONDS));
      assertEquals("seen by the camera", texts.poll(10, TimeUnit.SECONDS));
    } finally {
      router.stopCapturing();
      camera.close();
      System.clearProperty("camerax.image");
    }
  }
}
