/*
 * Hands each created instance to ActivityContextHolder.setActivity right after the superclass's
 * onCreate, so the holder is set once the activity exists.
 */
package app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import common.ActivityContextHolder;

/**
 * The activity that React Native shows the app's JavaScript in (a FragmentActivity, as React
 * Native's own activity is).
 */
public class MainActivity extends FragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityContextHolder.setActivity(this);
  }
}
