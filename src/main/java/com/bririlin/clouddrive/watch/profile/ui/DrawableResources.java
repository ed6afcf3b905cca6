/*
 * Maps drawable resource names to int ids, some for resources from bundled libraries, so code can
 * use a named field instead of a bare number. Every member is a public static final int and the
 * class declares no methods, so there is no mutable state and no call order to keep. All but two
 * fields take their value in the declaration and are compile-time constants. ic_arrow_grey and
 * ic_arrow_red are blank finals filled in by the static block at the end, which changes how other
 * classes read them. Values rise in the same order as the names sort alphabetically, with some
 * numbers left unassigned.
 */
package com.bririlin.clouddrive.watch.profile.ui;

/**
 * DrawableResources
 *
 * 图片资源 id，包括一些内置 library 的图片资源
 *
 */
public final class DrawableResources {

    /**
     * The lowest id in the class. A field initialized with a literal, like this one, is a
     * compile-time constant. A class that reads DrawableResources.abc_ab_share_pack_mtrl_alpha
     * gets 2131165226 copied into its own bytecode, so changing a value here reaches callers only
     * after they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165226;
    /**
     * Each value in this run is the previous one plus one (2131165226, 2131165227, …). No two
     * fields in the class share a value, so any id listed here maps back to exactly one name.
     */
    public static final int abc_action_bar_item_background_material = 2131165227;
    public static final int abc_btn_borderless_material = 2131165228;
    public static final int abc_btn_check_material = 2131165229;
    public static final int abc_btn_check_material_anim = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165231;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165232;
    public static final int abc_btn_colored_material = 2131165233;
    public static final int abc_btn_default_mtrl_shape = 2131165234;
    public static final int abc_btn_radio_material = 2131165235;
    public static final int abc_btn_radio_material_anim = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165237;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165239;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165240;
    public static final int abc_cab_background_internal_bg = 2131165241;
    public static final int abc_cab_background_top_material = 2131165242;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165243;
    public static final int abc_control_background_material = 2131165244;
    public static final int abc_dialog_material_background = 2131165245;
    public static final int abc_edit_text_material = 2131165246;
    public static final int abc_ic_ab_back_material = 2131165247;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165248;
    public static final int abc_ic_clear_material = 2131165249;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165250;
    public static final int abc_ic_go_search_api_material = 2131165251;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165252;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165253;
    public static final int abc_ic_menu_overflow_material = 2131165254;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165255;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165256;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165257;
    public static final int abc_ic_search_api_material = 2131165258;
    public static final int abc_ic_voice_search_api_material = 2131165259;
    public static final int abc_item_background_holo_dark = 2131165260;
    public static final int abc_item_background_holo_light = 2131165261;
    public static final int abc_list_divider_material = 2131165262;
    public static final int abc_list_divider_mtrl_alpha = 2131165263;
    public static final int abc_list_focused_holo = 2131165264;
    public static final int abc_list_longpressed_holo = 2131165265;
    public static final int abc_list_pressed_holo_dark = 2131165266;
    public static final int abc_list_pressed_holo_light = 2131165267;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165268;
    public static final int abc_list_selector_background_transition_holo_light = 2131165269;
    public static final int abc_list_selector_disabled_holo_dark = 2131165270;
    public static final int abc_list_selector_disabled_holo_light = 2131165271;
    public static final int abc_list_selector_holo_dark = 2131165272;
    public static final int abc_list_selector_holo_light = 2131165273;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165274;
    public static final int abc_popup_background_mtrl_mult = 2131165275;
    public static final int abc_ratingbar_indicator_material = 2131165276;
    public static final int abc_ratingbar_material = 2131165277;
    public static final int abc_ratingbar_small_material = 2131165278;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165280;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165281;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165282;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165283;
    public static final int abc_seekbar_thumb_material = 2131165284;
    public static final int abc_seekbar_tick_mark_material = 2131165285;
    public static final int abc_seekbar_track_material = 2131165286;
    public static final int abc_spinner_mtrl_am_alpha = 2131165287;
    public static final int abc_spinner_textfield_background_material = 2131165288;
    public static final int abc_star_black_48dp = 2131165289;
    public static final int abc_star_half_black_48dp = 2131165290;
    public static final int abc_switch_thumb_material = 2131165291;
    public static final int abc_switch_track_mtrl_alpha = 2131165292;
    public static final int abc_tab_indicator_material = 2131165293;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165294;
    public static final int abc_text_cursor_material = 2131165295;
    public static final int abc_text_select_handle_left_mtrl = 2131165296;
    public static final int abc_text_select_handle_middle_mtrl = 2131165297;
    public static final int abc_text_select_handle_right_mtrl = 2131165298;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165299;
    public static final int abc_textfield_default_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165302;
    public static final int abc_textfield_search_material = 2131165303;
    public static final int abc_vector_test = 2131165304;
    public static final int avd_hide_password = 2131165305;
    public static final int avd_show_password = 2131165306;

    /**
     * Its value, 2131165308, is two above avd_show_password's 2131165306. No field holds
     * 2131165307, so looking up that number against these constants finds no name.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165308;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165309;
    public static final int btn_checkbox_unchecked_mtrl = 2131165310;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165311;
    public static final int btn_radio_off_mtrl = 2131165312;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165313;
    public static final int btn_radio_on_mtrl = 2131165314;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165315;
    public static final int circle_background = 2131165316;
    public static final int circle_dot = 2131165317;
    public static final int design_fab_background = 2131165318;
    public static final int design_ic_visibility = 2131165319;
    public static final int design_ic_visibility_off = 2131165320;
    public static final int design_password_eye = 2131165321;
    public static final int design_snackbar_background = 2131165322;
    public static final int divider_vertical_4dp = 2131165323;
    public static final int gradient_bottom_to_top = 2131165324;
    public static final int gradient_mask = 2131165325;
    public static final int ic_about = 2131165326;
    public static final int ic_app_name = 2131165327;
    public static final int ic_arrow_back_black_24 = 2131165328;
    /**
     * Declared without an initializer, so this is a blank final that the static block sets to
     * 2131165329. Unlike the literal-initialized fields, it is not a compile-time constant. Other
     * classes read it from this class at run time, which triggers this class's initialization, and
     * it cannot be used as a switch case label or an annotation value.
     */
    public static final int ic_arrow_grey;
    /**
     * Treated the same way as ic_arrow_grey and set to 2131165330 in the static block. Java
     * requires each blank static final to be definitely assigned exactly once by the end of the
     * static initializers, so removing or duplicating that assignment fails compilation.
     */
    public static final int ic_arrow_red;
    /**
     * 2131165331 directly follows ic_arrow_red's 2131165330, so the two blank finals still hold
     * consecutive places in the ascending order even though they are assigned later.
     */
    public static final int ic_arrow_right = 2131165331;
    public static final int ic_arrow_white = 2131165332;
    public static final int ic_avatar_normal = 2131165333;
    /**
     * The value jumps from ic_avatar_normal's 2131165333 to 2131165336, so neither 2131165334 nor
     * 2131165335 is assigned to any field here.
     */
    public static final int ic_bg_video = 2131165336;
    public static final int ic_btn_play = 2131165337;
    public static final int ic_call_answer = 2131165338;
    public static final int ic_call_answer_low = 2131165339;
    public static final int ic_call_answer_video = 2131165340;
    public static final int ic_call_answer_video_low = 2131165341;
    public static final int ic_call_decline = 2131165342;
    public static final int ic_call_decline_low = 2131165343;
    public static final int ic_clear_black_24 = 2131165344;
    public static final int ic_clock_black_24dp = 2131165345;
    public static final int ic_default_avatar = 2131165346;
    public static final int ic_delete = 2131165347;
    public static final int ic_download = 2131165348;

    /**
     * Follows ic_download's 2131165348 after a gap of three, leaving 2131165349 through 2131165351
     * without a name in this class.
     */
    public static final int ic_file_err_tip = 2131165352;

    /**
     * The values 2131165353 and 2131165354 fall between ic_file_err_tip and this field, and no
     * constant here holds them.
     */
    public static final int ic_image_error = 2131165355;
    public static final int ic_keyboard_black_24dp = 2131165356;
    public static final int ic_launcher = 2131165357;

    /**
     * One number, 2131165358, lies unnamed between ic_launcher's 2131165357 and this field's
     * 2131165359.
     */
    public static final int ic_m3_chip_check = 2131165359;
    public static final int ic_m3_chip_checked_circle = 2131165360;
    public static final int ic_m3_chip_close = 2131165361;
    public static final int ic_mtrl_checked_circle = 2131165362;
    public static final int ic_mtrl_chip_checked_black = 2131165363;
    public static final int ic_mtrl_chip_checked_circle = 2131165364;
    public static final int ic_mtrl_chip_close_circle = 2131165365;
    public static final int ic_net_error_tip = 2131165366;
    public static final int ic_no_file = 2131165367;
    public static final int ic_play_b = 2131165368;
    public static final int ic_play_f = 2131165369;
    public static final int ic_refresh = 2131165370;
    public static final int ic_search_black_24 = 2131165371;
    public static final int ic_video_item_mask = 2131165372;
    public static final int icon_shape_badge_dot = 2131165373;

    /**
     * icon_shape_badge_dot ends at 2131165373, so 2131165374 is skipped before this field's
     * 2131165375.
     */
    public static final int indeterminate_static = 2131165375;
    public static final int loading = 2131165376;
    public static final int loading_black_bg = 2131165377;

    /**
     * loading_black_bg is 2131165377 and this is 2131165379, so 2131165378 has no constant.
     */
    public static final int m3_avd_hide_password = 2131165379;
    public static final int m3_avd_show_password = 2131165380;
    public static final int m3_bottom_sheet_drag_handle = 2131165381;
    public static final int m3_password_eye = 2131165382;
    public static final int m3_popupmenu_background_overlay = 2131165383;
    public static final int m3_radiobutton_ripple = 2131165384;

    /**
     * A blank line separates this field from m3_radiobutton_ripple, yet 2131165385 is just one
     * above 2131165384. Blank lines in this class therefore do not mark gaps in the numbering;
     * only the values do.
     */
    public static final int m3_selection_control_ripple = 2131165385;
    public static final int m3_tabs_background = 2131165386;
    public static final int m3_tabs_line_indicator = 2131165387;
    public static final int m3_tabs_rounded_line_indicator = 2131165388;
    public static final int m3_tabs_transparent_background = 2131165389;

    public static final int material_cursor_drawable = 2131165390;
    public static final int material_ic_calendar_black_24dp = 2131165391;
    public static final int material_ic_clear_black_24dp = 2131165392;
    public static final int material_ic_edit_black_24dp = 2131165393;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165394;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165395;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165396;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165397;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165398;

    /**
     * Continues directly from material_ic_menu_arrow_down_black_24dp's 2131165398, so this run has
     * no gap despite the blank line.
     */
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165399;
    public static final int mtrl_bottomsheet_drag_handle = 2131165400;
    public static final int mtrl_checkbox_button = 2131165401;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131165402;
    public static final int mtrl_checkbox_button_icon = 2131165403;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165404;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165405;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165406;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165407;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165408;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165409;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131165410;
    public static final int mtrl_dialog_background = 2131165411;
    public static final int mtrl_dropdown_arrow = 2131165412;
    public static final int mtrl_ic_arrow_drop_down = 2131165413;
    public static final int mtrl_ic_arrow_drop_up = 2131165414;
    public static final int mtrl_ic_cancel = 2131165415;
    public static final int mtrl_ic_check_mark = 2131165416;
    public static final int mtrl_ic_checkbox_checked = 2131165417;
    public static final int mtrl_ic_checkbox_unchecked = 2131165418;
    public static final int mtrl_ic_error = 2131165419;
    public static final int mtrl_ic_indeterminate = 2131165420;
    public static final int mtrl_navigation_bar_item_background = 2131165421;
    public static final int mtrl_popupmenu_background = 2131165422;
    public static final int mtrl_popupmenu_background_overlay = 2131165423;
    public static final int mtrl_switch_thumb = 2131165424;
    public static final int mtrl_switch_thumb_checked = 2131165425;
    public static final int mtrl_switch_thumb_checked_pressed = 2131165426;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131165427;
    public static final int mtrl_switch_thumb_pressed = 2131165428;
    public static final int mtrl_switch_thumb_pressed_checked = 2131165429;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165430;
    public static final int mtrl_switch_thumb_unchecked = 2131165431;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131165432;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165433;
    public static final int mtrl_switch_track = 2131165434;
    public static final int mtrl_switch_track_decoration = 2131165435;
    public static final int mtrl_tabs_default_indicator = 2131165436;
    public static final int navigation_empty_icon = 2131165437;
    public static final int notification_action_background = 2131165438;
    public static final int notification_bg = 2131165439;
    public static final int notification_bg_low = 2131165440;
    public static final int notification_bg_low_normal = 2131165441;
    public static final int notification_bg_low_pressed = 2131165442;
    public static final int notification_bg_normal = 2131165443;
    public static final int notification_bg_normal_pressed = 2131165444;

    public static final int notification_icon_background = 2131165445;
    public static final int notification_oversize_large_icon_bg = 2131165446;
    public static final int notification_template_icon_bg = 2131165447;
    public static final int notification_template_icon_low_bg = 2131165448;
    public static final int notification_tile_bg = 2131165449;
    public static final int notify_panel_notification_icon_bg = 2131165450;
    public static final int progress_rounded = 2131165451;
    public static final int rounded_rectangle = 2131165452;
    public static final int sg_rounded_top = 2131165453;
    public static final int shape_bg_qrcode = 2131165454;
    public static final int shape_bg_qrcode_mask = 2131165455;
    public static final int shape_corner_rect_brand = 2131165456;
    public static final int shape_corner_rect_gray = 2131165457;
    public static final int shape_corner_rect_logout = 2131165458;
    public static final int shape_corner_rect_warning = 2131165459;
    public static final int shape_corner_rect_white = 2131165460;
    public static final int shape_image_load_place_holder = 2131165461;

    /**
     * shape_image_load_place_holder ends at 2131165461 and this field is 2131165463, so 2131165462
     * is unnamed.
     */
    public static final int shape_tab_indicator = 2131165463;

    /**
     * shape_tab_indicator is 2131165463 and this field is 2131165467, leaving 2131165464 through
     * 2131165466 unnamed. This gap of three matches the one before ic_file_err_tip.
     */
    public static final int switch_thumb_tint = 2131165467;
    public static final int switch_track_tint = 2131165468;
    public static final int test_level_drawable = 2131165469;
    public static final int toast_bg = 2131165470;
    public static final int tooltip_frame_dark = 2131165471;
    public static final int tooltip_frame_light = 2131165472;
    public static final int use_intro_bg_guide_1 = 2131165473;
    public static final int use_intro_bg_guide_2 = 2131165474;
    public static final int use_intro_bg_guide_3 = 2131165475;
    public static final int use_intro_bg_header_gradient = 2131165476;
    public static final int use_intro_ic_cloud_album = 2131165477;
    public static final int use_intro_ic_icon_play_effects = 2131165478;
    public static final int use_intro_ic_secure_backup = 2131165479;
    public static final int use_intro_ic_title_cloud_album = 2131165480;
    public static final int use_intro_ic_title_play_effects = 2131165481;
    public static final int use_intro_ic_title_secure_backup = 2131165482;
    public static final int user_feedback_content_input_box_bg = 2131165483;
    /**
     * The highest id here. From 2131165226 to 2131165484 the range covers 259 values. The class
     * declares 244 fields, so 15 values in that range carry no name.
     */
    public static final int yw_1222 = 2131165484;

    static {
        // Static initializers run once, in textual order, when the class is first actively used.
        // This assignment gives ic_arrow_grey 2131165329, which places it between
        // ic_arrow_back_black_24 (2131165328) and ic_arrow_right (2131165331).
        ic_arrow_grey = 2131165329;
        // Gives ic_arrow_red 2131165330. Reads of this field and ic_arrow_grey are not inlined
        // into other classes, so a change to either value here reaches already-compiled callers
        // without recompiling them, unlike changes to the literal-initialized fields.
        ic_arrow_red = 2131165330;
    }
}
