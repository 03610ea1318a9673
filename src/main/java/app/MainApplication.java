/*
 * Gives React Native its package list through one ReactNativeHost built with this application, and
 * on creation puts the application into ContextProvider.appContext. getPackages builds a new list
 * of five new package objects on every call, so no package object is shared between two calls.
 */
package app;

import android.app.Application;

import app.paypal.PayPalPackage;

import au.com.garlanex.reactnativeriskified.ReactNativeRiskifiedPackage;

import com.garlanex.reactnativeshoppingagent.ReactNativeShoppingAgentPackage;

import com.talreren.internal.ContextProvider;
import com.talreren.reactnativelib.TalrerenCaptureVisionPackage;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

import react.modules.ExitAppPackage;

/**
 * The app's Application: lists every ReactPackage of the app, as React Native's package list does.
 */
public class MainApplication extends Application implements ReactApplication {
  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(new ReactNativeRiskifiedPackage(), new ExitAppPackage(), new PayPalPackage(),
          new ReactNativeShoppingAgentPackage(), new TalrerenCaptureVisionPackage());
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    // Application.onCreate runs before any activity is created, so appContext is set by the time
    // the first screen starts.
    ContextProvider.appContext = this;
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }
}
