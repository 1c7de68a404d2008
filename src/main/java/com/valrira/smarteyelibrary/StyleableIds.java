/*
 * Attribute ID arrays for each custom view, plus index constants giving the position of one
 * attribute within its view's array. Each array holds the matching AttrIds values in ascending
 * order. For example, LineGraph_lineStrokeWidth = 2 points at 0x7f0100e5, the third LineGraph
 * entry and lineStrokeWidth in AttrIds.
 */
package com.valrira.smarteyelibrary;

public final class StyleableIds {
  /**
   * The index constants below depend on this element order, so reordering or inserting into an
   * array means renumbering its indices. Themes holds the single ID of numberProgressBarStyle.
   */
  public static final int[] BarGraph = { 0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d },
      ColorArcProgressBar = { 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0, 0x7f0100c1,
          0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 0x7f0100c9 },
      LineGraph = { 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8 },
      NumberProgressBar = { 0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc, 0x7f0100fd,
          0x7f0100fe, 0x7f0100ff, 0x7f010100 },
      PieGraph = { 0x7f010101, 0x7f010102 },
      SpinKitView = { 0x7f01011a, 0x7f01011b },
      Themes = { 0x7f01013c };

  /**
   * Indices restart at 0 for each view. ColorArcProgressBar runs 0 to 14 over its 15 IDs, with
   * is_need_title at 6 before is_need_content at 7 to match their ID order.
   * NumberProgressBar_progress_text_visibility = 9 is the tenth entry, 0x7f010100.
   */
  public static final int BarGraph_barAxisColor = 0,
      BarGraph_orientation = 1,
      BarGraph_barShowAxis = 2,
      BarGraph_barShowAxisLabel = 3,
      BarGraph_barShowText = 4,
      BarGraph_barShowPopup = 5,
      ColorArcProgressBar_back_color = 0,
      ColorArcProgressBar_front_color1 = 1,
      ColorArcProgressBar_front_color2 = 2,
      ColorArcProgressBar_front_color3 = 3,
      ColorArcProgressBar_back_width = 4,
      ColorArcProgressBar_front_width = 5,
      ColorArcProgressBar_is_need_title = 6,
      ColorArcProgressBar_is_need_content = 7,
      ColorArcProgressBar_is_need_unit = 8,
      ColorArcProgressBar_is_need_dial = 9,
      ColorArcProgressBar_string_title = 10,
      ColorArcProgressBar_string_unit = 11,
      ColorArcProgressBar_total_engle = 12,
      ColorArcProgressBar_current_value = 13,
      ColorArcProgressBar_max_value = 14,
      LineGraph_lineStrokeColor = 0,
      LineGraph_lineAxisColor = 1,
      LineGraph_lineStrokeWidth = 2,
      LineGraph_lineStrokeSpacing = 3,
      LineGraph_lineUseDip = 4,
      LineGraph_lineBackground = 5,
      NumberProgressBar_progress_current = 0,
      NumberProgressBar_progress_max = 1,
      NumberProgressBar_progress_unreached_color = 2,
      NumberProgressBar_progress_reached_color = 3,
      NumberProgressBar_progress_reached_bar_height = 4,
      NumberProgressBar_progress_unreached_bar_height = 5,
      NumberProgressBar_progress_text_size = 6,
      NumberProgressBar_progress_text_color = 7,
      NumberProgressBar_progress_text_offset = 8,
      NumberProgressBar_progress_text_visibility = 9,
      PieGraph_pieInnerCircleRatio = 0,
      PieGraph_pieSlicePadding = 1,
      SpinKitView_SpinKit_Style = 0,
      SpinKitView_SpinKit_Color = 1,
      Themes_numberProgressBarStyle = 0;
}
