/*
 * Gives each string name a fixed int identifier with high half 0x7F0C, so no value here equals one
 * in DrawableIds or LayoutIds. The fields are compile-time constants and are inlined into every
 * class that reads them.
 */
package app.resources;

public final class StringIds {
	/**
	 * Numbering starts at low bits 0x0016, which is 22, not zero, and climbs by one per field
	 * through abc_toolbar_collapse_description at 0x0030.
	 */
	public static final int abc_action_bar_home_description              = 0x7F0C0016;
	public static final int abc_action_bar_up_description                = 0x7F0C0017;
	public static final int abc_action_menu_overflow_description         = 0x7F0C0018;
	public static final int abc_action_mode_done                         = 0x7F0C0019;
	public static final int abc_activity_chooser_view_see_all            = 0x7F0C001A;
	public static final int abc_activitychooserview_choose_application   = 0x7F0C001B;
	public static final int abc_capital_off                              = 0x7F0C001C;
	public static final int abc_capital_on                               = 0x7F0C001D;
	public static final int abc_menu_alt_shortcut_label                  = 0x7F0C001E;
	public static final int abc_menu_ctrl_shortcut_label                 = 0x7F0C001F;
	public static final int abc_menu_delete_shortcut_label               = 0x7F0C0020;
	public static final int abc_menu_enter_shortcut_label                = 0x7F0C0021;
	public static final int abc_menu_function_shortcut_label             = 0x7F0C0022;
	public static final int abc_menu_meta_shortcut_label                 = 0x7F0C0023;
	public static final int abc_menu_shift_shortcut_label                = 0x7F0C0024;
	public static final int abc_menu_space_shortcut_label                = 0x7F0C0025;
	public static final int abc_menu_sym_shortcut_label                  = 0x7F0C0026;
	public static final int abc_prepend_shortcut_label                   = 0x7F0C0027;
	public static final int abc_search_hint                              = 0x7F0C0028;
	public static final int abc_searchview_description_clear             = 0x7F0C0029;
	public static final int abc_searchview_description_query             = 0x7F0C002A;
	public static final int abc_searchview_description_search            = 0x7F0C002B;
	public static final int abc_searchview_description_submit            = 0x7F0C002C;
	public static final int abc_searchview_description_voice             = 0x7F0C002D;
	public static final int abc_shareactionprovider_share_with           = 0x7F0C002E;
	public static final int abc_shareactionprovider_share_with_application = 0x7F0C002F;
	public static final int abc_toolbar_collapse_description             = 0x7F0C0030;
	/**
	 * The last two values jump to 0x0044 and 0x0045, so position stops predicting value: this is
	 * the 28th field, and counting on from 0x16 would give 0x16 + 27 = 0x31, but its low bits are
	 * 0x44.
	 */
	public static final int search_menu_title                            = 0x7F0C0044;
	public static final int status_bar_notification_info_overflow        = 0x7F0C0045;
}
