package attribution;

import runtime.Intrinsics;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;

import java.util.Map;

import overlay.MapOverlay.OverlayAttribution;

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
    * null size or offset leaves the width/height or offsetX/offsetY fields unassigned. All maps
    * are stored by reference.
    */
   public static final OverlayAttribution create(Map componentAttribution, Map shortcutAttribution, Map layerAttribution, Map extras, Rect size, String conditional, PointF offset, Map anchor, Object priority, boolean clickable, Uri reference) {
      Intrinsics.checkNotNullParameter(componentAttribution, "componentAttribution");
      Intrinsics.checkNotNullParameter(shortcutAttribution, "shortcutAttribution");
      OverlayAttribution res = new OverlayAttribution();
      if (size != null) {
         res.width = size.width();
         res.height = size.height();
      }

      res.conditional = conditional;
      if (offset != null) {
         res.offsetX = offset.x;
         res.offsetY = offset.y;
      }

      res.priority = priority;
      res.clickable = clickable;
      res.reference = reference;
      res.layerAttribution = layerAttribution;
      res.anchor = anchor;
      res.shortcutAttribution = shortcutAttribution;
      res.componentAttribution = componentAttribution;
      res.extras = extras;
      return res;
   }
}
