/*
 * Implements the bridge methods by forwarding each one to a single object that the constructor
 * creates and stores in RXBeacon, passing the arguments through unchanged. Only startBeacon also
 * hands over the React application context kept at construction. rCookie is the only call that
 * returns a value, and it does so through its Promise.
 */
package au.com.garlanex.reactnativeriskified;

import Y9.a_2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class ReactNativeRiskifiedModule extends ReactNativeRiskifiedSpec {
    public static final String NAME = "ReactNativeRiskified";
    private final Y9.b_2 RXBeacon;
    private final ReactApplicationContext context;

    ReactNativeRiskifiedModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        // One instance is created per module, so every call from JavaScript reaches the same
        // object.
        this.RXBeacon = new a_2();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    @ReactMethod
    public void logRequest(String url) {
        RXBeacon.c(url);
    }

    @Override
    @ReactMethod
    public void rCookie(Promise promise) {
        // Always resolves with whatever d() returns, including null, and never
        // rejects.
        String rCookie = RXBeacon.d();
        promise.resolve(rCookie);
    }

    @Override
    @ReactMethod
    public void startBeacon(String shopName, String sessionToken, Boolean isFap) {
        RXBeacon.b(shopName, sessionToken,  isFap, this.context);
    }

    @Override
    @ReactMethod
    public void updateSessionToken(String sessionToken) {
        RXBeacon.a(sessionToken);
    }
}
