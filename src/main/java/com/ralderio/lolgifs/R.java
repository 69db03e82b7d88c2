package com.ralderio.lolgifs;

public final class R {
	public static final class anim {
		public static final int slide_in_down = 0x7f040000;
		public static final int slide_in_from_bottom = 0x7f040001;
		public static final int slide_in_from_top = 0x7f040002;
		public static final int slide_out_to_bottom = 0x7f040003;
		public static final int slide_out_to_top = 0x7f040004;
		public static final int slide_out_up = 0x7f040005;
	}

	/**
	 * Wrapper class holding constant values, in this case resource pointers to
	 * arrays.
	 */
	public static final class array {
		public static final int gender = 0x7f0c0000;
		public static final int no_graph = 0x7f0c0001;
		public static final int no_pie = 0x7f0c0002;
	}

	public static final class attr {
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int preset_size = 0x7f010023;
		public static final int confirm_logout = 0x7f01001f;
		public static final int fetch_user_info = 0x7f010020;
		public static final int login_text = 0x7f010021;
		public static final int logout_text = 0x7f010022;
		public static final int is_cropped = 0x7f010024;
		public static final int enablePullToRefresh = 0x7f010025;
		public static final int image_src = 0x7f010026;
		public static final int top_text = 0x7f010027;
		public static final int bottom_text = 0x7f010028;
		public static final int show_pictures = 0x7f010013;
		public static final int extra_fields = 0x7f010014;
		public static final int show_title_bar = 0x7f010015;
		public static final int title_text = 0x7f010016;
		public static final int done_button_text = 0x7f010017;
		public static final int title_bar_background = 0x7f010018;
		public static final int done_button_background = 0x7f010019;
		public static final int multi_select = 0x7f01001a;
		public static final int radius_in_meters = 0x7f01001b;
		public static final int results_limit = 0x7f01001c;
		public static final int search_text = 0x7f01001d;
		public static final int show_search_box = 0x7f01001e;
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f0b0000;
		public static final int ga_reportUncaughtExceptions = 0x7f0b0001;
	}

	public static final class color {
		public static final int aqua = 0x7f0a0012;
		public static final int black = 0x7f0a0018;
		public static final int black_white_h = 0x7f0a001b;
		public static final int blue = 0x7f0a0016;
		public static final int com_facebook_blue = 0x7f0a0000;
		public static final int com_facebook_loginview_text_color = 0x7f0a0004;
		public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f0a0002;
		public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f0a0001;
		public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f0a0003;
		public static final int divider_color = 0x7f0a0019;
		public static final int fuchsia = 0x7f0a000c;
		public static final int gray = 0x7f0a000e;
		public static final int green = 0x7f0a0015;
		public static final int lime = 0x7f0a0013;
		public static final int lol_profile_tab_textcolor = 0x7f0a001c;
		public static final int maroon = 0x7f0a0011;
		public static final int navy = 0x7f0a0017;
		public static final int olive = 0x7f0a000f;
		public static final int orange = 0x7f0a001a;
		public static final int purple = 0x7f0a0010;
		public static final int red = 0x7f0a0005;
		public static final int silver = 0x7f0a000d;
		public static final int teal = 0x7f0a0014;
		public static final int text_color_blue = 0x7f0a0006;
		public static final int text_color_gray = 0x7f0a0009;
		public static final int text_color_gray_dark = 0x7f0a0008;
		public static final int text_color_green = 0x7f0a0007;
		public static final int white = 0x7f0a000a;
		public static final int yellow = 0x7f0a000b;
	}

	/**
	 * Wrapper class holding constant values, in this case resource pointers to
	 * dimensions.
	 */
	public static final class dimen {
		public static final int add_new_pic_log_button_height = 0x7f07002d;
		public static final int add_new_pic_log_button_width = 0x7f07002c;
		public static final int adjust_margin = 0x7f07002f;
		public static final int ambilwarna_hsvHeight = 0x7f070034;
		public static final int ambilwarna_hsvWidth = 0x7f070035;
		public static final int ambilwarna_hueWidth = 0x7f070036;
		public static final int ambilwarna_spacer = 0x7f070037;
		public static final int back_button_padding_left = 0x7f070022;
		public static final int back_button_padding_top = 0x7f070023;
		public static final int block_unblock_button_height = 0x7f070028;
		public static final int button_height = 0x7f07001a;
		public static final int button_width = 0x7f070019;
		public static final int cell_button_height = 0x7f070033;
		public static final int cell_button_padding = 0x7f070032;
		public static final int change_photo_button_height = 0x7f070030;
		public static final int change_photo_button_margin_top = 0x7f070026;
		public static final int com_facebook_loginview_height = 0x7f07000c;
		public static final int com_facebook_loginview_padding_bottom = 0x7f07000a;
		public static final int com_facebook_loginview_padding_left = 0x7f070007;
		public static final int com_facebook_loginview_padding_right = 0x7f070008;
		public static final int com_facebook_loginview_padding_top = 0x7f070009;
		public static final int com_facebook_loginview_text_size = 0x7f07000d;
		public static final int com_facebook_loginview_width = 0x7f07000b;
		public static final int com_facebook_profilepictureview_preset_size_large = 0x7f070010;
		public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f07000f;
		public static final int com_facebook_profilepictureview_preset_size_small = 0x7f07000e;
		public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f070006;
		public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f070005;
		public static final int count_text_padding_top = 0x7f07002b;
		public static final int edit_text_height = 0x7f07001f;
		public static final int fifteendp = 0x7f07003f;
		public static final int follow_unfollow_button_height = 0x7f070027;
		public static final int following_or_follower_button_height = 0x7f07002a;
		public static final int following_or_follower_button_width = 0x7f070029;
		public static final int general_margin = 0x7f07001c;
		public static final int general_margin_medium = 0x7f070039;
		public static final int general_padding = 0x7f07001b;
		public static final int header_footer_left_right_padding = 0x7f070003;
		public static final int header_footer_top_bottom_padding = 0x7f070004;
		public static final int indicator_corner_radius = 0x7f070001;
		public static final int indicator_internal_padding = 0x7f070002;
		public static final int indicator_right_padding = 0x7f070000;
		public static final int info_dialog_height = 0x7f07003c;
		public static final int legend_size = 0x7f070038;
		public static final int negative_change_photo_button_height = 0x7f070031;
		public static final int negative_general_margin = 0x7f07001e;
		public static final int negative_general_padding = 0x7f07001d;
		public static final int negative_like_button_margin = 0x7f07002e;
		public static final int sixtydp = 0x7f07003d;
		public static final int splash_text_height = 0x7f07003b;
		public static final int splash_text_width = 0x7f07003a;
		public static final int text_size_medium = 0x7f070021;
		public static final int text_size_small = 0x7f070020;
		public static final int titlebar_button_height = 0x7f070014;
		public static final int titlebar_height = 0x7f070011;
		public static final int titlebar_left_button_margin_left = 0x7f070015;
		public static final int titlebar_left_button_margin_right = 0x7f070016;
		public static final int titlebar_left_button_width = 0x7f070012;
		public static final int titlebar_right_button_margin_left = 0x7f070017;
		public static final int titlebar_right_button_margin_right = 0x7f070018;
		public static final int titlebar_right_button_width = 0x7f070013;
		public static final int twentydp = 0x7f07003e;
		public static final int user_medium_image_height = 0x7f070025;
		public static final int user_medium_image_width = 0x7f070024;
	}

	/**
	 * Wrapper class holding constant values, in this case resource pointers to
	 * drawables.
	 */
	public static final class drawable {
		public static final int actionbutton1 = 0x7f020000;
		public static final int actionbutton1_h = 0x7f020001;
		public static final int adduse = 0x7f020002;
		public static final int adduser = 0x7f020003;
		public static final int adduser_female = 0x7f020004;
		public static final int ambilwarna_arrow_right = 0x7f020005;
		public static final int ambilwarna_cursor = 0x7f020006;
		public static final int ambilwarna_hue = 0x7f020007;
		public static final int ambilwarna_target = 0x7f020008;
		public static final int app_bg = 0x7f020009;
		public static final int arrowdown = 0x7f02000a;
		public static final int arrowup = 0x7f02000b;
		public static final int back1 = 0x7f02000c;
		public static final int back1_h = 0x7f02000d;
		public static final int back_button1 = 0x7f02000e;
		public static final int black_round_icon = 0x7f02000f;
		public static final int blue_pd_list = 0x7f020010;
		public static final int both_corner_button = 0x7f020011;
		public static final int btn_action = 0x7f020012;
		public static final int btn_arrow_next = 0x7f020013;
		public static final int btn_arrow_right = 0x7f020014;
		public static final int btn_blue_pd = 0x7f020015;
		public static final int btn_check = 0x7f020016;
		public static final int btn_comment = 0x7f020017;
		public static final int btn_conform = 0x7f020018;
		public static final int btn_feed = 0x7f020019;
		public static final int btn_feed1 = 0x7f02001a;
		public static final int btn_for_popup = 0x7f02001b;
		public static final int btn_fullscreen = 0x7f02001c;
		public static final int btn_like = 0x7f02001d;
		public static final int btn_off = 0x7f02001e;
		public static final int btn_on = 0x7f02001f;
		public static final int btn_popup = 0x7f020020;
		public static final int btn_popup_black = 0x7f020021;
		public static final int btn_roate_right = 0x7f020022;
		public static final int btn_rotate_left = 0x7f020023;
		public static final int btn_signup_step = 0x7f020024;
		public static final int btn_submit = 0x7f020025;
		public static final int btn_vote_down = 0x7f020026;
		public static final int btn_vote_up = 0x7f020027;
		public static final int button_bothround = 0x7f020028;
		public static final int button_bothround_gray = 0x7f020029;
		public static final int button_download = 0x7f02002a;
		public static final int button_gray = 0x7f02002b;
		public static final int button_red = 0x7f02002c;
		public static final int button_report = 0x7f02002d;
		public static final int button_share = 0x7f02002e;
		public static final int button_white = 0x7f02002f;
		public static final int buttonpop = 0x7f020030;
		public static final int buttonpop_h = 0x7f020031;
		public static final int buttonpopwhite = 0x7f020032;
		public static final int buttonpopwhite_h = 0x7f020033;
		public static final int camera_top = 0x7f020034;
		public static final int center_align_checked = 0x7f020035;
		public static final int center_align_normal = 0x7f020036;
		public static final int center_align_radiobutton = 0x7f020037;
		public static final int checked = 0x7f020038;
		public static final int cnfrm_btn = 0x7f020039;
		public static final int cnfrm_btn_h = 0x7f02003a;
		public static final int color_picker_btn = 0x7f02003b;
		public static final int color_picker_btn_h = 0x7f02003c;
		public static final int com_facebook_button_check = 0x7f02003d;
		public static final int com_facebook_button_check_off = 0x7f02003e;
		public static final int com_facebook_button_check_on = 0x7f02003f;
		public static final int com_facebook_button_grey_focused = 0x7f020040;
		public static final int com_facebook_button_grey_normal = 0x7f020041;
		public static final int com_facebook_button_grey_pressed = 0x7f020042;
		public static final int com_facebook_close = 0x7f020043;
		public static final int com_facebook_icon = 0x7f020044;
		public static final int com_facebook_list_divider = 0x7f020045;
		public static final int com_facebook_list_section_header_background = 0x7f020046;
		public static final int com_facebook_loginbutton_blue = 0x7f020047;
		public static final int com_facebook_loginbutton_blue_focused = 0x7f020048;
		public static final int com_facebook_loginbutton_blue_normal = 0x7f020049;
		public static final int com_facebook_loginbutton_blue_pressed = 0x7f02004a;
		public static final int com_facebook_loginbutton_silver = 0x7f02004b;
		public static final int com_facebook_logo = 0x7f02004c;
		public static final int com_facebook_picker_item_background = 0x7f02004d;
		public static final int com_facebook_picker_list_focused = 0x7f02004e;
		public static final int com_facebook_picker_list_longpressed = 0x7f02004f;
		public static final int com_facebook_picker_list_pressed = 0x7f020050;
		public static final int com_facebook_picker_list_selector = 0x7f020051;
		public static final int com_facebook_picker_list_selector_background_transition = 0x7f020052;
		public static final int com_facebook_picker_list_selector_disabled = 0x7f020053;
		public static final int com_facebook_picker_top_button = 0x7f020054;
		public static final int com_facebook_place_default_icon = 0x7f020055;
		public static final int com_facebook_profile_default_icon = 0x7f020056;
		public static final int com_facebook_profile_picture_blank_portrait = 0x7f020057;
		public static final int com_facebook_profile_picture_blank_square = 0x7f020058;
		public static final int com_facebook_top_background = 0x7f020059;
		public static final int com_facebook_top_button = 0x7f02005a;
		public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02005b;
		public static final int comment = 0x7f02005c;
		public static final int comment_blue = 0x7f02005d;
		public static final int comment_blue_h = 0x7f02005e;
		public static final int connectfacebook = 0x7f02005f;
		public static final int connectfacebook_h = 0x7f020060;
		public static final int custm_progressbar_img = 0x7f020061;
		public static final int date_spinner = 0x7f020062;
		public static final int default_ptr_flip = 0x7f020063;
		public static final int default_ptr_rotate = 0x7f020064;
		public static final int delete = 0x7f020065;
		public static final int delete_btn = 0x7f020066;
		public static final int downarrobg_btn = 0x7f020067;
		public static final int downarrobg_btn_h = 0x7f020068;
		public static final int downgrayup = 0x7f020069;
		public static final int download = 0x7f02006a;
		public static final int download1 = 0x7f02006b;
		public static final int download1_h = 0x7f02006c;
		public static final int editsearch = 0x7f02006d;
		public static final int edttext = 0x7f02006e;
		public static final int facebook_connect_button = 0x7f02006f;
		public static final int font = 0x7f020070;
		public static final int fullscreen = 0x7f020071;
		public static final int fullscreen_h = 0x7f020072;
		public static final int header = 0x7f020073;
		public static final int header_button = 0x7f020074;
		public static final int header_h = 0x7f020075;
		public static final int ic_launcher = 0x7f020076;
		public static final int icon = 0x7f020077;
		public static final int indicator_arrow = 0x7f020078;
		public static final int indicator_bg_bottom = 0x7f020079;
		public static final int indicator_bg_top = 0x7f02007a;
		public static final int info = 0x7f02007b;
		public static final int input_box = 0x7f02007c;
		public static final int instruction_img = 0x7f02007d;
		public static final int kbd = 0x7f02007e;
		public static final int left_align_checked = 0x7f02007f;
		public static final int left_align_normal = 0x7f020080;
		public static final int left_align_radiobutton = 0x7f020081;
		public static final int leftarrow = 0x7f020082;
		public static final int leftarrow_h = 0x7f020083;
		public static final int like = 0x7f020084;
		public static final int like_blue = 0x7f020085;
		public static final int like_blue_h = 0x7f020086;
		public static final int list_back = 0x7f020087;
		public static final int list_selector = 0x7f020088;
		public static final int loading = 0x7f020089;
		public static final int lol_blue_both_corner_button = 0x7f02008a;
		public static final int lol_blue_both_corner_button_dark = 0x7f02008b;
		public static final int lol_blue_btn = 0x7f02008c;
		public static final int lol_blue_btn_h = 0x7f02008d;
		public static final int lol_blue_button = 0x7f02008e;
		public static final int lol_blue_cornered_tab_btn_normal = 0x7f02008f;
		public static final int lol_blue_cornered_tab_btn_selected = 0x7f020090;
		public static final int lol_blue_left_rounded_button = 0x7f020091;
		public static final int lol_blue_left_rounded_button_dark = 0x7f020092;
		public static final int lol_blue_left_rounded_tab_btn_normal = 0x7f020093;
		public static final int lol_blue_left_rounded_tab_btn_selected = 0x7f020094;
		public static final int lol_blue_right_rounded_button = 0x7f020095;
		public static final int lol_blue_right_rounded_button_dark = 0x7f020096;
		public static final int lol_blue_right_rounded_tab_btn_normal = 0x7f020097;
		public static final int lol_blue_right_rounded_tab_btn_selected = 0x7f020098;
		public static final int lol_cell_btn = 0x7f020099;
		public static final int lol_cell_btn__h = 0x7f02009a;
		public static final int lol_cell_button = 0x7f02009b;
		public static final int lol_color_picker_button = 0x7f02009c;
		public static final int lol_cornered_tab_btn_normal = 0x7f02009d;
		public static final int lol_cornered_tab_btn_selected = 0x7f02009e;
		public static final int lol_cornered_tab_checkbox = 0x7f02009f;
		public static final int lol_count = 0x7f0200a0;
		public static final int lol_gray_border_bg = 0x7f0200a1;
		public static final int lol_green_btn = 0x7f0200a2;
		public static final int lol_green_btn_h = 0x7f0200a3;
		public static final int lol_green_button = 0x7f0200a4;
		public static final int lol_header = 0x7f0200a5;
		public static final int lol_left_rounded_tab_btn_normal = 0x7f0200a6;
		public static final int lol_left_rounded_tab_btn_selected = 0x7f0200a7;
		public static final int lol_left_rounded_tab_checkbox = 0x7f0200a8;
		public static final int lol_pics_text = 0x7f0200a9;
		public static final int lol_red_btn = 0x7f0200aa;
		public static final int lol_red_btn_h = 0x7f0200ab;
		public static final int lol_red_button = 0x7f0200ac;
		public static final int lol_right_rounded_tab_btn_normal = 0x7f0200ad;
		public static final int lol_right_rounded_tab_btn_selected = 0x7f0200ae;
		public static final int lol_right_rounded_tab_checkbox = 0x7f0200af;
		public static final int lol_rounded_tab_btn_normal = 0x7f0200b0;
		public static final int lol_rounded_tab_btn_selected = 0x7f0200b1;
		public static final int lol_rounded_tab_checkbox = 0x7f0200b2;
		public static final int lol_text = 0x7f0200b3;
		public static final int lol_transparent_button = 0x7f0200b4;
		public static final int lol_transparent_button_with_blue_pd = 0x7f0200b5;
		public static final int lol_yellow_btn = 0x7f0200b6;
		public static final int lol_yellow_btn_h = 0x7f0200b7;
		public static final int lol_yellow_button = 0x7f0200b8;
		public static final int move = 0x7f0200b9;
		public static final int no_image = 0x7f0200ba;
		public static final int object_rotate_left = 0x7f0200bb;
		public static final int object_rotate_left_h = 0x7f0200bc;
		public static final int object_rotate_right = 0x7f0200bd;
		public static final int object_rotate_right_h = 0x7f0200be;
		public static final int popup_big = 0x7f0200bf;
		public static final int popupbg = 0x7f0200c0;
		public static final int progressbar = 0x7f0200c1;
		public static final int progressbarbackground = 0x7f0200c2;
		public static final int report = 0x7f0200c3;
		public static final int report_h = 0x7f0200c4;
		public static final int resize = 0x7f0200c5;
		public static final int right = 0x7f0200c6;
		public static final int right_align_checked = 0x7f0200c7;
		public static final int right_align_normal = 0x7f0200c8;
		public static final int right_align_radiobutton = 0x7f0200c9;
		public static final int rightarrow = 0x7f0200ca;
		public static final int rightarrow_h = 0x7f0200cb;
		public static final int settin_white = 0x7f0200cc;
		public static final int share = 0x7f0200cd;
		public static final int share_h = 0x7f0200ce;
		public static final int sharevotelist = 0x7f0200cf;
		public static final int signin = 0x7f0200d0;
		public static final int signin_button = 0x7f0200d1;
		public static final int signin_h = 0x7f0200d2;
		public static final int signup_backgd = 0x7f0200d3;
		public static final int signup_step = 0x7f0200d4;
		public static final int signup_step_h = 0x7f0200d5;
		public static final int size_down_normal = 0x7f0200d6;
		public static final int size_down_selected = 0x7f0200d7;
		public static final int size_up_normal = 0x7f0200d8;
		public static final int size_up_selected = 0x7f0200d9;
		public static final int spinner = 0x7f0200da;
		public static final int spinner01 = 0x7f0200db;
		public static final int spinner02 = 0x7f0200dc;
		public static final int spinner03 = 0x7f0200dd;
		public static final int spinner04 = 0x7f0200de;
		public static final int spinner05 = 0x7f0200df;
		public static final int spinner06 = 0x7f0200e0;
		public static final int spinner07 = 0x7f0200e1;
		public static final int spinner08 = 0x7f0200e2;
		public static final int spinner09 = 0x7f0200e3;
		public static final int spinner10 = 0x7f0200e4;
		public static final int spinner11 = 0x7f0200e5;
		public static final int spinner_black_48 = 0x7f0200e6;
		public static final int titalbg = 0x7f0200e7;
		public static final int transparent = 0x7f0200e8;
		public static final int transparent_h = 0x7f0200e9;
		public static final int twiter = 0x7f0200ea;
		public static final int uarrowbg_btn = 0x7f0200eb;
		public static final int uarrowbg_btn_h = 0x7f0200ec;
		public static final int unchecked = 0x7f0200ed;
		public static final int up = 0x7f0200ee;
		public static final int vote = 0x7f0200ef;
		public static final int vote_h = 0x7f0200f0;
		public static final int whitebtn = 0x7f0200f1;
		public static final int whitebtn_h = 0x7f0200f2;
	}

	/**
	 * Wrapper class holding constant values, in this case resource pointers to
	 * identifiers.
	 */
	public static final class id {
		public static final int DisplayOnlyUnseenImages = 0x7f0601be;
		public static final int activity_radiobutton = 0x7f06017e;
		public static final int add_caption_button = 0x7f06005a;
		public static final int add_pic_log_button = 0x7f060184;
		public static final int add_pick_viewflipper = 0x7f060014;
		public static final int add_stamp_button = 0x7f060059;
		public static final int add_text_button = 0x7f060057;
		public static final int adwhirl_layout = 0x7f0601d9;
		public static final int agreement_checkbox = 0x7f0600ca;
		public static final int agreement_textView = 0x7f0600cb;
		public static final int alignment_radiogroup = 0x7f060050;
		public static final int ambilwarna_cursor = 0x7f060019;
		public static final int ambilwarna_state = 0x7f06001b;
		public static final int ambilwarna_target = 0x7f06001a;
		public static final int ambilwarna_viewContainer = 0x7f060016;
		public static final int ambilwarna_viewHue = 0x7f060018;
		public static final int ambilwarna_viewSatBri = 0x7f060017;
		public static final int ambilwarna_warnaBaru = 0x7f06001d;
		public static final int ambilwarna_warnaLama = 0x7f06001c;
		public static final int barGraphBg_color_button = 0x7f06002a;
		public static final int barGraphBg_color_buttonLine = 0x7f060092;
		public static final int bg_color_tablerow = 0x7f060029;
		public static final int block_unblock_button = 0x7f06018a;
		public static final int both = 0x7f060003;
		public static final int bottom_alignment_radiogroup = 0x7f0600a7;
		public static final int bottom_center_align_radiobutton = 0x7f0600a9;
		public static final int bottom_edittext = 0x7f0600a6;
		public static final int bottom_layout = 0x7f06004c;
		public static final int bottom_left_align_radiobutton = 0x7f0600a8;
		public static final int bottom_right_align_radiobutton = 0x7f0600aa;
		public static final int bottom_textview = 0x7f060011;
		public static final int btnAboutUs = 0x7f0601c9;
		public static final int btnAddPicToLog = 0x7f060118;
		public static final int btnAddTofav = 0x7f060175;
		public static final int btnAgree = 0x7f0601f8;
		public static final int btnBack = 0x7f060049;
		public static final int btnBackFullImage = 0x7f060080;
		public static final int btnBackPassword = 0x7f06007b;
		public static final int btnBackSelectUser = 0x7f0601b5;
		public static final int btnBackShowImage = 0x7f0601ce;
		public static final int btnBackToMain = 0x7f060173;
		public static final int btnBackToMaonPage = 0x7f06001f;
		public static final int btnBackToPrevPage = 0x7f06001e;
		public static final int btnBackTwitter = 0x7f0601f9;
		public static final int btnBlockList = 0x7f0601bd;
		public static final int btnBuryImage = 0x7f060152;
		public static final int btnCameraGetImage = 0x7f060086;
		public static final int btnCancel = 0x7f060020;
		public static final int btnCancelDownloadPopup = 0x7f060177;
		public static final int btnCancelGraphTypes = 0x7f06008c;
		public static final int btnCancelImagePopup = 0x7f060088;
		public static final int btnCancelLogin = 0x7f060098;
		public static final int btnCancelPopUplaodPicture = 0x7f060171;
		public static final int btnCancelPopupCAncel = 0x7f060174;
		public static final int btnCancelPopupMore = 0x7f060157;
		public static final int btnCancelPopupSelectOption = 0x7f06016a;
		public static final int btnCancelSearchImage = 0x7f0601ab;
		public static final int btnCancelSearchPeople = 0x7f0601ae;
		public static final int btnCancelSelectUser = 0x7f0601b6;
		public static final int btnCancelStepOne = 0x7f0601e0;
		public static final int btnCancelStepThree = 0x7f0601e7;
		public static final int btnCancelStepTwo = 0x7f060077;
		public static final int btnChangePassword = 0x7f0601ba;
		public static final int btnChooseColor = 0x7f06004f;
		public static final int btnChooseGraphCol_1 = 0x7f0600d7;
		public static final int btnChooseGraphCol_2 = 0x7f0600da;
		public static final int btnChooseGraphCol_3 = 0x7f0600dd;
		public static final int btnChoosePieCol_1 = 0x7f06012a;
		public static final int btnChoosePieCol_10 = 0x7f06014e;
		public static final int btnChoosePieCol_2 = 0x7f06012e;
		public static final int btnChoosePieCol_3 = 0x7f060132;
		public static final int btnChoosePieCol_4 = 0x7f060136;
		public static final int btnChoosePieCol_5 = 0x7f06013a;
		public static final int btnChoosePieCol_6 = 0x7f06013e;
		public static final int btnChoosePieCol_7 = 0x7f060142;
		public static final int btnChoosePieCol_8 = 0x7f060146;
		public static final int btnChoosePieCol_9 = 0x7f06014a;
		public static final int btnComment_showImage = 0x7f0601d6;
		public static final int btnConnectToTwitter = 0x7f0601fb;
		public static final int btnConnectWithFb = 0x7f06009f;
		public static final int btnCrash = 0x7f0601cc;
		public static final int btnCreateMemaUplaodPopup = 0x7f06016c;
		public static final int btnDecreaseSize = 0x7f0601ff;
		public static final int btnDelete = 0x7f060185;
		public static final int btnDeleteAcc = 0x7f0601ca;
		public static final int btnDeletePicLog = 0x7f060169;
		public static final int btnDoneSignUpFour = 0x7f0601df;
		public static final int btnDownVoteArrow = 0x7f06020c;
		public static final int btnDownload = 0x7f06015b;
		public static final int btnDownloadPop = 0x7f060176;
		public static final int btnEditPicLog = 0x7f060167;
		public static final int btnEmail = 0x7f060155;
		public static final int btnFacebok = 0x7f060154;
		public static final int btnFeed = 0x7f0601c4;
		public static final int btnFollowingFeed = 0x7f0600bf;
		public static final int btnForgetPassword = 0x7f06009d;
		public static final int btnFromCameraUplaodPopup = 0x7f060170;
		public static final int btnFromGalleryUplaodPopup = 0x7f06016b;
		public static final int btnFullSCreen_showImage = 0x7f0601d5;
		public static final int btnGallery = 0x7f060087;
		public static final int btnGraphBar = 0x7f060089;
		public static final int btnGraphLine = 0x7f06008a;
		public static final int btnGraphPie = 0x7f06008b;
		public static final int btnGraphs = 0x7f06016f;
		public static final int btnIgnore = 0x7f06015d;
		public static final int btnIncreaseSize = 0x7f060200;
		public static final int btnInformation = 0x7f0601cf;
		public static final int btnLike_showImage = 0x7f0601d2;
		public static final int btnLogOut = 0x7f0601cb;
		public static final int btnLogin = 0x7f060099;
		public static final int btnMainFeed = 0x7f0600be;
		public static final int btnManagePicLog = 0x7f0601bb;
		public static final int btnMore = 0x7f0601db;
		public static final int btnMotivationalPoster = 0x7f06016e;
		public static final int btnMyProfile = 0x7f0601b9;
		public static final int btnMyProfilePicLog = 0x7f060119;
		public static final int btnNextShowImage = 0x7f060055;
		public static final int btnNext_showImage = 0x7f0601d8;
		public static final int btnOK = 0x7f060166;
		public static final int btnOkFeed = 0x7f0601b4;
		public static final int btnOtherApps = 0x7f0601c5;
		public static final int btnPreviousShowImage = 0x7f06004e;
		public static final int btnPrivacyPolicy = 0x7f0601c7;
		public static final int btnRemindLater = 0x7f06015c;
		public static final int btnReportImage = 0x7f0601a4;
		public static final int btnReportImageCopyRight = 0x7f0601a2;
		public static final int btnReportImageOrUser = 0x7f0601c3;
		public static final int btnReportImageReasion = 0x7f0601a3;
		public static final int btnReportImageShowImage = 0x7f060151;
		public static final int btnReportUser = 0x7f0601a5;
		public static final int btnReport_showImage = 0x7f0601d3;
		public static final int btnResend = 0x7f06004b;
		public static final int btnReview = 0x7f0601f7;
		public static final int btnRotateLeft = 0x7f0601eb;
		public static final int btnRotateRight = 0x7f0601ea;
		public static final int btnSMS = 0x7f060156;
		public static final int btnSearchImage = 0x7f0601c1;
		public static final int btnSearchPeople = 0x7f0601c2;
		public static final int btnSelectImage = 0x7f0601ec;
		public static final int btnSelectUSer = 0x7f0601a7;
		public static final int btnSendTweet = 0x7f0601cd;
		public static final int btnShareOnTwitter = 0x7f0601fc;
		public static final int btnSignUp = 0x7f06009e;
		public static final int btnStepFour = 0x7f0601e8;
		public static final int btnStepThree = 0x7f060078;
		public static final int btnStepTwo = 0x7f0601e1;
		public static final int btnSubmit = 0x7f06007e;
		public static final int btnSubmitChanePss = 0x7f060033;
		public static final int btnSubscribeToCategory = 0x7f0601bc;
		public static final int btnTermsService = 0x7f0601c6;
		public static final int btnTwiter = 0x7f060153;
		public static final int btnTypeSomthing = 0x7f06016d;
		public static final int btnUnlikeShowImage = 0x7f0601da;
		public static final int btnUpVoteArrow = 0x7f06020e;
		public static final int btnViewImages = 0x7f060168;
		public static final int btnVote = 0x7f0600b6;
		public static final int btnbackToPrev = 0x7f060172;
		public static final int btnpermittedusepolicy = 0x7f0601c8;
		public static final int btnpickDate = 0x7f0601e3;
		public static final int buttonOk = 0x7f060075;
		public static final int button_toggle = 0x7f0601bf;
		public static final int button_toggleDisableAdd = 0x7f0601c0;
		public static final int cancel_button = 0x7f0600ad;
		public static final int catLayout = 0x7f0600ba;
		public static final int categories_button = 0x7f0600bd;
		public static final int center_radiobutton = 0x7f060052;
		public static final int change_bg_button = 0x7f0600ce;
		public static final int change_bottom_text_color_button = 0x7f0600ab;
		public static final int change_photo_button = 0x7f060187;
		public static final int change_text_color_button = 0x7f0600cf;
		public static final int change_top_text_color_button = 0x7f0600a5;
		public static final int chart_linearlayout = 0x7f0600ae;
		public static final int checkCategory = 0x7f0601f3;
		public static final int com_facebook_login_activity_progress_bar = 0x7f060036;
		public static final int com_facebook_picker_activity_circle = 0x7f060035;
		public static final int com_facebook_picker_checkbox = 0x7f060038;
		public static final int com_facebook_picker_checkbox_stub = 0x7f06003c;
		public static final int com_facebook_picker_divider = 0x7f060040;
		public static final int com_facebook_picker_done_button = 0x7f06003f;
		public static final int com_facebook_picker_image = 0x7f060039;
		public static final int com_facebook_picker_list_section_header = 0x7f06003d;
		public static final int com_facebook_picker_list_view = 0x7f060034;
		public static final int com_facebook_picker_profile_pic_stub = 0x7f06003a;
		public static final int com_facebook_picker_row_activity_circle = 0x7f060037;
		public static final int com_facebook_picker_title = 0x7f06003b;
		public static final int com_facebook_picker_title_bar = 0x7f060042;
		public static final int com_facebook_picker_title_bar_stub = 0x7f060041;
		public static final int com_facebook_picker_top_bar = 0x7f06003e;
		public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f060043;
		public static final int com_facebook_usersettingsfragment_login_button = 0x7f060048;
		public static final int com_facebook_usersettingsfragment_logo_image = 0x7f060046;
		public static final int com_facebook_usersettingsfragment_profile_name = 0x7f060047;
		public static final int comments_radiobutton = 0x7f060181;
		public static final int controls = 0x7f06015a;
		public static final int counts_relativelayout = 0x7f060068;
		public static final int create_caption_button = 0x7f060095;
		public static final int create_meme_button = 0x7f060097;
		public static final int crop_button = 0x7f0600c5;
		public static final int description_edittext = 0x7f0600c8;
		public static final int direction_bargraph = 0x7f060012;
		public static final int disabled = 0x7f060000;
		public static final int editor_linearlayout = 0x7f06004d;
		public static final int edtComfrmPass = 0x7f060032;
		public static final int edtDate = 0x7f0601e2;
		public static final int edtEmail = 0x7f0601e4;
		public static final int edtEmailIdForgetPassword = 0x7f06007d;
		public static final int edtGraphTitle = 0x7f06008e;
		public static final int edtGraphTitlePie = 0x7f06002c;
		public static final int edtInsertCategory = 0x7f060015;
		public static final int edtItemName_1 = 0x7f0600e6;
		public static final int edtItemName_10 = 0x7f060113;
		public static final int edtItemName_2 = 0x7f0600eb;
		public static final int edtItemName_3 = 0x7f0600f0;
		public static final int edtItemName_4 = 0x7f0600f5;
		public static final int edtItemName_5 = 0x7f0600fa;
		public static final int edtItemName_6 = 0x7f0600ff;
		public static final int edtItemName_7 = 0x7f060104;
		public static final int edtItemName_8 = 0x7f060109;
		public static final int edtItemName_9 = 0x7f06010e;
		public static final int edtNewPass = 0x7f060031;
		public static final int edtOldPass = 0x7f060030;
		public static final int edtPassword = 0x7f06009c;
		public static final int edtPasswordSignUp = 0x7f0601ed;
		public static final int edtReEmail = 0x7f0601e5;
		public static final int edtRePasswordSignUp = 0x7f0601ee;
		public static final int edtReason = 0x7f0601a8;
		public static final int edtReasonReportImage = 0x7f0601a1;
		public static final int edtSearchImage = 0x7f0601ac;
		public static final int edtSearchPeople = 0x7f0601af;
		public static final int edtSelectUser = 0x7f0601b7;
		public static final int edtUserNameSignUp = 0x7f060079;
		public static final int edtUsername = 0x7f06009b;
		public static final int edtValue_10_1 = 0x7f060114;
		public static final int edtValue_10_2 = 0x7f060115;
		public static final int edtValue_10_3 = 0x7f060116;
		public static final int edtValue_1_1 = 0x7f0600e7;
		public static final int edtValue_1_2 = 0x7f0600e8;
		public static final int edtValue_1_3 = 0x7f0600e9;
		public static final int edtValue_2_1 = 0x7f0600ec;
		public static final int edtValue_2_2 = 0x7f0600ed;
		public static final int edtValue_2_3 = 0x7f0600ee;
		public static final int edtValue_3_1 = 0x7f0600f1;
		public static final int edtValue_3_2 = 0x7f0600f2;
		public static final int edtValue_3_3 = 0x7f0600f3;
		public static final int edtValue_4_1 = 0x7f0600f6;
		public static final int edtValue_4_2 = 0x7f0600f7;
		public static final int edtValue_4_3 = 0x7f0600f8;
		public static final int edtValue_5_1 = 0x7f0600fb;
		public static final int edtValue_5_2 = 0x7f0600fc;
		public static final int edtValue_5_3 = 0x7f0600fd;
		public static final int edtValue_6_1 = 0x7f060100;
		public static final int edtValue_6_2 = 0x7f060101;
		public static final int edtValue_6_3 = 0x7f060102;
		public static final int edtValue_7_1 = 0x7f060105;
		public static final int edtValue_7_2 = 0x7f060106;
		public static final int edtValue_7_3 = 0x7f060107;
		public static final int edtValue_8_1 = 0x7f06010a;
		public static final int edtValue_8_2 = 0x7f06010b;
		public static final int edtValue_8_3 = 0x7f06010c;
		public static final int edtValue_9_1 = 0x7f06010f;
		public static final int edtValue_9_2 = 0x7f060110;
		public static final int edtValue_9_3 = 0x7f060111;
		public static final int edtXaxisLabel = 0x7f06008f;
		public static final int edtYaxisLable = 0x7f060090;
		public static final int edteGraphColLable_1 = 0x7f0600d8;
		public static final int edteGraphColLable_2 = 0x7f0600db;
		public static final int edteGraphColLable_3 = 0x7f0600de;
		public static final int edteGraphPieLable_1 = 0x7f06012b;
		public static final int edteGraphPieLable_10 = 0x7f06014f;
		public static final int edteGraphPieLable_2 = 0x7f06012f;
		public static final int edteGraphPieLable_3 = 0x7f060133;
		public static final int edteGraphPieLable_4 = 0x7f060137;
		public static final int edteGraphPieLable_5 = 0x7f06013b;
		public static final int edteGraphPieLable_6 = 0x7f06013f;
		public static final int edteGraphPieLable_7 = 0x7f060143;
		public static final int edteGraphPieLable_8 = 0x7f060147;
		public static final int edteGraphPieLable_9 = 0x7f06014b;
		public static final int edtePieValues_1 = 0x7f06012c;
		public static final int edtePieValues_10 = 0x7f060150;
		public static final int edtePieValues_2 = 0x7f060130;
		public static final int edtePieValues_3 = 0x7f060134;
		public static final int edtePieValues_4 = 0x7f060138;
		public static final int edtePieValues_5 = 0x7f06013c;
		public static final int edtePieValues_6 = 0x7f060140;
		public static final int edtePieValues_7 = 0x7f060144;
		public static final int edtePieValues_8 = 0x7f060148;
		public static final int edtePieValues_9 = 0x7f06014c;
		public static final int emptytext = 0x7f06002f;
		public static final int favourites_radiobutton = 0x7f060183;
		public static final int fl_inner = 0x7f06019c;
		public static final int flip = 0x7f060008;
		public static final int follow_list_linearlayout = 0x7f06018e;
		public static final int follow_operations_linearlayout = 0x7f060188;
		public static final int follow_unfollow_button = 0x7f060189;
		public static final int followers_button = 0x7f060192;
		public static final int followers_count_textview = 0x7f060190;
		public static final int followers_linearlayout = 0x7f06018f;
		public static final int following_button = 0x7f060195;
		public static final int following_count_textview = 0x7f060194;
		public static final int following_linearlayout = 0x7f060193;
		public static final int font_size_textview = 0x7f0601fe;
		public static final int graphTitleLayout = 0x7f06002b;
		public static final int gridview = 0x7f060009;
		public static final int group1_tablerow = 0x7f0600d6;
		public static final int group2_tablerow = 0x7f0600d9;
		public static final int group3_tablerow = 0x7f0600dc;
		public static final int groupPie10_tablerow = 0x7f06014d;
		public static final int groupPie2_tablerow = 0x7f06012d;
		public static final int groupPie3_tablerow = 0x7f060131;
		public static final int groupPie4_tablerow = 0x7f060135;
		public static final int groupPie5_tablerow = 0x7f060139;
		public static final int groupPie6_tablerow = 0x7f06013d;
		public static final int groupPie7_tablerow = 0x7f060141;
		public static final int groupPie8_tablerow = 0x7f060145;
		public static final int groupPie9_tablerow = 0x7f060149;
		public static final int groupPiePie1_tablerow = 0x7f060129;
		public static final int idRadioLayout = 0x7f060021;
		public static final int image_editor_layout = 0x7f06005c;
		public static final int imagelayout1 = 0x7f0601d1;
		public static final int imagelayout1FullImage = 0x7f060082;
		public static final int images_radiobutton = 0x7f06017d;
		public static final int imageview = 0x7f06000f;
		public static final int imgBolck_list = 0x7f060060;
		public static final int imgImageTitle = 0x7f06007c;
		public static final int imgImageTitleFullScreen = 0x7f060081;
		public static final int imgMainPage = 0x7f060063;
		public static final int imgSubscribe = 0x7f060072;
		public static final int imgUserSignUpThree = 0x7f0601e9;
		public static final int imgbtnInstruction = 0x7f0600c2;
		public static final int iv_icon = 0x7f06005e;
		public static final int large = 0x7f06000e;
		public static final int layouFullScButton = 0x7f06020f;
		public static final int layoutAddPicLog = 0x7f060013;
		public static final int layoutBlockList = 0x7f06002d;
		public static final int layoutDialog = 0x7f060073;
		public static final int layoutDownload = 0x7f06006c;
		public static final int layoutLike = 0x7f060069;
		public static final int layoutProfile = 0x7f060178;
		public static final int layoutSignUp_three = 0x7f0601e6;
		public static final int layoutVoteButtons = 0x7f06020a;
		public static final int layoutVoteDown = 0x7f06020b;
		public static final int layoutVoteUp = 0x7f06020d;
		public static final int layout_managePicLog = 0x7f0600cc;
		public static final int left_button = 0x7f0600b0;
		public static final int left_radiobutton = 0x7f060051;
		public static final int legend1_textview = 0x7f06011e;
		public static final int legend2_textview = 0x7f060120;
		public static final int legend3_textview = 0x7f060122;
		public static final int legend4_textview = 0x7f060124;
		public static final int legend5_textview = 0x7f060126;
		public static final int legend_color1_textview = 0x7f06011d;
		public static final int legend_color2_textview = 0x7f06011f;
		public static final int legend_color3_textview = 0x7f060121;
		public static final int legend_color4_textview = 0x7f060123;
		public static final int legend_color5_textview = 0x7f060125;
		public static final int likes_radiobutton = 0x7f060182;
		public static final int linearLayout1 = 0x7f0600c0;
		public static final int listBloclkedUsers = 0x7f06002e;
		public static final int listLike = 0x7f0601de;
		public static final int listManagePicLog = 0x7f0600cd;
		public static final int listSearchImage = 0x7f0601ad;
		public static final int listSearchPeople = 0x7f0601b0;
		public static final int listSelectUser = 0x7f0601b8;
		public static final int listSubscribeList = 0x7f0601f4;
		public static final int listview = 0x7f0600c1;
		public static final int load_caption_button = 0x7f060094;
		public static final int load_meme_button = 0x7f060096;
		public static final int load_more_button = 0x7f060093;
		public static final int login_button = 0x7f0601f2;
		public static final int lol_titlebar = 0x7f0600af;
		public static final int lunch = 0x7f060023;
		public static final int main_layout = 0x7f0600b3;
		public static final int manualOnly = 0x7f060004;
		public static final int member_since_textview = 0x7f06018c;
		public static final int menu = 0x7f060022;
		public static final int message = 0x7f060074;
		public static final int more_options_layout = 0x7f0601fd;
		public static final int mpp_layout = 0x7f0600d1;
		public static final int newest_button = 0x7f0600b7;
		public static final int next_button = 0x7f060058;
		public static final int normal = 0x7f06000d;
		public static final int ok_button = 0x7f0600ac;
		public static final int paint_color_button = 0x7f0600d0;
		public static final int pb = 0x7f0601f6;
		public static final int photo_imageview = 0x7f060083;
		public static final int pic_logs_radiobutton = 0x7f06017f;
		public static final int picker_subtitle = 0x7f060045;
		public static final int pie_chart = 0x7f06011a;
		public static final int pie_chart_container = 0x7f06011c;
		public static final int popular_button = 0x7f0600b8;
		public static final int profile_name = 0x7f0601f1;
		public static final int profile_userdetails = 0x7f06017a;
		public static final int progressBar = 0x7f0600c4;
		public static final int progressBarFullImage = 0x7f060085;
		public static final int progressBarLayout = 0x7f0600c3;
		public static final int progress_bar_relativelayout = 0x7f06017b;
		public static final int ptr_id_header = 0x7f060196;
		public static final int ptr_id_image = 0x7f060197;
		public static final int ptr_id_last_updated = 0x7f06019b;
		public static final int ptr_id_spinner = 0x7f060198;
		public static final int ptr_id_text = 0x7f06019a;
		public static final int ptr_id_textwrapper = 0x7f060199;
		public static final int pullDownFromTop = 0x7f060005;
		public static final int pullFromEnd = 0x7f060002;
		public static final int pullFromStart = 0x7f060001;
		public static final int pullUpFromBottom = 0x7f060006;
		public static final int pull_to_refresh_image = 0x7f06019d;
		public static final int pull_to_refresh_progress = 0x7f06019e;
		public static final int pull_to_refresh_sub_text = 0x7f0601a0;
		public static final int pull_to_refresh_text = 0x7f06019f;
		public static final int r_rated_checkbox = 0x7f0600c7;
		public static final int r_rated_textView = 0x7f0600c6;
		public static final int radioGrpFeed = 0x7f0601b1;
		public static final int random_button = 0x7f0600b9;
		public static final int rbtnFollowings = 0x7f0601b3;
		public static final int rbtnHorizontal = 0x7f060025;
		public static final int rbtnHorizontal_stacked = 0x7f060027;
		public static final int rbtnMainFeed = 0x7f0601b2;
		public static final int rbtnVerticle = 0x7f060024;
		public static final int rbtnVerticle_stacked = 0x7f060026;
		public static final int reDownload = 0x7f0601dd;
		public static final int redownloadContainer = 0x7f0601dc;
		public static final int right_button = 0x7f0600b1;
		public static final int right_radiobutton = 0x7f060053;
		public static final int rotate = 0x7f060007;
		public static final int rotate_button = 0x7f0601a9;
		public static final int sc = 0x7f06005b;
		public static final int scrollview = 0x7f06000b;
		public static final int search_box = 0x7f060044;
		public static final int select_category_button = 0x7f0600c9;
		public static final int selectuser_viewflipper = 0x7f0601a6;
		public static final int settings_button = 0x7f0600bb;
		public static final int show_image = 0x7f06007f;
		public static final int small = 0x7f06000c;
		public static final int spinner1 = 0x7f06007a;
		public static final int spinner_no_of_graphs = 0x7f0600d3;
		public static final int spinner_no_of_graphs_pie = 0x7f060128;
		public static final int spinner_no_of_values = 0x7f0600df;
		public static final int splash_icon = 0x7f0601f0;
		public static final int splash_layout = 0x7f0601ef;
		public static final int stamp_holder = 0x7f06005d;
		public static final int switch_view_button = 0x7f0600bc;
		public static final int tableTowBackColcor = 0x7f060091;
		public static final int tabs_radiogroup = 0x7f06017c;
		public static final int tbableForValues = 0x7f0600e0;
		public static final int tbleDetails = 0x7f060028;
		public static final int tbleMeasurements = 0x7f06008d;
		public static final int textView1 = 0x7f06009a;
		public static final int text_edittext = 0x7f060056;
		public static final int textview = 0x7f0601f5;
		public static final int title_bar_layout = 0x7f0600b4;
		public static final int title_contents_linearlayout = 0x7f0600b2;
		public static final int title_or_subtitle_textview = 0x7f060054;
		public static final int title_textview = 0x7f06011b;
		public static final int top_alignment_radiogroup = 0x7f0600a1;
		public static final int top_center_align_radiobutton = 0x7f0600a3;
		public static final int top_edittext = 0x7f0600a0;
		public static final int top_left_align_radiobutton = 0x7f0600a2;
		public static final int top_right_align_radiobutton = 0x7f0600a4;
		public static final int top_textview = 0x7f060010;
		public static final int tv_name = 0x7f06005f;
		public static final int txtCategory = 0x7f060071;
		public static final int txtCategoryMainPage = 0x7f060067;
		public static final int txtCommentImageMainPage = 0x7f06006f;
		public static final int txtCommentsMainPage = 0x7f060070;
		public static final int txtCommentsShowImage = 0x7f0601d7;
		public static final int txtConnectToTwitter = 0x7f0601fa;
		public static final int txtDOwnloadImageMainPage = 0x7f06006d;
		public static final int txtDiscription = 0x7f060159;
		public static final int txtDurationMainPage = 0x7f060066;
		public static final int txtFollowersCount = 0x7f060191;
		public static final int txtImageAttribution = 0x7f060164;
		public static final int txtImageAttribution1 = 0x7f060163;
		public static final int txtImageComments = 0x7f06015e;
		public static final int txtImageDescription = 0x7f060165;
		public static final int txtImageDownloads = 0x7f06015f;
		public static final int txtImageId = 0x7f060161;
		public static final int txtImageLikes = 0x7f060160;
		public static final int txtImageTitle = 0x7f0601d0;
		public static final int txtImageUploaded = 0x7f060162;
		public static final int txtIsSuperFan = 0x7f060062;
		public static final int txtItemNo = 0x7f0600e1;
		public static final int txtItemNo_1 = 0x7f0600e2;
		public static final int txtItemNo_2 = 0x7f0600e3;
		public static final int txtItemNo_3 = 0x7f0600e4;
		public static final int txtLikeImageMainPage = 0x7f06006a;
		public static final int txtLikeMainPage = 0x7f06006b;
		public static final int txtLikeShowImage = 0x7f0601d4;
		public static final int txtMessage = 0x7f060209;
		public static final int txtOnMainPage = 0x7f060064;
		public static final int txtPicLog = 0x7f060117;
		public static final int txtResendMessage = 0x7f06004a;
		public static final int txtTitle = 0x7f060158;
		public static final int txtTitleProfile = 0x7f060179;
		public static final int txtUploadingRules = 0x7f060201;
		public static final int txtUploadingRules_1 = 0x7f060202;
		public static final int txtUploadingRules_2 = 0x7f060203;
		public static final int txtUploadingRules_3 = 0x7f060204;
		public static final int txtUploadingRules_4 = 0x7f060205;
		public static final int txtUploadingRules_5 = 0x7f060206;
		public static final int txtUploadingRules_6 = 0x7f060207;
		public static final int txtUserNameBlockList = 0x7f060061;
		public static final int txt_1 = 0x7f0600d2;
		public static final int txt_2 = 0x7f0600d4;
		public static final int txt_lable_2 = 0x7f0600d5;
		public static final int txt_no_slice = 0x7f060127;
		public static final int txtdownloadsMainPage = 0x7f06006e;
		public static final int txtimageNameMainPage = 0x7f060065;
		public static final int undo_button = 0x7f0601aa;
		public static final int upload_button = 0x7f060208;
		public static final int upload_pic_button = 0x7f0600b5;
		public static final int user_activities_radiogroup = 0x7f060180;
		public static final int user_details_linearlayout = 0x7f06018b;
		public static final int user_name_textview = 0x7f06018d;
		public static final int user_photo_imagebutton = 0x7f060186;
		public static final int value10_tablerow = 0x7f060112;
		public static final int value1_tablerow = 0x7f0600e5;
		public static final int value2_tablerow = 0x7f0600ea;
		public static final int value3_tablerow = 0x7f0600ef;
		public static final int value4_tablerow = 0x7f0600f4;
		public static final int value5_tablerow = 0x7f0600f9;
		public static final int value6_tablerow = 0x7f0600fe;
		public static final int value7_tablerow = 0x7f060103;
		public static final int value8_tablerow = 0x7f060108;
		public static final int value9_tablerow = 0x7f06010d;
		public static final int vdAdd = 0x7f060076;
		public static final int webview = 0x7f06000a;
		public static final int webviewFullImage = 0x7f060084;
	}

	public static final class layout {
		public static final int add_pick = 0x7f030000;
		public static final int ambilwarna_dialog = 0x7f030001;
		public static final int back_to_main_layout = 0x7f030002;
		public static final int bargraph_direction = 0x7f030003;
		public static final int block_list = 0x7f030004;
		public static final int change_password = 0x7f030005;
		public static final int com_facebook_friendpickerfragment = 0x7f030006;
		public static final int com_facebook_login_activity_layout = 0x7f030007;
		public static final int com_facebook_picker_activity_circle_row = 0x7f030008;
		public static final int com_facebook_picker_checkbox = 0x7f030009;
		public static final int com_facebook_picker_image = 0x7f03000a;
		public static final int com_facebook_picker_list_row = 0x7f03000b;
		public static final int com_facebook_picker_list_section_header = 0x7f03000c;
		public static final int com_facebook_picker_search_box = 0x7f03000d;
		public static final int com_facebook_picker_title_bar = 0x7f03000e;
		public static final int com_facebook_picker_title_bar_stub = 0x7f03000f;
		public static final int com_facebook_placepickerfragment = 0x7f030010;
		public static final int com_facebook_placepickerfragment_list_row = 0x7f030011;
		public static final int com_facebook_usersettingsfragment = 0x7f030012;
		public static final int conformation_mail = 0x7f030013;
		public static final int create_captions = 0x7f030014;
		public static final int create_meme = 0x7f030015;
		public static final int crop_selector = 0x7f030016;
		public static final int custome_block_list = 0x7f030017;
		public static final int custome_main_page_list = 0x7f030018;
		public static final int customelist_subscribe_category = 0x7f030019;
		public static final int dialog = 0x7f03001a;
		public static final int disable_add = 0x7f03001b;
		public static final int facebook_login_signup = 0x7f03001c;
		public static final int forgrt_password = 0x7f03001d;
		public static final int fullscreen = 0x7f03001e;
		public static final int fullscreen_webview = 0x7f03001f;
		public static final int get_image = 0x7f030020;
		public static final int ghraph_type = 0x7f030021;
		public static final int graph_lables = 0x7f030022;
		public static final int load_more_footer = 0x7f030023;
		public static final int load_or_create_caption = 0x7f030024;
		public static final int load_or_create_graph = 0x7f030025;
		public static final int load_or_create_meme = 0x7f030026;
		public static final int load_or_create_motivational_poster = 0x7f030027;
		public static final int login = 0x7f030028;
		public static final int lol_add_text_to_meme = 0x7f030029;
		public static final int lol_add_text_to_motivational_poster = 0x7f03002a;
		public static final int lol_graph_preview = 0x7f03002b;
		public static final int lol_photo_viewer = 0x7f03002c;
		public static final int lol_pic_list = 0x7f03002d;
		public static final int lol_preview = 0x7f03002e;
		public static final int lol_titlebar = 0x7f03002f;
		public static final int lol_upload_pic = 0x7f030030;
		public static final int main = 0x7f030031;
		public static final int manage_pic_log = 0x7f030032;
		public static final int motivational_posters = 0x7f030033;
		public static final int my_graph_details = 0x7f030034;
		public static final int other_app = 0x7f030035;
		public static final int pic_log_done = 0x7f030036;
		public static final int pie_chart_view = 0x7f030037;
		public static final int pie_details = 0x7f030038;
		public static final int poplistview = 0x7f030039;
		public static final int popup_more = 0x7f03003a;
		public static final int popup_notification = 0x7f03003b;
		public static final int popup_pictures_info = 0x7f03003c;
		public static final int popup_select_option = 0x7f03003d;
		public static final int popup_upload_picture = 0x7f03003e;
		public static final int popupcancel = 0x7f03003f;
		public static final int popupdownload = 0x7f030040;
		public static final int profile = 0x7f030041;
		public static final int profile_custome_main_page_list = 0x7f030042;
		public static final int profile_userdetails = 0x7f030043;
		public static final int ptr_header = 0x7f030044;
		public static final int pull_to_refresh_header_horizontal = 0x7f030045;
		public static final int pull_to_refresh_header_vertical = 0x7f030046;
		public static final int reason_report_image = 0x7f030047;
		public static final int report_image = 0x7f030048;
		public static final int report_image_or_user = 0x7f030049;
		public static final int report_user = 0x7f03004a;
		public static final int rotate_image = 0x7f03004b;
		public static final int search_image = 0x7f03004c;
		public static final int search_people = 0x7f03004d;
		public static final int select_feed = 0x7f03004e;
		public static final int select_user = 0x7f03004f;
		public static final int selector_activity = 0x7f030050;
		public static final int settings_one = 0x7f030051;
		public static final int settings_two = 0x7f030052;
		public static final int share_on_twitter = 0x7f030053;
		public static final int show_image = 0x7f030054;
		public static final int show_image_webview = 0x7f030055;
		public static final int show_like = 0x7f030056;
		public static final int signup_step_four = 0x7f030057;
		public static final int signup_step_one = 0x7f030058;
		public static final int signup_step_tree = 0x7f030059;
		public static final int signup_step_two = 0x7f03005a;
		public static final int simple_list_item_1 = 0x7f03005b;
		public static final int simple_spinner_item = 0x7f03005c;
		public static final int splash = 0x7f03005d;
		public static final int splash_facebook = 0x7f03005e;
		public static final int subscribe_to_category = 0x7f03005f;
		public static final int terms_alert_dialog = 0x7f030060;
		public static final int twitter_setup = 0x7f030061;
		public static final int type_something = 0x7f030062;
		public static final int uploading_rules = 0x7f030063;
		public static final int vote = 0x7f030064;
		public static final int vote_webview = 0x7f030065;
		public static final int webview = 0x7f030066;
	}

	public static final class raw {
		public static final int data = 0x7f050000;
	}

	public static final class string {
		public static final int Gifs = 0x7f0900fa;
		public static final int Unable_to_connect = 0x7f090050;
		public static final int accept_terms_condition = 0x7f090080;
		public static final int accountText1 = 0x7f0900d5;
		public static final int action_eating = 0x7f0900da;
		public static final int action_eating_default = 0x7f0900dd;
		public static final int action_location = 0x7f0900db;
		public static final int action_location_default = 0x7f0900de;
		public static final int action_people = 0x7f0900dc;
		public static final int action_people_default = 0x7f0900df;
		public static final int activity = 0x7f090064;
		public static final int ad_unit_id = 0x7f0900f9;
		public static final int add = 0x7f090062;
		public static final int add_new_pic_log = 0x7f090061;
		public static final int agree = 0x7f090084;
		public static final int announce = 0x7f0900e0;
		public static final int app_id = 0x7f0900d8;
		public static final int app_name = 0x7f09000b;
		public static final int ask_rights = 0x7f090083;
		public static final int back = 0x7f09004b;
		public static final int block = 0x7f09004a;
		public static final int block_list = 0x7f090032;
		public static final int block_list_empty = 0x7f0900c5;
		public static final int buttons_1_toggle = 0x7f090026;
		public static final int click_to_select = 0x7f090087;
		public static final int com_facebook_choose_friends = 0x7f09001b;
		public static final int com_facebook_dialogloginactivity_ok_button = 0x7f09000c;
		public static final int com_facebook_internet_permission_error_message = 0x7f09001f;
		public static final int com_facebook_internet_permission_error_title = 0x7f09001e;
		public static final int com_facebook_loading = 0x7f09001d;
		public static final int com_facebook_loginview_cancel_action = 0x7f090012;
		public static final int com_facebook_loginview_log_in_button = 0x7f09000e;
		public static final int com_facebook_loginview_log_out_action = 0x7f090011;
		public static final int com_facebook_loginview_log_out_button = 0x7f09000d;
		public static final int com_facebook_loginview_logged_in_as = 0x7f09000f;
		public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f090010;
		public static final int com_facebook_logo_content_description = 0x7f090013;
		public static final int com_facebook_nearby = 0x7f09001c;
		public static final int com_facebook_picker_done_button_text = 0x7f09001a;
		public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f090018;
		public static final int com_facebook_placepicker_subtitle_format = 0x7f090017;
		public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f090019;
		public static final int com_facebook_requesterror_password_changed = 0x7f090022;
		public static final int com_facebook_requesterror_permissions = 0x7f090024;
		public static final int com_facebook_requesterror_reconnect = 0x7f090023;
		public static final int com_facebook_requesterror_relogin = 0x7f090021;
		public static final int com_facebook_requesterror_web_login = 0x7f090020;
		public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f090014;
		public static final int com_facebook_usersettingsfragment_logged_in = 0x7f090015;
		public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f090016;
		public static final int comments = 0x7f090066;
		public static final int conformation_mail_text = 0x7f0900cb;
		public static final int connection_problem_msg = 0x7f090042;
		public static final int delete_acc_message = 0x7f0900e2;
		public static final int disagree = 0x7f090085;
		public static final int done = 0x7f090046;
		public static final int download = 0x7f090058;
		public static final int dummy = 0x7f09005f;
		public static final int dummydate = 0x7f090060;
		public static final int email_already_exist = 0x7f0900d3;
		public static final int email_and_password_mismatch = 0x7f09002f;
		public static final int email_exist_13 = 0x7f0900d4;
		public static final int email_id_mismatch = 0x7f090054;
		public static final int email_sent = 0x7f090052;
		public static final int enter_description = 0x7f09008a;
		public static final int enter_email = 0x7f09002c;
		public static final int enter_password = 0x7f09002b;
		public static final int enter_user_name = 0x7f090051;
		public static final int enter_valid_email = 0x7f09002e;
		public static final int error_authentication_reopen = 0x7f0900f2;
		public static final int error_authentication_retry = 0x7f0900f1;
		public static final int error_bad_request = 0x7f0900f5;
		public static final int error_dialog_button_text = 0x7f0900ed;
		public static final int error_dialog_default_text = 0x7f0900ee;
		public static final int error_dialog_title = 0x7f0900ec;
		public static final int error_permission = 0x7f0900f3;
		public static final int error_server = 0x7f0900f4;
		public static final int error_unknown = 0x7f0900f6;
		public static final int facebook_email_already_present = 0x7f09004d;
		public static final int facebook_message = 0x7f0900d7;
		public static final int favourites = 0x7f090068;
		public static final int follow = 0x7f090049;
		public static final int follower_list_empty = 0x7f0900c7;
		public static final int followers = 0x7f09005d;
		public static final int following = 0x7f09005c;
		public static final int following_list_empty = 0x7f0900c6;
		public static final int ga_trackingId = 0x7f090025;
		public static final int get_started = 0x7f0900d9;
		public static final int graph_title = 0x7f09003a;
		public static final int graphs = 0x7f090039;
		public static final int hello = 0x7f09000a;
		public static final int how_to_add_images = 0x7f090089;
		public static final int ignore = 0x7f09005a;
		public static final int image_saved = 0x7f090055;
		public static final int images = 0x7f090063;
		public static final int inavlid_old_password = 0x7f09004f;
		public static final int insert_mem_card = 0x7f090034;
		public static final int invalid_email = 0x7f09002d;
		public static final int likes = 0x7f090067;
		public static final int loading = 0x7f0900f8;
		public static final int log_in = 0x7f0900be;
		public static final int log_out = 0x7f0900bd;
		public static final int login = 0x7f0900e1;
		public static final int lol_add_from_camera = 0x7f09006d;
		public static final int lol_add_from_gallery = 0x7f09006c;
		public static final int lol_add_text = 0x7f090097;
		public static final int lol_all_pics = 0x7f090073;
		public static final int lol_back = 0x7f090044;
		public static final int lol_block_list_empty = 0x7f0900b3;
		public static final int lol_bottom_text = 0x7f09009e;
		public static final int lol_bottom_text_hint = 0x7f0900a9;
		public static final int lol_cancel = 0x7f09007a;
		public static final int lol_caption = 0x7f090096;
		public static final int lol_category_list_empty = 0x7f0900bb;
		public static final int lol_center = 0x7f09009a;
		public static final int lol_change_bg = 0x7f0900a0;
		public static final int lol_change_image = 0x7f090047;
		public static final int lol_choose_color = 0x7f0900a4;
		public static final int lol_create_caption = 0x7f090093;
		public static final int lol_create_graph = 0x7f0900b1;
		public static final int lol_create_meme = 0x7f090091;
		public static final int lol_create_motivational_poster = 0x7f0900ad;
		public static final int lol_enter_description = 0x7f09007e;
		public static final int lol_enter_quote = 0x7f0900ac;
		public static final int lol_enter_text_here = 0x7f09009f;
		public static final int lol_enter_title = 0x7f0900aa;
		public static final int lol_following = 0x7f090079;
		public static final int lol_following_feed = 0x7f090078;
		public static final int lol_graph = 0x7f0900b2;
		public static final int lol_left = 0x7f090099;
		public static final int lol_like_list_empty = 0x7f0900f7;
		public static final int lol_load_caption = 0x7f090094;
		public static final int lol_load_graph = 0x7f0900b0;
		public static final int lol_load_meme = 0x7f090092;
		public static final int lol_load_more = 0x7f09006e;
		public static final int lol_load_motivational_poster = 0x7f0900ae;
		public static final int lol_main = 0x7f090074;
		public static final int lol_main_feed = 0x7f090076;
		public static final int lol_member = 0x7f090072;
		public static final int lol_member_feed = 0x7f090077;
		public static final int lol_member_since = 0x7f09006b;
		public static final int lol_meme = 0x7f090095;
		public static final int lol_motivational_poster = 0x7f0900af;
		public static final int lol_motivational_quote = 0x7f0900a6;
		public static final int lol_newest = 0x7f09006f;
		public static final int lol_next = 0x7f090098;
		public static final int lol_no_images_loaded = 0x7f09007d;
		public static final int lol_nothing_to_display = 0x7f0900b5;
		public static final int lol_ok = 0x7f090069;
		public static final int lol_paint = 0x7f0900a5;
		public static final int lol_pic_log_empty = 0x7f0900b4;
		public static final int lol_pick_color = 0x7f09009c;
		public static final int lol_pics = 0x7f09004c;
		public static final int lol_popular = 0x7f090070;
		public static final int lol_preview = 0x7f0900a2;
		public static final int lol_quote = 0x7f0900ab;
		public static final int lol_random = 0x7f090071;
		public static final int lol_required = 0x7f09007f;
		public static final int lol_right = 0x7f09009b;
		public static final int lol_select_category = 0x7f09007b;
		public static final int lol_select_feed = 0x7f09007c;
		public static final int lol_testing_multilne_string = 0x7f090090;
		public static final int lol_text_color = 0x7f0900a1;
		public static final int lol_title = 0x7f0900a7;
		public static final int lol_top_text = 0x7f09009d;
		public static final int lol_top_text_hint = 0x7f0900a8;
		public static final int lol_type_something = 0x7f0900a3;
		public static final int lol_undo = 0x7f0900b9;
		public static final int lol_upload = 0x7f090081;
		public static final int lol_upload_picture = 0x7f090082;
		public static final int lol_users_list_empty = 0x7f0900b6;
		public static final int make_sure_you_are_connected_to_internet = 0x7f090030;
		public static final int multiple_users_selected = 0x7f0900eb;
		public static final int no_comments = 0x7f0900c0;
		public static final int no_favorites = 0x7f0900bf;
		public static final int no_images = 0x7f0900c2;
		public static final int no_likes = 0x7f0900c1;
		public static final int no_location_error = 0x7f0900ef;
		public static final int no_of_graph = 0x7f09003d;
		public static final int ok = 0x7f09008f;
		public static final int other_app = 0x7f090033;
		public static final int page_could_not_be_loaded = 0x7f0900ba;
		public static final int password_missmatch = 0x7f090053;
		public static final int password_updated = 0x7f09004e;
		public static final int pic_log = 0x7f090065;
		public static final int picture_submitted = 0x7f09008e;
		public static final int please_accept_terms_condition_message = 0x7f09008d;
		public static final int please_add_your_photo = 0x7f09008c;
		public static final int please_select_category = 0x7f09008b;
		public static final int please_wait = 0x7f090031;
		public static final int progress_dialog_text = 0x7f0900e8;
		public static final int ptr_last_updated = 0x7f090009;
		public static final int ptr_pull_to_refresh = 0x7f090006;
		public static final int ptr_refreshing = 0x7f090008;
		public static final int ptr_release_to_refresh = 0x7f090007;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f090003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f090005;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f090004;
		public static final int pull_to_refresh_pull_label = 0x7f090000;
		public static final int pull_to_refresh_refreshing_label = 0x7f090002;
		public static final int pull_to_refresh_release_label = 0x7f090001;
		public static final int pull_to_refresh_tap_label = 0x7f090043;
		public static final int r_rated_msg_picture_submitted = 0x7f0900b8;
		public static final int radio_group_1_horizontal = 0x7f09003f;
		public static final int radio_group_1_horizontal_stacked = 0x7f090041;
		public static final int radio_group_1_verticle = 0x7f09003e;
		public static final int radio_group_1_verticle_stacked = 0x7f090040;
		public static final int remind_latter = 0x7f090059;
		public static final int report_image = 0x7f090035;
		public static final int report_image_or_user = 0x7f090036;
		public static final int result_dialog_button_text = 0x7f0900e6;
		public static final int result_dialog_text = 0x7f0900e7;
		public static final int result_dialog_title = 0x7f0900e5;
		public static final int search_people = 0x7f090037;
		public static final int select_atleast_one_cat = 0x7f090057;
		public static final int select_category = 0x7f090088;
		public static final int select_feed = 0x7f090045;
		public static final int select_meal = 0x7f0900e4;
		public static final int select_picture = 0x7f0900f0;
		public static final int send = 0x7f090038;
		public static final int server_returned_unexpected_response = 0x7f09006a;
		public static final int settings = 0x7f0900e3;
		public static final int share = 0x7f0900bc;
		public static final int sign_four_text = 0x7f0900ca;
		public static final int sign_two_text = 0x7f0900c9;
		public static final int single_user_selected = 0x7f0900e9;
		public static final int sorry_cant_process = 0x7f090056;
		public static final int spinner_1_gender_prompt = 0x7f090027;
		public static final int spinner_1_number_group_prompt = 0x7f090029;
		public static final int spinner_1_number_prompt = 0x7f090028;
		public static final int super_fan = 0x7f0900c3;
		public static final int super_fan_message = 0x7f0900c4;
		public static final int twitter_message = 0x7f0900d6;
		public static final int two_users_selected = 0x7f0900ea;
		public static final int unblock = 0x7f09005b;
		public static final int unfollow = 0x7f090048;
		public static final int uploadingRule = 0x7f0900cc;
		public static final int uploadingRule_1 = 0x7f0900cd;
		public static final int uploadingRule_2 = 0x7f0900ce;
		public static final int uploadingRule_3 = 0x7f0900cf;
		public static final int uploadingRule_4 = 0x7f0900d0;
		public static final int uploadingRule_5 = 0x7f0900d1;
		public static final int uploadingRule_6 = 0x7f0900d2;
		public static final int username = 0x7f09002a;
		public static final int vote = 0x7f090075;
		public static final int vote_message = 0x7f0900c8;
		public static final int warning = 0x7f090086;
		public static final int x_axix_label = 0x7f09003b;
		public static final int x_rated_image = 0x7f0900b7;
		public static final int y_axix_label = 0x7f09003c;
		public static final int zero = 0x7f09005e;
	}

	public static final class style {
		public static final int AlertDialogCustom = 0x7f080018;
		public static final int Animation_Popup = 0x7f08000a;
		public static final int TitleTextStyle = 0x7f08001a;
		public static final int application_style = 0x7f080009;
		public static final int back_button_style = 0x7f080012;
		public static final int button_style = 0x7f08000c;
		public static final int cell_button_style = 0x7f080016;
		public static final int com_facebook_loginview_default_style = 0x7f080007;
		public static final int com_facebook_loginview_silver_style = 0x7f080008;
		public static final int default_button_style = 0x7f080013;
		public static final int dialog_style = 0x7f08000e;
		public static final int edittext_style = 0x7f08000b;
		public static final int list_image_style = 0x7f080015;
		public static final int listview_style = 0x7f08000f;
		public static final int lol_profile_tab_style = 0x7f080010;
		public static final int my_dialog_style = 0x7f080019;
		public static final int popup_button_style = 0x7f080017;
		public static final int ptr_arrow = 0x7f080002;
		public static final int ptr_header = 0x7f080001;
		public static final int ptr_headerContainer = 0x7f080000;
		public static final int ptr_last_updated = 0x7f080006;
		public static final int ptr_spinner = 0x7f080003;
		public static final int ptr_text = 0x7f080005;
		public static final int ptr_textwrapper = 0x7f080004;
		public static final int settings_button_style = 0x7f080011;
		public static final int textview_style = 0x7f08000d;
		public static final int title_style = 0x7f080014;
	}

	/**
	 * Wrapper class holding constant values, for styleable.
	 */
	public static final class styleable {
		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CustomImageEditorView_image_src com.ralderio.lolgifs:image_src}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CustomImageEditorView_top_text com.ralderio.lolgifs:top_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CustomImageEditorView_bottom_text com.ralderio.lolgifs:bottom_text}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#CustomImageEditorView_image_src
		 * @attr ref com.ralderio.lolgifs.R.styleable#CustomImageEditorView_top_text
		 * @attr ref com.ralderio.lolgifs.R.styleable#CustomImageEditorView_bottom_text
		 */
		public static final int[] CustomImageEditorView = { 0x7f010026, 0x7f010027, 0x7f010028 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.ralderio.lolgifs.R.attr#image_src}
		 * attribute's value can be found in the {@link #CustomImageEditorView}
		 * array.
		 *
		 * @attr name com.ralderio.lolgifs:image_src
		 */
		public static final int CustomImageEditorView_image_src = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#top_text} attribute's value can be
		 * found in the {@link #CustomImageEditorView} array.
		 *
		 * @attr name com.ralderio.lolgifs:top_text
		 */
		public static final int CustomImageEditorView_top_text = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#bottom_text} attribute's value can
		 * be found in the {@link #CustomImageEditorView} array.
		 *
		 * @attr name com.ralderio.lolgifs:bottom_text
		 */
		public static final int CustomImageEditorView_bottom_text = 2;

		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.ralderio.lolgifs:ptrRefreshableViewBackground}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderBackground com.ralderio.lolgifs:ptrHeaderBackground}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderTextColor com.ralderio.lolgifs:ptrHeaderTextColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.ralderio.lolgifs:ptrHeaderSubTextColor}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrMode com.ralderio.lolgifs:ptrMode}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrShowIndicator com.ralderio.lolgifs:ptrShowIndicator}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawable com.ralderio.lolgifs:ptrDrawable}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableStart com.ralderio.lolgifs:ptrDrawableStart}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableEnd com.ralderio.lolgifs:ptrDrawableEnd}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrOverScroll com.ralderio.lolgifs:ptrOverScroll}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.ralderio.lolgifs:ptrHeaderTextAppearance}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.ralderio.lolgifs:ptrSubHeaderTextAppearance}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrAnimationStyle com.ralderio.lolgifs:ptrAnimationStyle}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.ralderio.lolgifs:ptrScrollingWhileRefreshingEnabled}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.ralderio.lolgifs:ptrListViewExtrasEnabled}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.ralderio.lolgifs:ptrRotateDrawableWhilePulling}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.ralderio.lolgifs:ptrAdapterViewBackground}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableTop com.ralderio.lolgifs:ptrDrawableTop}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableBottom com.ralderio.lolgifs:ptrDrawableBottom}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrRefreshableViewBackground
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrHeaderBackground
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrHeaderTextColor
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrHeaderSubTextColor
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrMode
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrShowIndicator
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrDrawable
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrDrawableStart
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrDrawableEnd
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrOverScroll
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrHeaderTextAppearance
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrSubHeaderTextAppearance
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrAnimationStyle
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrScrollingWhileRefreshingEnabled
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrListViewExtrasEnabled
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrRotateDrawableWhilePulling
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrAdapterViewBackground
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrDrawableTop
		 * @attr ref com.ralderio.lolgifs.R.styleable#PullToRefresh_ptrDrawableBottom
		 */
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrAdapterViewBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrAnimationStyle} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrDrawable} attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrDrawableBottom} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrDrawableEnd} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrDrawableStart} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrDrawableTop} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrHeaderBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrHeaderSubTextColor} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrHeaderTextAppearance} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrHeaderTextColor} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrListViewExtrasEnabled} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrMode} attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrMode = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrOverScroll} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrRefreshableViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrRotateDrawableWhilePulling}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrScrollingWhileRefreshingEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrShowIndicator} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#ptrSubHeaderTextAppearance}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #PullToRefreshListView_enablePullToRefresh com.ralderio.lolgifs:enablePullToRefresh}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @see #PullToRefreshListView_enablePullToRefresh
		 */
		public static final int[] PullToRefreshListView = { 0x7f010025 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#enablePullToRefresh} attribute's
		 * value can be found in the {@link #PullToRefreshListView} array.
		 *
		 * @attr name com.ralderio.lolgifs:enablePullToRefresh
		 */
		public static final int PullToRefreshListView_enablePullToRefresh = 0;

		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_friend_picker_fragment_multi_select com.ralderio.lolgifs:multi_select}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_friend_picker_fragment_multi_select
		 */
		public static final int[] com_facebook_friend_picker_fragment = { 0x7f01001a };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#multi_select} attribute's value can
		 * be found in the {@link #com_facebook_friend_picker_fragment} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_friend_picker_fragment_multi_select
		 */
		public static final int com_facebook_friend_picker_fragment_multi_select = 0;

		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_login_view_confirm_logout com.ralderio.lolgifs:confirm_logout}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_login_view_fetch_user_info com.ralderio.lolgifs:fetch_user_info}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_login_view_login_text com.ralderio.lolgifs:login_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_login_view_logout_text com.ralderio.lolgifs:logout_text}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @see #com_facebook_login_view_confirm_logout
		 * @see #com_facebook_login_view_fetch_user_info
		 * @see #com_facebook_login_view_login_text
		 * @see #com_facebook_login_view_logout_text
		 */
		public static final int[] com_facebook_login_view = { 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#confirm_logout} attribute's value
		 * can be found in the {@link #com_facebook_login_view} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_login_view_confirm_logout
		 */
		public static final int com_facebook_login_view_confirm_logout = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#fetch_user_info} attribute's value
		 * can be found in the {@link #com_facebook_login_view} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_login_view_fetch_user_info
		 */
		public static final int com_facebook_login_view_fetch_user_info = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#login_text} attribute's value can be
		 * found in the {@link #com_facebook_login_view} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_login_view_login_text
		 */
		public static final int com_facebook_login_view_login_text = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#logout_text} attribute's value can
		 * be found in the {@link #com_facebook_login_view} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_login_view_logout_text
		 */
		public static final int com_facebook_login_view_logout_text = 3;

		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_show_pictures com.ralderio.lolgifs:show_pictures}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_extra_fields com.ralderio.lolgifs:extra_fields}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_show_title_bar com.ralderio.lolgifs:show_title_bar}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_title_text com.ralderio.lolgifs:title_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_done_button_text com.ralderio.lolgifs:done_button_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_title_bar_background com.ralderio.lolgifs:title_bar_background}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_picker_fragment_done_button_background com.ralderio.lolgifs:done_button_background}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @see #com_facebook_picker_fragment_done_button_background
		 * @see #com_facebook_picker_fragment_done_button_text
		 * @see #com_facebook_picker_fragment_extra_fields
		 * @see #com_facebook_picker_fragment_show_pictures
		 * @see #com_facebook_picker_fragment_show_title_bar
		 * @see #com_facebook_picker_fragment_title_bar_background
		 * @see #com_facebook_picker_fragment_title_text
		 */
		public static final int[] com_facebook_picker_fragment = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
				0x7f010017, 0x7f010018, 0x7f010019 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#done_button_background} attribute's
		 * value can be found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:done_button_background
		 */
		public static final int com_facebook_picker_fragment_done_button_background = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#done_button_text} attribute's value
		 * can be found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:done_button_text
		 */
		public static final int com_facebook_picker_fragment_done_button_text = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#extra_fields} attribute's value can
		 * be found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:extra_fields
		 */
		public static final int com_facebook_picker_fragment_extra_fields = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#show_pictures} attribute's value can
		 * be found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:show_pictures
		 */
		public static final int com_facebook_picker_fragment_show_pictures = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#show_title_bar} attribute's value
		 * can be found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:show_title_bar
		 */
		public static final int com_facebook_picker_fragment_show_title_bar = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#title_bar_background} attribute's
		 * value can be found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:title_bar_background
		 */
		public static final int com_facebook_picker_fragment_title_bar_background = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#title_text} attribute's value can be
		 * found in the {@link #com_facebook_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:title_text
		 */
		public static final int com_facebook_picker_fragment_title_text = 3;

		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters com.ralderio.lolgifs:radius_in_meters}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_place_picker_fragment_results_limit com.ralderio.lolgifs:results_limit}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_place_picker_fragment_search_text com.ralderio.lolgifs:search_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_place_picker_fragment_show_search_box com.ralderio.lolgifs:show_search_box}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_place_picker_fragment_radius_in_meters
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_place_picker_fragment_results_limit
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_place_picker_fragment_search_text
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_place_picker_fragment_show_search_box
		 */
		public static final int[] com_facebook_place_picker_fragment = { 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#radius_in_meters} attribute's value
		 * can be found in the {@link #com_facebook_place_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:radius_in_meters
		 */
		public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#results_limit} attribute's value can
		 * be found in the {@link #com_facebook_place_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:results_limit
		 */
		public static final int com_facebook_place_picker_fragment_results_limit = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#search_text} attribute's value can
		 * be found in the {@link #com_facebook_place_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:search_text
		 */
		public static final int com_facebook_place_picker_fragment_search_text = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#show_search_box} attribute's value
		 * can be found in the {@link #com_facebook_place_picker_fragment} array.
		 *
		 * @attr name com.ralderio.lolgifs:show_search_box
		 */
		public static final int com_facebook_place_picker_fragment_show_search_box = 3;

		/**
		 * <p>
		 * Includes the following attributes:
		 *
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_profile_picture_view_preset_size com.ralderio.lolgifs:preset_size}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #com_facebook_profile_picture_view_is_cropped com.ralderio.lolgifs:is_cropped}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 *
		 * @see #com_facebook_profile_picture_view_is_cropped
		 * @see #com_facebook_profile_picture_view_preset_size
		 */
		public static final int[] com_facebook_profile_picture_view = { 0x7f010023, 0x7f010024 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#preset_size} attribute's value can
		 * be found in the {@link #com_facebook_profile_picture_view} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_profile_picture_view_preset_size
		 */
		public static final int com_facebook_profile_picture_view_preset_size = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.ralderio.lolgifs.R.attr#is_cropped} attribute's value can be
		 * found in the {@link #com_facebook_profile_picture_view} array.
		 *
		 * @attr ref com.ralderio.lolgifs.R.styleable#com_facebook_profile_picture_view_is_cropped
		 */
		public static final int com_facebook_profile_picture_view_is_cropped = 1;
	}
}
