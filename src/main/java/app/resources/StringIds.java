/*
 * Holds 53 int identifiers as mutable public static fields, each equal to the digits in its name.
 * Because they are not final, readers get the value current at run time rather than a copy fixed
 * at compile time.
 */
package app.resources;

public abstract class StringIds {
   /**
    * The fields run in two ascending stretches. This one starts at 2131820869, and the stretch
    * that begins further down ends at 2131820868 in the last field, one below this value.
    */
   public static int string_2131820869 = 2131820869;
   public static int string_2131820873 = 2131820873;
   public static int string_2131820874 = 2131820874;
   public static int string_2131820877 = 2131820877;
   public static int string_2131820878 = 2131820878;
   public static int string_2131820879 = 2131820879;
   public static int string_2131820880 = 2131820880;
   public static int string_2131820881 = 2131820881;
   public static int string_2131820882 = 2131820882;
   public static int string_2131820883 = 2131820883;
   public static int string_2131820884 = 2131820884;
   public static int string_2131820886 = 2131820886;
   public static int string_2131820887 = 2131820887;
   public static int string_2131820888 = 2131820888;
   public static int string_2131820895 = 2131820895;
   public static int string_2131820899 = 2131820899;
   public static int string_2131820900 = 2131820900;
   public static int string_2131820901 = 2131820901;
   public static int string_2131820902 = 2131820902;
   public static int string_2131820903 = 2131820903;
   public static int string_2131820904 = 2131820904;
   public static int string_2131820905 = 2131820905;
   public static int string_2131820906 = 2131820906;
   public static int string_2131820907 = 2131820907;
   public static int string_2131820908 = 2131820908;
   /**
    * After 2131820924 here comes 2131820623, then 2131820958, and only then the rising run from
    * 2131820667. Declaration order has no bearing on any value.
    */
   public static int string_2131820924 = 2131820924;
   public static int string_2131820623 = 2131820623;
   public static int string_2131820958 = 2131820958;
   public static int string_2131820667 = 2131820667;
   public static int string_2131820668 = 2131820668;
   public static int string_2131820669 = 2131820669;
   public static int string_2131820670 = 2131820670;
   public static int string_2131820708 = 2131820708;
   public static int string_2131820710 = 2131820710;
   public static int string_2131820743 = 2131820743;
   public static int string_2131820745 = 2131820745;
   public static int string_2131820820 = 2131820820;
   public static int string_2131820821 = 2131820821;
   public static int string_2131820822 = 2131820822;
   public static int string_2131820823 = 2131820823;
   public static int string_2131820824 = 2131820824;
   public static int string_2131820834 = 2131820834;
   public static int string_2131820835 = 2131820835;
   public static int string_2131820836 = 2131820836;
   public static int string_2131820839 = 2131820839;
   public static int string_2131820853 = 2131820853;
   public static int string_2131820854 = 2131820854;
   public static int string_2131820855 = 2131820855;
   public static int string_2131820864 = 2131820864;
   public static int string_2131820865 = 2131820865;
   public static int string_2131820866 = 2131820866;
   public static int string_2131820867 = 2131820867;
   /**
    * 2131820868 is the highest value of the second stretch and sits just under the first field's
    * 2131820869. Overall the values range from 2131820623 to 2131820958.
    */
   public static int string_2131820868 = 2131820868;
}
