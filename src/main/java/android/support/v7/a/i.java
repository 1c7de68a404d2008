/*
 * Integer constants naming layouts, one per field, read through the class name and copied as
 * compile-time constants into the classes compiled against them.
 */
package android.support.v7.a;

public final class i {
   /**
    * The abc_ layouts run from 2130968576 to 2130968600 in steps of one and in the same order as
    * their names, twenty-five values in all.
    */
   public static final int abc_action_bar_title_item = 2130968576;
   public static final int abc_action_bar_up_container = 2130968577;
   public static final int abc_action_bar_view_list_nav_layout = 2130968578;
   public static final int abc_action_menu_item_layout = 2130968579;
   public static final int abc_action_menu_layout = 2130968580;
   public static final int abc_action_mode_bar = 2130968581;
   public static final int abc_action_mode_close_item_material = 2130968582;
   public static final int abc_activity_chooser_view = 2130968583;
   public static final int abc_activity_chooser_view_list_item = 2130968584;
   public static final int abc_alert_dialog_button_bar_material = 2130968585;
   public static final int abc_alert_dialog_material = 2130968586;
   public static final int abc_dialog_title_material = 2130968587;
   public static final int abc_expanded_menu_layout = 2130968588;
   public static final int abc_list_menu_item_checkbox = 2130968589;
   public static final int abc_list_menu_item_icon = 2130968590;
   public static final int abc_list_menu_item_layout = 2130968591;
   public static final int abc_list_menu_item_radio = 2130968592;
   public static final int abc_popup_menu_item_layout = 2130968593;
   public static final int abc_screen_content_include = 2130968594;
   public static final int abc_screen_simple = 2130968595;
   public static final int abc_screen_simple_overlay_action_mode = 2130968596;
   public static final int abc_screen_toolbar = 2130968597;
   public static final int abc_search_dropdown_item_icons_2line = 2130968598;
   public static final int abc_search_view = 2130968599;
   public static final int abc_select_dialog_material = 2130968600;
   /**
    * A gap follows: the notification_ layouts restart at 2130968648 and run consecutively to
    * 2130968655, so an id cannot be found by counting on from the abc_ block.
    */
   public static final int notification_media_action = 2130968648;
   public static final int notification_media_cancel_action = 2130968649;
   public static final int notification_template_big_media = 2130968650;
   public static final int notification_template_big_media_narrow = 2130968651;
   public static final int notification_template_lines = 2130968652;
   public static final int notification_template_media = 2130968653;
   public static final int notification_template_part_chronometer = 2130968654;
   public static final int notification_template_part_time = 2130968655;
   /**
    * The select_dialog_ layouts take 2130968660 to 2130968662.
    * support_simple_spinner_dropdown_item stands alone at 2130968668, after another gap.
    */
   public static final int select_dialog_item_material = 2130968660;
   public static final int select_dialog_multichoice_material = 2130968661;
   public static final int select_dialog_singlechoice_material = 2130968662;
   public static final int support_simple_spinner_dropdown_item = 2130968668;
}
