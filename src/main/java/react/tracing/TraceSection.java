package react.tracing;

import k6.a_2;

/**
 * Open this in try-with-resources so the end call in close() runs even when the body throws.
 */
public final class TraceSection implements AutoCloseable {
   // opens the named section with tag 0; close() ends it
   public TraceSection(String sectionName) {
      a_2.c(0L, sectionName);
   }

   @Override
   public void close() {
      a_2.i(0L);
   }
}
