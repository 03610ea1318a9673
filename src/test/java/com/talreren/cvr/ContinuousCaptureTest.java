/*
 * Drives CaptureVisionRouter through continuous capturing from a file, a directory and a buffer
 * that the test fills, and checks when decoded barcode texts reach a receiver. Texts does two
 * jobs: it receives decoded results, and it is the CompletionListener of both starts and license
 * initialisation. It queues each event so the test can wait on it with a timeout. code() draws QR
 * codes into ImageData, which Frames hands to the router. Every test first initialises the license
 * so that starts don't wait; one test resets that flag to see the wait happen.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.talreren.core.basic_structures.CompletionListener;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.license.LicenseManager;
import com.talreren.utility.CrossVerificationCriteria;
import com.talreren.utility.DirectoryFetcher;
import com.talreren.utility.FileFetcher;
import com.talreren.utility.MultiFrameResultCrossFilter;
import engine.RouterEngine;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContinuousCaptureTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** Records the texts of the barcodes it receives, and how starts end. */
  private static final class Texts implements CapturedResultReceiver, CompletionListener {
    /**
     * Callbacks may arrive on threads other than the test's, and the blocking queues let the test
     * wait for them.
     */
    final LinkedBlockingQueue<String> texts = new LinkedBlockingQueue<>();
    final LinkedBlockingQueue<String> starts = new LinkedBlockingQueue<>();

    @Override
    public void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
      for (BarcodeResultItem item : result.getItems()) {
        texts.add(item.getText());
      }
    }

    @Override
    public void onSuccess() {
      starts.add("success");
    }

    @Override
    public void onFailure(int errorCode, String errorString) {
      starts.add("failure " + errorCode);
    }

    String next() throws InterruptedException {
      // Returns null when nothing arrives within 10 s, so an assertEquals against an expected text
      // fails instead of hanging.
      return texts.poll(10, TimeUnit.SECONDS);
    }

    String start() throws InterruptedException {
      return starts.poll(10, TimeUnit.SECONDS);
    }
  }

  /** An image source that the test feeds, as a camera feeds its frames. */
  private static final class Frames extends ImageSourceAdapter {
    @Override
    public boolean hasNextImageToFetch() {
      return true;
    }
  }

  private static ImageData code(String... texts) throws Exception {
    // Each text gets its own cell 240 pixels wide. For two texts the image is 480 by 240, and the
    // second 200-pixel code starts at x = 260, which leaves a 20-pixel margin.
    BarcodeImages image = new BarcodeImages(240 * texts.length, 240);
    for (int i = 0; i < texts.length; i++) {
      image.draw(BarcodeFormat.QR_CODE, texts[i], 240 * i + 20, 20, 200, 200);
    }
    return ImageData.fromBitmap(image.bitmap());
  }

  /** The license server has answered, as at an app's start. */
  @Before
  public void initLicense() {
    // A throwaway Texts serves as the listener; only the license's finished state matters to the
    // tests.
    LicenseManager.initLicense("some-key", new Texts());
  }

  @Test
  public void aFullBufferInBlockModeTakesNoNewImage() {
    Frames frames = new Frames();
    frames.setMaximumImageCount(2);
    for (int width = 1; width <= 3; width++) {
      ImageData image = new ImageData();
      image.width = width;
      frames.addImageToBuffer(image);
    }
    // Three images went into a buffer of two. The count stays 2 and the images come out oldest
    // first, with widths 1 and 2, so the third image was refused rather than the first one
    // dropped.
    assertEquals(2, frames.getImageCount());
    assertEquals(1, frames.getImage().width);
    assertEquals(2, frames.getImage().width);
  }

  @Test
  public void aFileIsCapturedOnceTheLicenseServerHasAnsweredAndStatesAreToldToListeners() throws Exception {
    // Clears the license's private finished flag by reflection, so that this router's start has to
    // wait for an answer.
    java.lang.reflect.Field finished = LicenseManager.class.getDeclaredField("initLicenseFinished");
    finished.setAccessible(true);
    finished.set(null, false);
    CaptureVisionRouter router = new CaptureVisionRouter();
    FileFetcher fetcher = new FileFetcher();
    // Draws one code and writes it to a PNG in the temporary folder; the fetcher reads it by its
    // path.
    fetcher.setFile(new BarcodeImages(240, 240).draw(BarcodeFormat.QR_CODE, "from a file", 20, 20, 200, 200)
        .png(folder.newFile("code.png")).getPath());
    router.setInput(fetcher);
    assertEquals(fetcher, router.getInput());
    Texts receiver = new Texts();
    router.addResultReceiver(receiver);
    List<Integer> captureStates = new CopyOnWriteArrayList<>();
    CaptureStateListener captureStateListener = captureStates::add;
    router.addCaptureStateListener(captureStateListener);
    LinkedBlockingQueue<Integer> sourceStates = new LinkedBlockingQueue<>();
    router.addImageSourceStateListener(sourceStates::add);

    router.startCapturing("ReadBarcodes", receiver);
    // The start waits for the license server's answer (a refusal), then goes ahead at once.
    assertEquals(null, receiver.starts.poll(500, TimeUnit.MILLISECONDS));
    long answered = System.currentTimeMillis();
    // The receiver is also the license listener here, so the refusal and the start's outcome land
    // in the same queue, with the refusal first.
    LicenseManager.initLicense("some-key", receiver);
    assertEquals("failure -20000", receiver.start());
    assertEquals("success", receiver.start());
    // Bounds how far the start may lag behind the license answer: under 5 s.
    assertTrue(System.currentTimeMillis() - answered < 5000);
    assertEquals("from a file", receiver.next());
    // The single-file source reports that it is exhausted once its file has been read.
    assertEquals(RouterEngine.SOURCE_EXHAUSTED, (int) sourceStates.poll(10, TimeUnit.SECONDS));
    router.stopCapturing();
    // Exactly one start and one stop were reported, in that order.
    assertEquals(List.of(RouterEngine.CAPTURE_STARTED, RouterEngine.CAPTURE_STOPPED), captureStates);

    router.removeCaptureStateListener(captureStateListener);
    router.removeAllImageSourceStateListeners();
    sourceStates.clear();
    // setFile also takes ImageData directly, so the second run needs no file on disk.
    fetcher.setFile(code("again"));
    router.startCapturing("ReadBarcodes", receiver);
    assertEquals("success", receiver.start());
    assertEquals("again", receiver.next());
    router.stopCapturing();
    // The capture listener was removed before this run, so its list still holds only the first
    // run's two states. The source listeners were removed too, so the cleared queue stays empty.
    assertEquals(2, captureStates.size());
    assertTrue(sourceStates.isEmpty());
  }

  @Test
  public void resultsArriveOnlyWhileCapturingIsActive() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    Frames frames = new Frames();
    router.setInput(frames);
    Texts receiver = new Texts();
    router.addResultReceiver(receiver);
    router.startCapturing("ReadBarcodes", receiver);
    assertEquals("success", receiver.start());
    // Each image goes into Frames' buffer, and the started router takes it from there.
    frames.addImageToBuffer(code("one"));
    assertEquals("one", receiver.next());

    router.pauseCapturing();
    frames.addImageToBuffer(code("two"));
    // While capturing is paused, the image stays in the buffer undecoded for at least 300 ms, and
    // it is decoded after the resume.
    assertEquals(null, receiver.texts.poll(300, TimeUnit.MILLISECONDS));
    router.resumeCapturing();
    assertEquals("two", receiver.next());

    // With the single-barcode template, the two-code image yields one text, whichever of the two
    // is found. The next text must then be "five", which shows the other code never arrived.
    router.switchCapturingTemplate("ReadSingleBarcode");
    frames.addImageToBuffer(code("three", "four"));
    frames.addImageToBuffer(code("five"));
    assertTrue(List.of("three", "four").contains(receiver.next()));
    assertEquals("five", receiver.next());

    router.stopCapturing();
    frames.addImageToBuffer(code("six"));
    // After stopCapturing, nothing in the buffer is decoded.
    assertEquals(null, receiver.texts.poll(300, TimeUnit.MILLISECONDS));
    // Once the receiver has been removed, a new start still succeeds, but its results no longer
    // reach this receiver.
    router.removeResultReceiver(receiver);
    router.startCapturing("ReadBarcodes", receiver);
    assertEquals("success", receiver.start());
    frames.addImageToBuffer(code("seven"));
    assertEquals(null, receiver.texts.poll(300, TimeUnit.MILLISECONDS));
    router.stopCapturing();
  }

  @Test
  public void aStartFailsWithoutInputAndIsRetriedOnceAfterMinus10062() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    Texts receiver = new Texts();
    router.startCapturing("ReadBarcodes", receiver);
    // With no input set, the start fails through the listener with NO_INPUT rather than by
    // throwing.
    assertEquals("failure " + RouterEngine.NO_INPUT, receiver.start());

    Frames frames = new Frames();
    router.setInput(frames);
    router.addResultReceiver(receiver);
    // Makes the next start meet -10062. The router is expected to try once more and report only
    // the final success.
    RouterEngine.nextStartError = -10062;
    router.startCapturing("ReadBarcodes", receiver);
    assertEquals("success", receiver.start());
    frames.addImageToBuffer(code("after a retry"));
    assertEquals("after a retry", receiver.next());
    router.stopCapturing();
  }

  @Test
  public void aDestroyedRouterEndsItsStartThread() throws Throwable {
    CaptureVisionRouter router = new CaptureVisionRouter();
    LinkedBlockingQueue<Thread> starter = new LinkedBlockingQueue<>();
    // With no input this start fails, and the failure callback records the thread it runs on,
    // which is the router's start thread.
    router.startCapturing("ReadBarcodes", new CompletionListener() {
      @Override
      public void onSuccess() {}

      @Override
      public void onFailure(int errorCode, String errorString) {
        starter.add(Thread.currentThread());
      }
    });
    Thread thread = starter.poll(10, TimeUnit.SECONDS);
    // finalize is called directly; after it, the start thread must end within 10 s.
    router.finalize();
    thread.join(10000);
    assertFalse(thread.isAlive());
  }

  @Test
  public void aCrossFilterPassesOnlyVerifiedCodesOnceEach() throws Exception {
    File directory = folder.newFolder("frames");
    // The frames are A, A and B in file order, plus a text file that the "*.png" pattern leaves
    // out.
    BarcodeImages a = new BarcodeImages(240, 240).draw(BarcodeFormat.QR_CODE, "A", 20, 20, 200, 200);
    a.png(new File(directory, "1.png"));
    a.png(new File(directory, "2.png"));
    new BarcodeImages(240, 240).draw(BarcodeFormat.QR_CODE, "B", 20, 20, 200, 200).png(new File(directory, "3.png"));
    Files.write(new File(directory, "notes.txt").toPath(), new byte[] {1});
    DirectoryFetcher fetcher = new DirectoryFetcher();
    CaptureVisionRouter router = new CaptureVisionRouter();
    router.setInput(fetcher);
    Texts receiver = new Texts();
    router.addResultReceiver(receiver);
    MultiFrameResultCrossFilter filter = new MultiFrameResultCrossFilter();
    // Cross verification and deduplication are both turned on for type 2, and the criteria's frame
    // window is 2.
    filter.enableResultCrossVerification(2, true);
    filter.setResultCrossVerificationCriteria(2, new CrossVerificationCriteria(2, 2));
    filter.enableResultDeduplication(2, true);
    assertTrue(filter.isResultCrossVerificationEnabled(2));
    assertEquals(2, filter.getResultCrossVerificationCriteria(2).getFrameWindow());
    router.addResultFilter(filter);

    List<String> seen = new ArrayList<>();
    LinkedBlockingQueue<Integer> sourceStates = new LinkedBlockingQueue<>();
    router.addImageSourceStateListener(sourceStates::add);
    // Run one uses the filter: A is found in two frames within a window of two and passes, once
    // only because of deduplication, while B is seen in one frame and does not pass. Run two has
    // no filter and passes every decode: A, A, B. A "|" marks the end of each run.
    for (int run = 0; run < 2; run++) {
      // setDirectory is called again on each run so the fetcher starts over from the first file.
      fetcher.setDirectory(directory.getPath(), "*.png", false);
      router.startCapturing("ReadBarcodes", receiver);
      assertEquals("success", receiver.start());
      assertEquals(RouterEngine.SOURCE_EXHAUSTED, (int) sourceStates.poll(10, TimeUnit.SECONDS));
      router.stopCapturing();
      receiver.texts.drainTo(seen);
      seen.add("|");
      // The filter is removed after the first run, so the second run shows the unfiltered output.
      router.removeResultFilter(filter);
    }
    assertEquals(List.of("A", "|", "A", "A", "B", "|"), seen);
  }
}
