/*
 * Integer constants, one per name, used as identifiers for views and values. Each field is a
 * static final int compile-time constant, so ids of this kind can serve as case labels, as
 * DVRLandscape's click switch does. Classes that use these constants copy them in when they are
 * compiled, so a changed value reaches a caller only after that caller is rebuilt too. The values
 * are neither consecutive nor in name order, so no id may be computed from another.
 */
package android.support.v7.a;

/**
 * Declares only public static final int fields, so callers read them through the class name
 * without an instance.
 */
public final class g {
   /**
    * action0 sorts first by name yet holds 2131493198, well above action_bar's 2131492975, which
    * shows that name order says nothing about value.
    */
   public static final int action0 = 2131493198;
   public static final int action_bar = 2131492975;
   /**
    * At 2131492864 this is the lowest value in the class. action_bar_container at 2131492974 sits
    * just below action_bar at 2131492975.
    */
   public static final int action_bar_activity_content = 2131492864;
   public static final int action_bar_container = 2131492974;
   public static final int action_bar_root = 2131492970;
   public static final int action_bar_spinner = 2131492865;
   public static final int action_bar_subtitle = 2131492944;
   public static final int action_bar_title = 2131492943;
   public static final int action_context_bar = 2131492976;
   public static final int action_divider = 2131493202;
   public static final int action_menu_divider = 2131492866;
   public static final int action_menu_presenter = 2131492867;
   public static final int action_mode_bar = 2131492972;
   public static final int action_mode_bar_stub = 2131492971;
   public static final int action_mode_close_button = 2131492945;
   public static final int activity_chooser_view_content = 2131492946;
   public static final int alertTitle = 2131492958;
   /**
    * always, beginning and middle hold 2131492919, 2131492917 and 2131492918: three adjacent
    * values scattered through the alphabetical list.
    */
   public static final int always = 2131492919;
   public static final int beginning = 2131492917;
   public static final int buttonPanel = 2131492953;
   public static final int cancel_action = 2131493199;
   public static final int checkbox = 2131492967;
   public static final int chronometer = 2131493205;
   public static final int collapseActionView = 2131492920;
   public static final int contentPanel = 2131492959;
   public static final int custom = 2131492965;
   public static final int customPanel = 2131492964;
   public static final int decor_content_parent = 2131492973;
   public static final int default_activity_button = 2131492949;
   public static final int disableHome = 2131492880;
   public static final int edit_query = 2131492977;
   public static final int end = 2131492901;
   public static final int end_padder = 2131493210;
   public static final int expand_activities_button = 2131492947;
   public static final int expanded_menu = 2131492966;
   public static final int home = 2131492868;
   public static final int homeAsUp = 2131492881;
   public static final int icon = 2131492951;
   public static final int ifRoom = 2131492921;
   public static final int image = 2131492948;
   public static final int info = 2131493209;
   public static final int line1 = 2131493203;
   public static final int line3 = 2131493207;
   public static final int listMode = 2131492877;
   public static final int list_item = 2131492950;
   public static final int media_actions = 2131493201;
   public static final int middle = 2131492918;
   public static final int multiply = 2131492907;
   public static final int never = 2131492922;
   public static final int none = 2131492882;
   public static final int normal = 2131492878;
   public static final int parentPanel = 2131492955;
   public static final int progress_circular = 2131492870;
   public static final int progress_horizontal = 2131492871;
   public static final int radio = 2131492969;
   public static final int screen = 2131492908;
   public static final int scrollIndicatorDown = 2131492963;
   public static final int scrollIndicatorUp = 2131492960;
   public static final int scrollView = 2131492961;
   /**
    * The search_ ids together with submit_area fill 2131492978 to 2131492988 with no gap, eleven
    * values. Name order still differs from value order: search_close_btn is 2131492985 and
    * search_edit_frame is 2131492981.
    */
   public static final int search_badge = 2131492979;
   public static final int search_bar = 2131492978;
   public static final int search_button = 2131492980;
   public static final int search_close_btn = 2131492985;
   public static final int search_edit_frame = 2131492981;
   public static final int search_go_btn = 2131492987;
   public static final int search_mag_icon = 2131492982;
   public static final int search_plate = 2131492983;
   public static final int search_src_text = 2131492984;
   public static final int search_voice_btn = 2131492988;
   public static final int select_dialog_listview = 2131492989;
   public static final int shortcut = 2131492968;
   public static final int showCustom = 2131492883;
   public static final int showHome = 2131492884;
   public static final int showTitle = 2131492885;
   public static final int spacer = 2131492954;
   public static final int split_action_bar = 2131492872;
   public static final int src_atop = 2131492909;
   public static final int src_in = 2131492910;
   public static final int src_over = 2131492911;
   public static final int status_bar_latest_event_content = 2131493200;
   public static final int submit_area = 2131492986;
   public static final int tabMode = 2131492879;
   public static final int text = 2131493208;
   public static final int text2 = 2131493206;
   public static final int textSpacerNoButtons = 2131492962;
   public static final int time = 2131493204;
   public static final int title = 2131492952;
   public static final int title_template = 2131492957;
   public static final int topPanel = 2131492956;
   public static final int up = 2131492875;
   public static final int useLogo = 2131492886;
   public static final int withText = 2131492923;
   /**
    * wrap_content here is just another int constant of this class, with the value 2131492892, and
    * is unrelated to any layout-size constant of the same name.
    */
   public static final int wrap_content = 2131492892;
}
