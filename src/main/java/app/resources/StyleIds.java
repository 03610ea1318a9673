/*
 * Holds 47 int identifiers as mutable public static fields, each equal to the digits in its name,
 * with values from 2131886437 to 2131887391.
 */
package app.resources;

/**
 * Abstract with only static members, so no instance of this class itself can be created and values
 * are reached through the class name.
 */
public abstract class StyleIds {
   public static int style_2131887279 = 2131887279;
   public static int style_2131887287 = 2131887287;
   public static int style_2131887299 = 2131887299;
   /**
    * This is the only swap in the opening run. 2131887305 is declared before 2131887301, while the
    * fields around it rise in value.
    */
   public static int style_2131887305 = 2131887305;
   public static int style_2131887301 = 2131887301;
   public static int style_2131887306 = 2131887306;
   public static int style_2131887311 = 2131887311;
   public static int style_2131887312 = 2131887312;
   public static int style_2131887313 = 2131887313;
   public static int style_2131887315 = 2131887315;
   public static int style_2131887318 = 2131887318;
   public static int style_2131887319 = 2131887319;
   public static int style_2131887320 = 2131887320;
   public static int style_2131887344 = 2131887344;
   public static int style_2131887355 = 2131887355;
   public static int style_2131887356 = 2131887356;
   public static int style_2131887357 = 2131887357;
   public static int style_2131887377 = 2131887377;
   public static int style_2131887379 = 2131887379;
   public static int style_2131887387 = 2131887387;
   public static int style_2131887391 = 2131887391;
   /**
    * A second ascending run starts here at 2131886437, below every earlier value, and climbs to
    * 2131887278 in the last field.
    */
   public static int style_2131886437 = 2131886437;
   public static int style_2131886517 = 2131886517;
   public static int style_2131886704 = 2131886704;
   public static int style_2131886775 = 2131886775;
   public static int style_2131886783 = 2131886783;
   public static int style_2131886797 = 2131886797;
   public static int style_2131887054 = 2131887054;
   public static int style_2131887055 = 2131887055;
   public static int style_2131887056 = 2131887056;
   public static int style_2131887057 = 2131887057;
   public static int style_2131887058 = 2131887058;
   public static int style_2131887059 = 2131887059;
   public static int style_2131887062 = 2131887062;
   public static int style_2131887063 = 2131887063;
   public static int style_2131887064 = 2131887064;
   public static int style_2131887082 = 2131887082;
   public static int style_2131887130 = 2131887130;
   public static int style_2131887133 = 2131887133;
   public static int style_2131887166 = 2131887166;
   public static int style_2131887177 = 2131887177;
   public static int style_2131887179 = 2131887179;
   public static int style_2131887207 = 2131887207;
   public static int style_2131887227 = 2131887227;
   public static int style_2131887229 = 2131887229;
   public static int style_2131887232 = 2131887232;
   /**
    * 2131887278 is one below 2131887279 at the top of the class, so the two runs together hold the
    * values in rotated order. Reordering fields changes no value.
    */
   public static int style_2131887278 = 2131887278;
}
