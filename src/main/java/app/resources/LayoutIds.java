/*
 * Holds 26 int identifiers as mutable public static fields, each equal to the digits in its name
 * and declared in ascending order.
 */
package app.resources;

public abstract class LayoutIds {
   /**
    * Values span 2131492899 to 2131492999, a spread of exactly 100, with no duplicates.
    */
   public static int layout_2131492899 = 2131492899;
   public static int layout_2131492903 = 2131492903;
   public static int layout_2131492904 = 2131492904;
   public static int layout_2131492911 = 2131492911;
   public static int layout_2131492912 = 2131492912;
   public static int layout_2131492913 = 2131492913;
   public static int layout_2131492924 = 2131492924;
   public static int layout_2131492925 = 2131492925;
   public static int layout_2131492932 = 2131492932;
   public static int layout_2131492933 = 2131492933;
   public static int layout_2131492934 = 2131492934;
   public static int layout_2131492936 = 2131492936;
   public static int layout_2131492937 = 2131492937;
   public static int layout_2131492938 = 2131492938;
   public static int layout_2131492939 = 2131492939;
   /**
    * The largest gap falls here, from 2131492939 above to 2131492977. Putting new fields in
    * ascending position keeps the list sorted.
    */
   public static int layout_2131492977 = 2131492977;
   public static int layout_2131492978 = 2131492978;
   public static int layout_2131492979 = 2131492979;
   public static int layout_2131492981 = 2131492981;
   public static int layout_2131492983 = 2131492983;
   public static int layout_2131492986 = 2131492986;
   public static int layout_2131492987 = 2131492987;
   public static int layout_2131492990 = 2131492990;
   public static int layout_2131492992 = 2131492992;
   public static int layout_2131492993 = 2131492993;
   public static int layout_2131492999 = 2131492999;
}
