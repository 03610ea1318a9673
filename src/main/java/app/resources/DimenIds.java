/*
 * Holds 82 int identifiers in public static fields, each equal to the digits in its name, ranging
 * from 2131165289 to 2131166245. The fields are mutable and are not compile-time constants. A
 * reassignment anywhere is seen by every later read, and the values are never copied into callers
 * at compile time.
 */
package app.resources;

/**
 * Declares only static members and is abstract, so it serves purely as a namespace for the values.
 */
public abstract class DimenIds {
   /**
    * The first six fields alternate between a lower series near 2131165445 and an upper series
    * near 2131166238. The lower series picks up from 2131165443 at the bottom of the class, so
    * sorting by value would not follow declaration order.
    */
   public static int dimen_2131165445 = 2131165445;
   public static int dimen_2131166238 = 2131166238;
   public static int dimen_2131165447 = 2131165447;
   public static int dimen_2131166239 = 2131166239;
   public static int dimen_2131165448 = 2131165448;
   public static int dimen_2131166240 = 2131166240;
   public static int dimen_2131165654 = 2131165654;
   public static int dimen_2131166245 = 2131166245;
   /**
    * From here down to 2131166010 the values rise steadily from 2131165836, with gaps such as
    * 2131165890 to 2131165980.
    */
   public static int dimen_2131165836 = 2131165836;
   public static int dimen_2131165843 = 2131165843;
   public static int dimen_2131165846 = 2131165846;
   public static int dimen_2131165883 = 2131165883;
   public static int dimen_2131165884 = 2131165884;
   public static int dimen_2131165890 = 2131165890;
   public static int dimen_2131165980 = 2131165980;
   public static int dimen_2131165981 = 2131165981;
   public static int dimen_2131165982 = 2131165982;
   public static int dimen_2131165988 = 2131165988;
   public static int dimen_2131165991 = 2131165991;
   public static int dimen_2131165996 = 2131165996;
   public static int dimen_2131165997 = 2131165997;
   public static int dimen_2131165998 = 2131165998;
   public static int dimen_2131165999 = 2131165999;
   public static int dimen_2131166000 = 2131166000;
   public static int dimen_2131166001 = 2131166001;
   public static int dimen_2131166002 = 2131166002;
   public static int dimen_2131166003 = 2131166003;
   public static int dimen_2131166004 = 2131166004;
   public static int dimen_2131166005 = 2131166005;
   public static int dimen_2131166010 = 2131166010;
   /**
    * The alternation resumes here. This field and every second one after it climb from 2131165289
    * to 2131165443, while the fields between them climb from 2131166011 to 2131166237. Placing a
    * new field anywhere changes no value.
    */
   public static int dimen_2131165289 = 2131165289;
   public static int dimen_2131166011 = 2131166011;
   public static int dimen_2131165290 = 2131165290;
   public static int dimen_2131166059 = 2131166059;
   public static int dimen_2131165292 = 2131165292;
   public static int dimen_2131166060 = 2131166060;
   public static int dimen_2131165293 = 2131165293;
   public static int dimen_2131166062 = 2131166062;
   public static int dimen_2131165294 = 2131165294;
   public static int dimen_2131166068 = 2131166068;
   public static int dimen_2131165299 = 2131165299;
   public static int dimen_2131166100 = 2131166100;
   public static int dimen_2131165300 = 2131165300;
   public static int dimen_2131166101 = 2131166101;
   public static int dimen_2131165302 = 2131165302;
   public static int dimen_2131166103 = 2131166103;
   public static int dimen_2131165304 = 2131165304;
   public static int dimen_2131166107 = 2131166107;
   public static int dimen_2131165307 = 2131165307;
   public static int dimen_2131166108 = 2131166108;
   public static int dimen_2131165311 = 2131165311;
   public static int dimen_2131166109 = 2131166109;
   public static int dimen_2131165312 = 2131165312;
   public static int dimen_2131166121 = 2131166121;
   public static int dimen_2131165317 = 2131165317;
   public static int dimen_2131166122 = 2131166122;
   public static int dimen_2131165332 = 2131165332;
   public static int dimen_2131166123 = 2131166123;
   public static int dimen_2131165333 = 2131165333;
   public static int dimen_2131166124 = 2131166124;
   public static int dimen_2131165339 = 2131165339;
   public static int dimen_2131166125 = 2131166125;
   public static int dimen_2131165377 = 2131165377;
   public static int dimen_2131166146 = 2131166146;
   public static int dimen_2131165378 = 2131165378;
   public static int dimen_2131166148 = 2131166148;
   public static int dimen_2131165381 = 2131165381;
   public static int dimen_2131166177 = 2131166177;
   public static int dimen_2131165382 = 2131165382;
   public static int dimen_2131166178 = 2131166178;
   public static int dimen_2131165383 = 2131165383;
   public static int dimen_2131166179 = 2131166179;
   public static int dimen_2131165386 = 2131165386;
   public static int dimen_2131166190 = 2131166190;
   public static int dimen_2131165390 = 2131165390;
   public static int dimen_2131166211 = 2131166211;
   public static int dimen_2131165392 = 2131165392;
   public static int dimen_2131166224 = 2131166224;
   public static int dimen_2131165408 = 2131165408;
   public static int dimen_2131166230 = 2131166230;
   public static int dimen_2131165443 = 2131165443;
   /**
    * 2131166237 sits one below 2131166238 in the second field, so the upper series also wraps
    * around to the top of the class.
    */
   public static int dimen_2131166237 = 2131166237;
}
