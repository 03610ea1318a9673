// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.module.model;

import java.util.Map;

/** Lists a package's modules by name. */
public interface ReactModuleInfoProvider {
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
