// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array backed by a plain ArrayList. */
public class JavaOnlyArray implements ReadableArray, WritableArray {
  private final ArrayList<Object> backingList = new ArrayList<>();

  public static JavaOnlyArray from(List<?> list) {
    JavaOnlyArray result = new JavaOnlyArray();
    result.backingList.addAll(list);
    return result;
  }

  @Override
  public int size() {
    return backingList.size();
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) backingList.get(index);
  }

  @Override
  public void pushNull() {
    backingList.add(null);
  }

  @Override
  public void pushString(String value) {
    backingList.add(value);
  }

  @Override
  public void pushBoolean(boolean value) {
    backingList.add(value);
  }

  @Override
  public void pushInt(int value) {
    // Keeps the int as an Integer, unlike React Native, which stores it as a Double, so
    // toArrayList gives 3 where React Native gives 3.0.
    backingList.add(value);
  }

  @Override
  public void pushDouble(double value) {
    backingList.add(value);
  }

  @Override
  public void pushMap(ReadableMap map) {
    backingList.add(map);
  }

  @Override
  public void pushArray(ReadableArray array) {
    backingList.add(array);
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
