// Stand-in for the native image sources of FileFetcher and DirectoryFetcher (see Engine): the
// files, file bytes or images still to fetch, in order, and the interval between two fetches.
// PDF files are read by no served package, so they give no image and are passed over.
package engine;

import com.talreren.core.basic_structures.ImageData;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

final class Fetcher {
  /** Each a file path, the bytes of a file, or ImageData. */
  private final Deque<Object> pending = new ArrayDeque<>();
  volatile int interval;
  private long lastFetch;

  synchronized void set(Iterable<?> sources) {
    pending.clear();
    for (Object source : sources) {
      pending.add(source);
    }
  }

  synchronized boolean hasNext() {
    return !pending.isEmpty();
  }

  /** The next image that can be read, after the interval since the last one; null when none is left. */
  ImageData next() {
    long wait = lastFetch + interval - System.currentTimeMillis();
    if (wait > 0) {
      LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(wait));
    }
    synchronized (this) {
      while (!pending.isEmpty()) {
        Object source = pending.poll();
        ImageData image = source instanceof ImageData ? (ImageData) source : Images.decode(source);
        if (image != null) {
          lastFetch = System.currentTimeMillis();
          return image;
        }
      }
      return null;
    }
  }
}
