// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The application's context as the modules see it. */
public class ReactApplicationContext extends ReactContext {
  private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
  /**
   * Held strongly here; React Native keeps it in a weak reference.
   */
  private Activity currentActivity;

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }

  /** The activity that shows React Native, or null when none does. */
  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /** Called by the host when its activity comes to the front. */
  public void onHostResume(Activity activity) {
    // Only records it; React Native also calls lifecycle listeners' onHostResume.
    currentActivity = activity;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  /** Called by the host with the result of an activity that a module started for a result. */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
