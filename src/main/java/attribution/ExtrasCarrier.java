/*
 * Contract for objects holding a raw extras map, read whole or by key.
 */
package attribution;

import java.util.Map;

public interface ExtrasCarrier {
   Map getExtras();

   void setExtras(Map extras);

   Object getExtraValue(String key);

   void putExtra(String key, Object value);
}
