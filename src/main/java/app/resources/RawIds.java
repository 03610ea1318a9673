/*
 * Holds a single mutable static int, 2131689472, equal to the digits in its name.
 */
package app.resources;

public abstract class RawIds {
   public static int raw_2131689472 = 2131689472;
}
