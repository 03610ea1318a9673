/*
 * Holds a table of int identifiers as public static fields, each set to the number spelled out in
 * its own name. The fields are not final, so javac does not inline them into callers. Every read
 * fetches the current value, and any code can reassign a field and change what later readers see.
 * All values are set together when the class is first initialized.
 */
package app.resources;

/**
 * Abstract with only the implicit constructor, so the class itself is never created directly and
 * its values are reached through the static fields.
 */
public abstract class AttrIds {
   public static int attr_2130969440 = 2130969440;
   public static int attr_2130969447 = 2130969447;
   public static int attr_2130969450 = 2130969450;
   public static int attr_2130969460 = 2130969460;
   public static int attr_2130969467 = 2130969467;
   public static int attr_2130969468 = 2130969468;
   public static int attr_2130969469 = 2130969469;
   public static int attr_2130969530 = 2130969530;
   public static int attr_2130969544 = 2130969544;
   public static int attr_2130969547 = 2130969547;
   public static int attr_2130969548 = 2130969548;
   public static int attr_2130969550 = 2130969550;
   public static int attr_2130969552 = 2130969552;
   public static int attr_2130969553 = 2130969553;
   public static int attr_2130969554 = 2130969554;
   public static int attr_2130969558 = 2130969558;
   public static int attr_2130969559 = 2130969559;
   public static int attr_2130969560 = 2130969560;
   public static int attr_2130969562 = 2130969562;
   public static int attr_2130969563 = 2130969563;
   public static int attr_2130969566 = 2130969566;
   public static int attr_2130969582 = 2130969582;
   public static int attr_2130969612 = 2130969612;
   public static int attr_2130969741 = 2130969741;
   public static int attr_2130969752 = 2130969752;
   public static int attr_2130969787 = 2130969787;
   /**
    * Declaration order is not numeric. From here, values starting 2130968 alternate with higher
    * ones, so 2130968634 follows 2130969787. Position changes no field's value.
    */
   public static int attr_2130968634 = 2130968634;
   public static int attr_2130969812 = 2130969812;
   public static int attr_2130968674 = 2130968674;
   public static int attr_2130969813 = 2130969813;
   public static int attr_2130968713 = 2130968713;
   public static int attr_2130969814 = 2130969814;
   public static int attr_2130968716 = 2130968716;
   public static int attr_2130969815 = 2130969815;
   public static int attr_2130968803 = 2130968803;
   public static int attr_2130969816 = 2130969816;
   public static int attr_2130968854 = 2130968854;
   public static int attr_2130969817 = 2130969817;
   public static int attr_2130968858 = 2130968858;
   public static int attr_2130969818 = 2130969818;
   public static int attr_2130968866 = 2130968866;
   public static int attr_2130969819 = 2130969819;
   public static int attr_2130968869 = 2130968869;
   public static int attr_2130969917 = 2130969917;
   public static int attr_2130968871 = 2130968871;
   public static int attr_2130969951 = 2130969951;
   public static int attr_2130968885 = 2130968885;
   public static int attr_2130970015 = 2130970015;
   public static int attr_2130968887 = 2130968887;
   public static int attr_2130970083 = 2130970083;
   public static int attr_2130968888 = 2130968888;
   public static int attr_2130968892 = 2130968892;
   public static int attr_2130968894 = 2130968894;
   public static int attr_2130968959 = 2130968959;
   public static int attr_2130969038 = 2130969038;
   public static int attr_2130969039 = 2130969039;
   public static int attr_2130969040 = 2130969040;
   public static int attr_2130969240 = 2130969240;
   public static int attr_2130969241 = 2130969241;
   public static int attr_2130969257 = 2130969257;
   public static int attr_2130969424 = 2130969424;
   public static int attr_2130969425 = 2130969425;
   public static int attr_2130969429 = 2130969429;
   /**
    * Every value lies between 2130968634 and 2130970083, and no two fields share one. This last
    * field, 2130969439, is one below the first field's 2130969440.
    */
   public static int attr_2130969439 = 2130969439;
}
