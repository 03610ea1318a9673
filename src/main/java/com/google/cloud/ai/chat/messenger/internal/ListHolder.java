package com.google.cloud.ai.chat.messenger.internal;

import java.util.ArrayList;

/**
 * Nothing here keeps count in step with the size of items.
 */
public final class ListHolder {
  public final ArrayList items = new ArrayList();
  public int count;
}
