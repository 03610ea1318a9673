package app.paypal;

import Fa.s_2;

import androidx.annotation.NonNull;

import com.garlanex.payment.paypal.RNPayPalManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Exposes RNPayPalManager to React Native; each createNativeModules call builds a new manager
 * instance.
 */
public final class PayPalPackage implements ReactPackage {

  @Override
  public List createNativeModules(@NonNull ReactApplicationContext reactContext) {
    return s_2.e(new RNPayPalManager(reactContext));
  }

  @NonNull
  @Override
  public List createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return s_2.k();
  }
}
