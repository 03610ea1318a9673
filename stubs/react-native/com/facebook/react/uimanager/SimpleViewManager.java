// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager of views without children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {}
