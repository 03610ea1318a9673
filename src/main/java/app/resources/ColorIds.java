/*
 * Holds six int identifiers as mutable public static fields, each equal to the digits in its name.
 */
package app.resources;

public abstract class ColorIds {
   public static int color_2131099794 = 2131099794;
   public static int color_2131100626 = 2131100626;
   public static int color_2131100684 = 2131100684;
   public static int color_2131100711 = 2131100711;
   public static int color_2131100712 = 2131100712;
   public static int color_2131100715 = 2131100715;
}
