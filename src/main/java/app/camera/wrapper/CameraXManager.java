/*
 * Wraps CameraX for a single camera. The constructor blocks until the process camera provider is
 * ready, builds a preview and an analysis use case, and binds the analysis on the main thread.
 * Resolution changes go through setResolutionMode, which stores the preset and posts one of two
 * rebind paths to the main thread. Both paths rebuild the analysis and shape the view port from
 * previewSize. previewSize is written both on the analysis thread and on the main thread.
 * release() unbinds the use cases, and rebinds posted earlier then return early.
 */
package app.camera.wrapper;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.WindowManager;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.ZoomState;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.talreren.dce.CameraEnhancer;
import com.talreren.dce.CameraLifecycleOwner;
import com.talreren.internal.ContextProvider;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as its own frame analyzer: every analysis frame passes through analyze(), which refreshes
 * previewSize before handing the frame to analyzer. Field initializers below run before the
 * constructor body, so displayRotation and resolutionPreset already hold their starting values
 * there.
 */
public final class CameraXManager implements ImageAnalysis.Analyzer {
    public final CameraManager cameraManager;
    public final CameraRegistry cameraRegistry;
    public final Preview.Builder previewBuilder;
    /**
     * Each use case is created here, and the preview and analysis fields are non-null once the
     * constructor returns. The constructor must not be called from the provider listener's own
     * executor, since it waits on that listener.
     */
    public CameraXManager(CameraLifecycleOwner lifecycleOwner, CameraManager cameraManager, ImageAnalysis.Analyzer analyzer) {
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(ContextProvider.appContext);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The listener runs on a fresh single-thread executor and only stores the provider.
        providerFuture.addListener(() -> {
            try {
                this.cameraProvider = providerFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                // Counting down in finally frees the waiting constructor even when get() throws.
                // The exception is rethrown on the listener thread only, so cameraProvider then
                // stays null and the bind methods return early.
                countDownLatch.countDown();
            }
        }, Executors.newSingleThreadExecutor());
        try {
            // Blocks until the listener has run, so cameraProvider is set before CameraRegistry is
            // built from it.
            countDownLatch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        this.cameraRegistry = new CameraRegistry(this.cameraProvider);
        this.cameraManager = cameraManager;
        this.lifecycleOwner = lifecycleOwner;
        this.analyzer = analyzer;
        // previewBuilder is kept as a field so every preview later rebuilt from it keeps the
        // Camera2 options set on it here.
        this.previewBuilder = new Preview.Builder();
        // A one-element array handed to CaptureCallback together with this manager.
        long[] timestamps = new long[1];
        Camera2Interop.Extender<Preview> captureOptions = new Camera2Interop.Extender<>(this.previewBuilder);
        captureOptions.setCaptureRequestOption(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
        captureOptions.setSessionCaptureCallback(new CaptureCallback(this, timestamps));
        // The preview starts at preset 3 whatever resolutionPreset holds; only the analysis
        // follows resolutionPreset.
        this.preview = this.previewBuilder.setResolutionSelector(ResolutionSelectors.forPreset(3)).setTargetRotation(this.displayRotation).build();
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        analysisBuilder.setResolutionSelector(ResolutionSelectors.forPreset(this.resolutionPreset));
        this.imageAnalysis = analysisBuilder.setTargetRotation(this.displayRotation).build();
        // Frames are delivered on analysisExecutor to this object's analyze().
        this.imageAnalysis.setAnalyzer(this.analysisExecutor, this);
        // bindToLifecycle must run on the main thread. From any other thread the bind is posted
        // there and this thread waits for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bindCamera();
        } else {
            CountDownLatch bindLatch = new CountDownLatch(1);
            MainThread.runOnMainThread(() -> {
                try {
                    bindCamera();
                } finally {
                    // Releasing in finally lets the waiting thread go on even when bindCamera
                    // throws after all three selectors fail.
                    bindLatch.countDown();
                }
            });
            try {
                bindLatch.await();
            } catch (InterruptedException e2) {
                // An interrupt is only logged, and construction carries on whether or not the bind
                // has finished.
                Log.e("CameraXUtil", "Initializing CameraXUtil causes InterruptedException. ", e2);
            }
        }
        // When the analysis has no resolution info yet, previewSize stays 0x0 until
        // updateResolution or the first frame sets it.
        updateResolution(this.imageAnalysis.getResolutionInfo());
        // displayRotation was initialised from this same display query, so this only touches the
        // use cases if the rotation changed in the meantime.
        setDisplayRotation(((WindowManager) ContextProvider.appContext.getSystemService("window")).getDefaultDisplay().getRotation());
    }

    /**
     * An unchanged rotation does nothing. A new one is pushed to the preview, the analysis and,
     * when present, the image capture.
     */
    public final void setDisplayRotation(int rotation) {
        if (rotation != this.displayRotation) {
            this.displayRotation = rotation;
            this.preview.setTargetRotation(rotation);
            this.imageAnalysis.setTargetRotation(rotation);
            ImageCapture imageCapture = this.imageCapture;
            if (imageCapture != null) {
                imageCapture.setTargetRotation(rotation);
            }
        }
    }

    public final void updateResolution(ResolutionInfo resolutionInfo) {
        // With null info, previewSize keeps its last value.
        if (resolutionInfo == null) {
            return;
        }
        Size resolution = resolutionInfo.getResolution();
        // When the rotation is not a multiple of 180 the sides are swapped, e.g. 1920x1080 with 90 becomes
        // 1080x1920.
        this.previewSize = resolutionInfo.getRotationDegrees() % 180 != 0 ? new Size(resolution.getHeight(), resolution.getWidth()) : resolution;
    }

    /**
     * Rebuilds the analysis and binds the preview in a group whose view port has the analysis
     * frame's shape. With false, the preview is always unbound and rebound. With true, it is
     * rebound only when its preferred aspect ratio must change. If the preview bind throws, both
     * use cases are rebuilt at lower presets.
     */
    public final void updateImageAnalysisAndRebindPreview(boolean resolutionModeChanged) {
        ResolutionSelector analysisSelector;
        // A rebind posted before release() finds no analysis when it runs, and does nothing.
        if (this.cameraProvider == null || this.imageAnalysis == null) {
            return;
        }
        this.imageAnalysis.clearAnalyzer();
        this.cameraProvider.unbind(this.imageAnalysis);
        if (!resolutionModeChanged) {
            // For a resolution-mode change the preview stays bound here and is handled once the
            // new aspect ratio is known.
            this.cameraProvider.unbind(this.preview);
        }
        this.cameraProvider.unbind(this.imageCapture);
        if (this.resolutionPreset == 6) {
            String cameraId = this.cameraRegistry.getSelectedCameraId(this.cameraSelector);
            List<Size> list = ResolutionSelectors.getSupportedSizes(this.cameraManager, cameraId);
            // The last supported size decides the shape. For example, 4032x3024 reduces to 4:3,
            // which is neither 16:9 nor 9:16, so RATIO_4_3 is chosen.
            Size size = list.get(list.size() - 1);
            Rational rational = new Rational(size.getWidth(), size.getHeight());
            // Rational reduces its terms, so 1920x1080 equals 16:9 and 1080x1920 equals 9:16.
            // Those shapes take 16:9, any other shape takes 4:3.
            if (!new Rational(9, 16).equals(rational) && !new Rational(16, 9).equals(rational)) {
                analysisSelector = ResolutionSelectors.forPresetAndAspectRatio(this.resolutionPreset, AspectRatio.RATIO_4_3);
            } else {
                analysisSelector = ResolutionSelectors.forPresetAndAspectRatio(this.resolutionPreset, AspectRatio.RATIO_16_9);
            }
        } else {
            analysisSelector = ResolutionSelectors.forPreset(this.resolutionPreset);
        }
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        analysisBuilder.setResolutionSelector(analysisSelector);
        this.imageAnalysis = analysisBuilder.setTargetRotation(this.displayRotation).build();
        // The new analysis is bound alone first, so its resolution, and through it previewSize, is
        // known before the preview's view port is built.
        this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, this.imageAnalysis);
        this.imageAnalysis.setAnalyzer(this.analysisExecutor, this);
        updateResolution(this.imageAnalysis.getResolutionInfo());
        // Defaults to 1 when the analysis has no resolution selector.
        int aspectRatio = this.imageAnalysis.getResolutionSelector() == null ? 1 : this.imageAnalysis.getResolutionSelector().getAspectRatioStrategy().getPreferredAspectRatio();
        ResolutionSelector previewSelector = this.preview.getResolutionSelector();
        if (previewSelector == null) {
            Log.e("CameraXUtil", "updateImageAnalysisAndRebindPreview: previewResolutionSelector=null");
            return;
        }
        // For example, a preview preferring 16:9 next to an analysis preferring 4:3 counts as
        // changed.
        boolean aspectRatioChanged = previewSelector.getAspectRatioStrategy().getPreferredAspectRatio() != aspectRatio;
        // After a preset change with matching ratios, the preview stays bound as it was and
        // nothing more is done.
        if (resolutionModeChanged && !aspectRatioChanged) {
            return;
        }
        // In this case the preview was left bound earlier, so it is unbound now before being
        // rebuilt or rebound.
        if (resolutionModeChanged) {
            this.cameraProvider.unbind(this.preview);
        }
        if (aspectRatioChanged) {
            // The rebuilt preview takes over the old surface provider, so the same output surface
            // keeps receiving frames.
            Preview.SurfaceProvider surfaceProvider = this.preview.getSurfaceProvider();
            this.preview = this.previewBuilder.setResolutionSelector(ResolutionSelectors.forPresetAndAspectRatio(3, aspectRatio)).setTargetRotation(this.displayRotation).build();
            this.preview.setSurfaceProvider(surfaceProvider);
        }
        try {
            UseCaseGroup.Builder groupBuilder = new UseCaseGroup.Builder();
            groupBuilder.addUseCase(this.preview);
            // The view port takes the upright analysis size, so 1080x1920 gives 9:16 and the
            // preview is cropped to that shape.
            ViewPort.Builder viewPortBuilder = new ViewPort.Builder(new Rational(this.previewSize.getWidth(), this.previewSize.getHeight()), this.displayRotation);
            groupBuilder.setViewPort(viewPortBuilder.build());
            UseCaseGroup useCaseGroup = groupBuilder.build();
            this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, useCaseGroup);
        } catch (Exception e) {
            Log.i("CameraXUtil", "updateImageAnalysisAndRebindPreview, forResolutionChange: " + resolutionModeChanged);
            // Every use case is unbound before the lower-resolution pair replaces the preview and
            // analysis.
            this.imageAnalysis.clearAnalyzer();
            this.cameraProvider.unbind(this.imageAnalysis);
            this.cameraProvider.unbind(this.preview);
            this.cameraProvider.unbind(this.imageCapture);
            Log.i("CameraXUtil", "Bind 1080P Preview failed. Try to bind lower resolution preview and lower resolution imageAnalysis.", e);
            // Collect the largest preview, recording and JPEG sizes of every camera once
            if (GuaranteedConfigs.configs.isEmpty()) {
                // The scan's duration is logged together with the table.
                long currentTimeMillis = System.currentTimeMillis();
                CameraManager cameraManager = (CameraManager) ContextProvider.appContext.getSystemService("camera");
                try {
                    for (String cameraId : cameraManager.getCameraIdList()) {
                        CameraCapabilities capabilities = new CameraCapabilities();
                        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                        capabilities.hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();
                        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        if (streamConfigurationMap != null) {
                            // Keeps the largest SurfaceTexture size by area. For example,
                            // 1920x1080 (2,073,600 pixels) replaces 1280x720 (921,600).
                            for (Size size : streamConfigurationMap.getOutputSizes(SurfaceTexture.class)) {
                                Size largestPreview = capabilities.previewSize;
                                if (largestPreview == null || largestPreview.getWidth() * largestPreview.getHeight() < size.getWidth() * size.getHeight()) {
                                    capabilities.previewSize = size;
                                }
                            }
                            // A camera whose id is not a number (an external one) has no camcorder
                            // profile.
                            for (int quality : new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_2160P}) {
                                if (TextUtils.isDigitsOnly(cameraId) && CamcorderProfile.hasProfile(Integer.parseInt(cameraId), quality)) {
                                    CamcorderProfile camcorderProfile = CamcorderProfile.get(Integer.parseInt(cameraId), quality);
                                    Size largestRecord = capabilities.recordSize;
                                    // Profiles are tried from 480P upward, so each larger profile
                                    // found replaces the smaller one, and 2160P wins when present.
                                    if (largestRecord == null || largestRecord.getWidth() * capabilities.recordSize.getHeight() < camcorderProfile.videoFrameWidth * camcorderProfile.videoFrameHeight) {
                                        capabilities.recordSize = new Size(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                                    }
                                }
                            }
                            for (Size jpegSize : streamConfigurationMap.getOutputSizes(ImageFormat.JPEG)) {
                                Size largestJpeg = capabilities.maximumSize;
                                // The largest JPEG output by area becomes maximumSize.
                                if (largestJpeg == null || largestJpeg.getWidth() * capabilities.maximumSize.getHeight() < jpegSize.getWidth() * jpegSize.getHeight()) {
                                    capabilities.maximumSize = jpegSize;
                                }
                            }
                            // Only cameras that report a stream configuration map are recorded.
                            GuaranteedConfigs.configs.put(cameraId, capabilities);
                        }
                    }
                    Log.i("CameraGuaranteedConfig", "init: " + GuaranteedConfigs.configs + " " + (System.currentTimeMillis() - currentTimeMillis));
                } catch (Exception ignored) {
                }
            }
            int previewPreset = GuaranteedConfigs.resolvePreset(2, 0);
            int preset = this.resolutionPreset;
            // The analysis preset is capped at 2. A preset of 5 gives 2, a preset of 1 gives 1,
            // and 0 is treated as 2.
            int analysisPreset = GuaranteedConfigs.resolvePreset(preset != 0 ? Math.min(preset, 2) : 2, GuaranteedConfigs.aspectRatio);
            Log.i("CameraXUtil", "before build new Preview and ImageAnalysis. resolutionForPreview: " + previewPreset + ", resolutionForImageAnalysis: " + analysisPreset);
            Preview.Builder previewBuilder = this.previewBuilder;
            previewBuilder.setResolutionSelector(ResolutionSelectors.forPreset(previewPreset));
            this.preview = previewBuilder.setTargetRotation(this.displayRotation).build();
            ImageAnalysis.Builder analysisBuilder2 = new ImageAnalysis.Builder();
            analysisBuilder2.setResolutionSelector(ResolutionSelectors.forPreset(analysisPreset));
            this.imageAnalysis = analysisBuilder2.setTargetRotation(this.displayRotation).build();
            // As in the normal path, the analysis is bound first so previewSize reflects its
            // resolution before the view port is built.
            this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, this.imageAnalysis);
            this.imageAnalysis.setAnalyzer(this.analysisExecutor, this);
            updateResolution(this.imageAnalysis.getResolutionInfo());
            UseCaseGroup.Builder groupBuilder2 = new UseCaseGroup.Builder();
            groupBuilder2.addUseCase(this.preview);
            ViewPort.Builder viewPortBuilder2 = new ViewPort.Builder(new Rational(this.previewSize.getWidth(), this.previewSize.getHeight()), this.displayRotation);
            groupBuilder2.setViewPort(viewPortBuilder2.build());
            UseCaseGroup useCaseGroup2 = groupBuilder2.build();
            try {
                // If this bind fails too, the exception is only logged and the analysis stays
                // bound without a preview.
                this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, useCaseGroup2);
            } catch (Exception e2) {
                Log.i("CameraXUtil", "Bind lower resolution Preview failed. Only bind lower resolution ImageAnalysis now.", e2);
            }
        }
    }

    /**
     * Reads the live zoom state. Without a camera, or before the state has a value, 10 is returned
     * as the cap.
     */
    public final float getMaxZoomRatio() {
        ZoomState zoomState;
        if (this.camera != null && this.camera.getCameraInfo().getZoomState().getValue() != null) {
            zoomState = this.camera.getCameraInfo().getZoomState().getValue();
        } else {
            return 10.0f;
        }
        return zoomState.getMaxZoomRatio();
    }

    /**
     * 0 selects preset 3. Moving into or out of preset 6 needs the full rebind because the aspect
     * ratio may change; other changes rebuild analysis only. The preset is stored at once, while
     * the rebind runs on the main thread (posted there from any other thread).
     */
    public final void setResolutionMode(int newResolutionMode) {
        boolean needsFullRebind;
        // The check uses the raw value, so a full rebind is chosen whenever 6 is the old or the
        // new preset. For example, 6 to 2 rebinds fully, while 2 to 4 rebuilds the analysis only.
        if (newResolutionMode != 6 && this.resolutionPreset != 6) {
            needsFullRebind = false;
        } else {
            needsFullRebind = true;
        }
        int preset = newResolutionMode != 0 ? newResolutionMode : 3;
        // Asking for the current preset does nothing, including 0 while preset 3 is active.
        if (preset == this.resolutionPreset) {
            return;
        }
        this.resolutionPreset = preset;
        if (needsFullRebind) {
            MainThread.runOnMainThread(() -> updateImageAnalysisAndRebindPreview(true));
        } else {
            MainThread.runOnMainThread(this::rebindWithNewResolution);
        }
    }

    public CameraLifecycleOwner lifecycleOwner = null;
    public long exposureTime = -1L;
    /**
     * A Surface rotation constant read from the default display when the object is created.
     */
    public int displayRotation = ((WindowManager) ContextProvider.appContext.getSystemService("window")).getDefaultDisplay().getRotation();
    /**
     * bindCamera may replace this default with the front or external selector.
     */
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    /**
     * Stays 0x0 until a resolution is known or a frame arrives. The view ports are shaped from it.
     */
    public Size previewSize = new Size(0, 0);
    /**
     * Starts at 3, the same preset setResolutionMode uses for 0.
     */
    public int resolutionPreset = 3;
    public int frameRate = 0;
    public ProcessCameraProvider cameraProvider = null;
    public Preview preview = null;
    public ImageAnalysis imageAnalysis = null;
    public ImageCapture imageCapture = null;
    /**
     * Replaced by every successful bindToLifecycle and cleared by release().
     */
    public Camera camera = null;
    /**
     * Receives each frame from analyze(). When null, frames are closed and dropped.
     */
    public ImageAnalysis.Analyzer analyzer = null;
    public CameraEnhancer.ZoomFactorChangeListener zoomListener = null;
    public int iso = -1;
    /**
     * The last value set by setZoomRatio, after rounding and clamping.
     */
    public float zoomRatio = 1.0f;
    // One thread analyses the frames of each analysis use case that a rebind builds in turn.
    private final Executor analysisExecutor = Executors.newSingleThreadExecutor();

    /**
     * Tries the current selector, then the default front camera, then an external camera, and keeps
     * whichever binds in cameraSelector. If all three fail, a RuntimeException is thrown.
     */
    public final void bindCamera() {
        if (this.cameraProvider == null) {
            return;
        }
        try {
            // Only the analysis use case is bound here.
            this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, this.imageAnalysis);
        } catch (Exception e2) {
            Log.e("CameraXUtil", "Init CameraXUtil error: after bindToLifecycle. Change default selector to front camera. ", e2);
            // The selector is overwritten before each retry, so after a success it names the
            // camera that actually bound.
            this.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            try {
                this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, this.imageAnalysis);
            } catch (Exception e3) {
                Log.e("CameraXUtil", "Init CameraXUtil error: after bindToLifecycle. Change default selector to EXTERNAL camera. ", e3);
                this.cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_EXTERNAL).build();
                try {
                    this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, this.imageAnalysis);
                } catch (Exception e4) {
                    Log.e("CameraXUtil", "Init CameraXUtil error: after bindToLifecycle. ", e4);
                    throw new RuntimeException(e4);
                }
            }
        }
    }

    /**
     * Returns 1 for a front camera and 0 for anything else. A selector with a lens facing decides
     * directly, so the external selector gives 0. Otherwise the registry's display name for the
     * selected camera is checked for FACING_FRONT_CAMERA_.
     */
    public final int getLensFacing() {
        CameraRegistry cameraRegistry = this.cameraRegistry;
        CameraSelector selector = this.cameraSelector;
        Integer lensFacing = selector.getLensFacing();
        if (lensFacing != null) {
            if (lensFacing.intValue() == CameraSelector.LENS_FACING_FRONT) {
                return 1;
            }
            return 0;
        }
        String cameraId = cameraRegistry.getSelectedCameraId(selector);
        String name = cameraId != null ? (String) cameraRegistry.displayNames.get(cameraId) : null;
        if (name != null && name.contains("FACING_FRONT_CAMERA_")) {
            return 1;
        }
        return 0;
    }

    /**
     * Unbinds whichever use cases exist and drops the analyzer, listener, camera and owner.
     * cameraProvider and cameraSelector stay set, so the rebind methods still pass their provider
     * check and stop on the null analysis.
     */
    public final void release() {
        ImageCapture imageCapture = this.imageCapture;
        if (imageCapture != null && this.cameraProvider != null) {
            this.cameraProvider.unbind(imageCapture);
            this.imageCapture = null;
        }
        ImageAnalysis analysis = this.imageAnalysis;
        if (analysis != null && this.cameraProvider != null) {
            this.cameraProvider.unbind(analysis);
            // The analyzer is cleared after unbinding, and imageAnalysis is nulled last, so posted
            // rebinds find it missing.
            this.imageAnalysis.clearAnalyzer();
            this.imageAnalysis = null;
        }
        Preview preview = this.preview;
        if (preview != null && this.cameraProvider != null) {
            this.cameraProvider.unbind(preview);
            // Detaching the surface provider stops the preview from feeding the old output
            // surface.
            this.preview.setSurfaceProvider(null);
            this.preview = null;
        }
        this.analyzer = null;
        this.zoomListener = null;
        this.camera = null;
        this.lifecycleOwner = null;
    }

    /**
     * Rebinds the current analysis object alone, without a view port, after unbinding it and the
     * image capture.
     */
    public final void rebindAnalysis() {
        if (this.cameraProvider == null) {
            return;
        }
        this.cameraProvider.unbind(this.imageCapture);
        this.cameraProvider.unbind(this.imageAnalysis);
        this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, this.imageAnalysis);
    }

    public final void setZoomRatio(float zoomRatio) {
        // Rounds to two decimals and clamps between 1 and the camera's maximum. For example, 2.456
        // gives 2.46, 0.5 gives 1.0, and 12 with a maximum of 10 gives 10.
        this.zoomRatio = Math.min(Math.max(Math.round(zoomRatio * 100.0f) / 100.0f, 1.0f), getMaxZoomRatio());
        // If the maximum is below 1, the clamped value is too, and the camera is left untouched.
        if (this.camera != null && this.zoomRatio >= 1.0f) {
            this.camera.getCameraControl().setZoomRatio(this.zoomRatio);
            CameraEnhancer.ZoomFactorChangeListener zoomFactorChangeListener = this.zoomListener;
            if (zoomFactorChangeListener != null) {
                // The listener hears the value after it has been sent to the camera.
                zoomFactorChangeListener.onZoomFactorChange(this.zoomRatio);
            }
        }
    }

    /**
     * Replaces only the analysis. It binds it in a group whose view port keeps the current
     * previewSize shape, then binds a second time if the new frame size changes that shape.
     */
    public final void rebindWithNewResolution() {
        // A rebind posted before release() finds no analysis when it runs, and does nothing.
        if (this.cameraProvider == null || this.imageAnalysis == null) {
            return;
        }
        this.imageAnalysis.clearAnalyzer();
        this.cameraProvider.unbind(this.imageAnalysis);
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        analysisBuilder.setResolutionSelector(ResolutionSelectors.forPreset(this.resolutionPreset));
        this.imageAnalysis = analysisBuilder.setTargetRotation(this.displayRotation).build();
        // The old shape is captured before updateResolution overwrites previewSize.
        Rational rational = new Rational(this.previewSize.getWidth(), this.previewSize.getHeight());
        UseCaseGroup.Builder groupBuilder = new UseCaseGroup.Builder();
        groupBuilder.addUseCase(this.imageAnalysis);
        ViewPort.Builder viewPortBuilder = new ViewPort.Builder(new Rational(this.previewSize.getWidth(), this.previewSize.getHeight()), this.displayRotation);
        groupBuilder.setViewPort(viewPortBuilder.build());
        UseCaseGroup useCaseGroup = groupBuilder.build();
        // The analyzer is attached after the bind, and previewSize is then read from the bound
        // analysis.
        this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, useCaseGroup);
        this.imageAnalysis.setAnalyzer(this.analysisExecutor, this);
        updateResolution(this.imageAnalysis.getResolutionInfo());
        // Rebind when the analysis resolution changed the view port's aspect ratio
        if (!rational.equals(new Rational(this.previewSize.getWidth(), this.previewSize.getHeight()))) {
            this.cameraProvider.unbind(this.imageAnalysis);
            UseCaseGroup.Builder groupBuilder2 = new UseCaseGroup.Builder();
            groupBuilder2.addUseCase(this.imageAnalysis);
            ViewPort.Builder viewPortBuilder2 = new ViewPort.Builder(new Rational(this.previewSize.getWidth(), this.previewSize.getHeight()), this.displayRotation);
            groupBuilder2.setViewPort(viewPortBuilder2.build());
            UseCaseGroup useCaseGroup2 = groupBuilder2.build();
            this.camera = this.cameraProvider.bindToLifecycle(this.lifecycleOwner, this.cameraSelector, useCaseGroup2);
        }
    }

    @Override
    public final Size getDefaultTargetResolution() {
        return null;
    }

    @Override
    public final void analyze(ImageProxy image) {
        // A frame rotated by 90 or 270 degrees has its sides swapped, so 640x480 at 90 is stored
        // as 480x640.
        if (image.getImageInfo().getRotationDegrees() % 180 == 0) {
            this.previewSize = new Size(image.getWidth(), image.getHeight());
        } else {
            this.previewSize = new Size(image.getHeight(), image.getWidth());
        }
        ImageAnalysis.Analyzer analyzer = this.analyzer;
        if (analyzer != null) {
            // The forwarded analyzer takes over the image and is responsible for closing it.
            analyzer.analyze(image);
        } else {
            // With no analyzer attached the frame is closed here, which frees its buffer so
            // further frames can arrive.
            image.close();
        }
    }
}
