/*
 * Assembles a Fresco ControllerListener2 Extras object from one image load's context: attribution
 * maps, data source, image source and image extras, viewport size, scale type, focus point, caller
 * context and main URI. A single INSTANCE is built in the static initializer and the constructor
 * is private, but create is static and needs no instance.
 */
package attribution;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;

import java.util.Map;

import com.facebook.fresco.ui.common.ControllerListener2.Extras;

public final class AttributionFactory {

   public static final  AttributionFactory INSTANCE;

   static {
      AttributionFactory instance = new AttributionFactory();
      INSTANCE = instance;
   }

   private AttributionFactory() {
   }

   /**
    * Only the component and shortcut maps are null-checked, and any other argument may be null. A
    * null viewport or focusPoint leaves the viewport or focus fields unassigned. All maps
    * are stored by reference.
    */
   public static final Extras create(Map componentAttribution, Map shortcutAttribution, Map datasourceExtras, Map imageSourceExtras, Rect viewport, String scaleType, PointF focusPoint, Map imageExtras, Object callerContext, boolean logWithHighSamplingRate, Uri mainUri) {
      Intrinsics.checkNotNullParameter(componentAttribution, "componentAttribution");
      Intrinsics.checkNotNullParameter(shortcutAttribution, "shortcutAttribution");
      Extras res = new Extras();
      // Rect.width() and height() are right minus left and bottom minus top, so Rect(10, 20, 110,
      // 70) gives a 100 by 50 viewport.
      if (viewport != null) {
         res.viewportWidth = viewport.width();
         res.viewportHeight = viewport.height();
      }

      // scaleType, caller context and main URI are stored as given, null included.
      res.scaleType = scaleType;
      if (focusPoint != null) {
         res.focusX = focusPoint.x;
         res.focusY = focusPoint.y;
      }

      res.callerContext = callerContext;
      res.logWithHighSamplingRate = logWithHighSamplingRate;
      res.mainUri = mainUri;
      res.datasourceExtras = datasourceExtras;
      res.imageExtras = imageExtras;
      res.shortcutExtras = shortcutAttribution;
      res.componentExtras = componentAttribution;
      res.imageSourceExtras = imageSourceExtras;
      return res;
   }
}
