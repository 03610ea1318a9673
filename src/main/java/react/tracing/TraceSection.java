package react.tracing;

import com.facebook.systrace.Systrace;

/**
 * Open this in try-with-resources so the end call in close() runs even when the body throws.
 */
public final class TraceSection implements AutoCloseable {
   // opens the named section with tag 0; close() ends it
   public TraceSection(String sectionName) {
      Systrace.beginSection(0L, sectionName);
   }

   @Override
   public void close() {
      Systrace.endSection(0L);
   }
}
