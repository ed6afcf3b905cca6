/*
 * Holds a flat table of named int constants with no methods, state or behavior; other code reads
 * them as plain numbers. Every field is public static final with a literal initializer, so each is
 * a compile-time constant that the Java compiler copies into any class that uses it. A changed
 * value therefore reaches a caller only after that caller is recompiled. The values ascend line by
 * line except for the four entries at the end, and no two entries share a value.
 */
package app.resources2;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static.
 */
public final class ResourceIds {

    /**
     * The first run climbs by exactly one per line, from 2131623936 here to 2131623962 at
     * abc_toolbar_collapse_description: 27 entries with 27 consecutive values. Any new entry needs
     * a value no other name uses, because callers that compare by value could not tell two names
     * with the same number apart.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;
    /**
     * The values skip 2131623963 and 2131623964 just before this entry, so the table is not
     * contiguous. Adding an offset to one constant to reach another can land on a value that no
     * name here holds.
     */
    public static final int about_privacyPolicy_desc = 2131623965;
    public static final int about_privacyPolicy_url = 2131623966;
    public static final int about_termsOfService_desc = 2131623967;
    public static final int about_termsOfService_url = 2131623968;
    /**
     * The value 2131623969 is skipped just before this entry.
     */
    public static final int app_name = 2131623970;
    public static final int appbar_scrolling_view_behavior = 2131623971;
    public static final int backup_desc = 2131623972;
    /**
     * The two values between backup_desc and this entry, 2131623973 and 2131623974, are not gaps;
     * they belong to begin_backup_toast and begin_backup_without_wifi_toast near the end of the
     * class.
     */
    public static final int bottom_sheet_behavior = 2131623975;
    public static final int bottomsheet_action_collapse = 2131623976;
    public static final int bottomsheet_action_expand = 2131623977;
    public static final int bottomsheet_action_expand_halfway = 2131623978;
    public static final int bottomsheet_drag_handle_clicked = 2131623979;
    public static final int bottomsheet_drag_handle_content_description = 2131623980;
    public static final int call_notification_answer_action = 2131623981;
    public static final int call_notification_answer_video_action = 2131623982;
    public static final int call_notification_decline_action = 2131623983;
    public static final int call_notification_hang_up_action = 2131623984;
    public static final int call_notification_incoming_text = 2131623985;
    public static final int call_notification_ongoing_text = 2131623986;
    public static final int call_notification_screening_text = 2131623987;
    public static final int character_counter_content_description = 2131623988;
    public static final int character_counter_overflowed_content_description = 2131623989;
    public static final int character_counter_pattern = 2131623990;
    public static final int clear_text_end_icon_content_description = 2131623991;
    /**
     * Eleven values lie between clear_text_end_icon_content_description at 2131623991 and this
     * entry at 2131624003. The two close_backup_dialog entries at the end take 2131623992 and
     * 2131623993, and no constant in this class holds 2131623994 through 2131624002.
     */
    public static final int error_a11y_label = 2131624003;
    public static final int error_icon_content_description = 2131624004;
    public static final int exposed_dropdown_menu_content_description = 2131624005;
    public static final int fab_transformation_scrim_behavior = 2131624006;
    public static final int fab_transformation_sheet_behavior = 2131624007;
    /**
     * The value 2131624008 is skipped just before this entry, and 2131624010 through 2131624012
     * are skipped right after it, before icon_content_description.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131624009;
    public static final int icon_content_description = 2131624013;
    public static final int item_view_role_description = 2131624014;
    /**
     * After 2131624015 and 2131624016 are skipped, the values run without a break from 2131624017
     * here to path_password_strike_through at 2131624121. That is 105 entries covering the m3_,
     * material_, mtrl_ and password names, so within this stretch each entry is the previous one
     * plus one.
     */
    public static final int m3_exceed_max_badge_text_suffix = 2131624017;
    public static final int m3_ref_typeface_brand_medium = 2131624018;
    public static final int m3_ref_typeface_brand_regular = 2131624019;
    public static final int m3_ref_typeface_plain_medium = 2131624020;
    public static final int m3_ref_typeface_plain_regular = 2131624021;
    public static final int m3_sys_motion_easing_emphasized = 2131624022;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131624023;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131624024;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131624025;
    public static final int m3_sys_motion_easing_legacy = 2131624026;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131624027;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131624028;
    public static final int m3_sys_motion_easing_linear = 2131624029;
    public static final int m3_sys_motion_easing_standard = 2131624030;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131624031;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131624032;
    public static final int material_clock_display_divider = 2131624033;
    public static final int material_clock_toggle_content_description = 2131624034;
    public static final int material_hour_24h_suffix = 2131624035;
    public static final int material_hour_selection = 2131624036;
    public static final int material_hour_suffix = 2131624037;
    public static final int material_minute_selection = 2131624038;
    public static final int material_minute_suffix = 2131624039;
    public static final int material_motion_easing_accelerated = 2131624040;
    public static final int material_motion_easing_decelerated = 2131624041;
    public static final int material_motion_easing_emphasized = 2131624042;
    public static final int material_motion_easing_linear = 2131624043;
    public static final int material_motion_easing_standard = 2131624044;
    public static final int material_slider_range_end = 2131624045;
    public static final int material_slider_range_start = 2131624046;
    public static final int material_slider_value = 2131624047;
    public static final int material_timepicker_am = 2131624048;
    public static final int material_timepicker_clock_mode_description = 2131624049;
    public static final int material_timepicker_hour = 2131624050;
    public static final int material_timepicker_minute = 2131624051;
    public static final int material_timepicker_pm = 2131624052;
    public static final int material_timepicker_select_time = 2131624053;
    public static final int material_timepicker_text_input_mode_description = 2131624054;
    /**
     * The mtrl_ entries continue the same unbroken run, from 2131624055 here to
     * mtrl_timepicker_confirm at 2131624116, 62 values in a row.
     */
    public static final int mtrl_badge_numberless_content_description = 2131624055;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131624056;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131624057;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131624058;
    public static final int mtrl_checkbox_button_icon_path_name = 2131624059;
    public static final int mtrl_checkbox_button_path_checked = 2131624060;
    public static final int mtrl_checkbox_button_path_group_name = 2131624061;
    public static final int mtrl_checkbox_button_path_name = 2131624062;
    public static final int mtrl_checkbox_button_path_unchecked = 2131624063;
    public static final int mtrl_checkbox_state_description_checked = 2131624064;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131624065;
    public static final int mtrl_checkbox_state_description_unchecked = 2131624066;
    public static final int mtrl_chip_close_icon_content_description = 2131624067;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131624068;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131624069;
    public static final int mtrl_picker_a11y_next_month = 2131624070;
    public static final int mtrl_picker_a11y_prev_month = 2131624071;
    public static final int mtrl_picker_announce_current_range_selection = 2131624072;
    public static final int mtrl_picker_announce_current_selection = 2131624073;
    public static final int mtrl_picker_announce_current_selection_none = 2131624074;
    public static final int mtrl_picker_cancel = 2131624075;
    public static final int mtrl_picker_confirm = 2131624076;
    public static final int mtrl_picker_date_header_selected = 2131624077;
    public static final int mtrl_picker_date_header_title = 2131624078;
    public static final int mtrl_picker_date_header_unselected = 2131624079;
    public static final int mtrl_picker_day_of_week_column_header = 2131624080;
    public static final int mtrl_picker_end_date_description = 2131624081;
    public static final int mtrl_picker_invalid_format = 2131624082;
    public static final int mtrl_picker_invalid_format_example = 2131624083;
    public static final int mtrl_picker_invalid_format_use = 2131624084;
    public static final int mtrl_picker_invalid_range = 2131624085;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131624086;
    public static final int mtrl_picker_navigate_to_year_description = 2131624087;
    public static final int mtrl_picker_out_of_range = 2131624088;
    public static final int mtrl_picker_range_header_only_end_selected = 2131624089;
    public static final int mtrl_picker_range_header_only_start_selected = 2131624090;
    public static final int mtrl_picker_range_header_selected = 2131624091;
    public static final int mtrl_picker_range_header_title = 2131624092;
    public static final int mtrl_picker_range_header_unselected = 2131624093;
    public static final int mtrl_picker_save = 2131624094;
    public static final int mtrl_picker_start_date_description = 2131624095;
    public static final int mtrl_picker_text_input_date_hint = 2131624096;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131624097;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131624098;
    public static final int mtrl_picker_text_input_day_abbr = 2131624099;
    public static final int mtrl_picker_text_input_month_abbr = 2131624100;
    public static final int mtrl_picker_text_input_year_abbr = 2131624101;
    public static final int mtrl_picker_today_description = 2131624102;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131624103;
    public static final int mtrl_picker_toggle_to_day_selection = 2131624104;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131624105;
    public static final int mtrl_picker_toggle_to_year_selection = 2131624106;
    public static final int mtrl_switch_thumb_group_name = 2131624107;
    public static final int mtrl_switch_thumb_path_checked = 2131624108;
    public static final int mtrl_switch_thumb_path_morphing = 2131624109;
    public static final int mtrl_switch_thumb_path_name = 2131624110;
    public static final int mtrl_switch_thumb_path_pressed = 2131624111;
    public static final int mtrl_switch_thumb_path_unchecked = 2131624112;
    public static final int mtrl_switch_track_decoration_path = 2131624113;
    public static final int mtrl_switch_track_path = 2131624114;
    public static final int mtrl_timepicker_cancel = 2131624115;
    public static final int mtrl_timepicker_confirm = 2131624116;
    public static final int password_toggle_content_description = 2131624117;
    public static final int path_password_eye = 2131624118;
    public static final int path_password_eye_mask_strike_through = 2131624119;
    public static final int path_password_eye_mask_visible = 2131624120;
    public static final int path_password_strike_through = 2131624121;
    /**
     * Ten values, 2131624122 through 2131624131, are skipped before this entry. From here to
     * storage_space_top_title at 2131624147 the run is unbroken again, 16 entries from 2131624132.
     */
    public static final int search_menu_title = 2131624132;
    public static final int searchbar_scrolling_view_behavior = 2131624133;
    public static final int searchview_clear_text_content_description = 2131624134;
    public static final int searchview_navigation_content_description = 2131624135;
    /**
     * The four sg_ entries sit inside the ascending run at 2131624136 through 2131624139, so their
     * place in the file matches their values.
     */
    public static final int sg_app_store_not_exist = 2131624136;
    public static final int sg_app_store_select = 2131624137;
    public static final int sg_dialog_ok = 2131624138;
    public static final int sg_permission_failed = 2131624139;
    public static final int side_sheet_accessibility_pane_title = 2131624140;
    public static final int side_sheet_behavior = 2131624141;
    public static final int status_bar_notification_info_overflow = 2131624142;
    public static final int storage_space_content1 = 2131624143;
    public static final int storage_space_content2 = 2131624144;
    public static final int storage_space_title1 = 2131624145;
    public static final int storage_space_title2 = 2131624146;
    public static final int storage_space_top_title = 2131624147;
    /**
     * These four entries break the ascending order by filling gaps left earlier: 2131623973 and
     * 2131623974 fall between backup_desc and bottom_sheet_behavior, and 2131623992 and 2131623993
     * fall between clear_text_end_icon_content_description and error_a11y_label. Their position in
     * the file has no effect on callers, which refer to the fields by name and get the values
     * fixed at compile time. Each value still appears exactly once in the class.
     */
    public static final int begin_backup_toast = 2131623973;
    public static final int begin_backup_without_wifi_toast = 2131623974;
    /**
     * These two are consecutive with each other, 2131623992 then 2131623993, like the begin_backup
     * pair just above.
     */
    public static final int close_backup_dialog_content = 2131623992;
    public static final int close_backup_dialog_title = 2131623993;

}
