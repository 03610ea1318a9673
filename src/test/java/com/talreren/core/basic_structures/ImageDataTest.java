/*
 * ImageData is converted to and from Android Bitmaps. An ARGB_8888 bitmap becomes interleaved
 * bytes and back with its pixels intact. Setting an unconverted format value makes toBitmap throw
 * a CoreException carrying an error code. A hand-built two-block frame in format 3 must convert to
 * colour.
 */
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
    // stride is the number of bytes per row: 3 pixels × 4 bytes = 12.
    assertEquals(12, imageData.stride);
    // The first pixel's bytes come out in alpha, red, green, blue order.
    assertArrayEquals(new byte[] {(byte) 255, 10, 20, 30}, Arrays.copyOfRange(imageData.bytes, 0, 4));
    Bitmap back = imageData.toBitmap();
    assertEquals(Color.argb(255, 10, 20, 30), back.getPixel(0, 0));
    // A half-transparent pixel keeps its alpha and colour channels through both conversions.
    assertEquals(Color.argb(128, 200, 100, 50), back.getPixel(2, 1));

    imageData.format = 0;
    // Changing format alone turns the same bytes into a failure; the code is read from the thrown
    // CoreException.
    assertEquals(-10038, assertThrows(CoreException.class, imageData::toBitmap).getErrorCode());
  }

  @Test
  public void anNv21FrameGoesToABitmapInColour() throws CoreException {
    ImageData frame = new ImageData();
    // Two 2x2 blocks, red then blue (full-range BT.601): the Y rows, then V, U for each block.
    frame.bytes = new byte[] {76, 76, 29, 29, 76, 76, 29, 29, (byte) 255, 85, 107, (byte) 255};
    // The frame is 4 pixels wide with a stride of 4, one byte per pixel in each Y row.
    frame.width = 4;
    frame.height = 2;
    frame.stride = 4;
    frame.format = 3;
    Bitmap bitmap = frame.toBitmap();
    // Pixel (1,1) lies in the first 2×2 block and (2,0) in the second; each full channel comes out
    // as 254.
    assertEquals(Color.rgb(254, 0, 0), bitmap.getPixel(1, 1));
    assertEquals(Color.rgb(0, 0, 254), bitmap.getPixel(2, 0));
  }
}
