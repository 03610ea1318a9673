package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonReader;

import java.io.Closeable;
import java.util.Arrays;

/**
 * Base for pull-style JSON readers. stack, pathNames and pathIndices are parallel arrays indexed
 * by depth, with one slot per open array or object.
 */
public abstract class JsonStreamReader implements Closeable {
  public int[] stack = new int[32];
  public String[] pathNames = new String[32];
  public int[] pathIndices = new int[32];
  public int depth;

  /** Begin reading the next array. */
  public abstract void beginArray();

  /** Finish reading the current array. */
  public abstract void endArray();

  /** Begin reading the next object. */
  public abstract void beginObject();

  /** Finish reading the current object. */
  public abstract void endObject();

  /** Returns true if the current array or object has another element. */
  public abstract boolean hasNext();

  /**
   * Finds the index of the next matching property name in {@code options}. Returns -1 if there is
   * no match.
   */
  public abstract int selectName(Options options);

  /** Skips the next property name. */
  public abstract void skipName();

  /** Skips the next value completely. */
  public abstract void skipValue();

  /** Returns the type of the next token without consuming it. */
  public abstract JsonReader.Token peek();

  public abstract String nextString();

  public abstract boolean nextBoolean();

  public abstract void nextNull();

  public abstract double nextDouble();

  public abstract int nextInt();

  public abstract long nextLong();

  /** Pushes a scope, doubling the stack arrays when they are full. */
  public final void push(int newTop) {
    if (depth == stack.length) {
      // Growth is capped at 256 levels: 32 doubles to 64, 128 and then 256, and a push when depth
      // is 256 throws instead of growing to 512.
      if (depth == 256) {
        throw new JsonEncodingException("Nesting too deep at " + getPath());
      }
      stack = Arrays.copyOf(stack, stack.length * 2);
      pathNames = (String[]) Arrays.copyOf(pathNames, pathNames.length * 2);
      pathIndices = Arrays.copyOf(pathIndices, pathIndices.length * 2);
    }
    // depth counts the open scopes, so the new scope goes in the slot at the old depth.
    stack[depth++] = newTop;
  }

  /** Returns a JSONPath to the current location in the JSON value. */
  public final String getPath() {
    return JsonPaths.buildPath(depth, stack, pathNames, pathIndices);
  }
}
