/*
 * Binds the CameraView native component to React. React Native calls createViewInstance for each
 * view, then the @ReactProp setter whose prop changed in JS. Each setter forwards to the shared
 * CameraViewHandler, or for the two toggle-button props to CameraViewButtons or the view itself.
 * Most setters skip the call when the view or an object-valued prop is null.
 */
package com.talreren.reactnativelib;

import cameraview.CameraViewButtons;

import cameraenhancer.CameraViewHandler;

import kotlin.jvm.internal.Intrinsics;

import com.talreren.dce.CameraView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * View manager for CameraView. One CameraViewHandler creates every view of this manager and
 * applies their props.
 */
public final class CameraViewManager extends SimpleViewManager<CameraView> {
    /**
     * There is one handler per manager, and every view the manager creates shares it, so any state
     * the handler keeps spans all mounted CameraViews.
     */
    private final CameraViewHandler impl = new CameraViewHandler();

    @Override
    protected CameraView createViewInstance(ThemedReactContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The handler builds the view, and React then passes that view back as the first argument
        // of each prop setter.
        return impl.createViewInstance(context);
    }

    @Override
    public String getName() {
        return impl.getName();
    }

    /**
     * A null map, as a cleared prop arrives, is ignored like in the setters below, so the camera
     * toggle button already applied stays as it was.
     */
    @ReactProp(name = "cameraToggleButton")
    public final void setCameraToggleButton(CameraView view, ReadableMap cameraToggleButton) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (cameraToggleButton != null) {
            // The map is parsed into a button description first and then applied to the view in
            // one call.
            CameraViewButtons.setCameraToggleButton(view, CameraViewButtons.parseCameraToggleButton(cameraToggleButton));
        }
    }

    @ReactProp(name = "cameraToggleButtonVisible")
    public final void setCameraToggleButtonVisible(CameraView view, boolean isVisible) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Unlike the null-guarded setters below, this one throws on a null view instead of
        // skipping it.
        view.setCameraToggleButtonVisible(isVisible);
    }


    @ReactProp(name = "scanLaserVisible")
    public final void setScanLaserVisible(CameraView view, boolean isVisible) {
        if (view != null) {
            impl.setScanLaserVisible(view, isVisible);
        }
    }

    @ReactProp(name = "scanRegionMaskVisible")
    public final void setScanRegionMaskVisible(CameraView view, boolean isVisible) {
        if (view != null) {
            impl.setScanRegionMaskVisible(view, isVisible);
        }
    }


    @ReactProp(name = "torchButton")
    public final void setTorchButton(CameraView view, ReadableMap map) {
        // Both checks are needed because React sends null when the prop is removed, and the
        // handler is only called with a real map and view.
        if (map != null && view != null) {
            impl.setTorchButton(view, map);
        }
    }

    @ReactProp(name = "torchButtonVisible")
    public final void setTorchButtonVisible(CameraView view, boolean isVisible) {
        if (view != null) {
            impl.setTorchButtonVisible(view, isVisible);
        }
    }

    @ReactProp(name = "visibleLayerIds")
    public final void setVisibleLayerIds(CameraView view, ReadableArray array) {
        // An absent or cleared array leaves the currently visible layers unchanged.
        if (array != null && view != null) {
            impl.setVisibleLayerIds(view, array);
        }
    }
}
