/*
 * Supplies React Native with frame-callback scheduling backed by Android's Choreographer. One
 * shared provider hands out a fresh wrapper for each request.
 */
package react.tracing;

import com.facebook.react.bridge.UiThreadUtil;

public final class ChoreographerProvider implements com.facebook.react.internal.ChoreographerProvider {
   public static final ChoreographerProvider INSTANCE = new ChoreographerProvider();

   private ChoreographerProvider() {
   }

   public static final ChoreographerProvider getInstance() {
      return INSTANCE;
   }

   @Override
   public Choreographer getChoreographer() {
      // Checks that the caller is on the UI thread. This matters because the wrapper created next
      // binds to the Choreographer of whichever thread builds it.
      UiThreadUtil.assertOnUiThread();
      return new ChoreographerProvider.ChoreographerDriver();
   }

   // Forwards frame callbacks to the current thread's Choreographer
   private static final class ChoreographerDriver implements Choreographer {
      private final android.view.Choreographer choreographer;

      @Override
      public void postFrameCallback(android.view.Choreographer.FrameCallback callback) {
         this.choreographer.postFrameCallback(callback);
      }

      @Override
      public void removeFrameCallback(android.view.Choreographer.FrameCallback callback) {
         this.choreographer.removeFrameCallback(callback);
      }

      public ChoreographerDriver() {
         // Choreographer.getInstance is per thread, so callbacks posted through this wrapper run
         // on frames of the thread that built it.
         android.view.Choreographer instance = android.view.Choreographer.getInstance();
         this.choreographer = instance;
      }
   }
}
