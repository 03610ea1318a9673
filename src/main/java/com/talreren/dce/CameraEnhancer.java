package com.talreren.dce;

import app.camera.wrapper.AutoZoomController;
import app.camera.wrapper.CameraCharacteristicsUtil;
import app.camera.wrapper.CameraRegistry;
import app.camera.wrapper.CameraXManager;
import app.camera.wrapper.MainThread;
import app.camera.wrapper.PhotoCaptureCallback;
import app.camera.wrapper.ResolutionSelectors;
import app.camera.wrapper.SensorUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Range;
import android.util.Size;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talreren.core.basic_structures.DSRect;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.VideoFrameTag;
import com.talreren.core.log.DmLog;
import com.talreren.internal.ContextProvider;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UnsafeOptInUsageError", "RestrictedApi"})
public class CameraEnhancer extends ImageSourceAdapter {
    private static final String TAG = "CameraEnhancer";
    private final CameraEnhancerAlgorithm mCamAlgorithm = new CameraEnhancerAlgorithm();
    private DSRect mScanRegion;
    private int mEnabledFeatures;
    private boolean mIfSensorControl;
    private boolean mIfUseFrameFilter;
    private boolean mIfUseClarityFocus;
    private boolean mIfUseTimeFocus;
    private boolean mIfAutoZoom;
    final CameraXManager mCameraXUtil;
    CameraView mCameraView;
    private Observer mCameraStateObserver;
    private PointF mExpectedFocusPt;
    // -1 means unset for this and the next three fields; initCameraSettings applies only positive
    // values.
    private float mFocalLength = -1;
    private long mExposureTime = -1;
    private int mISO = -1;
    private int mFrameRateValue = -1;
    private boolean mIfTorchOn = false;
    // Runs on the main looper, so auto-zoom messages are handled on the UI thread.
    private final Handler mAutoZoomHandler;
    private Range<Float> mAutoZoomRangeInRatio;
    private int mFocusMode;

    /**
     * Whether the torch was on at the last brightness check
     */
    private boolean mIsTorchOnLastDetect;
    private boolean mIfUseSmartTorch;
    private long mLastBrightnessDetectTime;
    /**
     * Corresponds to {@link #mIsDarkEnvList}
     */
    private int mDarkEnvIndex;
    // Starts all true, so a single dark sample shows the button at once. One bright sample hides
    // it until four dark samples in a row refill the ring.
    private final boolean[] mIsDarkEnvList = {true, true, true, true};

    // Read by the frame thread under mFrameBufferLock.
    boolean isOpenCalled;
    private final CameraManager mCameraManager;
    final CameraLifecycleOwner mCameraLifecycle;
    private boolean mIsDceLicenseOk;
    private final ReentrantLock mFrameBufferLock;
    private final List<VideoFrameListener> mVideoFrameListeners;
    /**
     * Only able to access if {@link #mFrameBufferLock} is locked (holding the lock)
     */
    private byte[] mImageBytesData;
    /**
     * Only able to access if {@link #mFrameBufferLock} is locked (holding the lock)
     */
    private byte[] mCroppedImageBytesData;
    private boolean mFilterFirstFrame;//Filter out the first frame data
    private FocusListener mFocusListener;
    CameraStateListener mCameraStateListener;
    private EnhancedSettings mEnhancedSettings;
    private final float mDefaultMaxAutoZoomRatio;
    private int mDistanceMode;
    private final AutoZoomController mAutoZoomUtil;
    private final HashMap<String, List<Size>> mCameraID_ResolutionList_Map = new HashMap<>();
    private int mFrameId;
    MotionAutoFocus mCameraFocusUtil;

    // Frame callback from CameraX. Everything below runs with mFrameBufferLock held, the same lock
    // close() takes to drop the frame arrays. Frames arriving after close() return before any
    // copying.
    private void processImageProxy(ImageProxy imageProxy) {
        mFrameBufferLock.lock();
        try {
            if(!isOpenCalled) {
                return;
            }
            if(mCameraView != null) {
                mCameraView.updateRotatedBufferToSensorTransformMatrix(imageProxy);

                Rect r;
                // With no scan region the overlay uses the view rectangle of an empty DSRect and
                // the view's scan region is cleared.
                if(mScanRegion == null) {
                    DSRect fullScreenRect = new DSRect();
                    mCameraView.setScanRegion(null);
                    r = convertRectToViewCoordinates(fullScreenRect);
                }
                else {
                    r = convertRectToViewCoordinates(mScanRegion);
                    if(r != null) {
                        mCameraView.setScanRegion(r);
                    }
                }
                mCameraView.mLayerCanvas.setRegion(new RectF(r));
            }
            // The first frame after each open() is dropped after the overlay update; close() sets
            // the flag again.
            if (mFilterFirstFrame) {
                mFilterFirstFrame = false;
                return;
            }

            ByteBuffer yBuffer = imageProxy.getPlanes()[0].getBuffer();
            // Row stride in pixels rather than bytes, because ImageData.stride is read by the crop
            // code as a per-row pixel offset.
            int nRowStride = imageProxy.getPlanes()[0].getRowStride() / imageProxy.getPlanes()[0].getPixelStride();
            ByteBuffer uBuffer = imageProxy.getPlanes()[1].getBuffer();
            ByteBuffer vBuffer = imageProxy.getPlanes()[2].getBuffer();

            // Padding at the end of each Y row. If the Y buffer stops after the last row's real
            // pixels, adding this puts chroma at stride*height. Example: width 1280, height 720,
            // row stride 1344 gives a limit of 1344*719+1280 = 967616, plus 64 = 967680 =
            // 1344*720.
            int yRowPadding = imageProxy.getPlanes()[0].getRowStride() - imageProxy.getWidth();
            int uRowPadding = imageProxy.getPlanes()[1].getRowStride() - (imageProxy.getWidth() * imageProxy.getPlanes()[1].getPixelStride()) / 2;

            // A pixel stride of 2 means U and V interleave in shared memory. If V begins one byte
            // before U, then the first V byte followed by the whole U buffer gives the V/U byte
            // order of NV21. The extra 1 in the length is room for that leading V byte.
            if(imageProxy.getPlanes()[1].getPixelStride() == 2) {
                int length = yBuffer.limit() + uBuffer.limit() + 1 + yRowPadding + uRowPadding;
                if (mImageBytesData == null || mImageBytesData.length != length) {
                    mImageBytesData = new byte[length];
                }
                vBuffer.get(mImageBytesData, yBuffer.limit() + yRowPadding, 1);
                uBuffer.get(mImageBytesData, yBuffer.limit() + yRowPadding + 1, uBuffer.limit());
                yBuffer.get(mImageBytesData, 0, yBuffer.limit());
            }
            else if(imageProxy.getPlanes()[1].getPixelStride() == 1) {
                // Planar chroma goes through the library converter, which returns a fresh array,
                // so the reused buffer is replaced for this frame.
                mImageBytesData = ImageUtil.yuv_420_888toNv21(imageProxy);
            }
            ImageData imageData = new ImageData();
            imageData.bytes = mImageBytesData;
            imageData.width = imageProxy.getWidth();
            imageData.height = imageProxy.getHeight();
            imageData.stride = nRowStride;
            imageData.format = 3;
            imageData.orientation = imageProxy.getImageInfo().getRotationDegrees();
            // The pixels are already copied into mImageBytesData, so the proxy goes back to
            // CameraX before the long processing below.
            imageProxy.close();
            imageProxy = null;//Already closed, so the finally block must not close it again


            // Releasing and retaking the lock lets a waiting close() run between copying the frame
            // and the slow analysis. imageData keeps its own reference to the byte array even if
            // close() nulls the field.
            mFrameBufferLock.unlock();
            mFrameBufferLock.lock();
            //close() may have been called while the lock was released, so check again.
            if(!isOpenCalled) {
                return;
            }
            processSmartTorch(imageData);
            processFrame(imageData, mFrameId);
            // Counts only frames that reached processFrame; the license retry below relies on this
            // count.
            mFrameId++;
        } finally {
            if(imageProxy != null) imageProxy.close();
            mFrameBufferLock.unlock();
        }
    }

    // Samples brightness at most every 200 ms. The torch button shows only when the last four
    // samples were all dark.
    private void processSmartTorch(ImageData imageData) {
        long processStartTime = System.currentTimeMillis();
        if(mIfUseSmartTorch && mIsDceLicenseOk && mCameraView != null
                && processStartTime - mLastBrightnessDetectTime > 200) // less than 5Hz
        {
            mLastBrightnessDetectTime = processStartTime;
            boolean isTorchOn = mCameraXUtil.camera.getCameraInfo().getTorchState().getValue() != null
                    && mCameraXUtil.camera.getCameraInfo().getTorchState().getValue() == TorchState.ON;
            // No sample is taken while the torch is on, nor on the first check after it went off,
            // so a lit frame is never counted as ambient light.
            if(!isTorchOn && !mIsTorchOnLastDetect) {
                mIsDarkEnvList[mDarkEnvIndex++ % mIsDarkEnvList.length] = isInDarkEnvironment(imageData.bytes, imageData.width, imageData.height);
                boolean showTorchBtn = true;
                for (boolean b : mIsDarkEnvList) {
                    if(!b) {
                        showTorchBtn = false;
                        break;
                    }
                }
                mCameraView.setTorchButtonVisible(showTorchBtn);
            }
            mIsTorchOnLastDetect = isTorchOn;
        }
    }

    private void processFrame(ImageData imageData, int frameId) {
        try {
            if(imageData != null) {
                long start = System.currentTimeMillis();
                // With no valid license, the check is retried on frames 0, 15, 30 and so on up to
                // 150, which is 11 attempts, then never again.
                if(!mIsDceLicenseOk && frameId % 15 == 0 && frameId <= 150) {//retry license check for the first 150 frames if not checked
                    mIsDceLicenseOk = mCamAlgorithm.checkLicense() == 0;
                }
                if (mIsDceLicenseOk) {
                    mCamAlgorithm.reset();
                }
                // A stable threshold of 100 or less turns on the frame-stability filter even
                // without any enhanced feature flag.
                final boolean useDceFilter = mEnhancedSettings._FrameStableThreshold <= 100;
                if(mIsDceLicenseOk && (mIfUseFrameFilter || mIfUseClarityFocus || mIfUseTimeFocus || useDceFilter)) {
                    mCamAlgorithm.analyzeFrame(imageData.bytes, imageData.width, imageData.height, imageData.stride, frameId);
                    mCameraFocusUtil.updateFocus();
                }

                VideoFrameTag videoFrameTag = new VideoFrameTag();
                imageData.imageTag = videoFrameTag;
                videoFrameTag.setImageId(mFrameId);
                videoFrameTag.setDistanceMode(mDistanceMode);
                videoFrameTag.setOriginalWidth(imageData.width);
                videoFrameTag.setOriginalHeight(imageData.height);
                float clarity = mCamAlgorithm.computeClarity(imageData);
                videoFrameTag.setClarity((int) clarity);

                Rect rect = getCropRect(mScanRegion, imageData);
                // Marked cropped only when the area changes; a scan region covering the whole
                // buffer leaves the tag uncropped.
                if(rect != null && rect.height() * rect.width() != imageData.height * imageData.width) {
                    videoFrameTag.setCropped(true);
                    videoFrameTag.setCropRegion(rect);
                }

                // Quality is only set when frame filter or sensor control is on and the license is
                // valid; otherwise the tag keeps its default.
                if(mIsDceLicenseOk && (mIfUseFrameFilter || mIfSensorControl)) {
                    if (!(mCameraFocusUtil.moving && mCameraFocusUtil.sensing) && mCameraFocusUtil.exposureReady) {
                        videoFrameTag.setQuality(0);
                    }
                    else {
                        videoFrameTag.setQuality(1);
                    }
                }

                // Listeners always get the full, uncropped frame, including frames later rejected
                // as moving or unstable. They run on the frame thread with mFrameBufferLock held,
                // so a slow listener also delays close().
                for (VideoFrameListener listener : mVideoFrameListeners ) {
                    listener.onFrameOutput(imageData, start);
                }

                // Frames marked quality 1 (device moving or exposure not ready) reach listeners
                // but never the fetch buffer.
                if(videoFrameTag.getQuality() == 1) {
                    return;
                }
                // When the stability filter is on, a frame is buffered only after enough
                // consecutive stable frames under the configured threshold.
                if(useDceFilter && mCamAlgorithm.stableFrameCount(mEnhancedSettings._FrameStableThreshold) < mEnhancedSettings._FrameStableCountThreshold) {
                    return;
                }

                // A separate ImageData so that cropping replaces bytes and size on this copy only;
                // the listeners' object keeps the full frame.
                ImageData imageData1 = new ImageData();
                imageData1.bytes = imageData.bytes;
                imageData1.stride = imageData.stride;
                imageData1.width = imageData.width;
                imageData1.height = imageData.height;
                imageData1.orientation = imageData.orientation;
                imageData1.format = imageData.format;
                imageData1.imageTag = imageData.imageTag;
                if(rect != null) {
                    cropFrame(imageData1, rect);
                }
                addImageToBuffer(imageData1);
            }
        }
        catch(Exception e){
            //Catch everything so that the next frame can still be processed.
            DmLog.e(TAG, "processFrame: something went wrong. " + e.getMessage());
        }
    }

    // Every available camera's state is observed with the same cached observer, so release() can
    // remove it. With no owner, the internal lifecycle is used. The lifecycle observer holds only
    // a weak reference to this object.
    private void processLifecycleOwner(LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner == null ? null : lifecycleOwner.getLifecycle();
        List<CameraInfo> cameraInfos = mCameraXUtil.cameraProvider.getAvailableCameraInfos();
        for(CameraInfo cameraInfo : cameraInfos)
        {
            if(lifecycleOwner != null) {
                cameraInfo.getCameraState().observe(lifecycleOwner, createCameraStateObserver());
            }
            else {
                cameraInfo.getCameraState().observe(mCameraLifecycle, createCameraStateObserver());
            }
        }
        if(lifecycle != null) lifecycle.addObserver(new CameraLifecycleObserver(new WeakReference<>(this)));
    }

    private Observer createCameraStateObserver() {
        if(mCameraStateObserver != null) {
            return mCameraStateObserver;
        }
        return mCameraStateObserver = new CameraStateObserver(new WeakReference<>(this));
    }

    // Maps the scan region, given in the upright view orientation, to raw buffer coordinates. The
    // result is clipped to the buffer, and an empty Rect is returned when there is no overlap.
    // Returns null only when no region is set.
    private Rect getCropRect(DSRect rect, ImageData imageData) {
        if (rect == null) return null;
        int left;
        int right;
        int top;
        int bottom;
        // Values are multiplied straight by the buffer size, so they act as fractions where 0.5 is
        // half the buffer.
        if(rect.measuredInPercentage) {
            if (imageData.orientation % 180 == 0) {
                left = (int) (rect.left * imageData.width);
                right = (int) (rect.right * imageData.width);
                top = (int) (rect.top * imageData.height);
                bottom = (int) (rect.bottom * imageData.height);
            } else {
                left = (int) (rect.top * imageData.width);
                right = (int) (rect.bottom * imageData.width);
                top = (int) ((1.0f - rect.right) * imageData.height);
                bottom = (int) ((1.0f - rect.left) * imageData.height);
            }
        }
        else {
            if (imageData.orientation % 180 == 0) {
                left = (int) rect.left;
                right = (int) rect.right;
                top = (int) rect.top;
                bottom = (int) rect.bottom;
            } else {
                left = (int) (rect.top - 0);
                right = (int) (rect.bottom - 0);
                top = (int) (imageData.height - rect.right);
                bottom = (int) (imageData.height - rect.left);
            }
        }

        Rect rect1 = new Rect(left, top, right, bottom);
        // Rect.intersect clips rect1 in place; when it returns false rect1 is unchanged, so it is
        // replaced by an empty rect.
        if (!rect1.intersect(new Rect(0, 0, imageData.width, imageData.height))) {
            rect1 = new Rect();
        }
        // 180 and 270 also flip both axes. The 270 case of the example above gives left 1280-1024
        // = 256 and top 720-648 = 72, the same only because that region is symmetric.
        if (imageData.orientation == 180 || imageData.orientation == 270) {
            int temp = imageData.width - rect1.right;
            rect1.right = imageData.width - rect1.left;
            rect1.left = temp;

            temp = imageData.height - rect1.bottom;
            rect1.bottom = imageData.height - rect1.top;
            rect1.top = temp;
        }
        return rect1;
    }

    private byte[] cropData(byte[] bytes, int stride, int height, Rect drawRect) {
        if(mCroppedImageBytesData == null || mCroppedImageBytesData.length != drawRect.height() * drawRect.width()) {
            mCroppedImageBytesData = new byte[drawRect.height() * drawRect.width() * 3 / 2 - 1];
        }
        for (int y = drawRect.top; y < drawRect.bottom; y++) {
            // Packs each source row, spaced by stride, into rows exactly width bytes long.
            System.arraycopy(bytes, y * stride + drawRect.left, mCroppedImageBytesData, (y - drawRect.top) * drawRect.width(), drawRect.width());
        }
        return mCroppedImageBytesData;
    }

    // Replaces bytes, width, height and stride of imageData with the cropped area. A buffer no
    // larger than width*height holds luma only and gets a luma-only crop; a larger one is treated
    // as NV21 and gets its chroma too.
    private void cropFrame(ImageData imageData, Rect rect) {
        if(imageData.bytes != null && rect != null) {
            if(imageData.width * imageData.height >= imageData.bytes.length) {
                imageData.bytes = cropData(imageData.bytes, imageData.stride, imageData.height, rect);
            }
            else {
                int yLength = rect.height() * rect.width();
                int uvLength = yLength / 2;
                int length = yLength + uvLength;
                // An empty crop copies nothing.
                if(length != 0) {
                    if(mCroppedImageBytesData == null || mCroppedImageBytesData.length != length) {
                        mCroppedImageBytesData = new byte[length];
                    }
                    // In NV21 the interleaved V/U rows start right after stride*height luma bytes,
                    // and each chroma row covers two luma rows.
                    int uvOffset = imageData.stride * imageData.height;
                    for (int y = rect.top; y < rect.bottom; y++) {
                        System.arraycopy(imageData.bytes, y * imageData.stride + rect.left, mCroppedImageBytesData, (y - rect.top) * rect.width(), rect.width());
                    }
                    for (int i = rect.top / 2, end = rect.bottom / 2; i < end && uvLength > 0; i++) {
                        if(i < end - 1) {
                            // Subtracting left % 2 starts the copy on an even column so every V/U
                            // pair stays whole. Example: crop (101, 50, 301, 250) reads chroma
                            // rows 25 to 124 from column 100, 200 bytes each, after the 40000 luma
                            // bytes.
                            System.arraycopy(imageData.bytes, i * imageData.stride + uvOffset + rect.left - rect.left % 2, mCroppedImageBytesData, yLength + (i - rect.top / 2) * rect.width(), rect.width());
                        }
                        else {
                            int rectWidth = rect.width();
                            if (rect.height() % 2 == 1) {
                                rectWidth = rectWidth / 2;
                            }
                            System.arraycopy(imageData.bytes, i * imageData.stride + uvOffset + rect.left - rect.left % 2, mCroppedImageBytesData, yLength + (i - rect.top / 2) * rect.width(), rectWidth);
                        }
                    }
                }
                imageData.bytes = mCroppedImageBytesData;
            } // image data is NV21
            imageData.width = rect.width();
            imageData.height = rect.height();
            // The cropped rows are packed with no padding, so the stride equals the new width.
            imageData.stride = rect.width();
        }
    }

    private void handleAutoZoomRect(Rect boundingRect) {
        // A null bounding box is ignored. The message is handled on the main looper.
        if(boundingRect != null) {
            Message message = mAutoZoomHandler.obtainMessage();
            message.obj = boundingRect;
            mAutoZoomHandler.sendMessage(message);
        }
    }

    // Pushes the merged settings into the focus helper and the auto-zoom range; must run after
    // every change to mEnhancedSettings.
    private void parseEnhancedSettings(EnhancedSettings settings) {
        mCameraFocusUtil.focusIntervalMs = settings.enhancedFocus.periodicalFocus.interval;
        mAutoZoomRangeInRatio  = new Range<>((float) settings.autoZoom.minAutoZoomFactor,
                (float) settings.autoZoom.maxAutoZoomFactor);
        mCameraFocusUtil.motionThreshold = settings.sensorControl.sensorControlSensitivity;
    }

    private void parseSystemSettingsJson(JSONObject json) {
        // A missing key gives -1, which the setters treat as unset. A failure from one setter is
        // swallowed so the others still run.
        try {
            setExposureTime(json.optLong("AndroidExposureTime", -1));
        } catch (Exception e) {
            //ignore
        }
        try {
            setISO(json.optInt("ISO", -1));
        } catch (Exception e) {
            //ignore
        }
        setFocalLength((float) json.optDouble("FocalLength", -1.0));
    }

    // Reads only the first width*height bytes, the luma plane; & 0xFF makes the bytes unsigned 0
    // to 255, and an average under 60 counts as dark. For 1280x720, n is 100, so every 100th byte
    // is read: 9216 samples, and the sum is divided by 921600/100 = 9216. Fewer than 100 bytes
    // means one sample, byte 0.
    private static boolean isInDarkEnvironment(byte[] bytes, int width, int height) {
        if (bytes == null) {
            return false;
        }
        int length = width * height;
        if (length == 0)
            return false;
        // sample at most 100 evenly spaced luma bytes
        int n = length < 100 ? length : 100;
        long avg = 0;
        for (int i = 0; i < length; i += n) {
            avg += bytes[i] & 0xFF;
        }
        avg /= (length / n);
        return avg < 60;
    }

    private void enableFrameFilter(boolean enable) {
        mIfUseFrameFilter = enable;
        mCameraFocusUtil.adjustExposure = enable;
    }

    private void enableAutoFocusOnSharpnessChange(boolean enable) {
        mIfUseClarityFocus = enable;
        mCameraFocusUtil.focusOnSharpnessChange = enable;
    }

    private void enableRegularAutoFocus(boolean enable) {
        mIfUseTimeFocus = enable;
        mCameraFocusUtil.focusOnInterval = enable;
    }

    private void enableAutoZoom(boolean enable) {
        mIfAutoZoom = enable;
        // Disabling auto zoom returns to a zoom of 1, but only when a camera is bound.
        if (!mIfAutoZoom && mCameraXUtil.camera != null) {
            setZoomFactor(1);
        }
    }

    private void enableSensorControl(boolean enable) throws CameraEnhancerException {
        if (!SensorUtil.hasSensor(ContextProvider.appContext)) {
            // clean the flag
            mEnabledFeatures = mEnabledFeatures & ~2;
            if (enable) {
                throw new CameraEnhancerException(-60045, "No sensor Available.");
            }
        } else {
            mIfSensorControl = enable;
            mCameraFocusUtil.setEnabled(mIfSensorControl);
        }
    }

    // The point is a 0 to 1 fraction of the preview, scaled here to view pixels. The exposure area
    // is larger than the focus area.
    private static FocusMeteringAction.Builder getFocusBuilder(PointF pointF, int focusMode, PreviewView previewView, CameraInfo cameraInfo) {
        MeteringPointFactory factory = previewView.getMeteringPointFactory();
        float x = pointF.x * previewView.getWidth();
        float y = pointF.y * previewView.getHeight();
        MeteringPoint afPoint = factory.createPoint(x, y, 1 / 6f);
        MeteringPoint aePoint = factory.createPoint(x, y, 1 / 4f);
        FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(afPoint, FocusMeteringAction.FLAG_AF)
                .addPoint(aePoint, FocusMeteringAction.FLAG_AE);
        // Mode 1 sets an auto-cancel of 999999999 ms, about 11.6 days, so the focus effectively
        // stays. Other modes keep the library's default auto-cancel duration.
        if (focusMode == 1) {
            builder.setAutoCancelDuration(999999999, TimeUnit.MILLISECONDS);
        }
        return builder;
    }

    private boolean ifNeedInternalIRRCallback() {
        // Bit 8 is the auto-zoom bit, as enableEnhancedFeatures shows.
        return (mEnabledFeatures & 8) != 0;
    }

    static AutoZoomController getAutoZoomUtil(CameraEnhancer enhancer) {
        return enhancer.mAutoZoomUtil;
    }

    static boolean isAutoZoomEnabled(CameraEnhancer enhancer) {
        return enhancer.mIfAutoZoom;
    }

    static boolean isDceLicenseOk(CameraEnhancer enhancer) {
        return enhancer.mIsDceLicenseOk;
    }

    /**
     * Creates a CameraEnhancer whose camera follows the lifecycle of the given owner.
     * @param lifecycleOwner the lifecycle owner the camera state is observed with, may be null
     */
    public CameraEnhancer(@NonNull LifecycleOwner lifecycleOwner) {
        mDefaultMaxAutoZoomRatio = 6.0f;
        mAutoZoomHandler = new AutoZoomHandler(this, Looper.getMainLooper());
        mAutoZoomRangeInRatio = new Range<>(1.0f, mDefaultMaxAutoZoomRatio);
        mExpectedFocusPt = null;
        mFocusMode = 1;
        mCameraStateObserver = null;
        mFrameRateValue = -1;
        isOpenCalled = false;
        mFrameBufferLock = new ReentrantLock();
        mLastBrightnessDetectTime = 0;
        mDarkEnvIndex = 0;
        mFrameId = 0;
        mCameraManager = (CameraManager) ContextProvider.appContext.getSystemService(Context.CAMERA_SERVICE);
        mCameraLifecycle = new CameraLifecycleOwner();
        mEnhancedSettings = EnhancedSettings.getDefault();
        // The focus helper exists before any setter can use it; mAutoZoomUtil depends on
        // mCameraXUtil, so their order is fixed.
        mCameraFocusUtil = new MotionAutoFocus(this, mCamAlgorithm);
        mVideoFrameListeners = new CopyOnWriteArrayList<>();
        mFilterFirstFrame = true;
        mDistanceMode = 0;
        setBufferOverflowProtectionMode(1);
        mCameraXUtil = new CameraXManager(mCameraLifecycle, mCameraManager, this::processImageProxy);
        mAutoZoomUtil = new AutoZoomController(mCameraXUtil);
        // Posted to the main thread because LiveData.observe must be called there; it also needs
        // mCameraXUtil, which is built just above.
        MainThread.runOnMainThread(() -> processLifecycleOwner(lifecycleOwner));
    }

    /**
     * Constructor requires the input of a CameraView object and a lifecycle owner.
     * @param view A CameraView object, can be placed in the UI layout or directly created in the Java/Kotlin source code
     * @param context The lifecycle owner the camera state is observed with
     */
    public CameraEnhancer(@NonNull CameraView view, @NonNull LifecycleOwner context) {
        this(context);
        setCameraView(view);
    }

    /**
     * Select the specific camera by its display name.<br/>
     *
     *
     * @param displayName The display name of the camera, use getAllCameras to get all the available names.
     * @throws CameraEnhancerException
     *         If the input value does not exist in the camera list.
     *
     * @see #selectCamera(int)
     * @see #getCameraPosition()
     */
    @Deprecated
    public void selectCamera(@NonNull String displayName) throws CameraEnhancerException {
        CameraRegistry cameraRegistry = mCameraXUtil.cameraRegistry;
        Iterator iterator = cameraRegistry.displayNames.keySet().iterator();
        CameraSelector selector = null;
        while (iterator.hasNext()) {
            String cameraId = (String) iterator.next();
            // The first camera whose display name matches is chosen.
            if (displayName.equals(cameraRegistry.displayNames.get(cameraId))) {
                selector = cameraRegistry.createCameraRequest(cameraId);
                break;
            }
        }
        if(selector == null) {
            throw new CameraEnhancerException(-60006, "The input value does not exist in the camera ID list.");
        }
        // Rebinds only when the selector differs from the current one.
        if(!mCameraXUtil.cameraSelector.equals(selector)) {
            mCameraXUtil.cameraSelector = selector;
            mCameraXUtil.updateImageAnalysisAndRebindPreview(false);
        }
    }

    /**
     * Select the camera by its position. It is mostly used to switch from the back camera to the front camera.<br/>
     *
     *
     * @param position 0 means back camera, any other value means front camera
     *
     * @see #selectCamera(String)
     * @see #getCameraPosition()
     */
    public void selectCamera(int position)
    {
        MainThread.runOnMainThread(() -> CameraEnhancer.applyCameraIndex(CameraEnhancer.this, position));
    }

    public static void applyCameraIndex(CameraEnhancer enhancer, int position) {
        CameraXManager cameraXUtil = enhancer.mCameraXUtil;
        CameraSelector selector;
        // Any nonzero position selects the default front camera.
        if (position == 0) {
            selector = CameraSelector.DEFAULT_BACK_CAMERA;
        } else {
            selector = CameraSelector.DEFAULT_FRONT_CAMERA;
        }
        if (!selector.equals(cameraXUtil.cameraSelector)) {
            cameraXUtil.cameraSelector = selector;
            cameraXUtil.updateImageAnalysisAndRebindPreview(false);
        }
    }

    // Rebinds first, then attaches the view's surface provider and the display rotation.
    public static void bindCameraToPreview(CameraEnhancer enhancer, int rotation) {
        enhancer.mCameraXUtil.updateImageAnalysisAndRebindPreview(false);
        CameraXManager cameraXUtil = enhancer.mCameraXUtil;
        Preview.SurfaceProvider surfaceProvider = enhancer.mCameraView.mPreviewView.getSurfaceProvider();
        cameraXUtil.preview.setSurfaceProvider(surfaceProvider);
        enhancer.mCameraXUtil.setDisplayRotation(rotation);
    }

    // Unbinds analysis and the old ImageCapture, then binds only a new ImageCapture. Preview stays
    // bound, but frame analysis is not rebound here. With no provider, the existing ImageCapture
    // is used unchanged.
    public static void capturePhoto(CameraEnhancer enhancer, PhotoListener listener) {
        CameraXManager cameraXUtil = enhancer.mCameraXUtil;
        if (cameraXUtil.cameraProvider != null) {
            // rebind with a fresh ImageCapture using the analysis aspect ratio
            int aspectRatio = cameraXUtil.imageAnalysis.getResolutionSelector() == null ? 1
                    : cameraXUtil.imageAnalysis.getResolutionSelector().getAspectRatioStrategy().getPreferredAspectRatio();
            cameraXUtil.cameraProvider.unbind(cameraXUtil.imageAnalysis);
            cameraXUtil.cameraProvider.unbind(cameraXUtil.imageCapture);
            ImageCapture imageCapture = cameraXUtil.imageCapture = new ImageCapture.Builder()
                    .setResolutionSelector(ResolutionSelectors.forPresetAndAspectRatio(6, aspectRatio))
                    .setTargetRotation(cameraXUtil.displayRotation)
                    .build();
            cameraXUtil.camera = cameraXUtil.cameraProvider.bindToLifecycle(cameraXUtil.lifecycleOwner, cameraXUtil.cameraSelector, imageCapture);
        }
        cameraXUtil.imageCapture.takePicture(CameraXExecutors.ioExecutor(), new PhotoCaptureCallback(cameraXUtil, listener));
    }

    /**
     * Set the focus on a certain point in the preview.
     *
     * @param point The point to focus on in relative values. The upper-left corner is (0,0) and the bottom-right corner is (1,1).
     */
    public void setFocus(PointF point) {
        setFocus(point, 2);
    }

    /**
     * Set the focus on a certain point in the preview.
     *
     * @param point The point to focus on in relative values. The upper-left corner is (0,0) and the bottom-right corner is (1,1).
     * @param focusMode controls how long the focus will be set before it goes back to CONTINUOUS mode
     */
    public void setFocus(PointF point, int focusMode) {
        // record expect focus point
        mFocusMode = focusMode;
        // Before a camera and a laid-out view exist, the point is only stored; initCameraSettings
        // applies it later.
        if(mCameraXUtil.camera == null || mCameraView == null || mCameraView.mPreviewView == null || mCameraView.getWidth() == 0 || mCameraView.getHeight() == 0) {
            mExpectedFocusPt = point;
            return;
        }
        MainThread.runOnMainThread(() -> {
            Camera camera = mCameraXUtil.camera;

            // Checked again because the camera or view can change between posting and running.
            if(camera == null || mCameraView == null || mCameraView.mPreviewView == null) {
                return;
            }

            PreviewView previewView = mCameraView.mPreviewView;
            FocusMeteringAction.Builder builder = getFocusBuilder(point, focusMode, previewView, camera.getCameraInfo());
            FocusMeteringAction action = builder.build();
            mExpectedFocusPt = null;
            // Set for the whole metering run and cleared on success or failure. The focus listener
            // fires only on success.
            mCameraFocusUtil.focusing = true;
            ListenableFuture<?> focusFuture = mCameraXUtil.camera.getCameraControl().startFocusAndMetering(action);
            focusFuture.addListener(() -> {
                try {
                    focusFuture.get();
                    if(mFocusListener != null) mFocusListener.onFocusFinished(point);
                } catch (ExecutionException | InterruptedException e) {
                    // Focus canceled or failed.
                }
                mCameraFocusUtil.focusing = false;
            }, CameraXExecutors.directExecutor());
        });
    }

    /**
     * Specify a CameraView object to display the camera preview.
     * @param view A CameraView object constructed either in the XML view layout or in the source code
     */
    public void setCameraView(CameraView view) {
        // The previous view loses its link to the camera manager; passing null also removes all
        // its listeners.
        if(mCameraView != null) {
            mCameraView.mCameraXUtil = null;
        }
        if(view == null) {
            if(mCameraView != null) {
                mCameraView.setTapPreviewViewListener(null);
                mCameraView.setOnScaleListener(null);
                mCameraView.setTorchButtonListener(null, false);
                mCameraView.setCameraToggleButtonListener(null);
            }
            mCameraView = null;
            return;
        }

        mCameraView = view;
        view.mCameraXUtil = mCameraXUtil;
        // Try to get the rotation of the device and use it to set rotation of the preview
        WindowManager winManager = (WindowManager) ContextProvider.appContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = winManager.getDefaultDisplay().getRotation();
        MainThread.runOnMainThread(()->CameraEnhancer.bindCameraToPreview(this, rotation));

        // Converts the tap from view pixels to the 0 to 1 fractions setFocus expects.
        view.setTapPreviewViewListener((x, y)->setFocus(new PointF(x / mCameraView.mPreviewView.getWidth(), y / mCameraView.mPreviewView.getHeight())));
        view.setOnScaleListener((scaleFactor, focusX, focusY) ->
                setZoomFactor((getZoomFactor() > 0 ? getZoomFactor() : 1.0f) * scaleFactor));
        view.setTorchButtonListener((isOn)-> {
                    if(isOn) {
                        turnOnTorch();
                    }
                    else {
                        turnOffTorch();
                    }
                }
                , mIfTorchOn);
        view.setCameraToggleButtonListener((v)-> {
            // Flips between back (0) and front (1).
            int newPositionMode = getCameraPosition() == 0 ? 1 : 0;
            selectCamera(newPositionMode);
        });
    }

    /**
     * Opens the camera and starts fetching frames.
     */
    public void open() {
        // The analyzer is restored before isOpenCalled is set, since close() clears it.
        mCameraXUtil.analyzer = this::processImageProxy;
        isOpenCalled = true;
        // Make FetchImage possible.
        startFetching();
        // The internal lifecycle must reach CREATED before STARTED. ON_CREATE is sent only once
        // until release() resets created.
        if(mCameraLifecycle.created == false) {
            mCameraLifecycle.created = true;
            mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_CREATE);
        }
        mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_START);
        DmLog.d(TAG, "Camera open.");
    }

    /**
     * When the camera is closed, the camera preview will be disconnected and CameraEnhancer will be set to the {@code close} state.
     */
    public void close() {
        mCameraXUtil.analyzer = null;
        mFilterFirstFrame = true;
        // Cleared before taking the lock, so a frame in flight returns at its recheck instead of
        // processing.
        isOpenCalled = false;
        stopFetching();
        clearBuffer();
        mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_STOP);
        // clear last frame
        mCamAlgorithm.clear();
        // The arrays are dropped under the lock so the frame thread never sees them disappear in
        // the middle of a copy.
        mFrameBufferLock.lock();
        try {
            mImageBytesData = null;
            mCroppedImageBytesData = null;
        } finally {
            mFrameBufferLock.unlock();
        }
        DmLog.d(TAG, "Camera close.");
    }

    /**
     * Release camera enhancer resources.
     */
    void release() {
        close();
        setCameraView(null);
        // Resetting created lets a later open() send ON_CREATE again.
        mCameraLifecycle.created = false;
        mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_DESTROY);
        // Kept for the removal below, which runs after the field is cleared.
        Observer cameraStateObserver = mCameraStateObserver;
        mCameraStateObserver = null;
        if(mCameraFocusUtil != null) {
            mCameraFocusUtil.release();
            mCameraFocusUtil = null;
        }

        mAutoZoomHandler.removeCallbacksAndMessages(null);
        MainThread.runOnMainThread(()-> {
            List<CameraInfo> cameraInfos = mCameraXUtil.cameraProvider.getAvailableCameraInfos();
            for(CameraInfo cameraInfo : cameraInfos)
            {
                cameraInfo.getCameraState().removeObserver(cameraStateObserver);
            }
            mCameraXUtil.release();
        });
    }

    /**
     * Listener interface for getting current camera state changes.
     */
    public void setCameraStateListener(CameraStateListener cameraStateListener) {
        mCameraStateListener = cameraStateListener;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    // Sets a listener which will be called once focus metering action is finished.
    // @param focusListener FocusListener implementation.
    public void setFocusListener(FocusListener focusListener) {
        mFocusListener = focusListener;
    }

    /**
     * The name list of supported cameras
     * @return A {@code String[]} obj with the display names of the cameras
     */
    @SuppressLint("RestrictedApi")
    @Deprecated
    @NonNull
    public String[] getAllCameras() {
        return (String[]) mCameraXUtil.cameraRegistry.displayNames.values().toArray(new String[0]);
    }

    /**
     * Get the display name of the selected camera.
     * @return The display name of the selected camera.
     */
    @Deprecated
    public String getSelectedCamera() {
        return (String) mCameraXUtil.cameraRegistry.displayNames.get(mCameraXUtil.cameraRegistry.getSelectedCameraId(mCameraXUtil.cameraSelector));
    }

    /**
     * Set the camera to the specified zoom level. The default zoom level is 1.0.
     *
     * <p>
     *         Note: <br/>
     *         This method is only used to set zoom factor and doesn't control focus and exposure.
     * </p>
     * @param factor new zoom factor
     */
    public void setZoomFactor(float factor) {
        mCameraXUtil.setZoomRatio(factor);
    }

    public interface ZoomFactorChangeListener {
        void onZoomFactorChange(float zoomFactor);
    }

    /**
     * Sets a listener that is notified when the zoom factor changes.
     *
     * @param listener the listener to notify
     *
     * @see #getZoomFactor
     * @see #setZoomFactor
     */
    public void setZoomFactorChangeListener(ZoomFactorChangeListener listener) {
        mCameraXUtil.zoomListener = listener;
    }

    /**
     * Get the current zoom factor.
     *
     * @return The zoom factor.
     */
    public float getZoomFactor() {
        return mCameraXUtil.zoomRatio;
    }

    /**
     * Get the zoom factor range supported by autozoom.
     *
     * @return Range containing zoom ratio range from 1.0 to max zoom ratio.
     */
    public Range<Float> getAutoZoomRange() {
        // Range.intersect throws when the ranges do not overlap, so a stored range wholly outside
        // [1, max] becomes one point at the nearer end. Example: stored [8, 10] with max 6 gives
        // [6, 6].
        Range<Float> availableRangeInRatio = new Range<>(1.0f, mCameraXUtil.getMaxZoomRatio());
        if (mAutoZoomRangeInRatio.getLower() > availableRangeInRatio.getUpper()) {
            return Range.create(availableRangeInRatio.getUpper(), availableRangeInRatio.getUpper());
        }
        if (mAutoZoomRangeInRatio.getUpper() < availableRangeInRatio.getLower()) {
            return Range.create(availableRangeInRatio.getLower(), availableRangeInRatio.getLower());
        }
        return availableRangeInRatio.intersect(mAutoZoomRangeInRatio);
    }

    /**
     * Set the autozoom factor range. The range is intersected with [1, max zoom ratio].
     *
     * @param zoomRange   Range containing zoom ratio range.
     */
    public void setAutoZoomRange(Range<Float> zoomRange) {
        Range<Float> zoomRatioRange = new Range<>(1f, mCameraXUtil.getMaxZoomRatio());

        // zoomRange must overlap [1, max zoom]; Range.intersect throws IllegalArgumentException
        // when it does not.
        Range<Float> targetZoomRatioRange = zoomRange.intersect(zoomRatioRange);
        mAutoZoomRangeInRatio = targetZoomRatioRange;
        mAutoZoomUtil.zoomRange = mAutoZoomRangeInRatio;
    }

    /**
     * Switch to specified resolution.
     * @param resolutionMode The resolution level mode
     */
    public void setResolution(int resolutionMode) {
        mCameraXUtil.setResolutionMode(resolutionMode);
    }

    /**
     * Get current resolution.
     *
     * @return current resolution.
     *
     * @see #getAvailableResolutions()
     * @see #setResolution(int)
     */
    public Size getResolution() {
        return mCameraXUtil.previewSize;
    }

    /**
     * Get the resolutions available for the selected camera.
     *
     * @return The available resolutions
     */
    public List<Size> getAvailableResolutions() {
        String selectedCameraID = mCameraXUtil.cameraRegistry.getSelectedCameraId(mCameraXUtil.cameraSelector);
        return ResolutionSelectors.getSupportedSizes(mCameraXUtil.cameraManager, selectedCameraID);
    }

    /**
     * Get current camera position.
     * @return 0 for back camera, 1 for front camera
     */
    public int getCameraPosition() {
        return mCameraXUtil.getLensFacing();
    }

    /**
     * Get the current camera state.
     * @return 0 opening, 1 open, 2 closing, 3 closed
     */
    public int getCameraState() {
        Camera camera = mCameraXUtil.camera;
        // No bound camera, or no state yet, reports 3 (closed). PENDING_OPEN counts as opening.
        if (camera != null && camera.getCameraInfo().getCameraState().getValue() != null) {
            CameraState.Type type = mCameraXUtil.camera.getCameraInfo().getCameraState().getValue().getType();
            switch (type) {
                case OPEN:
                    return 1;
                case PENDING_OPEN:
                case OPENING:
                    return 0;
                case CLOSING:
                    return 2;
                default:
                    return 3;
            }
        }
        return 3;
    }

    /**
     * Set the target frame rate of the camera.
     *
     * @param frameRate: frames per second
     */
    private void setFrameRate(int frameRate) {
        mFrameRateValue = frameRate;
        if(mCameraXUtil.camera != null) {
            // A rate of 0 or less is only stored. The rate is pinned to the fixed range [fps,
            // fps].
            if(mFrameRateValue > 0) {
                CaptureRequestOptions options = new CaptureRequestOptions.Builder()
                        .setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(mFrameRateValue, mFrameRateValue))
                        .build();
                Camera2CameraControl.from(mCameraXUtil.camera.getCameraControl()).setCaptureRequestOptions(options);
            }
        }
    }

    /**
     * Get current frame rate.
     * @return the current frame rate
     */
    public int getFrameRate() {
        return mCameraXUtil.frameRate;
    }

    // Replays stored frame rate, focus distance, exposure, ISO, torch, zoom and any pending focus
    // point once a camera is bound; returns without effect when none is.
    void initCameraSettings() {
        if(mCameraXUtil.camera == null) return;

        CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();

        if(mFrameRateValue > 0) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(mFrameRateValue, mFrameRateValue));
        }

        if(mFocalLength > 0) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            builder.setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, mFocalLength);
        }

        // Manual exposure turns off auto exposure, which needs both time and sensitivity. A
        // missing one is filled in: ISO 100, or an exposure of 33333333 ns, which is 1/30 s.
        if(mExposureTime > 0 || mISO > 0) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            if(mExposureTime > 0) {
                builder.setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, mExposureTime);
                if(mISO < 0) {
                    builder.setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, 100);
                }
            }
            if (mISO > 0) {
                builder.setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, mISO);
                if (mExposureTime < 0) {
                    builder.setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, 33333333L);
                }
            }
        }

        // setCaptureRequestOptions replaces every option set earlier, so all stored manual values
        // are rebuilt here in one set rather than applied one by one.
        Camera2CameraControl.from(mCameraXUtil.camera.getCameraControl()).setCaptureRequestOptions(builder.build());
        if(mIfTorchOn) {
            turnOnTorch();
        }
        else {
            turnOffTorch();
        }

        if(mCameraXUtil.zoomRatio != 1) {
            mCameraXUtil.setZoomRatio(mCameraXUtil.zoomRatio);
        }

        if(mExpectedFocusPt != null) {
            setFocus(mExpectedFocusPt, mFocusMode);
        }
    }

    /**
     * Set the capture distance mode for auto-zoom (DBRDotCode Only).
     * @param distanceMode short-range or mid-short range
     */
    public void setImageCaptureDistanceMode(int distanceMode) {
        mDistanceMode = distanceMode;
    }

    /**
     * Get the capture distance mode for auto-zoom (DBRDotCode Only).
     * @return short-range or mid-short range
     */
    public int getImageCaptureDistanceMode() {
        return mDistanceMode;
    }

    /**
     * The scan region you set on CameraEnhancer.
     *
     * @return A object contains the scan region you set. If you didn't set the scan region, it will return null.
     */
    public DSRect getScanRegion() {
        return mScanRegion;
    }

    /**
     * Sets a rectangle scan region. According to the shape of the preview view, the scan region of the final image can be a square or a rectangle.
     *
     * @param region An DSRect object contains the probable barcode image location information.
     * @throws CameraEnhancerException if left is greater than right or top is greater than bottom
     */
    public void setScanRegion(@Nullable DSRect region) throws CameraEnhancerException {
        DmLog.d(TAG, "Set scan region start. scanRegion = " + region);
        // null clears the region. Equal edges pass, so a zero-width or zero-height region is
        // accepted.
        if(region == null || region.left <= region.right && region.top <= region.bottom) {
            DmLog.d(TAG, "Set scan region: scanRegion is valid. scanRegion = " + region);
            mScanRegion = region;
        } else {
            DmLog.d(TAG, "Set scan region: scanRegion is invalid.");
            throw new CameraEnhancerException(-10038, "The input parameter is invalid.");
        }
    }

    public Point convertPointToViewCoordinates(Point point) {
        if (mCameraView != null) {
            return mCameraView.convertPointToViewCoordinates(point);
        }
        return null;
    }

    public Rect convertRectToViewCoordinates(DSRect rect) {
        if (mCameraView != null) {
            return mCameraView.convertRectToViewCoordinates(rect, mCameraXUtil.previewSize);
        }
        return null;
    }

    /**
     * Get the CameraView object assigned to the current CameraEnhancer.
     * @return The CameraView object
     */
    public CameraView getCameraView() {
        return mCameraView;
    }

    /**
     * Get current available capabilities.
     * @return Get the capabilities object of a Capabilities object.
     */
    public Capabilities getCapabilities() {
        Capabilities capabilities = new Capabilities();
        capabilities.maxZoomFactor = mCameraXUtil.getMaxZoomRatio();
        capabilities.minFocalLength = CameraCharacteristicsUtil.getMinFocalLength(mCameraManager);
        capabilities.maxFocalLength = CameraCharacteristicsUtil.getMaxFocalLength(mCameraManager);

        Range<Long> exposureRange = CameraCharacteristicsUtil.getExposureRange(mCameraManager, null);
        capabilities.minExposureTime = exposureRange.getLower();
        capabilities.maxExposureTime = exposureRange.getUpper();

        Range<Integer> isoRange = CameraCharacteristicsUtil.getIsoRange(mCameraManager, null);
        capabilities.minISO = isoRange.getLower();
        capabilities.maxISO = isoRange.getUpper();

        return capabilities;
    }

    /**
     * Enhanced features enabled during runtime.
     * @return enabled enhanced features in int
     */
    public int getEnabledEnhancedFeatures() {
        return mEnabledFeatures;
    }

    public int getFocusMode() {
        return mFocusMode;
    }

    @Override
    public boolean hasNextImageToFetch() {
        // A camera is a continuous source, so there is always another frame to wait for.
        return true;
    }

    public String outputEnhancedSettings() {
        return mEnhancedSettings.toJsonString();
    }

    public void outputEnhancedSettingsToFile(String path) {
        String json = mEnhancedSettings.toJsonString();
        // An IOException is only printed, never thrown.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
            writer.write(json);
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Load ehanced process settings from current json string.
     * @param settingsJson the settings in JSON format
     * @throws CameraEnhancerException if the settings cannot be parsed
     */
    public void initEnhancedSettings(String settingsJson) throws CameraEnhancerException {
        EnhancedSettings settings = EnhancedSettings.fromJson(settingsJson);
        // Merged into the current settings rather than replacing them; the raw JSON also goes to
        // the algorithm.
        mEnhancedSettings.mergeNew(settings);
        parseEnhancedSettings(mEnhancedSettings);
        mCamAlgorithm.applySettings(settingsJson);
    }

    /**
     * Load enhanced process settings from a JSON format string file.
     * @param filePath File's full path.
     * @throws CameraEnhancerException if the file cannot be found or parsed
     */
    public void initEnhancedSettingsFromFile(String filePath) throws CameraEnhancerException {
        String content;
        try (FileInputStream fileInputStream = new FileInputStream(filePath);
             InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators. Any read error other than a missing file
                // is raised as a parse failure.
                stringBuilder.append(line);
            }
            content = stringBuilder.toString();
        } catch (IOException e) {
            if(e instanceof FileNotFoundException) {
                throw new CameraEnhancerException(-10005, "Can not find the file.");
            }
            throw new CameraEnhancerException(-10030, "Failed to parse the JSON data.");
        }
        EnhancedSettings settings = EnhancedSettings.fromJson(content);
        mEnhancedSettings.mergeNew(settings);
        parseEnhancedSettings(mEnhancedSettings);
        mCamAlgorithm.applySettings(content);
    }

    /**
     * Load system settings (exposure time, ISO, focal length) from a JSON string.
     * @param settingsJson the settings in JSON format
     * @throws CameraEnhancerException if the JSON data cannot be parsed
     */
    public void initSystemSettings(String settingsJson) throws CameraEnhancerException {
        JSONObject json;
        try {
            json = new JSONObject(settingsJson);
        } catch (JSONException e) {
            throw new CameraEnhancerException(-10030, "Failed to parse the JSON data.");
        }
        parseSystemSettingsJson(json);
        int errorCode = mCamAlgorithm.applySettings(json.toString());
        // Only a parse error from the algorithm is raised; problems with single keys are swallowed
        // by parseSystemSettingsJson.
        if (errorCode == -10030) {
            throw new CameraEnhancerException(errorCode, "Failed to parse the JSON data.");
        }
    }

    /**
     * Load system settings from a JSON format string file.
     * @param filePath File's full path.
     * @throws CameraEnhancerException if the file cannot be found or parsed
     */
    public void initSystemSettingsFromFile(String filePath) throws CameraEnhancerException {
        String content;
        try (FileInputStream fileInputStream = new FileInputStream(filePath);
             InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            content = stringBuilder.toString();
        } catch (IOException e) {
            if(e instanceof FileNotFoundException) {
                throw new CameraEnhancerException(-10005, "Can not find the file.");
            }
            // Any other read error is raised as a parse failure.
            throw new CameraEnhancerException(-10030, "Failed to parse the JSON data.");
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            throw new CameraEnhancerException(-10030, "Failed to parse the JSON data.");
        }
        parseSystemSettingsJson(json);
    }

    /**
     * Reset all properties in enhanced settings to default.
     */
    public void resetEnhancedSettings() {
        mEnhancedSettings = EnhancedSettings.getDefault();
        parseEnhancedSettings(mEnhancedSettings);
        mCamAlgorithm.applySettings(mEnhancedSettings.toJsonString());
    }

    /**
     * Enable all or certain enhanced features such as sensor-control, auto-zoom, frame-filter etc..
     * @param enabledFeatures Specify which feature to enable, can be combined using "|" operator.<br/>
     * @throws CameraEnhancerException if sensor control is requested and no sensor is available
     *
     * @see #disableEnhancedFeatures
     * @see #getEnabledEnhancedFeatures
     * @see EnumEnhancedFeatures
     */
    public void enableEnhancedFeatures(int enabledFeatures) throws CameraEnhancerException {
        // Bits are ORed in, so features enabled earlier stay on. Bit 4 turns on both periodic and
        // sharpness-triggered focus.
        mEnabledFeatures = mEnabledFeatures | enabledFeatures;
        if ((enabledFeatures & 1) != 0) {
            enableFrameFilter(true);
        }

        if ((enabledFeatures & 4) != 0) {
            enableRegularAutoFocus(true);
            enableAutoFocusOnSharpnessChange(true);
        }

        if ((enabledFeatures & 8) != 0) {
            enableAutoZoom(true);
        }

        if((enabledFeatures & 0x10) != 0) {
            mIfUseSmartTorch = true;
        }

        // Handled last because it can throw; the other requested features are applied by then, and
        // bit 2 is cleared again when no sensor exists.
        if ((enabledFeatures & 2) != 0) {
            enableSensorControl(true);
        }
    }

    /**
     * Disable all or certain enhanced features such as sensor-control, auto-zoom, frame-filter etc.
     * @param disabledFeatures Specify which feature to disable, can be combined using "|" operator.<br/>
     *
     * @see #enableEnhancedFeatures
     * @see #getEnabledEnhancedFeatures
     * @see EnumEnhancedFeatures
     */
    public void disableEnhancedFeatures(int disabledFeatures) {
        mEnabledFeatures = mEnabledFeatures & ~disabledFeatures;
        if ((disabledFeatures & 1) != 0) {
            enableFrameFilter(false);
        }


        if ((disabledFeatures & 4) != 0) {
            enableRegularAutoFocus(false);
            enableAutoFocusOnSharpnessChange(false);
        }

        if ((disabledFeatures & 8) != 0) {
            enableAutoZoom(false);
        }

        if((disabledFeatures & 0x10) != 0) {
            mIfUseSmartTorch = false;
        }

        if ((disabledFeatures & 2) != 0) {
            // With false, enableSensorControl never throws; the catch only satisfies the declared
            // exception.
            try {
                enableSensorControl(false);
            } catch (CameraEnhancerException ignored) {}
        }
    }

    // Values of 0 or less mean unset. Stored first, so initCameraSettings applies it later if no
    // camera is bound yet. Each call replaces any capture options set by the other setters.
    private void setExposureTime(long value) {
        mExposureTime = value;
        if(mCameraXUtil.camera == null) return;
        CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
        if(mExposureTime > 0) {
            String cameraId = mCameraXUtil.cameraRegistry.getSelectedCameraId(mCameraXUtil.cameraSelector);
            Range<Long> exposureTimeRange = CameraCharacteristicsUtil.getExposureRange(mCameraManager, cameraId);
            // Clamped to the exposure range of the selected camera.
            Long targetExposureTime = exposureTimeRange.clamp(mExposureTime);
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, targetExposureTime);
            if(mISO < 0 && mCameraXUtil.iso >= 0) {
                builder.setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, mCameraXUtil.iso);
            }
        }
        else if(mISO < 0) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }
        Camera2CameraControl.from(mCameraXUtil.camera.getCameraControl()).setCaptureRequestOptions(builder.build());
    }

    private void setFocalLength(float value) {
        mFocalLength = value;
        if(mCameraXUtil.camera == null) return;
        if(mFocalLength < 0) return;
        CaptureRequestOptions options = new CaptureRequestOptions.Builder()
                .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                .setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, mFocalLength)
                .build();
        Camera2CameraControl.from(mCameraXUtil.camera.getCameraControl()).setCaptureRequestOptions(options);
    }

    // Values of 0 or less mean unset. A positive value turns auto exposure off.
    private void setISO(int value) {
        mISO = value;
        if(mCameraXUtil.camera == null) return;
        CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
        if(mISO > 0) {
            String cameraId = mCameraXUtil.cameraRegistry.getSelectedCameraId(mCameraXUtil.cameraSelector);
            Range<Integer> isoRange = CameraCharacteristicsUtil.getIsoRange(mCameraManager, cameraId);
            // Clamped to the ISO range of the selected camera.
            Integer targetISO = isoRange.clamp(mISO);
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, targetISO);
            if (mExposureTime < 0 && mCameraXUtil.exposureTime > 0) {
                builder.setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, mCameraXUtil.exposureTime);
            }
        }
        else if(mExposureTime < 0) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }
        Camera2CameraControl.from(mCameraXUtil.camera.getCameraControl()).setCaptureRequestOptions(builder.build());
    }

    /**
     * Reset auto focus and auto exposure to their default modes.
     */
    public void resetSystemSettings() {
        if(mCameraXUtil.camera == null) return;
        CaptureRequestOptions options = new CaptureRequestOptions.Builder()
                .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                .build();
        Camera2CameraControl.from(mCameraXUtil.camera.getCameraControl()).setCaptureRequestOptions(options);
    }

    /**
     * Take a photo and deliver it to the given listener.
     * @param listener The listener receiving the photo.
     */
    public void takePhoto(PhotoListener listener) {
        MainThread.runOnMainThread(() -> CameraEnhancer.capturePhoto(this, listener));
    }

    /**
     * Turn on the torch and update the torch button of the CameraView.
     */
    public void turnOnTorch() {
        // Stored so initCameraSettings turns the torch on again after a rebind. The button update
        // is posted to the main thread.
        mIfTorchOn = true;
        if(mCameraXUtil.camera != null) {
            mCameraXUtil.camera.getCameraControl().enableTorch(mIfTorchOn);
        }
        MainThread.runOnMainThread(()-> {
            if(mCameraView != null) {
                mCameraView.isTorchSetToOn = true;
                mCameraView.btnTorch.setBackground(mCameraView.imgTorchOpen);
            }
        });
    }

    /**
     * Turn off the torch and update the torch button of the CameraView.
     */
    public void turnOffTorch() {
        mIfTorchOn = false;
        if(mCameraXUtil.camera != null) {
            mCameraXUtil.camera.getCameraControl().enableTorch(mIfTorchOn);
        }
        MainThread.runOnMainThread(()-> {
            if(mCameraView != null) {
                mCameraView.isTorchSetToOn = false;
                mCameraView.btnTorch.setBackground(mCameraView.imgTorchClose);
            }
        });
    }

    /**
     * Add a listener that receives every processed video frame.
     * @param listener The listener to add.
     * @return 0
     */
    public int addListener(@NonNull VideoFrameListener listener) {
        mVideoFrameListeners.add(listener);
        // Always returns 0; adding the same listener twice makes it fire twice per frame.
        return 0;
    }

    public void removeListener(VideoFrameListener listener) {
        mVideoFrameListeners.remove(listener);
    }

    public void removeAllListeners() {
        mVideoFrameListeners.clear();
    }
}
