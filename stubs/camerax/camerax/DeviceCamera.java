// The stand-in's camera device (see androidx.camera.core.Camera). Under Robolectric the app has no
// camera, so at the first ProcessCameraProvider.getInstance the device puts two into Android's
// camera service (Robolectric's ShadowCameraManager): a back camera "0" and a front camera "1",
// whose characteristics (sizes, exposure, ISO, focus and zoom ranges, flash) the app's Camera2
// queries read. While a bound use case's lifecycle is started the camera is open: it streams frames
// of its Scene at 30 a second to the bound analysis and to a bound preview's PreviewView, reports
// each capture (timestamp, exposure time, ISO) to a bound preview's session capture callback,
// takes photos for a bound image capture, and applies torch, zoom (frames are enlarged), focus and
// Camera2 option requests, reporting its state, zoom and torch through CameraInfo.
package camerax;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;

public final class DeviceCamera implements Camera, CameraControl, CameraInfoInternal {
  static final int FRAMES_PER_SECOND = 30;
  /** The sizes that each camera gives for analysis, preview and photos. */
  static final Size[] SIZES = {new Size(640, 480), new Size(1280, 720), new Size(1280, 960), new Size(1920, 1080), new Size(2048, 1536)};
  /** What auto exposure settles on. */
  static final long AUTO_EXPOSURE_TIME = 20_000_000L;
  static final int AUTO_ISO = 200;

  private final String id;
  private final int lensFacing;
  private final StreamConfigurationMap streamConfigurations;
  private final float maxZoomRatio;
  private final boolean hasFlash;
  private final MutableLiveData<CameraState> state = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));
  private final MutableLiveData<ZoomState> zoomState;
  private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);
  /** The use cases bound to this camera (kept by ProcessCameraProvider). */
  public final List<UseCase> useCases = new CopyOnWriteArrayList<>();
  private volatile float zoomRatio = 1f;
  private volatile CaptureRequestOptions requestOptions = new CaptureRequestOptions.Builder().build();
  private volatile FocusMeteringAction focusMeteringAction;
  private volatile Thread frameThread;

  private DeviceCamera(String id, CameraCharacteristics characteristics) {
    this.id = id;
    lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
    streamConfigurations = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    maxZoomRatio = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    hasFlash = Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    zoomState = new MutableLiveData<>(zoomState(1f));
  }

  /** The cameras of the app's camera service, after putting the device's two there if it has none. */
  public static List<DeviceCamera> install(Context context) {
    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      if (manager.getCameraIdList().length == 0) {
        ShadowCameraManager cameraService = Shadow.extract(manager);
        cameraService.addCamera("0", characteristics(CameraSelector.LENS_FACING_BACK));
        cameraService.addCamera("1", characteristics(CameraSelector.LENS_FACING_FRONT));
      }
      List<DeviceCamera> cameras = new ArrayList<>();
      for (String id : manager.getCameraIdList()) {
        cameras.add(new DeviceCamera(id, manager.getCameraCharacteristics(id)));
      }
      return cameras;
    } catch (CameraAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static CameraCharacteristics characteristics(int lensFacing) {
    boolean back = lensFacing == CameraSelector.LENS_FACING_BACK;
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics values = Shadow.extract(characteristics);
    values.set(CameraCharacteristics.LENS_FACING, lensFacing);
    values.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
    values.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
    StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
    // The map takes the camera HAL's formats: JPEG is a BLOB (0x21) there.
    for (Size size : SIZES) {
      sizes.addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(0x21, size).addOutputSize(size);
    }
    values.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
    values.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, back ? 8f : 4f);
    values.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, back);
    values.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, back ? 10f : 0f);
    values.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 400_000_000L));
    values.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
    return characteristics;
  }

  /** The size that the use case's selector picks among the camera's sizes for it. */
  public Size resolve(UseCase useCase) {
    Size[] offered = useCase instanceof ImageAnalysis ? streamConfigurations.getOutputSizes(ImageFormat.YUV_420_888)
        : useCase instanceof ImageCapture ? streamConfigurations.getOutputSizes(ImageFormat.JPEG)
        : streamConfigurations.getOutputSizes(SurfaceTexture.class);
    List<Size> sizes = new ArrayList<>(Arrays.asList(offered));
    sizes.sort(Comparator.comparingLong((Size size) -> (long) size.getWidth() * size.getHeight()).reversed());
    ResolutionSelector selector = useCase.getResolutionSelector();
    AspectRatioStrategy aspectRatio = selector == null ? AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY : selector.getAspectRatioStrategy();
    int[] ratio = aspectRatio.getPreferredAspectRatio() == AspectRatio.RATIO_16_9 ? new int[] {16, 9} : new int[] {4, 3};
    List<Size> shaped = new ArrayList<>(sizes);
    shaped.removeIf(size -> size.getWidth() * ratio[1] != size.getHeight() * ratio[0]);
    if (!shaped.isEmpty() || aspectRatio.getFallbackRule() == AspectRatioStrategy.FALLBACK_RULE_NONE) {
      sizes = shaped;
    }
    ResolutionStrategy strategy = selector == null ? null : selector.getResolutionStrategy();
    // Without a strategy CameraX aims at 640x480; a bound size takes the closest size below it,
    // else the closest above.
    Size bound = strategy == null ? new Size(640, 480) : strategy.getBoundSize();
    if (bound != null) {
      for (Size size : sizes) {
        if (size.getWidth() <= bound.getWidth() && size.getHeight() <= bound.getHeight()) {
          return size;
        }
      }
      return sizes.isEmpty() ? null : sizes.get(sizes.size() - 1);
    }
    return sizes.isEmpty() ? null : sizes.get(0);
  }

  /** Opens the camera (state OPENING, then OPEN) and starts its frames, or closes it. */
  public synchronized void setOpen(boolean open) {
    if (open == (frameThread != null)) {
      return;
    }
    if (open) {
      // Open before its state says so: observers of OPEN may send requests at once.
      frameThread = new Thread(this::streamFrames, "camera-" + id);
      frameThread.setDaemon(true);
      post(state, CameraState.create(CameraState.Type.OPENING));
      post(state, CameraState.create(CameraState.Type.OPEN));
      frameThread.start();
    } else {
      frameThread = null;
      update(torchState, TorchState.OFF);
      post(state, CameraState.create(CameraState.Type.CLOSING));
      post(state, CameraState.create(CameraState.Type.CLOSED));
    }
  }

  /** Stops the frames without a state change, when the app that the camera served is gone. */
  public void shutDown() {
    frameThread = null;
  }

  public boolean isOpen() {
    return frameThread != null;
  }

  private void streamFrames() {
    Thread self = Thread.currentThread();
    long period = 1_000_000_000L / FRAMES_PER_SECOND;
    long timestamp = 0;
    while (frameThread == self) {
      timestamp += period;
      for (UseCase useCase : useCases) {
        Size size = useCase.boundResolution;
        if (useCase instanceof ImageAnalysis && size != null) {
          byte[] nv21 = Scene.nv21(size.getWidth(), size.getHeight(), zoomRatio);
          ((ImageAnalysis) useCase).deliver(Frame.yuv(nv21, size.getWidth(), size.getHeight(), timestamp));
        } else if (useCase instanceof Preview) {
          reportCapture((Preview) useCase, timestamp);
          Preview.SurfaceProvider surface = ((Preview) useCase).getSurfaceProvider();
          if (surface instanceof PreviewSurface && size != null) {
            ((PreviewSurface) surface).onFrame(Scene.argb(size.getWidth(), size.getHeight(), zoomRatio), size.getWidth(), size.getHeight(), timestamp);
          }
        }
      }
      try {
        Thread.sleep(period / 1_000_000);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  /** Manual exposure time and ISO apply while auto exposure is off; else auto exposure's. */
  private void reportCapture(Preview preview, long timestamp) {
    Object callback = preview.getConfigOption(Camera2Interop.SESSION_CAPTURE_CALLBACK);
    if (!(callback instanceof CameraCaptureSession.CaptureCallback)) {
      return;
    }
    CaptureRequestOptions options = requestOptions;
    boolean manual = Integer.valueOf(CaptureRequest.CONTROL_AE_MODE_OFF).equals(options.getCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE));
    Long exposureTime = options.getCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME);
    // The callback below gets null for its session and its request, where the platform always
    // passes the session and the request that the result belongs to; the result holds only the
    // timestamp, exposure time and sensitivity.
    Integer iso = options.getCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY);
    ((CameraCaptureSession.CaptureCallback) callback).onCaptureCompleted(null, null, TotalCaptureResultBuilder.newBuilder()
        .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
        .set(CaptureResult.SENSOR_EXPOSURE_TIME, manual && exposureTime != null ? exposureTime : AUTO_EXPOSURE_TIME)
        .set(CaptureResult.SENSOR_SENSITIVITY, manual && iso != null ? iso : AUTO_ISO)
        .build());
  }

  /** A JPEG photo of the scene at the capture's size goes to the callback on the executor. */
  public void takePicture(ImageCapture capture, Executor executor, ImageCapture.OnImageCapturedCallback callback) {
    Size size = capture.boundResolution;
    if (!isOpen() || size == null) {
      executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_CAMERA_CLOSED, "Camera is closed.", null)));
      return;
    }
    float zoom = zoomRatio;
    CameraXExecutors.ioExecutor().execute(() -> {
      Frame photo = Frame.jpeg(Scene.jpeg(size.getWidth(), size.getHeight(), zoom), size.getWidth(), size.getHeight(), System.nanoTime());
      executor.execute(() -> callback.onCaptureSuccess(photo));
    });
  }

  @Override
  public ListenableFuture<Void> enableTorch(boolean torch) {
    if (!hasFlash) {
      return failed(new IllegalStateException("No flash unit"));
    }
    if (!isOpen()) {
      return failed(new OperationCanceledException("Camera is not active."));
    }
    update(torchState, torch ? TorchState.ON : TorchState.OFF);
    return done(null);
  }

  @Override
  public ListenableFuture<Void> setZoomRatio(float ratio) {
    if (ratio < 1f || ratio > maxZoomRatio) {
      return failed(new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range [1.0, " + maxZoomRatio + "]"));
    }
    zoomRatio = ratio;
    update(zoomState, zoomState(ratio));
    return done(null);
  }

  @Override
  public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
    if (!isOpen()) {
      return failed(new OperationCanceledException("Camera is not active."));
    }
    focusMeteringAction = action;
    // Succeeds at once with focus reported as reached, whatever the action's points, where CameraX
    // completes the future only after the camera's autofocus scan has ended.
    return done(FocusMeteringResult.create(true));
  }

  /** The last focus and metering request that the camera carried out, or null. */
  public FocusMeteringAction getFocusMeteringAction() {
    return focusMeteringAction;
  }

  public ListenableFuture<Void> setCaptureRequestOptions(CaptureRequestOptions options) {
    requestOptions = options;
    return done(null);
  }

  public CaptureRequestOptions getCaptureRequestOptions() {
    return requestOptions;
  }

  @Override
  public CameraControl getCameraControl() {
    return this;
  }

  @Override
  public CameraInfo getCameraInfo() {
    return this;
  }

  @Override
  public String getCameraId() {
    return id;
  }

  @Override
  public int getLensFacing() {
    return lensFacing;
  }

  @Override
  public LiveData<CameraState> getCameraState() {
    return state;
  }

  @Override
  public LiveData<ZoomState> getZoomState() {
    return zoomState;
  }

  @Override
  public LiveData<Integer> getTorchState() {
    return torchState;
  }

  private ZoomState zoomState(float ratio) {
    return new ZoomState() {
      @Override
      public float getZoomRatio() {
        return ratio;
      }

      @Override
      public float getMaxZoomRatio() {
        return maxZoomRatio;
      }

      @Override
      public float getMinZoomRatio() {
        return 1f;
      }
    };
  }

  /** On the main thread at once; from another thread it is posted there, as CameraX does. */
  private static <T> void update(MutableLiveData<T> liveData, T value) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      liveData.setValue(value);
    } else {
      liveData.postValue(value);
    }
  }

  /**
   * Posted to the main thread, each value in turn, as CameraX delivers camera state from its own
   * thread: observers hear it after the bind that opened the camera has returned.
   */
  private static <T> void post(MutableLiveData<T> liveData, T value) {
    new Handler(Looper.getMainLooper()).post(() -> liveData.setValue(value));
  }

  private static <T> ListenableFuture<T> done(T value) {
    ResolvableFuture<T> future = ResolvableFuture.create();
    future.set(value);
    return future;
  }

  private static <T> ListenableFuture<T> failed(Throwable error) {
    ResolvableFuture<T> future = ResolvableFuture.create();
    future.setException(error);
    return future;
  }

  @Override
  public String toString() {
    return "DeviceCamera{" + id + "}";
  }
}
