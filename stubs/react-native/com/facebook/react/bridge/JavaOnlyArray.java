// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array backed by a plain ArrayList. */
public class JavaOnlyArray implements ReadableArray {
  private final ArrayList<Object> backingList = new ArrayList<>();

  public static JavaOnlyArray from(List<?> list) {
    JavaOnlyArray result = new JavaOnlyArray();
    result.backingList.addAll(list);
    return result;
  }

  @Override
  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(backingList);
  }

  @Override
  public String toString() {
    return backingList.toString();
  }
}
