/*
 * Gives each layout name a fixed int identifier whose high half is 0x7F0A in every field, keeping
 * these numbers apart from the drawable and string constants in the sibling classes. The fields
 * are compile-time constants, so callers hold inlined copies and must be recompiled when one
 * changes.
 */
package app.resources;

public final class LayoutIds {
	/**
	 * Values run from 0x0000 to 0x001A one per field in declaration order, so within this run a
	 * field's offset from this line equals its low bits, before the sequence jumps to 0x0025 at
	 * custom_dialog.
	 */
	public static final int abc_action_bar_title_item               = 0x7F0A0000;
	public static final int abc_action_bar_up_container             = 0x7F0A0001;
	public static final int abc_action_menu_item_layout             = 0x7F0A0002;
	public static final int abc_action_menu_layout                  = 0x7F0A0003;
	public static final int abc_action_mode_bar                     = 0x7F0A0004;
	public static final int abc_action_mode_close_item_material     = 0x7F0A0005;
	public static final int abc_activity_chooser_view               = 0x7F0A0006;
	public static final int abc_activity_chooser_view_list_item     = 0x7F0A0007;
	public static final int abc_alert_dialog_button_bar_material    = 0x7F0A0008;
	public static final int abc_alert_dialog_material               = 0x7F0A0009;
	public static final int abc_alert_dialog_title_material         = 0x7F0A000A;
	public static final int abc_cascading_menu_item_layout          = 0x7F0A000B;
	public static final int abc_dialog_title_material               = 0x7F0A000C;
	public static final int abc_expanded_menu_layout                = 0x7F0A000D;
	public static final int abc_list_menu_item_checkbox             = 0x7F0A000E;
	public static final int abc_list_menu_item_icon                 = 0x7F0A000F;
	public static final int abc_list_menu_item_layout               = 0x7F0A0010;
	public static final int abc_list_menu_item_radio                = 0x7F0A0011;
	public static final int abc_popup_menu_header_item_layout       = 0x7F0A0012;
	public static final int abc_popup_menu_item_layout              = 0x7F0A0013;
	public static final int abc_screen_content_include              = 0x7F0A0014;
	public static final int abc_screen_simple                       = 0x7F0A0015;
	public static final int abc_screen_simple_overlay_action_mode   = 0x7F0A0016;
	public static final int abc_screen_toolbar                      = 0x7F0A0017;
	public static final int abc_search_dropdown_item_icons_2line    = 0x7F0A0018;
	public static final int abc_search_view                         = 0x7F0A0019;
	public static final int abc_select_dialog_material              = 0x7F0A001A;
	public static final int custom_dialog                           = 0x7F0A0025;
	/**
	 * The notification entries are not consecutive: 0x31 is followed by 0x38, and 0x39 by 0x3D.
	 */
	public static final int notification_action                     = 0x7F0A0030;
	public static final int notification_action_tombstone           = 0x7F0A0031;
	public static final int notification_template_custom_big        = 0x7F0A0038;
	public static final int notification_template_icon_group        = 0x7F0A0039;
	public static final int notification_template_part_chronometer  = 0x7F0A003D;
	public static final int notification_template_part_time         = 0x7F0A003E;
	public static final int select_dialog_item_material             = 0x7F0A003F;
	public static final int select_dialog_multichoice_material      = 0x7F0A0040;
	public static final int select_dialog_singlechoice_material     = 0x7F0A0041;
	/**
	 * Declared out of numeric order: by value 0x7F0A001B belongs between
	 * abc_select_dialog_material at 0x001A and custom_dialog at 0x0025, yet it sits near the end.
	 * Code cannot treat this class's declaration order as sorted, for example when building a
	 * lookup table for a binary search.
	 */
	public static final int abc_tooltip                             = 0x7F0A001B;
	public static final int support_simple_spinner_dropdown_item    = 0x7F0A0042;
}
