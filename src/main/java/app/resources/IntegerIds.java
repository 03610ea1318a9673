/*
 * Holds three mutable static int identifiers, each equal to its name's digits.
 */
package app.resources;

public abstract class IntegerIds {
   public static int integer_2131361794 = 2131361794;
   public static int integer_2131361835 = 2131361835;
   public static int integer_2131361850 = 2131361850;
}
