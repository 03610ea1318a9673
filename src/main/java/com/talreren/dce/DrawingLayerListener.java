/*
 * One callback per change; clear true with null items means the layer was emptied.
 */
package com.talreren.dce;

import java.util.List;

/**
 * Told by a DrawingLayer when its items change: the items given (null when it only cleared or
 * changed its visibility), whether the items before them went, and the layer's id.
 */
interface DrawingLayerListener {
    void onChanged(List<DrawingItem> items, boolean clear, int layerId);
}
