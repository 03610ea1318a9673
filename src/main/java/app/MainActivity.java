package app;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity that React Native shows the app's JavaScript in (a FragmentActivity, as React
 * Native's own activity is).
 */
public class MainActivity extends FragmentActivity {}
