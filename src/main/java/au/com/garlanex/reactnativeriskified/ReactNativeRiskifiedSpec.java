/*
 * A package-private layer between the spec and the module that adds no members.
 */
package au.com.garlanex.reactnativeriskified;

import com.facebook.react.bridge.ReactApplicationContext;

abstract class ReactNativeRiskifiedSpec extends NativeReactNativeRiskifiedSpec {
  ReactNativeRiskifiedSpec(ReactApplicationContext context) {
    super(context);
  }
}
