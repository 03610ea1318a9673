// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/** Makes the views of one kind that JavaScript shows, and applies their props. */
public abstract class ViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /** Makes a view; React Native gives it its tag as id. */
  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }

  /** Calls the @ReactProp setter of each prop with its value (numbers as the setter takes them). */
  public void updateProperties(T view, ReadableMap props) {
    // No onAfterUpdateTransaction call follows, unlike React Native.
    for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
      for (Method method : getClass().getMethods()) {
        ReactProp annotation = method.getAnnotation(ReactProp.class);
        if (annotation == null || !annotation.name().equals(prop.getKey())) {
          continue;
        }
        Class<?> type = method.getParameterTypes()[1];
        Object value = prop.getValue();
        if (value instanceof Number) {
          Number n = (Number) value;
          value = type == int.class ? (Object) n.intValue() : type == float.class ? (Object) n.floatValue() : n.doubleValue();
        } else if (value == null && type == boolean.class) {
          value = false;
        }
        try {
          method.invoke(this, view, value);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
          throw new IllegalArgumentException(
              getName() + "." + prop.getKey() + ": " + e.getCause(), e.getCause());
        }
      }
    }
  }
}
