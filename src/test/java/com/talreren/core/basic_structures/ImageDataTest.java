package com.talreren.core.basic_structures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDataTest {
  @Test
  public void imageDataGoesToAndFromABitmap() throws CoreException {
    Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    bitmap.setPixel(0, 0, Color.argb(255, 10, 20, 30));
    bitmap.setPixel(2, 1, Color.argb(128, 200, 100, 50));
    ImageData imageData = ImageData.fromBitmap(bitmap);
    assertEquals(3, imageData.width);
    assertEquals(2, imageData.height);
    assertEquals(12, imageData.stride);
    assertArrayEquals(new byte[] {(byte) 255, 10, 20, 30}, Arrays.copyOfRange(imageData.bytes, 0, 4));
    Bitmap back = imageData.toBitmap();
    assertEquals(Color.argb(255, 10, 20, 30), back.getPixel(0, 0));
    assertEquals(Color.argb(128, 200, 100, 50), back.getPixel(2, 1));

    imageData.format = 3;
    assertEquals(-10038, assertThrows(CoreException.class, imageData::toBitmap).getErrorCode());
  }
}
