/*
 * Turns commerce-agent cart values into plain data for JavaScript. Trigger and action enums become
 * fixed strings, and a cart item becomes a read-only map. The public methods only forward to
 * private ones that do the work. Each switch names every expected enum value and throws
 * NoWhenBranchMatchedException on any other.
 */
package com.garlanex.reactnativeshoppingagent;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import com.google.cloud.ai.chat.messenger.commerceagent.CartActionTrigger;
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionType;
import com.google.cloud.ai.chat.messenger.commerceagent.CartItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class CartMapping {
   // Keys that are always taken from the cart item itself, never from its metadata.
   private static final Set reservedKeys = SetsKt.setOf(new String[]{"productId", "quantity"});

   /**
    * Maps each known trigger to the string sent to JavaScript. An enum value with no case throws
    * NoWhenBranchMatchedException.
    */
   public static final String triggerName(CartActionTrigger trigger) {
      return mapTrigger(trigger);
   }

   /**
    * Maps each known action type to the string sent to JavaScript. Unlisted values throw the same
    * way.
    */
   public static final String actionTypeName(CartActionType type) {
      return mapActionType(type);
   }

   public static final Map cartItemToMap(CartItem item) {
      return mapCartItem(item);
   }

   private static final String mapTrigger(CartActionTrigger trigger) {
      String name;
      // A null trigger throws NullPointerException when the switch reads it, before any case is
      // tried.
      switch (trigger) {
         case USER_CLICK:
            name = "userClick";
            break;
         case AGENT_ACTION:
            name = "agentAction";
            break;
         // OTHERS in both enums maps to the same string, "other".
         case OTHERS:
            name = "other";
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return name;
   }

   private static final String mapActionType(CartActionType type) {
      String name;
      // A null type throws NullPointerException in the same way.
      switch (type) {
         case ADD:
            name = "add";
            break;
         case SET:
            name = "set";
            break;
         case OTHERS:
            name = "other";
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return name;
   }

   /**
    * Metadata keys are copied first and reserved keys are skipped. productId and quantity then
    * always come from the item. For example, metadata {productId: "x", colour: "red"} gives
    * {colour: "red", productId: item's id, quantity: item's quantity}.
    */
   private static final Map mapCartItem(CartItem item) {
      // createMapBuilder keeps insertion order, so iterating the result gives the metadata keys
      // before productId and quantity.
      Map map = MapsKt.createMapBuilder();
      Map<String, Object> metadata = item.getMetadata();
      // With null metadata, the map holds only productId and quantity.
      if (metadata != null) {
         Iterator<Map.Entry<String, Object>> iterator = metadata.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Example: a metadata key "quantity" with value 5 is skipped here, and the item's own
            // quantity is put below instead.
            if (!reservedKeys.contains(key)) {
               map.put(key, value);
            }
         }
      }

      // These puts come after the metadata loop, so the item's own values are the ones kept.
      map.put("productId", item.getProductId());
      // Whatever the item returns is put as is, with no check or default.
      map.put("quantity", item.getQuantity());
      // build returns a read-only map, so callers cannot add keys to it later.
      return MapsKt.build(map);
   }
}
