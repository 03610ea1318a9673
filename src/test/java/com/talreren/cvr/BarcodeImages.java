/*
 * Builds barcode test images. A white ARGB pixel array is filled first; ZXing then encodes each
 * text into a module matrix, which is copied in black at a chosen position. The result is handed
 * out as an Android Bitmap, as PNG bytes through javax.imageio, or as a PNG file. draw returns
 * this so calls chain, and bitmap and png read the same array, so each output shows every barcode
 * drawn before it.
 */
package com.talreren.cvr;

import android.graphics.Bitmap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Images holding barcodes, made with ZXing's writers, for the tests. */
public final class BarcodeImages {
  private final int width;
  private final int height;
  private final int[] pixels;

  /** A white image of the size. */
  public BarcodeImages(int width, int height) {
    this.width = width;
    this.height = height;
    // Row-major layout: pixel (x, y) lives at index y * width + x.
    pixels = new int[width * height];
    Arrays.fill(pixels, 0xffffffff);
  }

  /** Draws a barcode in black with its top left corner at x, y. */
  public BarcodeImages draw(BarcodeFormat format, String text, int x, int y, int w, int h) throws WriterException {
    // A margin of 0 keeps a quiet zone out of the matrix, so dark modules start right at x, y.
    BitMatrix matrix = new MultiFormatWriter().encode(text, format, w, h,
        Collections.singletonMap(EncodeHintType.MARGIN, 0));
    for (int j = 0; j < matrix.getHeight(); j++) {
      for (int i = 0; i < matrix.getWidth(); i++) {
        // Only set modules are painted; unset ones leave the existing pixels, so overlapping codes
        // merge. The matrix must fit inside the image from x, y, otherwise the writes run past a
        // row or out of the array.
        if (matrix.get(i, j)) {
          pixels[(y + j) * width + x + i] = 0xff000000;
        }
      }
    }
    return this;
  }

  public Bitmap bitmap() {
    // Reads the ARGB ints one per pixel, with a row stride equal to width.
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }

  public byte[] png() throws IOException {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    // setRGB takes the same ARGB ints, with offset 0 and scansize equal to width, row by row.
    image.setRGB(0, 0, width, height, pixels, 0, width);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    javax.imageio.ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  public File png(File file) throws IOException {
    // Returns the file it wrote, so the call can be passed straight to a path-based capture.
    Files.write(file.toPath(), png());
    return file;
  }
}
