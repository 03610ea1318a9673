package app.camera.wrapper;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class CameraRegistry {

    /**
     * Maps camera id to display name, keeping insertion order.
     */
    public final LinkedHashMap displayNames = new LinkedHashMap();
    /**
     * Stays null when no camera provider is given.
     */
    public List<A.p_2> availableCameras = null;

    public CameraRegistry(R.g_2 cameraProvider) {
        if (cameraProvider == null) {
            // Default entries used when no camera provider is given
            displayNames.put("0", "FACING_BACK_CAMERA_0");
            displayNames.put("1", "FACING_FRONT_CAMERA_1");
        } else {
            availableCameras = cameraProvider.q();
            for (final A.p_2 cameraInfo : availableCameras) {
                J1.g_2.b(
                        cameraInfo instanceof D.D_2,
                        "The camera info doesn't contain internal implementation."
                );

                D.D_2 cameraInfoImpl = (D.D_2) cameraInfo;
                final String cameraId = cameraInfoImpl.d();
                final int lensFacingInt = cameraInfoImpl.g();

                // External, front and back cameras are named by facing plus id, so an external
                // camera "2" becomes FACING_EXTERNAL_CAMERA_2.
                if (lensFacingInt == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                    displayNames.put(cameraId, "FACING_EXTERNAL_CAMERA_" + cameraId);
                    continue;
                }

                if (lensFacingInt == CameraCharacteristics.LENS_FACING_FRONT) {
                    displayNames.put(cameraId, "FACING_FRONT_CAMERA_" + cameraId);
                    continue;
                }

                if (lensFacingInt == CameraCharacteristics.LENS_FACING_BACK) {
                    // A camera with any other facing value gets no entry, so requests for its id
                    // return null.
                    displayNames.put(cameraId, "FACING_BACK_CAMERA_" + cameraId);
                }
            }
        }
    }

    /**
     * Returns a selector that matches the camera with the given id if the id is known, otherwise null.
     */
    public A.q_2 createCameraRequest(String cameraId) {
        // Ids not registered above give no request at all.
        if (displayNames.containsKey(cameraId)) {

            return new A.q_2.a_2()
                    .a(
                            cameraInfos -> {
                                List<A.p_2> filteredCameras = new ArrayList<>();
                                for (A.p_2 camera : cameraInfos) {
                                    // Cameras are matched by exact id string equality.
                                    if (z.j_2.a(camera).b().equals(cameraId)) {
                                        filteredCameras.add(camera);
                                    }
                                }
                                return filteredCameras;
                            }
                    ).b();
        }

        return null;
    }

    public String getSelectedCameraId(A.q_2 request) {
        if (availableCameras == null) {
            return request.e();
        } else {
            // The first non-null camera the request keeps decides the id; null when none remain.
            for (A.p_2 camera : (List<A.p_2>) request.b(availableCameras)) {
                if (camera != null) {
                    return z.j_2.a(camera).b();
                }
            }
        }

        return null;
    }
}
