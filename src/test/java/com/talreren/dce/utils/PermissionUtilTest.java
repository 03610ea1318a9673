/*
 * Checks that PermissionUtil asks for the camera permission only while it is missing. It uses a
 * Robolectric activity whose shadow records each permission request and whose shadow application
 * can grant permissions.
 */
package com.talreren.dce.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import app.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
  @Test
  public void asksForTheCameraOnlyWhileItIsNotGranted() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    PermissionUtil.requestCameraPermission(activity);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // While CAMERA is not yet granted, the first call must record one request with code 1 for that
    // permission alone.
    assertEquals(1, request.requestCode);
    assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    PermissionUtil.requestCameraPermission(activity);
    // Once the permission is granted, no new request is made, so the last recorded request is
    // still the same object.
    assertSame(request, shadowOf(activity).getLastRequestedPermission());
  }
}
