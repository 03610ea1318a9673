// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import android.view.View;

/** The manager of the views that JavaScript shows. */
public interface UIManager {
  View resolveView(int reactTag);
}
