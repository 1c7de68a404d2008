/*
 * Int constants naming custom view attributes for bar graph, line graph, number progress bar, pie
 * graph, spinner and arc progress bar views. The same values fill the arrays in StyleableIds, so
 * an index constant there picks out one of these. For example, BarGraph_orientation = 1 selects
 * 0x7f010099, the orientation value here.
 */
package com.valrira.smarteyelibrary;

/**
 * 资源属性ID
 */
public final class AttrIds {
  /**
   * Declaration order is not ID order for the arc bar entries: is_need_title (0x7f0100c1) sits
   * below is_need_content (0x7f0100c2), and current_value (0x7f0100c8) below max_value
   * (0x7f0100c9). SpinKitViewStyle appears in no StyleableIds array.
   */
  public static final int barAxisColor = 0x7f010098,
      orientation = 0x7f010099,
      barShowAxis = 0x7f01009a,
      barShowAxisLabel = 0x7f01009b,
      barShowText = 0x7f01009c,
      barShowPopup = 0x7f01009d,
      lineStrokeColor = 0x7f0100e3,
      lineAxisColor = 0x7f0100e4,
      lineStrokeWidth = 0x7f0100e5,
      lineStrokeSpacing = 0x7f0100e6,
      lineUseDip = 0x7f0100e7,
      lineBackground = 0x7f0100e8,
      progress_current = 0x7f0100f7,
      progress_max = 0x7f0100f8,
      progress_unreached_color = 0x7f0100f9,
      progress_reached_color = 0x7f0100fa,
      progress_reached_bar_height = 0x7f0100fb,
      progress_unreached_bar_height = 0x7f0100fc,
      progress_text_size = 0x7f0100fd,
      progress_text_color = 0x7f0100fe,
      progress_text_offset = 0x7f0100ff,
      progress_text_visibility = 0x7f010100,
      pieInnerCircleRatio = 0x7f010101,
      pieSlicePadding = 0x7f010102,
      SpinKit_Style = 0x7f01011a,
      SpinKit_Color = 0x7f01011b,
      numberProgressBarStyle = 0x7f01013c,
      SpinKitViewStyle = 0x7f010000,
      back_color = 0x7f0100bb,
      front_color1 = 0x7f0100bc,
      front_color2 = 0x7f0100bd,
      front_color3 = 0x7f0100be,
      back_width = 0x7f0100bf,
      front_width = 0x7f0100c0,
      string_title = 0x7f0100c5,
      is_need_content = 0x7f0100c2,
      is_need_title = 0x7f0100c1,
      is_need_unit = 0x7f0100c3,
      is_need_dial = 0x7f0100c4,
      string_unit = 0x7f0100c6,
      total_engle = 0x7f0100c7,
      max_value = 0x7f0100c9,
      current_value = 0x7f0100c8;
}
