package app;

import android.app.Activity;

/** The activity that React Native shows the app's JavaScript in. */
public class MainActivity extends Activity {}
