/*
 * Maps layer ids to layers in a sorted concurrent map that the view's canvas also reads. Creating
 * and looking up layers are synchronized on the container, so the id counter and the
 * create-if-missing step cannot race.
 */
package com.talreren.dce;

import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The drawing layers of a CameraView or an ImageEditorView by id. The result layers 1 to 3 and the
 * tip's layer 999 are made when first asked for; the user's layers are numbered from 100.
 */
final class DrawingLayerContainer {
    static final int USER_LAYER_START_ID = 100;

    /** Shared with the view's canvas, which draws them in ascending order. */
    final NavigableMap<Integer, DrawingLayer> layers = new ConcurrentSkipListMap<>();
    private int nextUserLayerId = USER_LAYER_START_ID;

    synchronized DrawingLayer createLayer() {
        // User ids run 100, 101, 102 and so on, and are never reused.
        DrawingLayer layer = new DrawingLayer(nextUserLayerId++);
        layers.put(layer.getId(), layer);
        return layer;
    }

    /** The layer of that id, or null for a user layer that does not exist. */
    synchronized DrawingLayer getLayer(int id) {
        DrawingLayer layer = layers.get(id);
        // getLayer(2) or getLayer(999) makes the layer on first use; getLayer(50), or a user id
        // that was never created, gives null.
        if (layer == null && (id >= DrawingLayer.FIRST_RESULT_LAYER && id <= DrawingLayer.LAST_RESULT_LAYER || id == DrawingLayer.TIP_LAYER)) {
            layer = new DrawingLayer(id);
            layers.put(id, layer);
        }
        return layer;
    }
}
