// Stand-in for the native captured-result receiver behind ResultDispatcher (see Engine): it keeps
// the dispatcher and the result types it observes, and the router calls the dispatcher back.
package engine;

import com.talreren.cvr.native_crr.ResultDispatcher;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talreren.cvr.native_crr.NativeClass", isInAndroidSdk = false)
public class ShadowNativeClass {
  /** The native receiver: the dispatcher that it calls back and the result types it observes. */
  static final class Receiver {
    final ResultDispatcher dispatcher;
    volatile int observedTypes;

    Receiver(ResultDispatcher dispatcher) {
      this.dispatcher = dispatcher;
    }
  }

  @Implementation
  protected static long nativeCreateInstance(ResultDispatcher dispatcher) {
    return Engine.put(new Receiver(dispatcher));
  }

  @Implementation
  protected static void nativeSetObservedTypes(long instance, int observedTypes) {
    Receiver receiver = Engine.get(instance, Receiver.class);
    if (receiver != null) {
      receiver.observedTypes = observedTypes;
    }
  }

  /** The callback of each result type bit, then the descriptors of its parameters. */
  @Implementation
  protected static String[] nativeGetMethodNameAndArgsName(int observedType) {
    switch (observedType) {
      case 1:
        return new String[] {"onOriginalImageResultReceived", "Lcom/talreren/core/basic_structures/OriginalImageResultItem;"};
      case 2:
        return new String[] {"onDecodedBarcodesReceived", "Lcom/talreren/dbr/DecodedBarcodesResult;"};
      case 4:
        return new String[] {"onRecognizedTextLinesReceived", "Lcom/talreren/dlr/RecognizedTextLinesResult;"};
      case 32:
        return new String[] {"onParsedResultsReceived", "Lcom/talreren/dcp/ParsedResult;"};
      default:
        return new String[] {"onProcessedDocumentResultReceived", "Lcom/talreren/ddn/ProcessedDocumentResult;"};
    }
  }

  @Implementation
  protected static void nativeDestroyInstance(long instance) {
    Engine.remove(instance);
  }
}
