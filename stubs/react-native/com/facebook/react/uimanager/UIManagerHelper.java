// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UIManager;

/** Finds the UIManager that holds a view. */
public final class UIManagerHelper {
  private UIManagerHelper() {}

  /** The views of the React context (a themed context's are its application context's). */
  public static UIManager getUIManagerForReactTag(ReactContext context, int reactTag) {
    ReactContext owner = context instanceof ThemedReactContext
        ? ((ThemedReactContext) context).getReactApplicationContext() : context;
    // Tag unused; React Native chooses the renderer's UIManager by it.
    return owner::resolveView;
  }
}
