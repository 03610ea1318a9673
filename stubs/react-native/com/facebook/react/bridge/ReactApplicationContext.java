// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The application's context as the modules see it. */
public class ReactApplicationContext extends ContextWrapper {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
