// Stand-in for the native methods of the utility's image sources (see Engine and Fetcher).
package engine;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;
import com.talreren.utility.DirectoryFetcher;
import com.talreren.utility.FileFetcher;
import com.talreren.utility.ProactiveImageSourceAdapter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowImageSources {
  private ShadowImageSources() {}

  private static void set(long instance, Object source) {
    Fetcher fetcher = Engine.get(instance, Fetcher.class);
    if (fetcher != null) {
      fetcher.set(Collections.singletonList(source));
    }
  }

  private static boolean hasNext(long instance) {
    Fetcher fetcher = Engine.get(instance, Fetcher.class);
    return fetcher != null && fetcher.hasNext();
  }

  @Implements(value = FileFetcher.class, isInAndroidSdk = false)
  public static class ShadowFileFetcher {
    @Implementation
    protected long nativeCreateInstance() {
      return Engine.put(new Fetcher());
    }

    @Implementation
    protected long nativeDestroyInstance(long instance) {
      Engine.remove(instance);
      return 0;
    }

    /** Every page is read of a PDF, which gives no image here. */
    @Implementation
    protected void nativeSetPages(long instance, int[] pages) {}

    @Implementation
    protected void nativeSetPDFReadingParameter(long instance, PDFReadingParameter parameter) {}

    @Implementation
    protected void nativeSetFile(long instance, byte[] bytes) {
      set(instance, bytes);
    }

    @Implementation
    protected void nativeSetFile(long instance, ImageData imageData) {
      set(instance, imageData);
    }

    @Implementation
    protected void nativeSetFile(long instance, String filePath) {
      set(instance, filePath);
    }

    @Implementation
    protected boolean nativeHasNextImageToFetch(long instance) {
      return hasNext(instance);
    }
  }

  @Implements(value = DirectoryFetcher.class, isInAndroidSdk = false)
  public static class ShadowDirectoryFetcher {
    @Implementation
    protected long nativeCreateInstance() {
      return Engine.put(new Fetcher());
    }

    @Implementation
    protected long nativeDestroyInstance(long instance) {
      Engine.remove(instance);
      return 0;
    }

    @Implementation
    protected boolean nativeHasNextImageToFetch(long instance) {
      return hasNext(instance);
    }

    /**
     * The files of the directory (and its subdirectories if asked) whose names match the filter,
     * a glob such as "*.png" (every file when it is empty), in the order of their paths.
     */
    @Implementation
    protected void nativeSetDirectory(long instance, String directoryPath, String filePattern, boolean includeSubDirs) {
      PathMatcher matcher = FileSystems.getDefault().getPathMatcher(
          "glob:" + (filePattern == null || filePattern.isEmpty() ? "*" : filePattern));
      List<String> files;
      try (Stream<Path> paths = includeSubDirs ? Files.walk(Paths.get(directoryPath)) : Files.list(Paths.get(directoryPath))) {
        files = paths.filter(Files::isRegularFile).filter(p -> matcher.matches(p.getFileName()))
            .map(Path::toString).sorted().collect(Collectors.toList());
      } catch (IOException e) {
        files = Collections.emptyList();
      }
      Fetcher fetcher = Engine.get(instance, Fetcher.class);
      if (fetcher != null) {
        fetcher.set(files);
      }
    }

    @Implementation
    protected void nativeSetPages(long instance, int[] pages) {}

    @Implementation
    protected void nativeSetPDFReadingParameter(long instance, PDFReadingParameter pdfReadingParameter) {}
  }

  @Implements(value = ProactiveImageSourceAdapter.class, isInAndroidSdk = false)
  public static class ShadowProactiveImageSourceAdapter {
    @Implementation
    protected void nativeSetImageFetchInterval(long instance, int fetchInterval) {
      Fetcher fetcher = Engine.get(instance, Fetcher.class);
      if (fetcher != null) {
        fetcher.interval = fetchInterval;
      }
    }

    @Implementation
    protected int nativeGetImageFetchInterval(long instance) {
      Fetcher fetcher = Engine.get(instance, Fetcher.class);
      return fetcher == null ? 0 : fetcher.interval;
    }
  }
}
