// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.module.model;

/** What a package says of one of its modules. */
public class ReactModuleInfo {
  /**
   * Arguments are dropped here; React Native's class keeps them.
   */
  public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
      boolean needsEagerInit, boolean isCxxModule, boolean isTurboModule) {
  }

  public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
      boolean needsEagerInit, boolean hasConstants, boolean isCxxModule, boolean isTurboModule) {
  }
}
