/*
 * Four colour constants for card view background and shadow, with consecutive values 2131427362 to
 * 2131427365.
 */
package android.support.v7.b;

public final class b {
   public static final int cardview_dark_background = 2131427362;
   public static final int cardview_light_background = 2131427363;
   public static final int cardview_shadow_end_color = 2131427364;
   public static final int cardview_shadow_start_color = 2131427365;
}
