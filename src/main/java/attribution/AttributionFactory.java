package attribution;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;

import java.util.Map;

import com.facebook.fresco.ui.common.ControllerListener2.Extras;

public final class AttributionFactory {

   /**
    * Eagerly created single instance; create is static and keeps no state in it.
    */
   public static final  AttributionFactory INSTANCE;

   static {
      AttributionFactory instance = new AttributionFactory();
      INSTANCE = instance;
   }

   private AttributionFactory() {
   }

   /**
    * Only the component and shortcut maps are null-checked, and any other argument may be null. A
    * null size or offset leaves the viewport or focus fields unassigned. All maps
    * are stored by reference.
    */
   public static final Extras create(Map componentAttribution, Map shortcutAttribution, Map layerAttribution, Map extras, Rect size, String conditional, PointF offset, Map anchor, Object priority, boolean clickable, Uri reference) {
      Intrinsics.checkNotNullParameter(componentAttribution, "componentAttribution");
      Intrinsics.checkNotNullParameter(shortcutAttribution, "shortcutAttribution");
      Extras res = new Extras();
      if (size != null) {
         res.viewportWidth = size.width();
         res.viewportHeight = size.height();
      }

      res.scaleType = conditional;
      if (offset != null) {
         res.focusX = offset.x;
         res.focusY = offset.y;
      }

      res.callerContext = priority;
      res.logWithHighSamplingRate = clickable;
      res.mainUri = reference;
      res.datasourceExtras = layerAttribution;
      res.imageExtras = anchor;
      res.shortcutExtras = shortcutAttribution;
      res.componentExtras = componentAttribution;
      res.imageSourceExtras = extras;
      return res;
   }
}
