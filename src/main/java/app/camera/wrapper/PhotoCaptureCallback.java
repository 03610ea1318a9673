/*
 * CameraX calls one of its two methods when a photo request ends; both paths end in
 * resumeAnalysis, so frame analysis is bound again whether the photo succeeded or failed.
 */
package app.camera.wrapper;

import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import com.talreren.dce.PhotoListener;

import java.nio.ByteBuffer;

/**
 * Hands a taken photo (JPEG) to the listener, then binds frame analysis again in place of the
 * photo capture, which the enhancer bound alone.
 */
public final class PhotoCaptureCallback extends ImageCapture.OnImageCapturedCallback {
    private final CameraXManager manager;
    private final PhotoListener listener;

    public PhotoCaptureCallback(CameraXManager manager, PhotoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onCaptureSuccess(ImageProxy image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] jpeg = new byte[buffer.remaining()];
        // The JPEG bytes and image facts are copied out before close(), as the image and its
        // buffer are not to be used once closed; the listener gets the bytes unrotated, with the
        // rotation alongside.
        buffer.get(jpeg);
        int width = image.getWidth();
        int height = image.getHeight();
        int rotationDegrees = image.getImageInfo().getRotationDegrees();
        image.close();
        if (listener != null) {
            listener.onPhotoOutput(jpeg, width, height, rotationDegrees);
        }
        resumeAnalysis();
    }

    @Override
    public void onError(ImageCaptureException exception) {
        Log.e("CameraXUtil", "takePhoto failed: " + exception.getMessage());
        resumeAnalysis();
    }

    // After release() the manager has no analysis left to bind.
    private void resumeAnalysis() {
        // Binding is done on the main thread, where CameraX expects use cases to be bound.
        MainThread.runOnMainThread(() -> {
            if (manager.imageAnalysis != null) {
                manager.rebindAnalysis();
            }
        });
    }
}
