/*
 * Holds twelve int identifiers in mutable public static fields, listed in ascending order from
 * 2131230898 to 2131231054, each equal to the digits in its name.
 */
package app.resources;

public abstract class DrawableIds {
   public static int drawable_2131230898 = 2131230898;
   public static int drawable_2131230906 = 2131230906;
   public static int drawable_2131230931 = 2131230931;
   public static int drawable_2131230951 = 2131230951;
   public static int drawable_2131230953 = 2131230953;
   /**
    * 2131231018 to 2131231020 form the only run of consecutive values here.
    */
   public static int drawable_2131231018 = 2131231018;
   public static int drawable_2131231019 = 2131231019;
   public static int drawable_2131231020 = 2131231020;
   public static int drawable_2131231029 = 2131231029;
   public static int drawable_2131231032 = 2131231032;
   public static int drawable_2131231038 = 2131231038;
   public static int drawable_2131231054 = 2131231054;
}
