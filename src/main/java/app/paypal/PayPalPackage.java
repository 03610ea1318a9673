/*
 * React Native package that registers one native module, an RNPayPalManager built with the app's
 * React context, and no view managers.
 */
package app.paypal;

import kotlin.collections.CollectionsKt;

import androidx.annotation.NonNull;

import com.garlanex.payment.paypal.RNPayPalManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class PayPalPackage implements ReactPackage {

  @Override
  public List createNativeModules(@NonNull ReactApplicationContext reactContext) {
    return CollectionsKt.listOf(new RNPayPalManager(reactContext));
  }

  @NonNull
  @Override
  public List createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // Empty list: this package contributes no native UI components.
    return CollectionsKt.emptyList();
  }
}
