/*
 * Holds integer dimension resource IDs for compat button insets, paddings and corner size,
 * notification icon and text sizes, margins and paddings, and the drawer elevation.
 */
package res.ids;

public final class DimenIds {

  public static final int compat_button_inset_horizontal_material = 0x7f060056;
  public static final int compat_button_inset_vertical_material = 0x7f060057;
  public static final int compat_button_padding_horizontal_material = 0x7f060058;
  public static final int compat_button_padding_vertical_material = 0x7f060059;
  public static final int compat_control_corner_material = 0x7f06005a;
  public static final int compat_notification_large_icon_max_height = 0x7f06005b;
  public static final int compat_notification_large_icon_max_width = 0x7f06005c;
  public static final int notification_action_icon_size = 0x7f06030d;
  public static final int notification_action_text_size = 0x7f06030e;
  public static final int notification_big_circle_margin = 0x7f06030f;
  public static final int notification_content_margin_start = 0x7f060310;
  public static final int notification_large_icon_height = 0x7f060311;
  public static final int notification_large_icon_width = 0x7f060312;
  public static final int notification_main_column_padding_top = 0x7f060313;
  public static final int notification_media_narrow_margin = 0x7f060314;
  public static final int notification_right_icon_size = 0x7f060315;
  public static final int notification_right_side_padding_top = 0x7f060316;
  public static final int notification_small_icon_background_padding = 0x7f060317;
  public static final int notification_small_icon_size_as_large = 0x7f060318;
  public static final int notification_subtext_size = 0x7f060319;
  public static final int notification_top_pad = 0x7f06031a;
  public static final int notification_top_pad_large_text = 0x7f06031b;
  /**
   * Unlike every other field here, this one is assigned in the static initializer rather than
   * inline, so it is not a compile-time constant. Classes that use it read the value at run time
   * when this class loads instead of having the number copied into their own bytecode, and that
   * difference must be kept in mind when moving it to an inline initializer.
   */
  public static final int def_drawer_elevation;

  static {
    def_drawer_elevation = 0x7f06005e;
  }

}
