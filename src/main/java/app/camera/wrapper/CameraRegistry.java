/*
 * Keeps a map from camera id to a display label built from the lens facing, turns a known id into
 * a CameraSelector, and turns a selector back into an id. The constructor fills the map from a
 * ProcessCameraProvider's cameras, or with two fixed entries for ids 0 and 1 when given null. In
 * that second case availableCameras stays null, and getSelectedCameraId reads the selector's
 * physical camera id instead of filtering.
 */
package app.camera.wrapper;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class CameraRegistry {

    /**
     * Insertion-ordered and keyed by camera id; a camera whose facing is not external, front or
     * back gets no entry, so createCameraRequest returns null for its id.
     */
    public final LinkedHashMap displayNames = new LinkedHashMap();
    public List<CameraInfo> availableCameras = null;

    public CameraRegistry(ProcessCameraProvider cameraProvider) {
        if (cameraProvider == null) {
            // Default entries used when no camera provider is given
            displayNames.put("0", "FACING_BACK_CAMERA_0");
            displayNames.put("1", "FACING_FRONT_CAMERA_1");
        } else {
            availableCameras = cameraProvider.getAvailableCameraInfos();
            for (final CameraInfo cameraInfo : availableCameras) {
                // Throws IllegalArgumentException for any camera info not backed by
                // CameraInfoInternal, which stops construction; the cast below relies on this
                // check.
                Preconditions.checkArgument(
                        cameraInfo instanceof CameraInfoInternal,
                        "The camera info doesn't contain internal implementation."
                );

                CameraInfoInternal cameraInfoImpl = (CameraInfoInternal) cameraInfo;
                final String cameraId = cameraInfoImpl.getCameraId();
                final int lensFacingInt = cameraInfoImpl.getLensFacing();

                if (lensFacingInt == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                    // The label is the facing prefix followed by the id, so id 2 with external
                    // facing gives FACING_EXTERNAL_CAMERA_2.
                    displayNames.put(cameraId, "FACING_EXTERNAL_CAMERA_" + cameraId);
                    continue;
                }

                if (lensFacingInt == CameraCharacteristics.LENS_FACING_FRONT) {
                    displayNames.put(cameraId, "FACING_FRONT_CAMERA_" + cameraId);
                    continue;
                }

                if (lensFacingInt == CameraCharacteristics.LENS_FACING_BACK) {
                    displayNames.put(cameraId, "FACING_BACK_CAMERA_" + cameraId);
                }
            }
        }
    }

    /**
     * Returns a selector that matches the camera with the given id if the id is known, otherwise null.
     */
    public CameraSelector createCameraRequest(String cameraId) {
        if (displayNames.containsKey(cameraId)) {

            return new CameraSelector.Builder()
                    .addCameraFilter(
                            cameraInfos -> {
                                // Keeps every camera whose Camera2 id equals the requested id, so
                                // the selector matches whichever camera carries that id when the
                                // selector is applied.
                                List<CameraInfo> filteredCameras = new ArrayList<>();
                                for (CameraInfo camera : cameraInfos) {
                                    if (Camera2CameraInfo.from(camera).getCameraId().equals(cameraId)) {
                                        filteredCameras.add(camera);
                                    }
                                }
                                return filteredCameras;
                            }
                    ).build();
        }

        return null;
    }

    public String getSelectedCameraId(CameraSelector request) {
        if (availableCameras == null) {
            return request.getPhysicalCameraId();
        } else {
            // Returns the id of the first non-null camera the selector keeps from the known
            // cameras, or falls through to null when it keeps none.
            for (CameraInfo camera : request.filter(availableCameras)) {
                if (camera != null) {
                    return Camera2CameraInfo.from(camera).getCameraId();
                }
            }
        }

        return null;
    }
}
