/*
 * Holds raw pixels with their layout and converts them to and from Android Bitmaps. fromBitmap
 * packs any bitmap into four bytes a pixel. toBitmap unpacks that layout, or an NV21 frame, into a
 * new ARGB_8888 Bitmap, and any other format throws CoreException.
 */
package com.talreren.core.basic_structures;

import android.graphics.Bitmap;

/**
 * Pixels of an image with their layout. format 3 is NV21 (camera frames); format 10 is
 * ARGB_8888, four bytes a pixel in A, R, G, B order, as fromBitmap gives it. stride is the number
 * of bytes from one row to the next; orientation is the rotation in degrees.
 */
public class ImageData {
    public byte[] bytes;
    public int width;
    public int height;
    public int stride;
    public int format;
    public int orientation;
    public ImageTag imageTag;

    public static ImageData fromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[width * height];
        // getPixels with stride width fills colors row after row as packed ARGB ints, whatever the
        // bitmap's config.
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        ImageData imageData = new ImageData();
        imageData.bytes = new byte[colors.length * 4];
        for (int i = 0; i < colors.length; i++) {
            // Each (byte) cast keeps the low 8 bits, so 0xFF336699 becomes the bytes FF, 33, 66,
            // 99.
            imageData.bytes[i * 4] = (byte) (colors[i] >>> 24);
            imageData.bytes[i * 4 + 1] = (byte) (colors[i] >> 16);
            imageData.bytes[i * 4 + 2] = (byte) (colors[i] >> 8);
            imageData.bytes[i * 4 + 3] = (byte) colors[i];
        }
        imageData.width = width;
        imageData.height = height;
        // Rows are packed with no padding, so stride is exactly width*4; for example, 100 px wide
        // gives 400.
        imageData.stride = width * 4;
        // orientation stays 0 and imageTag stays null; the caller sets them if needed.
        imageData.format = 10;
        return imageData;
    }

    /**
     * ARGB_8888 data (format 10) and NV21 frames (format 3, full-range BT.601 colour, opaque)
     * convert; any other format is refused.
     */
    public Bitmap toBitmap() throws CoreException {
        if (format != 10 && format != 3) {
            throw new CoreException(-10038, "The input parameter is invalid.");
        }
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (format == 3) {
                    // The Y plane's rows, then V and U for each 2x2 block in rows of the same stride.
                    int luma = bytes[y * stride + x] & 0xff;
                    // For stride 640 and height 480, the Y plane fills 307200 bytes, and pixel
                    // (5,3) reads V at 307200 + 1*640 + 4 = 307844, with U right after.
                    int at = stride * height + y / 2 * stride + x / 2 * 2;
                    // Subtracting 128 centres both chroma values on zero.
                    int v = (bytes[at] & 0xff) - 128;
                    int u = (bytes[at + 1] & 0xff) - 128;
                    // Each channel is clamped by channel(); for example, luma 250 with v 100 gives
                    // 250 + 140.2, which is clamped from 390 to 255 for red.
                    colors[y * width + x] = 0xff000000 | channel(luma + 1.402 * v) << 16
                            | channel(luma - 0.344136 * u - 0.714136 * v) << 8 | channel(luma + 1.772 * u);
                    continue;
                }
                // ARGB reads go through stride, so rows with padding past width*4 bytes are still
                // read correctly.
                int at = y * stride + x * 4;
                colors[y * width + x] = (bytes[at] & 0xff) << 24 | (bytes[at + 1] & 0xff) << 16
                        | (bytes[at + 2] & 0xff) << 8 | (bytes[at + 3] & 0xff);
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int channel(double value) {
        // Rounds to the nearest integer, then clamps to 0..255.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
