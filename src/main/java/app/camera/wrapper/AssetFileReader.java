/*
 * Reads an asset whole into memory, and readText decodes those bytes as UTF-8; both give null, not
 * an exception, when the asset cannot be opened or read.
 */
package app.camera.wrapper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file of the app's assets; null when it is missing or cannot be read.
 */
public final class AssetFileReader {
    private AssetFileReader() {
    }

    public static byte[] readAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // read may return fewer bytes than the chunk holds, so only its n bytes are written
            // each time.
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
            // An empty asset gives an empty array, not null.
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String readText(Context context, String assetPath) {
        byte[] bytes = readAsset(context, assetPath);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
