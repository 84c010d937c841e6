/*
 * Gives each drawable name a fixed int identifier, so other code can name a drawable by constant
 * instead of by literal. Every field is a static final int with a constant initializer, so the
 * Java compiler copies the number into each class that reads it, and a changed value reaches
 * callers only after they are recompiled. All values share the high half 0x7F06, which keeps them
 * apart from the 0x7F0A values in LayoutIds and the 0x7F0C values in StringIds. The class has no
 * methods and no mutable state.
 */
package app.resources;

/**
 * Declaration order here matches both plain character order of the names and ascending numeric
 * order of the values, from abc_ab_share_pack_mtrl_alpha up to tooltip_frame_light. Because the
 * fields are compile-time constants they can also serve as case labels in a switch over a drawable
 * identifier.
 */
public final class DrawableIds {
	/**
	 * The low 16 bits start at 0x0000 here and rise by one per field through abc_vector_test at
	 * 0x0055, so within this run a field's offset from this line equals its low bits:
	 * abc_edit_text_material, twenty fields down, is 0x0014. Each value must stay unique within
	 * the class, or two names would be indistinguishable when compared by value.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha             = 0x7F060000;
	public static final int abc_action_bar_item_background_material  = 0x7F060001;
	public static final int abc_btn_borderless_material              = 0x7F060002;
	public static final int abc_btn_check_material                   = 0x7F060003;
	public static final int abc_btn_check_material_anim              = 0x7F060004;
	/**
	 * Numeric suffixes such as _000 and _015 are only part of the name and take no part in the
	 * value, which still follows the running count: this field is 0x0005, the next 0x0006.
	 */
	public static final int abc_btn_check_to_on_mtrl_000             = 0x7F060005;
	public static final int abc_btn_check_to_on_mtrl_015             = 0x7F060006;
	public static final int abc_btn_colored_material                 = 0x7F060007;
	public static final int abc_btn_default_mtrl_shape               = 0x7F060008;
	public static final int abc_btn_radio_material                   = 0x7F060009;
	public static final int abc_btn_radio_material_anim              = 0x7F06000A;
	public static final int abc_btn_radio_to_on_mtrl_000             = 0x7F06000B;
	public static final int abc_btn_radio_to_on_mtrl_015             = 0x7F06000C;
	public static final int abc_btn_switch_to_on_mtrl_00001          = 0x7F06000D;
	public static final int abc_btn_switch_to_on_mtrl_00012          = 0x7F06000E;
	public static final int abc_cab_background_internal_bg           = 0x7F06000F;
	public static final int abc_cab_background_top_material          = 0x7F060010;
	public static final int abc_cab_background_top_mtrl_alpha        = 0x7F060011;
	public static final int abc_control_background_material          = 0x7F060012;
	public static final int abc_dialog_material_background           = 0x7F060013;
	public static final int abc_edit_text_material                   = 0x7F060014;
	public static final int abc_ic_ab_back_material                  = 0x7F060015;
	public static final int abc_ic_arrow_drop_right_black_24dp       = 0x7F060016;
	public static final int abc_ic_clear_material                    = 0x7F060017;
	public static final int abc_ic_commit_search_api_mtrl_alpha      = 0x7F060018;
	public static final int abc_ic_go_search_api_material            = 0x7F060019;
	public static final int abc_ic_menu_copy_mtrl_am_alpha           = 0x7F06001A;
	public static final int abc_ic_menu_cut_mtrl_alpha               = 0x7F06001B;
	public static final int abc_ic_menu_overflow_material            = 0x7F06001C;
	public static final int abc_ic_menu_paste_mtrl_am_alpha          = 0x7F06001D;
	public static final int abc_ic_menu_selectall_mtrl_alpha         = 0x7F06001E;
	public static final int abc_ic_menu_share_mtrl_alpha             = 0x7F06001F;
	public static final int abc_ic_search_api_material               = 0x7F060020;
	public static final int abc_ic_star_black_16dp                   = 0x7F060021;
	public static final int abc_ic_star_black_36dp                   = 0x7F060022;
	public static final int abc_ic_star_black_48dp                   = 0x7F060023;
	public static final int abc_ic_star_half_black_16dp              = 0x7F060024;
	public static final int abc_ic_star_half_black_36dp              = 0x7F060025;
	public static final int abc_ic_star_half_black_48dp              = 0x7F060026;
	public static final int abc_ic_voice_search_api_material         = 0x7F060027;
	/**
	 * The dark and light variants are separate adjacent values with no arithmetic rule tying one
	 * to the other, so each must be chosen by its own name.
	 */
	public static final int abc_item_background_holo_dark            = 0x7F060028;
	public static final int abc_item_background_holo_light           = 0x7F060029;
	public static final int abc_list_divider_material                = 0x7F06002A;
	public static final int abc_list_divider_mtrl_alpha              = 0x7F06002B;
	public static final int abc_list_focused_holo                    = 0x7F06002C;
	public static final int abc_list_longpressed_holo                = 0x7F06002D;
	public static final int abc_list_pressed_holo_dark               = 0x7F06002E;
	public static final int abc_list_pressed_holo_light              = 0x7F06002F;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7F060030;
	public static final int abc_list_selector_background_transition_holo_light = 0x7F060031;
	public static final int abc_list_selector_disabled_holo_dark     = 0x7F060032;
	public static final int abc_list_selector_disabled_holo_light    = 0x7F060033;
	public static final int abc_list_selector_holo_dark              = 0x7F060034;
	public static final int abc_list_selector_holo_light             = 0x7F060035;
	public static final int abc_menu_hardkey_panel_mtrl_mult         = 0x7F060036;
	public static final int abc_popup_background_mtrl_mult           = 0x7F060037;
	public static final int abc_ratingbar_indicator_material         = 0x7F060038;
	public static final int abc_ratingbar_material                   = 0x7F060039;
	public static final int abc_ratingbar_small_material             = 0x7F06003A;
	public static final int abc_scrubber_control_off_mtrl_alpha      = 0x7F06003B;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F06003C;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F06003D;
	public static final int abc_scrubber_primary_mtrl_alpha          = 0x7F06003E;
	public static final int abc_scrubber_track_mtrl_alpha            = 0x7F06003F;
	public static final int abc_seekbar_thumb_material               = 0x7F060040;
	public static final int abc_seekbar_tick_mark_material           = 0x7F060041;
	public static final int abc_seekbar_track_material               = 0x7F060042;
	public static final int abc_spinner_mtrl_am_alpha                = 0x7F060043;
	public static final int abc_spinner_textfield_background_material = 0x7F060044;
	public static final int abc_switch_thumb_material                = 0x7F060045;
	public static final int abc_switch_track_mtrl_alpha              = 0x7F060046;
	public static final int abc_tab_indicator_material               = 0x7F060047;
	public static final int abc_tab_indicator_mtrl_alpha             = 0x7F060048;
	public static final int abc_text_cursor_material                 = 0x7F060049;
	public static final int abc_text_select_handle_left_mtrl_dark    = 0x7F06004A;
	public static final int abc_text_select_handle_left_mtrl_light   = 0x7F06004B;
	public static final int abc_text_select_handle_middle_mtrl_dark  = 0x7F06004C;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7F06004D;
	public static final int abc_text_select_handle_right_mtrl_dark   = 0x7F06004E;
	public static final int abc_text_select_handle_right_mtrl_light  = 0x7F06004F;
	public static final int abc_textfield_activated_mtrl_alpha       = 0x7F060050;
	public static final int abc_textfield_default_mtrl_alpha         = 0x7F060051;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7F060052;
	public static final int abc_textfield_search_default_mtrl_alpha   = 0x7F060053;
	public static final int abc_textfield_search_material             = 0x7F060054;
	/**
	 * Last field of the first contiguous run. The next field takes 0x7F060057, so 0x7F060056
	 * matches no name in this class.
	 */
	public static final int abc_vector_test                           = 0x7F060055;
	/**
	 * This group covers low bits 0x57 to 0x5F but skips 0x5B between the checkbox and radio
	 * entries, so a value here cannot be found by counting lines from the start of the group.
	 */
	public static final int btn_checkbox_checked_mtrl                 = 0x7F060057;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F060058;
	public static final int btn_checkbox_unchecked_mtrl               = 0x7F060059;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F06005A;
	public static final int btn_radio_off_mtrl                        = 0x7F06005C;
	public static final int btn_radio_off_to_on_mtrl_animation        = 0x7F06005D;
	public static final int btn_radio_on_mtrl                         = 0x7F06005E;
	public static final int btn_radio_on_to_off_mtrl_animation        = 0x7F06005F;
	/**
	 * The low bits jump from 0x5F to 0x84 at this field. A bounds check such as value >=
	 * abc_ab_share_pack_mtrl_alpha && value <= tooltip_frame_light does not prove a value belongs
	 * to this class, because numbers inside that span, for example 0x7F060060, match no field.
	 */
	public static final int notification_action_background            = 0x7F060084;
	public static final int notification_bg                           = 0x7F060085;
	public static final int notification_bg_low                       = 0x7F060086;
	public static final int notification_bg_low_normal                = 0x7F060087;
	public static final int notification_bg_low_pressed               = 0x7F060088;
	public static final int notification_bg_normal                    = 0x7F060089;
	public static final int notification_bg_normal_pressed            = 0x7F06008A;
	public static final int notification_icon_background              = 0x7F06008B;
	public static final int notification_template_icon_bg             = 0x7F06008C;
	public static final int notification_template_icon_low_bg         = 0x7F06008D;
	public static final int notification_tile_bg                      = 0x7F06008E;
	/**
	 * Closes the contiguous run 0x84 to 0x8F: twelve fields, one per value. The next field skips
	 * ahead to 0x95.
	 */
	public static final int notify_panel_notification_icon_bg         = 0x7F06008F;
	/**
	 * The two tooltip frames take adjacent values 0x95 and 0x96, the highest in the class, so
	 * tooltip_frame_light is the upper end of every value declared here.
	 */
	public static final int tooltip_frame_dark                        = 0x7F060095;
	public static final int tooltip_frame_light                       = 0x7F060096;
}
