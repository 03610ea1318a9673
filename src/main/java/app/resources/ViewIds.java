/*
 * Holds 66 int identifiers as mutable public static fields, each equal to the digits in its name,
 * spanning 2131296391 to 2131296911. Because the fields are not final, a value read here is the
 * one current at run time, and any assignment elsewhere is seen by all later readers.
 */
package app.resources;

public abstract class ViewIds {
   /**
    * The opening run rises in order from 2131296657 to 2131296696, with gaps in value.
    */
   public static int view_2131296657 = 2131296657;
   public static int view_2131296659 = 2131296659;
   public static int view_2131296660 = 2131296660;
   public static int view_2131296661 = 2131296661;
   public static int view_2131296662 = 2131296662;
   public static int view_2131296664 = 2131296664;
   public static int view_2131296665 = 2131296665;
   public static int view_2131296666 = 2131296666;
   public static int view_2131296667 = 2131296667;
   public static int view_2131296668 = 2131296668;
   public static int view_2131296671 = 2131296671;
   public static int view_2131296673 = 2131296673;
   public static int view_2131296674 = 2131296674;
   public static int view_2131296678 = 2131296678;
   public static int view_2131296680 = 2131296680;
   public static int view_2131296681 = 2131296681;
   public static int view_2131296684 = 2131296684;
   public static int view_2131296687 = 2131296687;
   public static int view_2131296688 = 2131296688;
   public static int view_2131296689 = 2131296689;
   public static int view_2131296690 = 2131296690;
   public static int view_2131296691 = 2131296691;
   public static int view_2131296692 = 2131296692;
   public static int view_2131296693 = 2131296693;
   public static int view_2131296694 = 2131296694;
   public static int view_2131296696 = 2131296696;
   /**
    * From here the fields alternate. This one and every second field after it rise from 2131296391
    * up to 2131296586, while the fields between them rise from 2131296777 to 2131296911.
    */
   public static int view_2131296391 = 2131296391;
   public static int view_2131296777 = 2131296777;
   public static int view_2131296402 = 2131296402;
   public static int view_2131296800 = 2131296800;
   public static int view_2131296404 = 2131296404;
   public static int view_2131296811 = 2131296811;
   public static int view_2131296415 = 2131296415;
   public static int view_2131296812 = 2131296812;
   public static int view_2131296447 = 2131296447;
   public static int view_2131296868 = 2131296868;
   public static int view_2131296448 = 2131296448;
   public static int view_2131296869 = 2131296869;
   public static int view_2131296518 = 2131296518;
   public static int view_2131296871 = 2131296871;
   public static int view_2131296528 = 2131296528;
   public static int view_2131296872 = 2131296872;
   public static int view_2131296548 = 2131296548;
   public static int view_2131296873 = 2131296873;
   public static int view_2131296582 = 2131296582;
   public static int view_2131296874 = 2131296874;
   public static int view_2131296583 = 2131296583;
   public static int view_2131296875 = 2131296875;
   public static int view_2131296584 = 2131296584;
   public static int view_2131296876 = 2131296876;
   public static int view_2131296585 = 2131296585;
   public static int view_2131296903 = 2131296903;
   public static int view_2131296586 = 2131296586;
   /**
    * 2131296911, the largest value, ends the upper series. After it the lower series continues
    * alone from 2131296587.
    */
   public static int view_2131296911 = 2131296911;
   public static int view_2131296587 = 2131296587;
   public static int view_2131296588 = 2131296588;
   public static int view_2131296589 = 2131296589;
   public static int view_2131296590 = 2131296590;
   public static int view_2131296591 = 2131296591;
   public static int view_2131296592 = 2131296592;
   public static int view_2131296593 = 2131296593;
   public static int view_2131296594 = 2131296594;
   public static int view_2131296596 = 2131296596;
   public static int view_2131296597 = 2131296597;
   public static int view_2131296598 = 2131296598;
   /**
    * 2131296599 closes the lower series. The next value up, 2131296657, is the first field of the
    * class, so sorted order wraps from the bottom to the top.
    */
   public static int view_2131296599 = 2131296599;
}
