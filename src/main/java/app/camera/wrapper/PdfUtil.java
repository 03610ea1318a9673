/*
 * Writes an ImageData as a one-page PDF, either to a file or to a byte array. For a file, any
 * existing PDF is kept unless overwrite is set: its pages are rendered to bitmaps, drawn into a
 * new document, and the image is appended as the last page. The whole document is then written
 * back to the same path.
 */
package app.camera.wrapper;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.ImageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PdfUtil {
    public static void saveAsPdf(ImageData imageData, String path, boolean overwrite) throws CoreException, IOException {
        Bitmap bitmap = imageData.toBitmap();
        // With no bitmap, nothing is written and no directories are created.
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing parent directories so the output stream can open the file.
            file.getParentFile().mkdirs();
        }
        PdfDocument pdfDocument = new PdfDocument();
        // Copy the pages of an existing file so that the image is appended to them
        if (file.exists() && !overwrite) {
            // 268435456 is ParcelFileDescriptor's read-only mode
            try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, 268435456);
                 PdfRenderer renderer = new PdfRenderer(descriptor)) {
                int pageCount = renderer.getPageCount();
                // Each existing page is copied at its own size and numbered from 1.
                for (int i = 0; i < pageCount; i++) {
                    Bitmap pageBitmap;
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        pageBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        page.render(pageBitmap, null, null, 2);
                    }
                    PdfDocument.Page copiedPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(pageBitmap.getWidth(), pageBitmap.getHeight(), i + 1).create());
                    copiedPage.getCanvas().drawBitmap(pageBitmap, 0.0f, 0.0f, null);
                    pdfDocument.finishPage(copiedPage);
                    // Each page bitmap is recycled once drawn, so only one is held at a time.
                    pageBitmap.recycle();
                }
            }
        }
        // The new page is numbered after the copied ones; for example, 3 existing pages make it
        // page 4.
        PdfDocument.Page startPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), pdfDocument.getPages().size() + 1).create());
        startPage.getCanvas().drawBitmap(bitmap, 0.0f, 0.0f, null);
        pdfDocument.finishPage(startPage);
        // Opening the stream truncates the file, which is why the old pages were copied into
        // memory first.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            pdfDocument.writeTo(stream);
        }
        pdfDocument.close();
    }

    public static byte[] toPdfBytes(ImageData imageData) throws CoreException, IOException {
        Bitmap bitmap = imageData.toBitmap();
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.Page startPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create());
        startPage.getCanvas().drawBitmap(bitmap, 0.0f, 0.0f, null);
        pdfDocument.finishPage(startPage);
        // The document is written to memory and closed before its bytes are returned.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        pdfDocument.writeTo(byteArrayOutputStream);
        pdfDocument.close();
        return byteArrayOutputStream.toByteArray();
    }
}
