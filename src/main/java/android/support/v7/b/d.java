/*
 * Four card view style constants; Base_CardView exceeds CardView, so value order differs from name
 * order.
 */
package android.support.v7.b;

public final class d {
   public static final int Base_CardView = 2131296402;
   public static final int CardView = 2131296392;
   public static final int CardView_Dark = 2131296444;
   public static final int CardView_Light = 2131296445;
}
