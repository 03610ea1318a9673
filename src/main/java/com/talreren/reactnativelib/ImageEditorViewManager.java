/*
 * Registers the ImageEditorView native component with React. One ImageEditorViewHandler per
 * manager builds each view and supplies the name JS uses for the component. No props are set here.
 */
package com.talreren.reactnativelib;

import cameraenhancer.ImageEditorViewHandler;

import kotlin.jvm.internal.Intrinsics;

import com.talreren.dce.ImageEditorView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public final class ImageEditorViewManager extends SimpleViewManager<ImageEditorView> {
    private final ImageEditorViewHandler impl = new ImageEditorViewHandler();

    @Override
    protected ImageEditorView createViewInstance(final ThemedReactContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.impl.createViewInstance(context);
    }

    @Override
    public String getName() {
        return this.impl.getName();
    }
}
