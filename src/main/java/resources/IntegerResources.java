/*
 * Holds seventy named public static final int constants and no behaviour. Each is a compile-time
 * constant, so the Java compiler copies its value into every class that reads it, and a changed
 * value reaches a reader only when that reader is recompiled. Each value appears once, and
 * together they fill the consecutive run 2131296256 to 2131296325. The values rise with the names
 * sorted by character code, even where declaration order differs from that.
 */
package resources;

/**
 * Final, so it cannot be subclassed; with no declared constructor the compiler supplies a public
 * no-argument one, but an instance holds nothing because every member is static.
 */
public final class IntegerResources {

    /**
     * hide_password_duration and show_password_duration are declared apart from the alphabetical
     * run below, yet their values 2131296266 and 2131296324 sit inside that run, in the places
     * their names take when sorted.
     */
    public final static int hide_password_duration = 2131296266;
    public final static int show_password_duration = 2131296324;
    /**
     * These two hold the lowest values, 2131296256 and 2131296257, matching name order, because
     * upper-case 'S' (code 83) sorts before every lower-case letter (97 and up).
     */
    public static final int SMS_CODE_COUNT_DOWN_DURATION = 2131296256;
    public static final int SMS_CODE_LENGTH = 2131296257;

    /**
     * From here values climb by one per name in sorted order: abc_config_activityDefaultDur gets
     * 2131296258 and abc_config_activityShortDur gets 2131296259, since 'D' precedes 'S'.
     */
    public static final int abc_config_activityDefaultDur =
            2131296258;
    public static final int abc_config_activityShortDur = 2131296259;
    public static final int app_bar_elevation_anim_duration =
            2131296260;
    public static final int bottom_sheet_slide_duration =
            2131296261;
    public static final int cancel_button_image_alpha = 2131296262;
    public static final int config_tooltipAnimTime = 2131296263;
    public static final int design_snackbar_text_max_lines =
            2131296264;
    public static final int design_tab_indicator_anim_duration_ms =
            2131296265;
    /**
     * Every m3_ name sorts before every material_ name because '3' (code 51) precedes 'a' (97), so
     * the m3_ values end at 2131296295 and the material_ values begin at 2131296296.
     */
    public static final int m3_badge_max_number = 2131296267;
    public static final int m3_btn_anim_delay_ms = 2131296268;
    public static final int m3_btn_anim_duration_ms = 2131296269;
    public static final int m3_card_anim_delay_ms = 2131296270;
    public static final int m3_card_anim_duration_ms = 2131296271;
    public static final int m3_chip_anim_duration = 2131296272;
    /**
     * The extra_long names take lower values than the plain long ones, for example 2131296273
     * against 2131296277, because 'e' sorts before 'l' at the first differing character.
     */
    public static final int m3_sys_motion_duration_extra_long1 =
            2131296273;
    public static final int m3_sys_motion_duration_extra_long2 =
            2131296274;
    public static final int m3_sys_motion_duration_extra_long3 =
            2131296275;
    public static final int m3_sys_motion_duration_extra_long4 =
            2131296276;
    public static final int m3_sys_motion_duration_long1 =
            2131296277;
    public static final int m3_sys_motion_duration_long2 =
            2131296278;
    public static final int m3_sys_motion_duration_long3 =
            2131296279;
    public static final int m3_sys_motion_duration_long4 =
            2131296280;
    public static final int m3_sys_motion_duration_medium1 =
            2131296281;
    public static final int m3_sys_motion_duration_medium2 =
            2131296282;
    public static final int m3_sys_motion_duration_medium3 =
            2131296283;
    public static final int m3_sys_motion_duration_medium4 =
            2131296284;
    public static final int m3_sys_motion_duration_short1 =
            2131296285;
    public static final int m3_sys_motion_duration_short2 =
            2131296286;
    public static final int m3_sys_motion_duration_short3 =
            2131296287;
    public static final int m3_sys_motion_duration_short4 =
            2131296288;
    public static final int m3_sys_motion_path = 2131296289;
    public static final int m3_sys_shape_corner_extra_large_corner_family =
            2131296290;
    public static final int m3_sys_shape_corner_extra_small_corner_family =
            2131296291;
    public static final int m3_sys_shape_corner_full_corner_family =
            2131296292;
    public static final int m3_sys_shape_corner_large_corner_family =
            2131296293;
    public static final int m3_sys_shape_corner_medium_corner_family =
            2131296294;
    public static final int m3_sys_shape_corner_small_corner_family =
            2131296295;
    public static final int material_motion_duration_long_1 =
            2131296296;
    public static final int material_motion_duration_long_2 =
            2131296297;
    public static final int material_motion_duration_medium_1 =
            2131296298;
    public static final int material_motion_duration_medium_2 =
            2131296299;
    public static final int material_motion_duration_short_1 =
            2131296300;
    public static final int material_motion_duration_short_2 =
            2131296301;
    public static final int material_motion_path = 2131296302;
    /**
     * The mtrl_ constants run from 2131296303 to 2131296323; mtrl_card_anim_delay_ms (2131296309)
     * follows mtrl_calendar_year_selector_span (2131296308) because 'l' precedes 'r'.
     */
    public static final int mtrl_badge_max_character_count =
            2131296303;
    public static final int mtrl_btn_anim_delay_ms = 2131296304;
    public static final int mtrl_btn_anim_duration_ms = 2131296305;
    public static final int mtrl_calendar_header_orientation =
            2131296306;
    public static final int mtrl_calendar_selection_text_lines =
            2131296307;
    public static final int mtrl_calendar_year_selector_span =
            2131296308;
    public static final int mtrl_card_anim_delay_ms = 2131296309;
    public static final int mtrl_card_anim_duration_ms = 2131296310;
    public static final int mtrl_chip_anim_duration = 2131296311;
    public static final int mtrl_switch_thumb_motion_duration =
            2131296312;
    public static final int mtrl_switch_thumb_post_morphing_duration =
            2131296313;
    public static final int mtrl_switch_thumb_pre_morphing_duration =
            2131296314;
    public static final int mtrl_switch_thumb_pressed_duration =
            2131296315;
    public static final int mtrl_switch_thumb_viewport_center_coordinate =
            2131296316;
    public static final int mtrl_switch_thumb_viewport_size =
            2131296317;
    public static final int mtrl_switch_track_viewport_height =
            2131296318;
    public static final int mtrl_switch_track_viewport_width =
            2131296319;
    public static final int mtrl_tab_indicator_anim_duration_ms =
            2131296320;
    public static final int mtrl_view_gone = 2131296321;
    public static final int mtrl_view_invisible = 2131296322;
    public static final int mtrl_view_visible = 2131296323;
    /**
     * Holds the highest value, 2131296325, one above show_password_duration, since 'h' sorts
     * before 't'.
     */
    public static final int status_bar_notification_info_maxnum =
            2131296325;

}
