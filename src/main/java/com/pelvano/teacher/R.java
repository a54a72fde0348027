package com.pelvano.teacher;

public final class R {
	public static final class anim {
		public static final int msg_enter = 0x7f040000;
		public static final int msg_exit = 0x7f040001;
		public static final int push_bottom_in = 0x7f040002;
		public static final int push_bottom_out = 0x7f040003;
		public static final int shake_umeng_socialize_cycle_5 = 0x7f040004;
		public static final int shake_umeng_socialize_dlg_alpha = 0x7f040005;
		public static final int shake_umeng_socialize_dlg_scale = 0x7f040006;
		public static final int shake_umeng_socialize_edit_anim = 0x7f040007;
		public static final int shake_umeng_socialize_imageview_rotate = 0x7f040008;
		public static final int shake_umeng_socialize_scrshot_dlg = 0x7f040009;
		public static final int umeng_socialize_fade_in = 0x7f04000a;
		public static final int umeng_socialize_fade_out = 0x7f04000b;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f04000c;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f04000d;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f04000e;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f04000f;
	}

	public static final class attr {
		public static final int aspectRatioX = 0x7f010005;
		public static final int aspectRatioY = 0x7f010006;
		public static final int childSize = 0x7f01000a;
		public static final int fixAspectRatio = 0x7f010004;
		public static final int freezesAnimation = 0x7f010002;
		public static final int fromDegrees = 0x7f010008;
		public static final int gifSource = 0x7f010000;
		public static final int guidelines = 0x7f010003;
		public static final int image = 0x7f010011;
		public static final int imageResource = 0x7f010007;
		public static final int isOpaque = 0x7f010001;
		public static final int leftHolderWidth = 0x7f01000b;
		public static final int orientation = 0x7f01000c;
		public static final int padingLeft = 0x7f01000e;
		public static final int text = 0x7f01000d;
		public static final int textColor = 0x7f010010;
		public static final int textSize = 0x7f01000f;
		public static final int toDegrees = 0x7f010009;
	}

	public static final class color {
		public static final int CustomedTabWidget = 0x7f08004c;
		public static final int Grey = 0x7f0800a5;
		public static final int LightGray = 0x7f0800a6;
		public static final int TextColorRedName = 0x7f0800ac;
		public static final int TextRoomBg = 0x7f0800ad;
		public static final int add_troop_member_bg = 0x7f080070;
		public static final int bg_default = 0x7f0800a0;
		public static final int black = 0x7f080056;
		public static final int black_translucent = 0x7f08001a;
		public static final int blank_color = 0x7f080096;
		public static final int button_selected = 0x7f080026;
		public static final int button_unselected = 0x7f080025;
		public static final int chat_background = 0x7f080029;
		public static final int chat_close_bg = 0x7f080034;
		public static final int chat_close_press = 0x7f080035;
		public static final int chat_contact = 0x7f080023;
		public static final int chat_edit_bg = 0x7f080038;
		public static final int chat_edit_bg_press = 0x7f080039;
		public static final int chat_edit_bg_solid = 0x7f08003a;
		public static final int chat_emotion_unit_bg_solid = 0x7f080049;
		public static final int chat_emotion_unit_bg_stroke = 0x7f080048;
		public static final int chat_emotion_unit_press = 0x7f08004a;
		public static final int chat_extra_item_bg_solid = 0x7f08003f;
		public static final int chat_friend_item_bg_solid = 0x7f08003e;
		public static final int chat_friend_item_bg_stroke = 0x7f08003d;
		public static final int chat_friend_text_bg = 0x7f080031;
		public static final int chat_history_msg_text = 0x7f080047;
		public static final int chat_history_time_text = 0x7f080046;
		public static final int chat_list_header_bg = 0x7f080040;
		public static final int chat_list_header_bg_press = 0x7f080041;
		public static final int chat_list_header_text = 0x7f080042;
		public static final int chat_message_tip_bg = 0x7f080043;
		public static final int chat_message_tip_num = 0x7f080045;
		public static final int chat_message_tip_text = 0x7f080044;
		public static final int chat_self_item_bg_solid = 0x7f08003c;
		public static final int chat_self_item_bg_stroke = 0x7f08003b;
		public static final int chat_self_text_bg = 0x7f080030;
		public static final int chat_send_bg = 0x7f080036;
		public static final int chat_send_press = 0x7f080037;
		public static final int chat_text = 0x7f080032;
		public static final int chat_time = 0x7f080033;
		public static final int chat_title_bg = 0x7f08002a;
		public static final int chat_title_name = 0x7f08002c;
		public static final int chat_win_title_bg = 0x7f08002b;
		public static final int color_divider = 0x7f08005c;
		public static final int color_divider_for_friendlist_groupview = 0x7f08005f;
		public static final int color_divider_for_friendlist_lower = 0x7f08005e;
		public static final int color_divider_for_friendlist_upper = 0x7f08005d;
		public static final int color_divider_for_recentlist_lower = 0x7f080062;
		public static final int color_divider_for_recentlist_upper = 0x7f080061;
		public static final int color_divider_for_trooplist = 0x7f080060;
		public static final int color_divider_lbs_filter = 0x7f080063;
		public static final int com_facebook_blue = 0x7f080000;
		public static final int com_facebook_button_background_color = 0x7f080005;
		public static final int com_facebook_button_background_color_disabled = 0x7f080006;
		public static final int com_facebook_button_background_color_pressed = 0x7f080007;
		public static final int com_facebook_button_like_background_color_selected = 0x7f080008;
		public static final int com_facebook_button_login_silver_background_color = 0x7f080009;
		public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f08000a;
		public static final int com_facebook_button_send_background_color = 0x7f08000b;
		public static final int com_facebook_button_send_background_color_pressed = 0x7f08000c;
		public static final int com_facebook_likeboxcountview_border_color = 0x7f080002;
		public static final int com_facebook_likeboxcountview_text_color = 0x7f080003;
		public static final int com_facebook_likeview_text_color = 0x7f080001;
		public static final int com_facebook_share_button_text_color = 0x7f080004;
		public static final int extrainfo = 0x7f080064;
		public static final int fifteen_trans_black = 0x7f08006f;
		public static final int gold = 0x7f08001c;
		public static final int headerFore = 0x7f08004b;
		public static final int home_page_item_down = 0x7f0800a7;
		public static final int home_page_item_down_txt = 0x7f0800a9;
		public static final int home_page_item_up = 0x7f0800a8;
		public static final int home_page_item_up_txt = 0x7f0800aa;
		public static final int info_panel_bg = 0x7f080065;
		public static final int leba_spacing_bg = 0x7f0800a1;
		public static final int list_contact_prompt_line = 0x7f08006c;
		public static final int list_item_bg = 0x7f080067;
		public static final int list_item_bg_focus = 0x7f080068;
		public static final int list_item_bg_for_friendlist = 0x7f080069;
		public static final int list_item_focus_for_friendlist = 0x7f08006b;
		public static final int list_item_focus_for_troop = 0x7f08006a;
		public static final int list_item_line = 0x7f080072;
		public static final int list_item_press = 0x7f080071;
		public static final int login_background = 0x7f08001f;
		public static final int login_color0 = 0x7f080020;
		public static final int login_color1 = 0x7f080021;
		public static final int no_search_result_text = 0x7f080073;
		public static final int nonchat_contact = 0x7f080022;
		public static final int p_bg = 0x7f08008f;
		public static final int p_text1 = 0x7f080090;
		public static final int p_text2 = 0x7f080091;
		public static final int page_message_select_bg = 0x7f080092;
		public static final int qq_normal = 0x7f080055;
		public static final int recent_msg = 0x7f08004f;
		public static final int recent_ptt_msg = 0x7f080050;
		public static final int sc_black = 0x7f080079;
		public static final int sc_button_selected = 0x7f080089;
		public static final int sc_button_unselected = 0x7f080088;
		public static final int sc_chat_background = 0x7f080081;
		public static final int sc_chat_contact = 0x7f080078;
		public static final int sc_chat_text = 0x7f080082;
		public static final int sc_chat_time = 0x7f080083;
		public static final int sc_gray = 0x7f08007c;
		public static final int sc_hometab_text = 0x7f08008e;
		public static final int sc_hometab_text_s = 0x7f08008d;
		public static final int sc_homtlist_bg = 0x7f08008c;
		public static final int sc_info_btn_press = 0x7f08008a;
		public static final int sc_loading = 0x7f08007f;
		public static final int sc_login_background = 0x7f080086;
		public static final int sc_login_title_bg = 0x7f080087;
		public static final int sc_mainactivity_bg = 0x7f08008b;
		public static final int sc_msg_list_content = 0x7f080084;
		public static final int sc_msg_list_time = 0x7f080085;
		public static final int sc_name = 0x7f08007d;
		public static final int sc_nameselect = 0x7f08007e;
		public static final int sc_nonchat_contact = 0x7f080077;
		public static final int sc_red = 0x7f080075;
		public static final int sc_transparent = 0x7f08007b;
		public static final int sc_transparent_background = 0x7f080080;
		public static final int sc_transparent_black = 0x7f080074;
		public static final int sc_white = 0x7f08007a;
		public static final int sc_window_background = 0x7f080076;
		public static final int screenshot_normal = 0x7f08004d;
		public static final int screenshot_pressed = 0x7f08004e;
		public static final int scrollbar_tbumb_bg = 0x7f080028;
		public static final int setting_bg = 0x7f0800a4;
		public static final int setting_text1 = 0x7f0800a2;
		public static final int setting_text2 = 0x7f0800a3;
		public static final int sqqname = 0x7f080066;
		public static final int system_item_bg_read = 0x7f080051;
		public static final int system_item_bg_unread = 0x7f080052;
		public static final int system_item_name_read = 0x7f080053;
		public static final int system_item_name_unread = 0x7f080054;
		public static final int tag_btn_bg1 = 0x7f080098;
		public static final int tag_btn_bg2 = 0x7f080099;
		public static final int tag_btn_bg3 = 0x7f08009a;
		public static final int tag_btn_bg4 = 0x7f08009b;
		public static final int tag_btn_bg5 = 0x7f08009c;
		public static final int tag_textview1 = 0x7f08009d;
		public static final int tag_textview2 = 0x7f08009e;
		public static final int tag_textview3 = 0x7f08009f;
		public static final int text_drag_refresh_big = 0x7f080093;
		public static final int text_drag_refresh_small = 0x7f080094;
		public static final int text_net_err = 0x7f080095;
		public static final int text_net_err_refetch = 0x7f080097;
		public static final int textfield_unselected = 0x7f080024;
		public static final int thirty_trans_eee = 0x7f08006e;
		public static final int thirty_transparent_black = 0x7f08006d;
		public static final int title_bg = 0x7f08001e;
		public static final int traffic_bg = 0x7f08002d;
		public static final int traffic_data = 0x7f08002f;
		public static final int traffic_txt = 0x7f08002e;
		public static final int transparent = 0x7f080027;
		public static final int umeng_socialize_color_group = 0x7f08000e;
		public static final int umeng_socialize_comments_bg = 0x7f08000d;
		public static final int umeng_socialize_divider = 0x7f080011;
		public static final int umeng_socialize_edit_bg = 0x7f080018;
		public static final int umeng_socialize_grid_divider_line = 0x7f080019;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f080010;
		public static final int umeng_socialize_list_item_textcolor = 0x7f08000f;
		public static final int umeng_socialize_text_friends_list = 0x7f080014;
		public static final int umeng_socialize_text_share_content = 0x7f080015;
		public static final int umeng_socialize_text_time = 0x7f080012;
		public static final int umeng_socialize_text_title = 0x7f080013;
		public static final int umeng_socialize_text_ucenter = 0x7f080017;
		public static final int umeng_socialize_ucenter_bg = 0x7f080016;
		public static final int user_register_star = 0x7f0800ab;
		public static final int video_bg_color = 0x7f080057;
		public static final int video_button_press = 0x7f08005a;
		public static final int video_button_release = 0x7f08005b;
		public static final int video_dlg_cover_color = 0x7f080059;
		public static final int video_edge_color = 0x7f080058;
		public static final int white = 0x7f08001b;
		public static final int window_bg = 0x7f08001d;

		public static final int net_good_title = 0x7f080800;
		public static final int net_good_content = 0x7f080801;
		public static final int net_fine_title = 0x7f080802;
		public static final int net_fine_content = 0x7f080803;
		public static final int net_bad_title = 0x7f080804;
		public static final int net_bad_content = 0x7f080805;
		public static final int audition_course_orange = 0x7f080806;
		public static final int order_course_blue = 0x7f080807;
		public static final int leave_course_purple = 0x7f080808;
		public static final int live_course_green = 0x7f080809;
	}

	public static final class dimen {
		/** Default screen margins, per the Android Design guidelines. */
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_login_padding_bottom = 0x7f06007a;
		public static final int activity_login_padding_top = 0x7f060079;
		public static final int activity_vertical_margin = 0x7f060001;
		public static final int alphabet_size = 0x7f060076;
		public static final int com_facebook_likeboxcountview_border_radius = 0x7f060068;
		public static final int com_facebook_likeboxcountview_border_width = 0x7f060069;
		public static final int com_facebook_likeboxcountview_caret_height = 0x7f060067;
		public static final int com_facebook_likeboxcountview_caret_width = 0x7f060066;
		public static final int com_facebook_likeboxcountview_text_padding = 0x7f06006b;
		public static final int com_facebook_likeboxcountview_text_size = 0x7f06006a;
		public static final int com_facebook_likeview_edge_padding = 0x7f060064;
		public static final int com_facebook_likeview_internal_padding = 0x7f060065;
		public static final int com_facebook_likeview_text_size = 0x7f060063;
		public static final int com_facebook_profilepictureview_preset_size_large = 0x7f06006e;
		public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f06006d;
		public static final int com_facebook_profilepictureview_preset_size_small = 0x7f06006c;
		public static final int com_facebook_share_button_compound_drawable_padding = 0x7f06006f;
		public static final int com_facebook_share_button_padding_bottom = 0x7f060070;
		public static final int com_facebook_share_button_padding_left = 0x7f060071;
		public static final int com_facebook_share_button_padding_right = 0x7f060072;
		public static final int com_facebook_share_button_padding_top = 0x7f060073;
		public static final int com_facebook_share_button_text_size = 0x7f060074;
		public static final int com_facebook_tooltip_horizontal_padding = 0x7f060075;
		public static final int connection_height = 0x7f06009d;
		public static final int connection_width = 0x7f06009c;
		public static final int fragment_home_page_line_marginbottoon = 0x7f060081;
		public static final int fragment_home_page_paddingleft = 0x7f06007d;
		public static final int fragment_home_page_paddingright = 0x7f06007e;
		public static final int fragment_home_page_second_complaint_edit_width = 0x7f060082;
		public static final int fragment_home_page_second_edit_height = 0x7f060080;
		public static final int fragment_home_page_second_edit_width = 0x7f06007f;
		public static final int fragment_item_curriculum_width = 0x7f060084;
		public static final int fragment_item_marginleftright = 0x7f060083;
		public static final int home_icon_height = 0x7f06008a;
		public static final int home_icon_maginbotton = 0x7f06008c;
		public static final int home_icon_magintop = 0x7f06008b;
		public static final int home_icon_width = 0x7f060089;
		public static final int home_info_ava_height = 0x7f06008e;
		public static final int home_info_ava_maginbotton = 0x7f060090;
		public static final int home_info_ava_magintop = 0x7f06008f;
		public static final int home_info_ava_width = 0x7f06008d;
		public static final int home_page_item_iv_picture_width = 0x7f06007c;
		public static final int home_page_message_ll_width = 0x7f06007b;
		public static final int mc_dp_1 = 0x7f060024;
		public static final int mc_dp_10 = 0x7f06002d;
		public static final int mc_dp_100 = 0x7f060049;
		public static final int mc_dp_110 = 0x7f06004a;
		public static final int mc_dp_115 = 0x7f06004b;
		public static final int mc_dp_12 = 0x7f06002e;
		public static final int mc_dp_120 = 0x7f06004c;
		public static final int mc_dp_125 = 0x7f06004d;
		public static final int mc_dp_13 = 0x7f06002f;
		public static final int mc_dp_130 = 0x7f06004e;
		public static final int mc_dp_135 = 0x7f06004f;
		public static final int mc_dp_140 = 0x7f060050;
		public static final int mc_dp_145 = 0x7f060051;
		public static final int mc_dp_15 = 0x7f060030;
		public static final int mc_dp_150 = 0x7f060052;
		public static final int mc_dp_155 = 0x7f060053;
		public static final int mc_dp_16 = 0x7f060031;
		public static final int mc_dp_160 = 0x7f060054;
		public static final int mc_dp_170 = 0x7f060055;
		public static final int mc_dp_18 = 0x7f060032;
		public static final int mc_dp_180 = 0x7f060056;
		public static final int mc_dp_183 = 0x7f060057;
		public static final int mc_dp_185 = 0x7f060058;
		public static final int mc_dp_190 = 0x7f060059;
		public static final int mc_dp_2 = 0x7f060025;
		public static final int mc_dp_20 = 0x7f060033;
		public static final int mc_dp_200 = 0x7f06005a;
		public static final int mc_dp_210 = 0x7f06005b;
		public static final int mc_dp_220 = 0x7f06005c;
		public static final int mc_dp_23 = 0x7f060034;
		public static final int mc_dp_240 = 0x7f06005d;
		public static final int mc_dp_25 = 0x7f060035;
		public static final int mc_dp_27 = 0x7f060036;
		public static final int mc_dp_28 = 0x7f060037;
		public static final int mc_dp_280 = 0x7f06005e;
		public static final int mc_dp_3 = 0x7f060026;
		public static final int mc_dp_30 = 0x7f060038;
		public static final int mc_dp_300 = 0x7f06005f;
		public static final int mc_dp_33 = 0x7f060039;
		public static final int mc_dp_35 = 0x7f06003a;
		public static final int mc_dp_350 = 0x7f060060;
		public static final int mc_dp_4 = 0x7f060027;
		public static final int mc_dp_40 = 0x7f06003b;
		public static final int mc_dp_400 = 0x7f060061;
		public static final int mc_dp_45 = 0x7f06003c;
		public static final int mc_dp_450 = 0x7f060062;
		public static final int mc_dp_5 = 0x7f060028;
		public static final int mc_dp_50 = 0x7f06003d;
		public static final int mc_dp_53 = 0x7f06003e;
		public static final int mc_dp_55 = 0x7f06003f;
		public static final int mc_dp_6 = 0x7f060029;
		public static final int mc_dp_60 = 0x7f060040;
		public static final int mc_dp_65 = 0x7f060041;
		public static final int mc_dp_68 = 0x7f060042;
		public static final int mc_dp_7 = 0x7f06002a;
		public static final int mc_dp_70 = 0x7f060043;
		public static final int mc_dp_75 = 0x7f060044;
		public static final int mc_dp_8 = 0x7f06002b;
		public static final int mc_dp_80 = 0x7f060045;
		public static final int mc_dp_85 = 0x7f060046;
		public static final int mc_dp_9 = 0x7f06002c;
		public static final int mc_dp_90 = 0x7f060047;
		public static final int mc_dp_95 = 0x7f060048;
		public static final int mc_dp_minus_10 = 0x7f060020;
		public static final int mc_dp_minus_3 = 0x7f060023;
		public static final int mc_dp_minus_5 = 0x7f060022;
		public static final int mc_dp_minus_8 = 0x7f060021;
		public static final int mc_sp_10 = 0x7f060002;
		public static final int mc_sp_11 = 0x7f060003;
		public static final int mc_sp_12 = 0x7f060004;
		public static final int mc_sp_13 = 0x7f060005;
		public static final int mc_sp_14 = 0x7f060006;
		public static final int mc_sp_15 = 0x7f060007;
		public static final int mc_sp_16 = 0x7f060008;
		public static final int mc_sp_17 = 0x7f060009;
		public static final int mc_sp_18 = 0x7f06000a;
		public static final int mc_sp_19 = 0x7f06000b;
		public static final int mc_sp_20 = 0x7f06000c;
		public static final int mc_sp_21 = 0x7f06000d;
		public static final int mc_sp_22 = 0x7f06000e;
		public static final int mc_sp_23 = 0x7f06000f;
		public static final int mc_sp_24 = 0x7f060010;
		public static final int mc_sp_25 = 0x7f060011;
		public static final int mc_sp_26 = 0x7f060012;
		public static final int mc_sp_27 = 0x7f060013;
		public static final int mc_sp_28 = 0x7f060014;
		public static final int mc_sp_29 = 0x7f060015;
		public static final int mc_sp_30 = 0x7f060016;
		public static final int mc_sp_31 = 0x7f060017;
		public static final int mc_sp_32 = 0x7f060018;
		public static final int mc_sp_33 = 0x7f060019;
		public static final int mc_sp_34 = 0x7f06001a;
		public static final int mc_sp_35 = 0x7f06001b;
		public static final int mc_sp_36 = 0x7f06001c;
		public static final int mc_sp_37 = 0x7f06001d;
		public static final int mc_sp_38 = 0x7f06001e;
		public static final int mc_sp_39 = 0x7f06001f;
		public static final int personal_center_button_marginbotton = 0x7f060086;
		public static final int personal_center_button_paddingright = 0x7f060087;
		public static final int personal_center_top_height = 0x7f060085;
		public static final int register_btn_obtain_maginleft = 0x7f06009a;
		public static final int register_btn_obtain_width = 0x7f060099;
		public static final int register_edit_height = 0x7f060098;
		public static final int register_edit_width = 0x7f060097;
		public static final int test_room_arc_menu_maginleft = 0x7f060092;
		public static final int test_room_arcmenu_height = 0x7f060096;
		public static final int test_room_btn_magintop = 0x7f060091;
		public static final int test_room_dialog_maginbottom = 0x7f06009b;
		public static final int test_room_left_width = 0x7f060088;
		public static final int test_room_ray_menu_maginleft = 0x7f060093;
		public static final int test_room_ray_menu_size = 0x7f060094;
		public static final int test_room_ray_menu_width = 0x7f060095;
		public static final int umeng_socialize_pad_window_height = 0x7f060077;
		public static final int umeng_socialize_pad_window_width = 0x7f060078;
		public static final int sectionHeight = 0x7f060800;
	}

	public static final class drawable {
		public static final int addfriends_icon_icon = 0x7f020000;
		public static final int all_edittext_bg = 0x7f020001;
		public static final int all_et_bg_focus = 0x7f020002;
		public static final int all_et_bg_nofocus = 0x7f020003;
		public static final int as_input_bg = 0x7f020004;
		public static final int balloon_l = 0x7f020005;
		public static final int balloon_l_pressed = 0x7f020006;
		public static final int balloon_r = 0x7f020007;
		public static final int balloon_r_pressed = 0x7f020008;
		public static final int baybay = 0x7f020009;
		public static final int bg_bombbox = 0x7f02000a;
		public static final int bg_button = 0x7f02000b;
		public static final int bg_button_pressed = 0x7f02000c;
		public static final int bitboy = 0x7f02000d;
		public static final int black_board_btn_back = 0x7f02000e;
		public static final int black_board_class_import = 0x7f02000f;
		public static final int black_board_voice_off = 0x7f020010;
		public static final int black_board_voice_on = 0x7f020011;
		public static final int bq = 0x7f020012;
		public static final int bq_n = 0x7f020013;
		public static final int brush_black_small = 0x7f020014;
		public static final int brush_black_small_f = 0x7f020015;
		public static final int brush_blue_small = 0x7f020016;
		public static final int brush_blue_small_f = 0x7f020017;
		public static final int brush_red_small = 0x7f020018;
		public static final int brush_red_small_f = 0x7f020019;
		public static final int btn_addfriend_add_click = 0x7f02001a;
		public static final int btn_bg = 0x7f02001b;
		public static final int btn_camera_all = 0x7f02001c;
		public static final int btn_cancel = 0x7f02001d;
		public static final int btn_cancel_pressed = 0x7f02001e;
		public static final int btn_cancel_selector = 0x7f02001f;
		public static final int btn_login_bg = 0x7f020020;
		public static final int btn_ok_normal = 0x7f020021;
		public static final int btn_ok_pressed = 0x7f020022;
		public static final int btn_ok_selector = 0x7f020023;
		public static final int card_left = 0x7f020024;
		public static final int card_right = 0x7f020025;
		public static final int care_teacher = 0x7f020026;
		public static final int change_pwd_edit_bg = 0x7f020027;
		public static final int chat_background = 0x7f020028;
		public static final int chat_bottom_send_normal = 0x7f020029;
		public static final int chat_bottom_send_pressed = 0x7f02002a;
		public static final int chat_send_button_bg = 0x7f02002b;
		public static final int chatfrom_bg = 0x7f02002c;
		public static final int chatto_bg = 0x7f02002d;
		public static final int checkbox_bg = 0x7f02002e;
		public static final int checkbox_bg1 = 0x7f02002f;
		public static final int checkbox_selected = 0x7f020030;
		public static final int checkbox_selected_bg = 0x7f020031;
		public static final int checkbox_selected_press = 0x7f020032;
		public static final int checkbox_unselect = 0x7f020033;
		public static final int checkbox_unselect_press = 0x7f020034;
		public static final int class_add_page = 0x7f020035;
		public static final int class_answer = 0x7f020036;
		public static final int class_authorization1 = 0x7f020037;
		public static final int class_authorization2 = 0x7f020038;
		public static final int class_cls = 0x7f020039;
		public static final int class_courseware = 0x7f02003a;
		public static final int class_delete_page = 0x7f02003b;
		public static final int class_dialog_bg = 0x7f02003c;
		public static final int class_dialog_shape = 0x7f02003d;
		public static final int class_dialog_title1 = 0x7f02003e;
		public static final int class_dialog_title2 = 0x7f02003f;
		public static final int class_dialog_title3 = 0x7f020040;
		public static final int class_down = 0x7f020041;
		public static final int class_exit = 0x7f020042;
		public static final int class_gesture = 0x7f020043;
		public static final int class_hangup = 0x7f020044;
		public static final int class_interval = 0x7f020045;
		public static final int class_logo = 0x7f020046;
		public static final int class_mic = 0x7f020047;
		public static final int class_mute = 0x7f020048;
		public static final int class_next_page = 0x7f020049;
		public static final int class_photograph = 0x7f02004a;
		public static final int class_photograph_off = 0x7f02004b;
		public static final int class_pointer_enabled = 0x7f02004c;
		public static final int class_pointer_idle = 0x7f02004d;
		public static final int class_repeal1 = 0x7f02004e;
		public static final int class_repeal2 = 0x7f02004f;
		public static final int class_rubber_off = 0x7f020050;
		public static final int class_rubber_on = 0x7f020051;
		public static final int class_save = 0x7f020052;
		public static final int class_screen_capture1 = 0x7f020053;
		public static final int class_screen_capture2 = 0x7f020054;
		public static final int class_up = 0x7f020055;
		public static final int class_up_page = 0x7f020056;
		public static final int class_voice = 0x7f020057;
		public static final int class_write1 = 0x7f020058;
		public static final int class_write2 = 0x7f020059;
		public static final int clear_screen_bg = 0x7f02005a;
		public static final int com_facebook_button_background = 0x7f02005b;
		public static final int com_facebook_button_icon = 0x7f02005c;
		public static final int com_facebook_button_like_background = 0x7f02005d;
		public static final int com_facebook_button_login_silver_background = 0x7f02005e;
		public static final int com_facebook_button_send_background = 0x7f02005f;
		public static final int com_facebook_button_send_icon = 0x7f020060;
		public static final int composer_black = 0x7f020061;
		public static final int composer_blue = 0x7f020062;
		public static final int composer_button = 0x7f020063;
		public static final int composer_button_normal = 0x7f020064;
		public static final int composer_button_pressed = 0x7f020065;
		public static final int composer_icn_plus = 0x7f020066;
		public static final int composer_icn_plus_normal = 0x7f020067;
		public static final int composer_icn_plus_pressed = 0x7f020068;
		public static final int composer_red = 0x7f020069;
		public static final int composer_yellow = 0x7f02006a;
		public static final int connection_bg = 0x7f02006b;
		public static final int connection_bt = 0x7f02006c;
		public static final int connection_bt_on = 0x7f02006d;
		public static final int connection_bt_ondefult = 0x7f02006e;
		public static final int contact_bg = 0x7f02006f;
		public static final int contact_click_bg = 0x7f020070;
		public static final int courseware_bg = 0x7f020071;
		public static final int courseware_bgh = 0x7f020072;
		public static final int courseware_index = 0x7f020073;
		public static final int courseware_item = 0x7f020074;
		public static final int coursewaree_bg = 0x7f020075;
		public static final int current_teacher = 0x7f020076;
		public static final int daoru = 0x7f020077;
		public static final int date_bg = 0x7f020078;
		public static final int dayi = 0x7f020079;
		public static final int default_head = 0x7f02007a;
		public static final int di = 0x7f02007b;
		public static final int dialog_back = 0x7f02007c;
		public static final int dialog_bg = 0x7f02007d;
		public static final int dialog_bottom_bg = 0x7f02007e;
		public static final int dialog_connection = 0x7f02007f;
		public static final int dialog_hangup = 0x7f020080;
		public static final int dialog_start = 0x7f020081;
		public static final int didnot_understand = 0x7f020082;
		public static final int discussion_resort_sameask_color = 0x7f020083;
		public static final int edit_bg = 0x7f020084;
		public static final int edit_selected_error_bg = 0x7f020085;
		public static final int edittext1 = 0x7f020086;
		public static final int ep_didnot_understand = 0x7f020087;
		public static final int ep_fellow = 0x7f020088;
		public static final int ep_happy = 0x7f020089;
		public static final int everyday_sign = 0x7f02008a;
		public static final int ex_bb = 0x7f02008b;
		public static final int expression_1 = 0x7f02008c;
		public static final int expression_2 = 0x7f02008d;
		public static final int expression_diaolog_bg = 0x7f02008e;
		public static final int expression_exit = 0x7f02008f;
		public static final int f1 = 0x7f020090;
		public static final int f2 = 0x7f020091;
		public static final int f3 = 0x7f020092;
		public static final int f4 = 0x7f020093;
		public static final int f5 = 0x7f020094;
		public static final int f6 = 0x7f020095;
		public static final int f7 = 0x7f020096;
		public static final int f8 = 0x7f020097;
		public static final int f9 = 0x7f020098;
		public static final int follower = 0x7f020099;
		public static final int food_ratingbar_full = 0x7f02009a;
		public static final int go = 0x7f02009b;
		public static final int gradient = 0x7f02009c;
		public static final int h_logo = 0x7f02009d;
		public static final int happy = 0x7f02009e;
		public static final int home = 0x7f02009f;
		public static final int home_friend_btn = 0x7f0200a0;
		public static final int home_friend_style = 0x7f0200a1;
		public static final int home_index_btn_d = 0x7f0200a2;
		public static final int home_page_class_ = 0x7f0200a3;
		public static final int home_page_complaints_suggestion = 0x7f0200a4;
		public static final int home_page_curriculum_red_line = 0x7f0200a5;
		public static final int home_page_curriculum_refresh_default = 0x7f0200a6;
		public static final int home_page_curriculum_refresh_press = 0x7f0200a7;
		public static final int home_page_lessin_about_consulting = 0x7f0200a8;
		public static final int home_page_logo = 0x7f0200a9;
		public static final int home_page_message_select = 0x7f0200aa;
		public static final int home_page_message_service_hotline = 0x7f0200ab;
		public static final int home_page_navigation_home = 0x7f0200ac;
		public static final int home_page_navigation_home_normal = 0x7f0200ad;
		public static final int home_page_navigation_home_press = 0x7f0200ae;
		public static final int home_page_navigation_question = 0x7f0200af;
		public static final int home_page_navigation_question_normal = 0x7f0200b0;
		public static final int home_page_navigation_question_press = 0x7f0200b1;
		public static final int home_page_navigation_schedule = 0x7f0200b2;
		public static final int home_page_navigation_schedule_normal = 0x7f0200b3;
		public static final int home_page_navigation_schedule_press = 0x7f0200b4;
		public static final int home_page_navigation_setting = 0x7f0200b5;
		public static final int home_page_navigation_setting_normal = 0x7f0200b6;
		public static final int home_page_navigation_setting_press = 0x7f0200b7;
		public static final int home_page_navigation_teacher = 0x7f0200b8;
		public static final int home_page_navigation_teacher_normal = 0x7f0200b9;
		public static final int home_page_navigation_teacher_press = 0x7f0200ba;
		public static final int home_page_right_down = 0x7f0200bb;
		public static final int home_page_right_up = 0x7f0200bc;
		public static final int home_page_second_companies_edit = 0x7f0200bd;
		public static final int home_page_second_complain_btn_submit = 0x7f0200be;
		public static final int home_page_second_complain_edit = 0x7f0200bf;
		public static final int home_page_second_lessin_btn_submit = 0x7f0200c0;
		public static final int home_page_second_lessin_edit = 0x7f0200c1;
		public static final int home_page_user_icon = 0x7f0200c2;
		public static final int home_page_yimi_messenger = 0x7f0200c3;
		public static final int home_switch_btn_nor = 0x7f0200c4;
		public static final int home_switch_btn_sel = 0x7f0200c5;
		public static final int ic_empty = 0x7f0200c6;
		public static final int ic_error = 0x7f0200c7;
		public static final int ic_launcher = 0x7f0200c8;
		public static final int ic_logo = 0x7f0200c9;
		public static final int ic_stub = 0x7f0200ca;
		public static final int icon = 0x7f0200cb;
		public static final int img_select = 0x7f0200cc;
		public static final int incoming = 0x7f0200cd;
		public static final int init_default = 0x7f0200ce;
		public static final int init_loading = 0x7f0200cf;
		public static final int input = 0x7f0200d0;
		public static final int input_error = 0x7f0200d1;
		public static final int input_right = 0x7f0200d2;
		public static final int interval_line = 0x7f0200d3;
		public static final int invisible_button = 0x7f0200d4;
		public static final int invite_button = 0x7f0200d5;
		public static final int iv_work_line = 0x7f0200d6;
		public static final int iv_work_line1 = 0x7f0200d7;
		public static final int kebiao = 0x7f0200d8;
		public static final int layout_bg1 = 0x7f0200d9;
		public static final int list_item_bg = 0x7f0200da;
		public static final int list_view_background = 0x7f0200db;
		public static final int loading = 0x7f0200dc;
		public static final int log = 0x7f0200dd;
		public static final int login = 0x7f0200de;
		public static final int login_background = 0x7f0200df;
		public static final int login_btn = 0x7f0200e0;
		public static final int login_button_bg = 0x7f0200e1;
		public static final int login_button_nor = 0x7f0200e2;
		public static final int login_button_press = 0x7f0200e3;
		public static final int login_edit = 0x7f0200e4;
		public static final int login_icon = 0x7f0200e5;
		public static final int login_input = 0x7f0200e6;
		public static final int login_iv_account = 0x7f0200e7;
		public static final int login_iv_pwd = 0x7f0200e8;
		public static final int login_pic2 = 0x7f0200e9;
		public static final int login_reg_normal = 0x7f0200ea;
		public static final int login_reg_pressed = 0x7f0200eb;
		public static final int login_regist_bg = 0x7f0200ec;
		public static final int login_register_btn = 0x7f0200ed;
		public static final int login_view_bg = 0x7f0200ee;
		public static final int menu_exit = 0x7f0200ef;
		public static final int menu_refresh = 0x7f0200f0;
		public static final int menu_setting = 0x7f0200f1;
		public static final int messenger_bubble_large_blue = 0x7f0200f2;
		public static final int messenger_bubble_large_white = 0x7f0200f3;
		public static final int messenger_button_blue_bg_round = 0x7f0200f4;
		public static final int messenger_button_blue_bg_selector = 0x7f0200f5;
		public static final int messenger_button_send_round_shadow = 0x7f0200f6;
		public static final int messenger_button_white_bg_round = 0x7f0200f7;
		public static final int messenger_button_white_bg_selector = 0x7f0200f8;
		public static final int mic_2 = 0x7f0200f9;
		public static final int mic_3 = 0x7f0200fa;
		public static final int mic_4 = 0x7f0200fb;
		public static final int mic_5 = 0x7f0200fc;
		public static final int my_teacher_top = 0x7f0200fd;
		public static final int myheader_bg = 0x7f0200fe;
		public static final int mypic = 0x7f0200ff;
		public static final int old_teacher = 0x7f020100;
		public static final int online = 0x7f020101;
		public static final int op_bg_selector = 0x7f020102;
		public static final int outgoing = 0x7f020103;
		public static final int pencil_off = 0x7f020104;
		public static final int pencil_on = 0x7f020105;
		public static final int person_center_btn_selector = 0x7f020106;
		public static final int personal_center_save = 0x7f020107;
		public static final int personalcentermsg_icon = 0x7f020108;
		public static final int photo = 0x7f020109;
		public static final int point = 0x7f02010a;
		public static final int point_normal = 0x7f02010b;
		public static final int point_select = 0x7f02010c;
		public static final int pressed_background = 0x7f02010d;
		public static final int progressbar = 0x7f02010e;
		public static final int ps_account = 0x7f02010f;
		public static final int ps_account_focus = 0x7f020110;
		public static final int ps_cleancache1 = 0x7f020111;
		public static final int ps_cleancache1_focus = 0x7f020112;
		public static final int ps_modifypass = 0x7f020113;
		public static final int ps_modifypass_focus = 0x7f020114;
		public static final int ptt_history = 0x7f020115;
		public static final int radio_bg_1 = 0x7f020116;
		public static final int radio_bg_2 = 0x7f020117;
		public static final int radiobtn_select_bg = 0x7f020118;
		public static final int refresh_click = 0x7f020119;
		public static final int regerist_logo = 0x7f02011a;
		public static final int regist_txt_bg = 0x7f02011b;
		public static final int room_authorize = 0x7f02011c;
		public static final int room_authorize1 = 0x7f02011d;
		public static final int room_authorize2 = 0x7f02011e;
		public static final int room_clear_screen_def = 0x7f02011f;
		public static final int room_clear_screen_on = 0x7f020120;
		public static final int room_exit = 0x7f020121;
		public static final int room_exit1 = 0x7f020122;
		public static final int room_import = 0x7f020123;
		public static final int room_import1 = 0x7f020124;
		public static final int room_iv_select = 0x7f020125;
		public static final int room_iv_select_no = 0x7f020126;
		public static final int room_microphone = 0x7f020127;
		public static final int room_microphone1 = 0x7f020128;
		public static final int room_microphone11 = 0x7f020129;
		public static final int room_page_add = 0x7f02012a;
		public static final int room_page_capture_screen_def = 0x7f02012b;
		public static final int room_page_capture_screen_ing = 0x7f02012c;
		public static final int room_page_reduce = 0x7f02012d;
		public static final int room_page_scroll_lock = 0x7f02012e;
		public static final int room_page_scroll_unlock = 0x7f02012f;
		public static final int room_pen = 0x7f020130;
		public static final int room_pen1 = 0x7f020131;
		public static final int room_photo = 0x7f020132;
		public static final int room_play1 = 0x7f020133;
		public static final int room_recording = 0x7f020134;
		public static final int room_recording_stop = 0x7f020135;
		public static final int room_rubber = 0x7f020136;
		public static final int room_rubber1 = 0x7f020137;
		public static final int room_rubber2 = 0x7f020138;
		public static final int room_stop = 0x7f020139;
		public static final int room_stop1 = 0x7f02013a;
		public static final int room_undo = 0x7f02013b;
		public static final int room_undo1 = 0x7f02013c;
		public static final int room_wait_button_whit = 0x7f02013d;
		public static final int round_background = 0x7f02013e;
		public static final int round_button = 0x7f02013f;
		public static final int sc_bg_friendsavatar_press = 0x7f020140;
		public static final int sc_group_expand = 0x7f020141;
		public static final int sc_group_unexpand = 0x7f020142;
		public static final int sc_openablum = 0x7f020143;
		public static final int search_bg = 0x7f020144;
		public static final int search_btn = 0x7f020145;
		public static final int search_icon = 0x7f020146;
		public static final int searchboy = 0x7f020147;
		public static final int selector_btn_back = 0x7f020148;
		public static final int shake_umeng_socialize_close = 0x7f020149;
		public static final int shake_umeng_socialize_close_button_style = 0x7f02014a;
		public static final int shake_umeng_socialize_close_pressed = 0x7f02014b;
		public static final int shake_umeng_socialize_edittext_corner = 0x7f02014c;
		public static final int shake_umeng_socialize_imgview_border = 0x7f02014d;
		public static final int shake_umeng_socialize_preview_edit_corners_style = 0x7f02014e;
		public static final int shake_umeng_socialize_shake_layout_corner = 0x7f02014f;
		public static final int shake_umeng_socialize_share_btn_style = 0x7f020150;
		public static final int shape_bg = 0x7f020151;
		public static final int shape_dialog = 0x7f020152;
		public static final int shape_line = 0x7f020153;
		public static final int shezhi = 0x7f020154;
		public static final int sina_web_default = 0x7f020155;
		public static final int sketchpad_view_bg = 0x7f020156;
		public static final int star = 0x7f020157;
		public static final int star_nor = 0x7f020158;
		public static final int tag = 0x7f020159;
		public static final int teacher = 0x7f02015a;
		public static final int teacher_icon = 0x7f02015b;
		public static final int test_room_cancel = 0x7f02015c;
		public static final int test_room_dialog_bj = 0x7f02015d;
		public static final int test_room_dialog_bjs = 0x7f02015e;
		public static final int test_room_dialog_btn_cancle = 0x7f02015f;
		public static final int test_room_dialog_cot = 0x7f020160;
		public static final int test_room_dialog_noselect = 0x7f020161;
		public static final int test_room_dialog_round_button = 0x7f020162;
		public static final int test_room_dialog_select = 0x7f020163;
		public static final int test_room_dialog_title = 0x7f020164;
		public static final int test_room_loadingimage = 0x7f020165;
		public static final int test_room_rubber = 0x7f020166;
		public static final int title_bar = 0x7f020167;
		public static final int top_back_left = 0x7f020168;
		public static final int top_back_left_white = 0x7f020169;
		public static final int top_back_leftpress = 0x7f02016a;
		public static final int top_left_back = 0x7f02016b;
		public static final int top_left_back_down = 0x7f02016c;
		public static final int top_left_back_up = 0x7f02016d;
		public static final int umeng_socialize_action_back = 0x7f02016e;
		public static final int umeng_socialize_action_back_normal = 0x7f02016f;
		public static final int umeng_socialize_action_back_selected = 0x7f020170;
		public static final int umeng_socialize_action_like = 0x7f020171;
		public static final int umeng_socialize_action_personal_icon = 0x7f020172;
		public static final int umeng_socialize_action_personal_normal = 0x7f020173;
		public static final int umeng_socialize_action_personal_selected = 0x7f020174;
		public static final int umeng_socialize_action_share_icon = 0x7f020175;
		public static final int umeng_socialize_action_share_normal = 0x7f020176;
		public static final int umeng_socialize_action_share_selected = 0x7f020177;
		public static final int umeng_socialize_action_unlike = 0x7f020178;
		public static final int umeng_socialize_actionbar_bg = 0x7f020179;
		public static final int umeng_socialize_at_button = 0x7f02017a;
		public static final int umeng_socialize_at_normal = 0x7f02017b;
		public static final int umeng_socialize_at_selected = 0x7f02017c;
		public static final int umeng_socialize_bind_bg = 0x7f02017d;
		public static final int umeng_socialize_button_blue = 0x7f02017e;
		public static final int umeng_socialize_button_grey = 0x7f02017f;
		public static final int umeng_socialize_button_grey_blue = 0x7f020180;
		public static final int umeng_socialize_button_login = 0x7f020181;
		public static final int umeng_socialize_button_login_normal = 0x7f020182;
		public static final int umeng_socialize_button_login_pressed = 0x7f020183;
		public static final int umeng_socialize_button_red = 0x7f020184;
		public static final int umeng_socialize_button_red_blue = 0x7f020185;
		public static final int umeng_socialize_button_white = 0x7f020186;
		public static final int umeng_socialize_button_white_blue = 0x7f020187;
		public static final int umeng_socialize_checked = 0x7f020188;
		public static final int umeng_socialize_comment_bg = 0x7f020189;
		public static final int umeng_socialize_comment_icon = 0x7f02018a;
		public static final int umeng_socialize_comment_item_bg_shape = 0x7f02018b;
		public static final int umeng_socialize_comment_normal = 0x7f02018c;
		public static final int umeng_socialize_comment_selected = 0x7f02018d;
		public static final int umeng_socialize_commnet_header_bg = 0x7f02018e;
		public static final int umeng_socialize_default_avatar = 0x7f02018f;
		public static final int umeng_socialize_divider_line = 0x7f020190;
		public static final int umeng_socialize_douban_off = 0x7f020191;
		public static final int umeng_socialize_douban_on = 0x7f020192;
		public static final int umeng_socialize_evernote = 0x7f020193;
		public static final int umeng_socialize_evernote_gray = 0x7f020194;
		public static final int umeng_socialize_facebook = 0x7f020195;
		public static final int umeng_socialize_facebook_close = 0x7f020196;
		public static final int umeng_socialize_facebook_off = 0x7f020197;
		public static final int umeng_socialize_fetch_image = 0x7f020198;
		public static final int umeng_socialize_fetch_location_disabled = 0x7f020199;
		public static final int umeng_socialize_flickr = 0x7f02019a;
		public static final int umeng_socialize_flickr_gray = 0x7f02019b;
		public static final int umeng_socialize_follow_check = 0x7f02019c;
		public static final int umeng_socialize_follow_off = 0x7f02019d;
		public static final int umeng_socialize_follow_on = 0x7f02019e;
		public static final int umeng_socialize_foursquare = 0x7f02019f;
		public static final int umeng_socialize_foursquare_gray = 0x7f0201a0;
		public static final int umeng_socialize_gmail_off = 0x7f0201a1;
		public static final int umeng_socialize_gmail_on = 0x7f0201a2;
		public static final int umeng_socialize_google = 0x7f0201a3;
		public static final int umeng_socialize_instagram_off = 0x7f0201a4;
		public static final int umeng_socialize_instagram_on = 0x7f0201a5;
		public static final int umeng_socialize_kakao = 0x7f0201a6;
		public static final int umeng_socialize_kakao_gray = 0x7f0201a7;
		public static final int umeng_socialize_laiwang = 0x7f0201a8;
		public static final int umeng_socialize_laiwang_dynamic = 0x7f0201a9;
		public static final int umeng_socialize_laiwang_dynamic_gray = 0x7f0201aa;
		public static final int umeng_socialize_laiwang_gray = 0x7f0201ab;
		public static final int umeng_socialize_light_bar_bg = 0x7f0201ac;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f0201ad;
		public static final int umeng_socialize_line = 0x7f0201ae;
		public static final int umeng_socialize_line_gray = 0x7f0201af;
		public static final int umeng_socialize_linkedin = 0x7f0201b0;
		public static final int umeng_socialize_linkedin_gray = 0x7f0201b1;
		public static final int umeng_socialize_location_grey = 0x7f0201b2;
		public static final int umeng_socialize_location_ic = 0x7f0201b3;
		public static final int umeng_socialize_location_mark = 0x7f0201b4;
		public static final int umeng_socialize_location_off = 0x7f0201b5;
		public static final int umeng_socialize_location_on = 0x7f0201b6;
		public static final int umeng_socialize_nav_bar_bg = 0x7f0201b7;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0201b8;
		public static final int umeng_socialize_oauth_check = 0x7f0201b9;
		public static final int umeng_socialize_oauth_check_off = 0x7f0201ba;
		public static final int umeng_socialize_oauth_check_on = 0x7f0201bb;
		public static final int umeng_socialize_pinterest = 0x7f0201bc;
		public static final int umeng_socialize_pinterest_gray = 0x7f0201bd;
		public static final int umeng_socialize_pocket = 0x7f0201be;
		public static final int umeng_socialize_pocket_gray = 0x7f0201bf;
		public static final int umeng_socialize_pulltorefresh_arrow = 0x7f0201c0;
		public static final int umeng_socialize_pv = 0x7f0201c1;
		public static final int umeng_socialize_qq_off = 0x7f0201c2;
		public static final int umeng_socialize_qq_on = 0x7f0201c3;
		public static final int umeng_socialize_qzone_off = 0x7f0201c4;
		public static final int umeng_socialize_qzone_on = 0x7f0201c5;
		public static final int umeng_socialize_refersh = 0x7f0201c6;
		public static final int umeng_socialize_renren_off = 0x7f0201c7;
		public static final int umeng_socialize_renren_on = 0x7f0201c8;
		public static final int umeng_socialize_search_icon = 0x7f0201c9;
		public static final int umeng_socialize_shape_solid_black = 0x7f0201ca;
		public static final int umeng_socialize_shape_solid_grey = 0x7f0201cb;
		public static final int umeng_socialize_share_music = 0x7f0201cc;
		public static final int umeng_socialize_share_pic = 0x7f0201cd;
		public static final int umeng_socialize_share_to_button = 0x7f0201ce;
		public static final int umeng_socialize_share_transparent_corner = 0x7f0201cf;
		public static final int umeng_socialize_share_video = 0x7f0201d0;
		public static final int umeng_socialize_shareboard_item_background = 0x7f0201d1;
		public static final int umeng_socialize_sidebar_normal = 0x7f0201d2;
		public static final int umeng_socialize_sidebar_selected = 0x7f0201d3;
		public static final int umeng_socialize_sidebar_selector = 0x7f0201d4;
		public static final int umeng_socialize_sina_off = 0x7f0201d5;
		public static final int umeng_socialize_sina_on = 0x7f0201d6;
		public static final int umeng_socialize_sms_off = 0x7f0201d7;
		public static final int umeng_socialize_sms_on = 0x7f0201d8;
		public static final int umeng_socialize_switchimage_choose = 0x7f0201d9;
		public static final int umeng_socialize_switchimage_unchoose = 0x7f0201da;
		public static final int umeng_socialize_title_back_bt = 0x7f0201db;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f0201dc;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f0201dd;
		public static final int umeng_socialize_title_right_bt = 0x7f0201de;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f0201df;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f0201e0;
		public static final int umeng_socialize_title_tab_button_left = 0x7f0201e1;
		public static final int umeng_socialize_title_tab_button_right = 0x7f0201e2;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f0201e3;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f0201e4;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f0201e5;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f0201e6;
		public static final int umeng_socialize_tumblr = 0x7f0201e7;
		public static final int umeng_socialize_tumblr_gray = 0x7f0201e8;
		public static final int umeng_socialize_twitter = 0x7f0201e9;
		public static final int umeng_socialize_tx_off = 0x7f0201ea;
		public static final int umeng_socialize_tx_on = 0x7f0201eb;
		public static final int umeng_socialize_wechat = 0x7f0201ec;
		public static final int umeng_socialize_wechat_gray = 0x7f0201ed;
		public static final int umeng_socialize_whatsapp = 0x7f0201ee;
		public static final int umeng_socialize_whatsapp_gray = 0x7f0201ef;
		public static final int umeng_socialize_window_shadow_pad = 0x7f0201f0;
		public static final int umeng_socialize_wxcircle = 0x7f0201f1;
		public static final int umeng_socialize_wxcircle_gray = 0x7f0201f2;
		public static final int umeng_socialize_x_button = 0x7f0201f3;
		public static final int umeng_socialize_yixin = 0x7f0201f4;
		public static final int umeng_socialize_yixin_circle = 0x7f0201f5;
		public static final int umeng_socialize_yixin_circle_gray = 0x7f0201f6;
		public static final int umeng_socialize_yixin_gray = 0x7f0201f7;
		public static final int umeng_socialize_ynote = 0x7f0201f8;
		public static final int umeng_socialize_ynote_gray = 0x7f0201f9;
		public static final int volume_level_1 = 0x7f0201fa;
		public static final int volume_level_10 = 0x7f0201fb;
		public static final int volume_level_11 = 0x7f0201fc;
		public static final int volume_level_12 = 0x7f0201fd;
		public static final int volume_level_2 = 0x7f0201fe;
		public static final int volume_level_3 = 0x7f0201ff;
		public static final int volume_level_4 = 0x7f020200;
		public static final int volume_level_5 = 0x7f020201;
		public static final int volume_level_6 = 0x7f020202;
		public static final int volume_level_7 = 0x7f020203;
		public static final int volume_level_8 = 0x7f020204;
		public static final int volume_level_9 = 0x7f020205;
		public static final int win_title = 0x7f020206;
		public static final int write_bg = 0x7f020207;
		public static final int write_blue = 0x7f020208;
		public static final int write_blue_item = 0x7f020209;
		public static final int write_break = 0x7f02020a;
		public static final int write_break_item = 0x7f02020b;
		public static final int write_red = 0x7f02020c;
		public static final int write_red_item = 0x7f02020d;
		public static final int write_rubber = 0x7f02020e;
		public static final int write_rubber_item = 0x7f02020f;
		public static final int write_yellow = 0x7f020210;
		public static final int write_yellow_item = 0x7f020211;
		public static final int ye = 0x7f020212;
		public static final int yeb = 0x7f020213;
		public static final int yimi_mail = 0x7f020214;
		public static final int yimi_master = 0x7f020215;
		public static final int no_course_bg = 0x7f020800;
		public static final int audition_course_bg = 0x7f020801;
		public static final int order_course_bg = 0x7f020802;
		public static final int leave_course_bg = 0x7f020803;
		public static final int live_course_bg = 0x7f020804;
		public static final int done_org = 0x7f020805;
		public static final int done_blue = 0x7f020806;
		public static final int done_purple = 0x7f020807;
		public static final int network_good_bg = 0x7f020808;
		public static final int network_fine_bg = 0x7f020809;
		public static final int network_bad_bg = 0x7f02080a;
		public static final int button_network = 0x7f02080b;
		public static final int buttton_network_yellow = 0x7f02080c;
		public static final int buttton_network_red = 0x7f02080d;
		public static final int icon_good = 0x7f02080e;
		public static final int icon_fine = 0x7f02080f;
		public static final int icon_bad = 0x7f020810;
		public static final int underline_unfold = 0x7f020811;
		public static final int underline_unfold_no = 0x7f020812;
		public static final int btn_add = 0x7f020813;
		public static final int submitorder_gray_bg = 0x7f020814;
		public static final int submitorder_orange_bg = 0x7f020815;
		public static final int test_upload_image_fail = 0x7f020816;
		public static final int test_upload_image_succeed = 0x7f020817;
		public static final int recorded_play_white_icon = 0x7f020900;
		public static final int recorded_pause_icon = 0x7f020901;
		public static final int trash_icon = 0x7f020902;
		public static final int down_icon = 0x7f020903;
		public static final int downing_icon = 0x7f020904;
		public static final int recorded_play_icon = 0x7f020905;
		public static final int change_recorded_check_icon = 0x7f020906;
		public static final int change_recorded_null_icon = 0x7f020907;
	}

	public static final class id {
		public static final int Button_crop = 0x7f0b00c7;
		public static final int CropImageView = 0x7f0b00c6;
		public static final int CropOverlayView = 0x7f0b002c;
		public static final int ImageView_image = 0x7f0b002b;
		public static final int LinearLayout1 = 0x7f0b0053;
		public static final int action_settings = 0x7f0b018b;
		public static final int antistop = 0x7f0b00f7;
		public static final int apk_icon = 0x7f0b0011;
		public static final int auto_save_password = 0x7f0b0009;
		public static final int blog_user_port_fram = 0x7f0b0096;
		public static final int btn_back = 0x7f0b0016;
		public static final int btn_fun = 0x7f0b0018;
		public static final int button2 = 0x7f0b0092;
		public static final int button3 = 0x7f0b0093;
		public static final int button4 = 0x7f0b0094;
		public static final int button6 = 0x7f0b0095;
		public static final int camPreview = 0x7f0b0005;
		public static final int capture = 0x7f0b0006;
		public static final int capture_screen_bt = 0x7f0b00e0;
		public static final int center = 0x7f0b001a;
		public static final int change_pwd_btn_ok = 0x7f0b0021;
		public static final int change_pwd_edit_confirm_pwd = 0x7f0b0020;
		public static final int change_pwd_edit_new_pwd = 0x7f0b001f;
		public static final int change_pwd_edit_old_pwd = 0x7f0b001e;
		public static final int civ = 0x7f0b000e;
		public static final int class_gif_iv = 0x7f0b00ee;
		public static final int class_title_tv = 0x7f0b00d8;
		public static final int classroom_skv = 0x7f0b002a;
		public static final int clear_screen_bt = 0x7f0b00db;
		public static final int cloudvroard_view = 0x7f0b00cf;
		public static final int com_facebook_login_activity_progress_bar = 0x7f0b0140;
		public static final int content = 0x7f0b0043;
		public static final int control_hint = 0x7f0b001d;
		public static final int control_layout = 0x7f0b001c;
		public static final int courseware_lv = 0x7f0b0039;
		public static final int courseware_tv = 0x7f0b0015;
		public static final int ctv = 0x7f0b000f;
		public static final int dc_back_tv = 0x7f0b0036;
		public static final int dc_call_tv = 0x7f0b0038;
		public static final int dc_cancle_tv = 0x7f0b0037;
		public static final int dc_title_tv = 0x7f0b0035;
		public static final int dd = 0x7f0b00f1;
		public static final int dialog_back = 0x7f0b0033;
		public static final int dialog_content = 0x7f0b0032;
		public static final int dialog_ll_ = 0x7f0b00b8;
		public static final int dialog_one_lly = 0x7f0b002d;
		public static final int dialog_start = 0x7f0b0034;
		public static final int dialog_title = 0x7f0b0031;
		public static final int dialog_two_lly = 0x7f0b002f;
		public static final int dialog_txt_confirm = 0x7f0b00ba;
		public static final int dialog_txt_context = 0x7f0b00b7;
		public static final int dialog_txt_left = 0x7f0b00b9;
		public static final int dialog_txt_title = 0x7f0b00b6;
		public static final int discussionResortSameAskDialog = 0x7f0b0077;
		public static final int ep_gridview = 0x7f0b003c;
		public static final int ep_gridview2 = 0x7f0b003d;
		public static final int exp_cancel_bt = 0x7f0b003a;
		public static final int fc_refresh = 0x7f0b004a;
		public static final int flat_dialog_content = 0x7f0b00cd;
		public static final int flat_dialog_ok_btn = 0x7f0b00ce;
		public static final int flat_dialog_title = 0x7f0b00cc;
		public static final int fragment_chat_more = 0x7f0b008c;
		public static final int fragment_curriculum_item_txt_course = 0x7f0b004f;
		public static final int fragment_curriculum_item_txt_goto_classroom = 0x7f0b0051;
		public static final int fragment_curriculum_item_txt_id = 0x7f0b004c;
		public static final int fragment_curriculum_item_txt_page = 0x7f0b0052;
		public static final int fragment_curriculum_item_txt_teacher = 0x7f0b0050;
		public static final int fragment_curriculum_item_txt_time = 0x7f0b004e;
		public static final int fragment_curriculum_item_txt_type = 0x7f0b004d;
		public static final int fragment_home_page_second_btn_back = 0x7f0b0055;
		public static final int fragment_home_page_second_iv_botton_line = 0x7f0b0057;
		public static final int fragment_home_page_second_txt_title = 0x7f0b0056;
		public static final int fragment_item_listviewforscroolview = 0x7f0b008d;
		public static final int fragment_item_listviewforscroolview_search = 0x7f0b0091;
		public static final int fragment_item_txt_course_search = 0x7f0b0090;
		public static final int fragment_item_txt_course_state = 0x7f0b008e;
		public static final int fragment_item_txt_course_subject = 0x7f0b008f;
		public static final int fragment_sign_btn = 0x7f0b00c8;
		public static final int fu1 = 0x7f0b0078;
		public static final int fu2 = 0x7f0b0079;
		public static final int fuck1 = 0x7f0b007b;
		public static final int fuck10 = 0x7f0b00c0;
		public static final int fuck11 = 0x7f0b00c1;
		public static final int fuck12 = 0x7f0b00c2;
		public static final int fuck2 = 0x7f0b007a;
		public static final int fuck3 = 0x7f0b007c;
		public static final int fuck4 = 0x7f0b007d;
		public static final int fuck5 = 0x7f0b00bb;
		public static final int fuck6 = 0x7f0b00bc;
		public static final int fuck7 = 0x7f0b00bd;
		public static final int fuck8 = 0x7f0b00be;
		public static final int fuck9 = 0x7f0b00bf;
		public static final int header = 0x7f0b013f;
		public static final int home_page_curriculum_listView = 0x7f0b004b;
		public static final int home_page_icon_imageUrl = 0x7f0b00c4;
		public static final int home_page_item_iv_picture = 0x7f0b0067;
		public static final int home_page_item_iv_right = 0x7f0b0069;
		public static final int home_page_item_rl = 0x7f0b0066;
		public static final int home_page_item_txt_name = 0x7f0b0068;
		public static final int home_page_iv_complaints_suggestion = 0x7f0b0063;
		public static final int home_page_iv_lessin_about_consulting = 0x7f0b005b;
		public static final int home_page_iv_right_complaints_suggestion = 0x7f0b0065;
		public static final int home_page_iv_right_lessin = 0x7f0b005d;
		public static final int home_page_iv_right_yimi_messenger = 0x7f0b0061;
		public static final int home_page_iv_yimi_messenger = 0x7f0b005f;
		public static final int home_page_message_listView = 0x7f0b0059;
		public static final int home_page_msg_imageUrl = 0x7f0b0097;
		public static final int home_page_msg_msgDetail = 0x7f0b009c;
		public static final int home_page_msg_msgNumber = 0x7f0b009b;
		public static final int home_page_msg_nameCn = 0x7f0b009a;
		public static final int home_page_msg_newcommentspop_tv = 0x7f0b0098;
		public static final int home_page_msg_saveTime = 0x7f0b0099;
		public static final int home_page_rl_complaints_suggestion = 0x7f0b0062;
		public static final int home_page_rl_lessin = 0x7f0b005a;
		public static final int home_page_rl_yimi_messenger = 0x7f0b005e;
		public static final int home_page_txt_complaints_suggestion = 0x7f0b0064;
		public static final int home_page_txt_lessin = 0x7f0b005c;
		public static final int home_page_txt_yimi_messenger = 0x7f0b0060;
		public static final int horizontal = 0x7f0b0003;
		public static final int imv_expression_one = 0x7f0b003f;
		public static final int imv_expression_second = 0x7f0b0040;
		public static final int input = 0x7f0b0181;
		public static final int item_detail = 0x7f0b0058;
		public static final int item_detail_container = 0x7f0b0012;
		public static final int item_detail_container2 = 0x7f0b0013;
		public static final int item_detail_container3 = 0x7f0b0014;
		public static final int item_layout = 0x7f0b001b;
		public static final int item_list = 0x7f0b0010;
		public static final int iv_userhead = 0x7f0b0023;
		public static final int lgoin_accounts = 0x7f0b0007;
		public static final int linearLayout1 = 0x7f0b0072;
		public static final int listView = 0x7f0b011f;
		public static final int ll = 0x7f0b003e;
		public static final int login_btn = 0x7f0b0087;
		public static final int login_btn_login = 0x7f0b000a;
		public static final int login_btn_register = 0x7f0b0182;
		public static final int login_password = 0x7f0b0008;
		public static final int main_fragment_ll = 0x7f0b009f;
		public static final int main_grid_item_code_number = 0x7f0b00a3;
		public static final int main_grid_item_code_number_tv = 0x7f0b00a4;
		public static final int main_grid_item_iv = 0x7f0b00a1;
		public static final int main_grid_item_iv_stage = 0x7f0b00a0;
		public static final int main_grid_item_teacher_experience = 0x7f0b00a5;
		public static final int main_grid_item_teacher_experience_tv = 0x7f0b00a6;
		public static final int main_grid_item_teacher_level = 0x7f0b00a7;
		public static final int main_grid_item_teacher_level_tv = 0x7f0b00a8;
		public static final int main_grid_item_teacher_subject = 0x7f0b00a9;
		public static final int main_grid_item_teacher_subject_tv = 0x7f0b00aa;
		public static final int main_grid_item_teacher_tag = 0x7f0b00ab;
		public static final int main_grid_item_teacher_tag_tv = 0x7f0b00ac;
		public static final int main_grid_item_tv = 0x7f0b00a2;
		public static final int main_menu_grid_view = 0x7f0b00c3;
		public static final int message = 0x7f0b0044;
		public static final int my_dialog_ll_version_update = 0x7f0b00b5;
		public static final int my_dialog_txt_cancel = 0x7f0b00b4;
		public static final int my_dialog_txt_choose_photo = 0x7f0b00b3;
		public static final int my_dialog_txt_take_photo = 0x7f0b00b2;
		public static final int my_icon_bg = 0x7f0b009d;
		public static final int my_icon_iv = 0x7f0b009e;
		public static final int my_teacher_first_btn = 0x7f0b006b;
		public static final int my_teacher_forth_btn = 0x7f0b006e;
		public static final int my_teacher_second_btn = 0x7f0b006c;
		public static final int my_teacher_third_btn = 0x7f0b006d;
		public static final int mydialog_listv_type = 0x7f0b00b0;
		public static final int mydialog_ll_photo = 0x7f0b00b1;
		public static final int mydialog_rl_type = 0x7f0b00af;
		public static final int myviewpager = 0x7f0b003b;
		public static final int negativeButton = 0x7f0b0045;
		public static final int nextpage_bt = 0x7f0b00ec;
		public static final int off = 0x7f0b0000;
		public static final int on = 0x7f0b0001;
		public static final int onTouch = 0x7f0b0002;
		public static final int personal_center_btn_exit_account = 0x7f0b0071;
		public static final int personal_center_ll_account_setting = 0x7f0b0073;
		public static final int personal_center_ll_change_password = 0x7f0b0074;
		public static final int personal_center_ll_clear_cache = 0x7f0b0075;
		public static final int personal_center_top = 0x7f0b0070;
		public static final int pg_cancel_lly = 0x7f0b0049;
		public static final int pg_image_lly = 0x7f0b0048;
		public static final int pg_phonegraph_lly = 0x7f0b0047;
		public static final int photo_gridview = 0x7f0b000c;
		public static final int photo_img_view = 0x7f0b00c5;
		public static final int positiveButton = 0x7f0b0046;
		public static final int prepage_bt = 0x7f0b00e9;
		public static final int progress_bar_parent = 0x7f0b014b;
		public static final int pull_to_refresh_image = 0x7f0b0164;
		public static final int pull_to_refresh_progress = 0x7f0b0163;
		public static final int pull_to_refresh_text = 0x7f0b0165;
		public static final int pull_to_refresh_updated_at = 0x7f0b0166;
		public static final int qa_list_tv = 0x7f0b0076;
		public static final int ratingBar1 = 0x7f0b00ad;
		public static final int reg_birthday = 0x7f0b0086;
		public static final int rl_layout = 0x7f0b0054;
		public static final int save_data_tv = 0x7f0b00dd;
		public static final int search_text = 0x7f0b011e;
		public static final int second_fragment_chat_n = 0x7f0b008b;
		public static final int second_fragment_chat_na = 0x7f0b0089;
		public static final int second_fragment_chat_name = 0x7f0b0088;
		public static final int second_fragment_chat_name1 = 0x7f0b008a;
		public static final int second_fragment_classHour = 0x7f0b00ca;
		public static final int second_fragment_minCoin = 0x7f0b00c9;
		public static final int section = 0x7f0b011c;
		public static final int shit0 = 0x7f0b007e;
		public static final int shit1 = 0x7f0b0080;
		public static final int shit2 = 0x7f0b007f;
		public static final int shit3 = 0x7f0b0084;
		public static final int shit4 = 0x7f0b0083;
		public static final int shit5 = 0x7f0b0082;
		public static final int shit6 = 0x7f0b0081;
		public static final int shit7 = 0x7f0b0085;
		public static final int slideBar = 0x7f0b0120;
		public static final int stu_a_tv = 0x7f0b002e;
		public static final int stu_b_tv = 0x7f0b0030;
		public static final int subject_item_txt_name = 0x7f0b00cb;
		public static final int tb_down_lly = 0x7f0b00de;
		public static final int tb_indexpage_ed = 0x7f0b00ea;
		public static final int tb_logo_tv = 0x7f0b00d1;
		public static final int tb_page_size_tv = 0x7f0b00eb;
		public static final int tb_up_lly = 0x7f0b00d0;
		public static final int tb_visibility_tv = 0x7f0b00ed;
		public static final int teacher_list_tv = 0x7f0b006a;
		public static final int test_blackboard_info_iv_ava = 0x7f0b00d2;
		public static final int test_blackboard_info_iv_ava_at = 0x7f0b00d4;
		public static final int test_blackboard_info_txt_name = 0x7f0b00d3;
		public static final int test_blackboard_info_txt_name_at = 0x7f0b00d5;
		public static final int test_info_iv_ava_at_c = 0x7f0b00d6;
		public static final int test_info_txt_name_at_c = 0x7f0b00d7;
		public static final int test_room_btn_authorize = 0x7f0b00e2;
		public static final int test_room_btn_courseware = 0x7f0b00df;
		public static final int test_room_btn_exit = 0x7f0b00dc;
		public static final int test_room_btn_photo = 0x7f0b00e1;
		public static final int test_room_btn_undo = 0x7f0b00e3;
		public static final int test_room_dialog_btn_cancel = 0x7f0b00f3;
		public static final int test_room_dialog_btn_ok = 0x7f0b00f9;
		public static final int test_room_dialog_iv = 0x7f0b00ef;
		public static final int test_room_dialog_txt = 0x7f0b00f0;
		public static final int test_room_dialogl_end = 0x7f0b00f5;
		public static final int test_room_dialogl_temporary_exit = 0x7f0b00f4;
		public static final int test_room_ll = 0x7f0b00f2;
		public static final int test_room_ll_maks = 0x7f0b00f8;
		public static final int test_room_tv_expression = 0x7f0b00d9;
		public static final int test_room_tv_microphone = 0x7f0b00da;
		public static final int test_room_tv_pointer = 0x7f0b00e6;
		public static final int test_room_tv_rubber = 0x7f0b00e5;
		public static final int test_room_tv_write = 0x7f0b00e4;
		public static final int testblack_iv_page_add = 0x7f0b00e7;
		public static final int testblack_iv_page_reduce = 0x7f0b00e8;
		public static final int testblack_room_item_iv_bg = 0x7f0b00fa;
		public static final int testblack_room_item_skpv_student = 0x7f0b00fc;
		public static final int testblack_room_item_skpv_teacher = 0x7f0b00fb;
		public static final int text = 0x7f0b00ae;
		public static final int textView = 0x7f0b0189;
		public static final int textView_tiao = 0x7f0b018a;
		public static final int theme_ed = 0x7f0b00f6;
		public static final int title = 0x7f0b0042;
		public static final int top = 0x7f0b0019;
		public static final int tvLoad = 0x7f0b0041;
		public static final int tv_chatcontent = 0x7f0b0024;
		public static final int tv_sendtime = 0x7f0b0022;
		public static final int tv_title = 0x7f0b0017;
		public static final int tv_username = 0x7f0b0025;
		public static final int umeng_socialize_action_comment_im = 0x7f0b010d;
		public static final int umeng_socialize_action_comment_tv = 0x7f0b010e;
		public static final int umeng_socialize_action_like_tv = 0x7f0b0112;
		public static final int umeng_socialize_action_pv_im = 0x7f0b011a;
		public static final int umeng_socialize_action_pv_tv = 0x7f0b011b;
		public static final int umeng_socialize_action_share_im = 0x7f0b0115;
		public static final int umeng_socialize_action_share_tv = 0x7f0b0116;
		public static final int umeng_socialize_action_user_center_im = 0x7f0b0118;
		public static final int umeng_socialize_action_user_center_tv = 0x7f0b0119;
		public static final int umeng_socialize_alert_body = 0x7f0b0123;
		public static final int umeng_socialize_alert_button = 0x7f0b0125;
		public static final int umeng_socialize_alert_footer = 0x7f0b0124;
		public static final int umeng_socialize_avatar_imv = 0x7f0b0102;
		public static final int umeng_socialize_bind_cancel = 0x7f0b012c;
		public static final int umeng_socialize_bind_douban = 0x7f0b012a;
		public static final int umeng_socialize_bind_no_tip = 0x7f0b012b;
		public static final int umeng_socialize_bind_qzone = 0x7f0b0126;
		public static final int umeng_socialize_bind_renren = 0x7f0b0129;
		public static final int umeng_socialize_bind_sina = 0x7f0b0128;
		public static final int umeng_socialize_bind_tel = 0x7f0b0127;
		public static final int umeng_socialize_comment_avatar = 0x7f0b012f;
		public static final int umeng_socialize_comment_bt = 0x7f0b010c;
		public static final int umeng_socialize_comment_item = 0x7f0b012d;
		public static final int umeng_socialize_comment_item_content = 0x7f0b0131;
		public static final int umeng_socialize_comment_item_has_location = 0x7f0b0133;
		public static final int umeng_socialize_comment_item_name = 0x7f0b0130;
		public static final int umeng_socialize_comment_item_profile_gp = 0x7f0b012e;
		public static final int umeng_socialize_comment_item_time = 0x7f0b0132;
		public static final int umeng_socialize_comment_list = 0x7f0b013d;
		public static final int umeng_socialize_comment_list_progress = 0x7f0b013e;
		public static final int umeng_socialize_comment_more_root = 0x7f0b0137;
		public static final int umeng_socialize_comment_write = 0x7f0b013c;
		public static final int umeng_socialize_content = 0x7f0b0138;
		public static final int umeng_socialize_divider = 0x7f0b0180;
		public static final int umeng_socialize_first_area = 0x7f0b0143;
		public static final int umeng_socialize_first_area_title = 0x7f0b0142;
		public static final int umeng_socialize_follow = 0x7f0b0148;
		public static final int umeng_socialize_follow_check = 0x7f0b0149;
		public static final int umeng_socialize_follow_layout = 0x7f0b015a;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0b0146;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0b0104;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0b0106;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0b0105;
		public static final int umeng_socialize_funcation_area = 0x7f0b010b;
		public static final int umeng_socialize_ic = 0x7f0b0174;
		public static final int umeng_socialize_icon = 0x7f0b017d;
		public static final int umeng_socialize_info = 0x7f0b0136;
		public static final int umeng_socialize_like_bt = 0x7f0b010f;
		public static final int umeng_socialize_like_bt_progress = 0x7f0b0113;
		public static final int umeng_socialize_like_bt_show = 0x7f0b0110;
		public static final int umeng_socialize_like_icon = 0x7f0b0111;
		public static final int umeng_socialize_line_edit = 0x7f0b013b;
		public static final int umeng_socialize_line_serach = 0x7f0b011d;
		public static final int umeng_socialize_list_fds = 0x7f0b00ff;
		public static final int umeng_socialize_list_fds_root = 0x7f0b0101;
		public static final int umeng_socialize_list_progress = 0x7f0b0100;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f0b00fe;
		public static final int umeng_socialize_load_error = 0x7f0b0172;
		public static final int umeng_socialize_location_ic = 0x7f0b0150;
		public static final int umeng_socialize_location_progressbar = 0x7f0b0151;
		public static final int umeng_socialize_loginAddr = 0x7f0b0179;
		public static final int umeng_socialize_loginButton = 0x7f0b0178;
		public static final int umeng_socialize_loginNm = 0x7f0b0176;
		public static final int umeng_socialize_login_switch = 0x7f0b0177;
		public static final int umeng_socialize_map = 0x7f0b0134;
		public static final int umeng_socialize_map_invisable = 0x7f0b0135;
		public static final int umeng_socialize_msg = 0x7f0b017e;
		public static final int umeng_socialize_pb = 0x7f0b013a;
		public static final int umeng_socialize_platforms_lv = 0x7f0b0109;
		public static final int umeng_socialize_platforms_lv_second = 0x7f0b010a;
		public static final int umeng_socialize_post_comment_bottom_area = 0x7f0b014d;
		public static final int umeng_socialize_post_comment_edittext = 0x7f0b0153;
		public static final int umeng_socialize_post_comment_fetch_img = 0x7f0b0154;
		public static final int umeng_socialize_post_comment_location = 0x7f0b014e;
		public static final int umeng_socialize_post_comment_previewImg = 0x7f0b014f;
		public static final int umeng_socialize_post_comment_titlebar = 0x7f0b014c;
		public static final int umeng_socialize_post_cws_ic = 0x7f0b0155;
		public static final int umeng_socialize_post_cws_selected = 0x7f0b0156;
		public static final int umeng_socialize_post_ws_area = 0x7f0b0152;
		public static final int umeng_socialize_progress = 0x7f0b0121;
		public static final int umeng_socialize_second_area = 0x7f0b0145;
		public static final int umeng_socialize_second_area_title = 0x7f0b0144;
		public static final int umeng_socialize_share_area = 0x7f0b017a;
		public static final int umeng_socialize_share_at = 0x7f0b015c;
		public static final int umeng_socialize_share_bottom_area = 0x7f0b0159;
		public static final int umeng_socialize_share_bt = 0x7f0b0114;
		public static final int umeng_socialize_share_config_area = 0x7f0b017c;
		public static final int umeng_socialize_share_edittext = 0x7f0b0161;
		public static final int umeng_socialize_share_image = 0x7f0b015d;
		public static final int umeng_socialize_share_info = 0x7f0b0108;
		public static final int umeng_socialize_share_location = 0x7f0b015b;
		public static final int umeng_socialize_share_previewImg = 0x7f0b015e;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0b0160;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0b015f;
		public static final int umeng_socialize_share_root = 0x7f0b0157;
		public static final int umeng_socialize_share_titlebar = 0x7f0b0158;
		public static final int umeng_socialize_share_tv = 0x7f0b017b;
		public static final int umeng_socialize_share_word_num = 0x7f0b0162;
		public static final int umeng_socialize_shareboard_image = 0x7f0b0167;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0b0168;
		public static final int umeng_socialize_spinner_img = 0x7f0b0169;
		public static final int umeng_socialize_spinner_txt = 0x7f0b016a;
		public static final int umeng_socialize_switcher = 0x7f0b00fd;
		public static final int umeng_socialize_text = 0x7f0b0139;
		public static final int umeng_socialize_text_view = 0x7f0b0103;
		public static final int umeng_socialize_tipinfo = 0x7f0b0122;
		public static final int umeng_socialize_title = 0x7f0b0107;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0b016b;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0b016c;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0b016d;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0b0170;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0b0171;
		public static final int umeng_socialize_title_middle_left = 0x7f0b016e;
		public static final int umeng_socialize_title_middle_right = 0x7f0b016f;
		public static final int umeng_socialize_title_tv = 0x7f0b0175;
		public static final int umeng_socialize_titlebar = 0x7f0b0147;
		public static final int umeng_socialize_toggle = 0x7f0b017f;
		public static final int umeng_socialize_ucenter_info = 0x7f0b0173;
		public static final int umeng_socialize_user_center_bt = 0x7f0b0117;
		public static final int umeng_xp_ScrollView = 0x7f0b0141;
		public static final int user_info_ll = 0x7f0b000d;
		public static final int version_tv = 0x7f0b000b;
		public static final int version_update_dialog_ll = 0x7f0b0183;
		public static final int version_update_ll_btn = 0x7f0b0186;
		public static final int version_update_txt_confirm = 0x7f0b0188;
		public static final int version_update_txt_context = 0x7f0b0185;
		public static final int version_update_txt_left = 0x7f0b0187;
		public static final int version_update_txt_title = 0x7f0b0184;
		public static final int vertical = 0x7f0b0004;
		public static final int viewpager_person_reality_survey_item = 0x7f0b006f;
		public static final int webView = 0x7f0b014a;
		public static final int wt_black_lly = 0x7f0b0026;
		public static final int wt_blue_lly = 0x7f0b0028;
		public static final int wt_red_lly = 0x7f0b0027;
		public static final int wt_yellow_lly = 0x7f0b0029;
		public static final int weekNames = 0x7f0b0800;
		public static final int sections = 0x7f0b0801;
		public static final int mFreshLayout = 0x7f0b0802;
		public static final int weekPanel_1 = 0x7f0b0803;
		public static final int weekPanel_2 = 0x7f0b0804;
		public static final int weekPanel_3 = 0x7f0b0805;
		public static final int weekPanel_4 = 0x7f0b0806;
		public static final int weekPanel_5 = 0x7f0b0807;
		public static final int weekPanel_6 = 0x7f0b0808;
		public static final int weekPanel_7 = 0x7f0b0809;
		public static final int image_back = 0x7f0b080a;
		public static final int text_title = 0x7f0b080b;
		public static final int linear_network_state = 0x7f0b080c;
		public static final int line_state = 0x7f0b080d;
		public static final int line_content = 0x7f0b080e;
		public static final int change_network_image = 0x7f0b080f;
		public static final int change_line = 0x7f0b0810;
		public static final int contact_us = 0x7f0b0811;
		public static final int image_dismiss = 0x7f0b0812;
		public static final int image_refresh = 0x7f0b0813;
		public static final int text_contact_us = 0x7f0b0814;
		public static final int linear_father = 0x7f0b0815;
		public static final int text_close = 0x7f0b0816;
		public static final int image_question = 0x7f0b0817;
		public static final int linear_course_number = 0x7f0b0818;
		public static final int line_course_number = 0x7f0b0819;
		public static final int edit_course_number = 0x7f0b081a;
		public static final int linear_network_type = 0x7f0b081b;
		public static final int text_network_type = 0x7f0b081c;
		public static final int linear_urgency_level = 0x7f0b081d;
		public static final int text_urgency_level = 0x7f0b081e;
		public static final int edit_problem_content = 0x7f0b081f;
		public static final int image_add_1 = 0x7f0b0820;
		public static final int image_add_2 = 0x7f0b0821;
		public static final int image_add_3 = 0x7f0b0822;
		public static final int image_delet_1 = 0x7f0b0823;
		public static final int image_delet_2 = 0x7f0b0824;
		public static final int image_delet_3 = 0x7f0b0825;
		public static final int text_reset = 0x7f0b0826;
		public static final int text_confirm = 0x7f0b0827;
		public static final int image_relative = 0x7f0b0900;
		public static final int image_uploadpic = 0x7f0b0901;
		public static final int recorded_play_title = 0x7f0b0902;
		public static final int recorded_play_bottom = 0x7f0b0903;
		public static final int linear_back = 0x7f0b0904;
		public static final int title_text = 0x7f0b0905;
		public static final int linear_play = 0x7f0b0906;
		public static final int button_play = 0x7f0b0907;
		public static final int seekBar1 = 0x7f0b0908;
		public static final int canvasViews = 0x7f0b0909;
		public static final int rab_layout = 0x7f0b090a;
		public static final int rab_image_uploadpic = 0x7f0b090b;
		public static final int rab_recorded_play_title = 0x7f0b090c;
		public static final int rab_recorded_play_bottom = 0x7f0b090d;
		public static final int rab_linear_back = 0x7f0b090e;
		public static final int rab_title_text = 0x7f0b090f;
		public static final int rab_linear_play = 0x7f0b0910;
		public static final int rab_button_play = 0x7f0b0911;
		public static final int rab_seekBar1 = 0x7f0b0912;
		public static final int rab_canvasViews = 0x7f0b0913;
		public static final int seek_Time_Txt = 0x7f0b0914;
		public static final int seek_Time_Txt2 = 0x7f0b0915;
		public static final int rab_play_btn_speed = 0x7f0b0916;
		public static final int image_right = 0x7f0b0917;
		public static final int recordedlist_listView = 0x7f0b0918;
		public static final int check_image = 0x7f0b0919;
		public static final int recorded_name = 0x7f0b091a;
		public static final int duration_text = 0x7f0b091b;
		public static final int check_recorded = 0x7f0b091c;
		public static final int downing = 0x7f0b091d;
	}

	public static final class layout {
		public static final int activity_camera = 0x7f030000;
		public static final int activity_init = 0x7f030001;
		public static final int activity_login = 0x7f030002;
		public static final int activity_main = 0x7f030003;
		public static final int activity_photoalbum_gridview = 0x7f030004;
		public static final int activity_teacher_main = 0x7f030005;
		public static final int adapter_courseware = 0x7f030006;
		public static final int all_activity_top = 0x7f030007;
		public static final int all_activity_view = 0x7f030008;
		public static final int arc_menu = 0x7f030009;
		public static final int change_pwd_activity = 0x7f03000a;
		public static final int chatting_item_msg_text_left = 0x7f03000b;
		public static final int chatting_item_msg_text_right = 0x7f03000c;
		public static final int class_write_dialog = 0x7f03000d;
		public static final int classroom_frag = 0x7f03000e;
		public static final int crop_image_view = 0x7f03000f;
		public static final int dialog_authorize = 0x7f030010;
		public static final int dialog_class = 0x7f030011;
		public static final int dialog_connection = 0x7f030012;
		public static final int dialog_courseware = 0x7f030013;
		public static final int dialog_expression = 0x7f030014;
		public static final int dialog_layout = 0x7f030015;
		public static final int dialog_normal_layout = 0x7f030016;
		public static final int dialog_phonegraph = 0x7f030017;
		public static final int dialog_write = 0x7f030018;
		public static final int fragment_curriculum = 0x7f030019;
		public static final int fragment_curriculum_item = 0x7f03001a;
		public static final int fragment_curriculum_item1 = 0x7f03001b;
		public static final int fragment_curriculum_item2 = 0x7f03001c;
		public static final int fragment_home_page_second = 0x7f03001d;
		public static final int fragment_item_home_page_message = 0x7f03001e;
		public static final int fragment_item_home_page_message_item = 0x7f03001f;
		public static final int fragment_item_my_teacher = 0x7f030020;
		public static final int fragment_item_personal_center = 0x7f030021;
		public static final int fragment_item_qa = 0x7f030022;
		public static final int fragment_item_schedule = 0x7f030023;
		public static final int fragment_item_setting = 0x7f030024;
		public static final int home_page_msg_item = 0x7f030025;
		public static final int index_act = 0x7f030026;
		public static final int item_expression = 0x7f030027;
		public static final int main_fragment_act = 0x7f030028;
		public static final int main_grid_item = 0x7f030029;
		public static final int my_dialog = 0x7f03002a;
		public static final int my_teacher_first = 0x7f03002b;
		public static final int my_teacher_forth = 0x7f03002c;
		public static final int my_teacher_second = 0x7f03002d;
		public static final int my_teacher_third = 0x7f03002e;
		public static final int navigation_item = 0x7f03002f;
		public static final int photoalbum_gridview_item = 0x7f030030;
		public static final int ray_menu = 0x7f030031;
		public static final int shear_picture = 0x7f030032;
		public static final int sign = 0x7f030033;
		public static final int subject_item = 0x7f030034;
		public static final int tbc_dialog_layout = 0x7f030035;
		public static final int test_blackboard = 0x7f030036;
		public static final int test_room_dialog_linearlayout = 0x7f030037;
		public static final int test_room_dialogjx = 0x7f030038;
		public static final int testblack_room_sketch_item = 0x7f030039;
		public static final int umeng_bak_at_list = 0x7f03003a;
		public static final int umeng_bak_at_list_item = 0x7f03003b;
		public static final int umeng_bak_platform_item_simple = 0x7f03003c;
		public static final int umeng_bak_platform_selector_dialog = 0x7f03003d;
		// 以下是友盟集成分享框架引用
		public static final int umeng_socialize_actionbar = 0x7f03003e;
		public static final int umeng_socialize_at_item = 0x7f03003f;
		public static final int umeng_socialize_at_overlay = 0x7f030040;
		public static final int umeng_socialize_at_view = 0x7f030041;
		public static final int umeng_socialize_base_alert_dialog = 0x7f030042;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f030043;
		public static final int umeng_socialize_bind_select_dialog = 0x7f030044;
		public static final int umeng_socialize_comment_content = 0x7f030045;
		public static final int umeng_socialize_comment_detail = 0x7f030046;
		public static final int umeng_socialize_comment_detail_nomap = 0x7f030047;
		public static final int umeng_socialize_comment_item = 0x7f030048;
		public static final int umeng_socialize_comment_more = 0x7f030049;
		public static final int umeng_socialize_comment_view = 0x7f03004a;
		public static final int umeng_socialize_composer_header = 0x7f03004b;
		public static final int umeng_socialize_facebook_login_activity_layout = 0x7f03004c;
		public static final int umeng_socialize_failed_load_page = 0x7f03004d;
		public static final int umeng_socialize_full_alert_dialog = 0x7f03004e;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f03004f;
		public static final int umeng_socialize_full_curtain = 0x7f030050;
		public static final int umeng_socialize_oauth_dialog = 0x7f030051;
		public static final int umeng_socialize_post_comment = 0x7f030052;
		public static final int umeng_socialize_post_comment_platform = 0x7f030053;
		public static final int umeng_socialize_post_share = 0x7f030054;
		public static final int umeng_socialize_pull_to_refresh_header = 0x7f030055;
		public static final int umeng_socialize_shareboard_item = 0x7f030056;
		public static final int umeng_socialize_simple_spinner_item = 0x7f030057;
		public static final int umeng_socialize_titile_bar = 0x7f030058;
		public static final int umeng_socialize_titile_bar_comment = 0x7f030059;
		public static final int umeng_socialize_ucenter = 0x7f03005a;
		public static final int umeng_socialize_ucenter_platform_item = 0x7f03005b;
		public static final int user_login_act = 0x7f03005c;
		public static final int version_update_dialog = 0x7f03005d;
		public static final int viewpager_tab_subscript = 0x7f03005e;
		public static final int syllabus_fragment = 0x7f030800;
		public static final int network_state = 0x7f030801;
		public static final int change_line_dialog = 0x7f030802;
		public static final int submitorder_dialog = 0x7f030803;
		public static final int play_recorded_ac = 0x7f030900;
		public static final int rab_activity = 0x7f030901;
		public static final int recordedlist_activity = 0x7f030902;
		public static final int recordedlist_list_item = 0x7f030903;
	}

	public static final class menu {
		public static final int main = 0x7f0a0000;
	}

	public static final class raw {
		public static final int config = 0x7f050000;
		public static final int dialling_tone = 0x7f050001;
		public static final int msg = 0x7f050002;
	}

	public static final class string {
		public static final int about = 0x7f070015;

		public static final int action_settings = 0x7f070011;

		public static final int account = 0x7f0700d9;

		public static final int add_success = 0x7f0700e5;

		public static final int all_select = 0x7f070024;
		/**
		 * 应用程序名
		 */
		public static final int app_name = 0x7f070010;

		public static final int auto_save_password = 0x7f0700d8;

		public static final int btn_sync = 0x7f07002b;

		public static final int cancel = 0x7f070022;

		public static final int changepwd_title = 0x7f070121;
		public static final int changepwd_toast_confirmpwd_error = 0x7f070128;
		public static final int changepwd_toast_confirmpwd_null = 0x7f070127;
		public static final int changepwd_toast_newpwd_null = 0x7f070126;
		public static final int changepwd_toast_oldpwd_null = 0x7f070125;
		public static final int changepwd_txt_confirmpwd = 0x7f070124;
		public static final int changepwd_txt_newpwd = 0x7f070123;
		public static final int changepwd_txt_oldpwd = 0x7f070122;

		public static final int check_netwrok_ing = 0x7f07002d;
		public static final int close = 0x7f070029;

		public static final int

		com_facebook_dialogloginactivity_ok_button = 0x7f070059;

		public static final int

		com_facebook_image_download_unknown_error = 0x7f07000d;

		public static final int

		com_facebook_internet_permission_error_message = 0x7f07000b;

		public static final int

		com_facebook_internet_permission_error_title = 0x7f07000a;

		public static final int

		com_facebook_like_button_liked = 0x7f070001;

		public static final int

		com_facebook_like_button_not_liked = 0x7f070000;

		public static final int

		com_facebook_loading = 0x7f070009;

		public static final int

		com_facebook_loginview_cancel_action = 0x7f070008;

		public static final int

		com_facebook_loginview_log_in_button = 0x7f070003;

		public static final int

		com_facebook_loginview_log_in_button_long = 0x7f070004;

		public static final int

		com_facebook_loginview_logged_in_as = 0x7f070005;

		public static final int

		com_facebook_loginview_logged_in_using_facebook = 0x7f070006;

		public static final int

		com_facebook_loginview_log_out_action = 0x7f070007;

		public static final int

		com_facebook_loginview_log_out_button = 0x7f070002;

		public static final int

		com_facebook_requesterror_password_changed = 0x7f07005a;

		public static final int

		com_facebook_requesterror_permissions = 0x7f07005c;

		public static final int

		com_facebook_requesterror_reconnect = 0x7f07005b;

		public static final int

		com_facebook_send_button_text = 0x7f07000f;

		public static final int

		com_facebook_share_button_text = 0x7f07000e;

		public static final int

		com_facebook_tooltip_default = 0x7f07000c;

		public static final int

		come_in = 0x7f070019;

		public static final int

		configError = 0x7f070043;

		public static final int

		corp_colon = 0x7f070048;

		public static final int

		currentInternetNotAvailable = 0x7f070037;

		public static final int

		curriculum_course_retrieve = 0x7f070116;

		public static final int

		curriculum_course_state = 0x7f070117;

		public static final int

		curriculum_course_subject = 0x7f070119;

		public static final int

		curriculum_course_today = 0x7f070115;

		public static final int

		curriculum_search = 0x7f07011a;

		public static final int

		delete = 0x7f07001c;

		public static final int

		detect_blank = 0x7f070027;

		public static final int

		download = 0x7f070023;

		public static final int

		download_fail = 0x7f070033;

		public static final int

		download_failed = 0x7f0700f5;

		public static final int

		download_ing = 0x7f07002e;

		public static final int

		download_start = 0x7f0700f6;

		public static final int

		edit = 0x7f07001a;// 修改

		public static final int

		error = 0x7f07001e;

		public static final int

		exit = 0x7f07001f;

		public static final int

		failed = 0x7f07003c;

		public static final int

		find_failed = 0x7f0700e1;

		public static final int

		find_failed_and_try_again = 0x7f0700e0;

		public static final int

		finish = 0x7f07003b;

		public static final int

		flickr_content = 0x7f07005f;

		public static final int

		flickr_no_client = 0x7f07005e;

		public static final int

		flickr_no_content = 0x7f070060;

		public static final int

		flickr_showword = 0x7f07005d;

		public static final int

		foursquare_content = 0x7f070063;

		public static final int

		foursquare_no_client = 0x7f070062;

		public static final int

		foursquare_showword = 0x7f070061;

		public static final int

		has_error = 0x7f07004b;

		public static final int

		hello = 0x7f070046;

		public static final int

		hello_world = 0x7f070012;

		public static final int

		help_blank = 0x7f07002c;

		public static final int

		home = 0x7f070013;

		public static final int

		home_blank = 0x7f070014;

		public static final int

		home_page_complaints_suggestions = 0x7f070114;

		public static final int

		home_page_curriculum_course = 0x7f0700f2;

		public static final int

		home_page_curriculum_goto_classroom = 0x7f0700fe;

		public static final int

		home_page_curriculum_goto_classroom1 = 0x7f0700ff;

		public static final int

		home_page_curriculum_keyword = 0x7f0700f9;

		public static final int

		home_page_curriculum_lesson_type = 0x7f0700f0;

		public static final int

		home_page_curriculum_operation = 0x7f0700fc;

		public static final int

		home_page_curriculum_page = 0x7f0700fa;

		public static final int

		home_page_curriculum_student = 0x7f0700f4;

		public static final int

		home_page_curriculum_teacher = 0x7f0700f3;

		public static final int

		home_page_curriculum_teacher1 = 0x7f0700fd;

		public static final int

		home_page_curriculum_time = 0x7f0700f1;

		public static final int

		home_page_curriculum_title = 0x7f0700ea;

		public static final int

		home_page_curriculum_type = 0x7f0700eb;

		public static final int

		home_page_curriculum_type_1 = 0x7f0700ec;

		public static final int

		home_page_curriculum_type_2 = 0x7f0700ed;

		public static final int

		home_page_curriculum_type_3 = 0x7f0700ee;

		public static final int

		home_page_curriculum_type_4 = 0x7f0700ef;

		public static final int

		home_page_curriculum_type_5 = 0x7f070118;

		public static final int

		home_page_curriculum_video = 0x7f0700fb;

		public static final int

		home_page_lesson_about_consulting = 0x7f070112;

		public static final int

		home_page_message_title = 0x7f070101;

		public static final int

		home_page_second_be_interested_send_message = 0x7f07010f;

		public static final int

		home_page_second_be_interested_txt_subject = 0x7f07010d;

		public static final int

		home_page_second_be_interested_txt_teacher = 0x7f07010c;

		public static final int

		home_page_second_complaints_message = 0x7f07010a;

		public static final int

		home_page_second_txt_contact_telephone_number = 0x7f07010e;

		public static final int

		home_page_second_txt_context_complain = 0x7f070106;

		public static final int

		home_page_second_txt_context_complain1 = 0x7f070107;

		public static final int

		home_page_second_txt_context_teacher = 0x7f070104;

		public static final int

		home_page_second_txt_context_teacher1 = 0x7f070105;

		public static final int

		home_page_second_txt_name = 0x7f070103;

		public static final int

		home_page_second_txt_phone = 0x7f070109;

		public static final int

		home_page_second_txt_service_hotline = 0x7f070108;

		public static final int

		home_page_second_txt_submit = 0x7f07010b;

		public static final int

		home_page_yimi_messenger = 0x7f070113;

		public static final int

		input_query = 0x7f070040;

		public static final int

		kakao_content = 0x7f070066;

		public static final int

		kakao_no_client = 0x7f070065;

		public static final int

		kakao_no_content = 0x7f070067;

		public static final int

		kakao_showword = 0x7f070064;

		public static final int

		line_content = 0x7f07006d;

		public static final int

		line_no_client = 0x7f07006c;

		public static final int

		line_no_content = 0x7f07006e;

		public static final int

		line_showword = 0x7f07006b;

		public static final int

		linkedin_content = 0x7f070071;

		public static final int

		linkedin_no_client = 0x7f070070;

		public static final int

		linkedin_showword = 0x7f07006f;

		public static final int

		list_more = 0x7f070042;

		public static final int

		listview_lastSyncTime = 0x7f070057;

		public static final int

		listview_lastSyncTime_default = 0x7f070058;

		public static final int

		listview_load_more = 0x7f070052;

		public static final int

		listview_loading = 0x7f070053;

		public static final int

		listview_pull_down_refresh = 0x7f070054;

		public static final int

		listview_refreshing = 0x7f070056;

		public static final int

		listview_release_refresh = 0x7f070055;

		public static final int

		load_ing = 0x7f07002f;

		public static final int

		login = 0x7f070018;

		public static final int

		login_edit_name_error = 0x7f0700e8;

		public static final int

		login_edit_pwd_error = 0x7f0700e9;

		public static final int

		logout_blank = 0x7f070026;

		public static final int

		more = 0x7f070041;

		public static final int

		net_error = 0x7f0700df;

		public static final int

		net_set = 0x7f070045;

		public static final int

		network_offline = 0x7f070034;

		public static final int

		network_offline_nosync = 0x7f070036;

		public static final int

		network_or_service_notWork = 0x7f070035;

		public static final int

		noConnectWifi = 0x7f070038;

		public static final int

		not_exist_or_not_main_account = 0x7f0700dc;

		public static final int

		notice_colon = 0x7f07003e;

		public static final int

		notice_msg = 0x7f07003d;

		public static final int

		ok = 0x7f070020;

		public static final int

		password = 0x7f0700da;

		public static final int

		passwordFormat = 0x7f0700e7;

		public static final int

		paused = 0x7f070030;

		public static final int

		personal_center_account_setting = 0x7f07011d;

		public static final int

		personal_center_change_password = 0x7f07011e;

		public static final int

		personal_center_clear_cache = 0x7f07011f;

		public static final int

		personal_center_exit_account = 0x7f070120;

		public static final int

		personal_center_title = 0x7f07011b;

		public static final int

		personal_center_title1 = 0x7f07011c;

		public static final int

		pocket_content = 0x7f070074;

		public static final int

		pocket_no_client = 0x7f070073;

		public static final int

		pocket_showword = 0x7f070072;

		public static final int

		promptUser = 0x7f070039;

		public static final int

		pull_down_listview_footer_hint_normal = 0x7f070050;

		public static final int

		pull_down_listview_footer_hint_ready = 0x7f070051;

		public static final int

		pull_down_listview_header_hint_loading = 0x7f07004e;

		public static final int

		pull_down_listview_header_hint_normal = 0x7f07004c;

		public static final int

		pull_down_listview_header_hint_ready = 0x7f07004d;

		public static final int

		pull_down_listview_header_last_time = 0x7f07004f;

		public static final int

		pull_to_refresh_pull_label = 0x7f070075;

		public static final int

		pull_to_refresh_refreshing_label = 0x7f070077;

		public static final int

		pull_to_refresh_release_label = 0x7f070076;

		public static final int

		pull_to_refresh_tap_label = 0x7f070078;

		public static final int

		qa_search_hint = 0x7f070044;

		public static final int

		query = 0x7f070025;// 查询

		public static final int

		refresh = 0x7f070016;// 刷新

		public static final int

		refuse_adding_friend = 0x7f0700e3;

		public static final int

		register_txt_name = 0x7f0700d2;

		public static final int

		request_failed = 0x7f0700e4;

		public static final int

		return_blank = 0x7f07002a;

		public static final int

		returns = 0x7f070028;// 返回

		public static final int

		room_pager_add = 0x7f0700f7;

		public static final int

		room_pager_del = 0x7f0700f8;

		public static final int

		save = 0x7f07001b;// 保存

		public static final int

		search = 0x7f07001d;// 搜索

		public static final int

		search_no_result = 0x7f07003f;

		public static final int

		searching_troop = 0x7f0700db;

		public static final int

		send = 0x7f070017;// 发送

		public static final int

		sending_request = 0x7f0700e2;

		public static final int

		submit = 0x7f070021;

		public static final int

		submit_comment_choose_photo = 0x7f070111;

		public static final int

		submit_comment_take_photo = 0x7f070110;

		public static final int

		success = 0x7f07003a;

		public static final int

		system_set = 0x7f070047;

		public static final int

		test_room_back_to_class = 0x7f070139;

		// 教室评估
		public static final int

		test_room_classroom_assessment = 0x7f07012c;

		public static final int

		test_room_classroom_evaluation = 0x7f070130;

		public static final int

		test_room_classroom_evaluation_null = 0x7f070131;

		public static final int

		test_room_determine_the_exit = 0x7f070129;

		public static final int

		test_room_dialog_exit = 0x7f070138;

		public static final int

		test_room_end = 0x7f07012b;

		public static final int

		test_room_evaluation_good = 0x7f07012d;

		public static final int

		test_room_evaluation_middle = 0x7f07012e;

		public static final int

		test_room_evaluation_poor = 0x7f07012f;

		public static final int

		test_room_temporary_exit = 0x7f07012a;

		public static final int

		test_room_wait_btn_no = 0x7f070136;

		public static final int

		test_room_wait_btn_yes = 0x7f070137;

		public static final int

		test_room_wait_txt_title = 0x7f070132;

		public static final int

		test_room_wait_txt_title1 = 0x7f070133;

		public static final int

		test_room_wait_txt_title2 = 0x7f070134;

		public static final int

		test_room_wait_txt_title3 = 0x7f070135;

		public static final int

		tip = 0x7f070100;

		public static final int

		todays_course = 0x7f070102;

		public static final int

		tojson = 0x7f0700e6;

		public static final int

		tumblr_content = 0x7f0700c8;

		public static final int

		tumblr_no_client = 0x7f0700c7;

		public static final int

		tumblr_no_content = 0x7f0700c9;

		public static final int

		tumblr_showword = 0x7f0700c6;

		public static final int

		umeng_example_home_btn_plus = 0x7f0700a9;

		public static final int

		umeng_socialize_back = 0x7f07007c;

		public static final int

		umeng_socialize_cancel_btn_str = 0x7f0700ac;

		public static final int

		umeng_socialize_comment = 0x7f07007a;

		public static final int

		umeng_socialize_comment_detail = 0x7f07007b;

		public static final int

		umeng_socialize_content_hint = 0x7f0700ab;

		public static final int

		umeng_socialize_friends = 0x7f07007e;

		public static final int

		umeng_socialize_img_des = 0x7f0700ae;

		public static final int

		umeng_socialize_laiwang_default_content = 0x7f07006a;

		public static final int

		umeng_socialize_login = 0x7f070089;

		public static final int

		umeng_socialize_login_qq = 0x7f070088;

		public static final int

		umeng_socialize_mail = 0x7f0700b0;

		public static final int

		umeng_socialize_msg_hor = 0x7f070084;

		public static final int

		umeng_socialize_msg_min = 0x7f070083;

		public static final int

		umeng_socialize_msg_sec = 0x7f070082;

		public static final int

		umeng_socialize_near_At = 0x7f07007d;

		public static final int

		umeng_socialize_network_break_alert = 0x7f070079;

		public static final int

		umeng_socialize_send = 0x7f07007f;

		public static final int

		umeng_socialize_send_btn_str = 0x7f0700ad;

		public static final int

		umeng_socialize_share = 0x7f0700af;

		public static final int

		umeng_socialize_share_content = 0x7f070087;

		public static final int

		umeng_socialize_sina = 0x7f0700b2;

		public static final int

		umeng_socialize_sms = 0x7f0700b1;

		public static final int

		umeng_socialize_text_add_custom_platform = 0x7f0700a8;

		public static final int

		umeng_socialize_text_alipay_key = 0x7f0700c3;

		public static final int

		umeng_socialize_text_authorize = 0x7f07008b;

		public static final int

		umeng_socialize_text_choose_account = 0x7f07008a;

		public static final int

		umeng_socialize_text_comment_hint = 0x7f07008f;

		public static final int

		umeng_socialize_text_douban_key = 0x7f0700a5;

		public static final int

		umeng_socialize_text_evernote_key = 0x7f0700b6;

		public static final int

		umeng_socialize_text_facebook_key = 0x7f0700b8;

		public static final int

		umeng_socialize_text_flickr_key = 0x7f0700c1;

		public static final int

		umeng_socialize_text_foursquare_key = 0x7f0700be;

		public static final int

		umeng_socialize_text_friend_list = 0x7f070090;

		public static final int

		umeng_socialize_text_googleplus_key = 0x7f0700c5;

		public static final int

		umeng_socialize_text_instagram_key = 0x7f0700ba;

		public static final int

		umeng_socialize_text_kakao_key = 0x7f0700c4;

		public static final int

		umeng_socialize_text_laiwang_dynamic_key = 0x7f070069;

		public static final int

		umeng_socialize_text_laiwang_key = 0x7f070068;

		public static final int

		umeng_socialize_text_laiwangdynamic_key = 0x7f0700b5;

		public static final int

		umeng_socialize_text_line_key = 0x7f0700c0;

		public static final int

		umeng_socialize_text_linkedin_key = 0x7f0700bd;

		public static final int

		umeng_socialize_text_loading_message = 0x7f07009f;

		public static final int

		umeng_socialize_text_login_fail = 0x7f07008e;

		public static final int

		umeng_socialize_text_pinterest_key = 0x7f0700bb;

		public static final int

		umeng_socialize_text_pocket_key = 0x7f0700bc;

		public static final int

		umeng_socialize_text_qq_key = 0x7f0700a2;

		public static final int

		umeng_socialize_text_qq_zone_key = 0x7f0700a3;

		public static final int

		umeng_socialize_text_renren_key = 0x7f0700a4;

		public static final int

		umeng_socialize_text_sina_key = 0x7f0700a1;

		public static final int

		umeng_socialize_text_tencent_key = 0x7f0700a0;

		public static final int

		umeng_socialize_text_tencent_no_connection = 0x7f070092;

		public static final int

		umeng_socialize_text_tencent_no_install = 0x7f070095;

		public static final int

		umeng_socialize_text_tencent_oauth_login_fail = 0x7f070093;

		public static final int

		umeng_socialize_text_tencent_version_no_match = 0x7f070094;

		public static final int

		umeng_socialize_text_tumblr_key = 0x7f0700c2;

		public static final int

		umeng_socialize_text_twitter_key = 0x7f0700b9;

		public static final int

		umeng_socialize_text_ucenter = 0x7f07008d;

		public static final int

		umeng_socialize_text_unauthorize = 0x7f07008c;

		public static final int

		umeng_socialize_text_visitor = 0x7f070091;

		public static final int

		umeng_socialize_text_waitting = 0x7f070096;

		public static final int

		umeng_socialize_text_waitting_message = 0x7f07009e;

		public static final int

		umeng_socialize_text_waitting_qq = 0x7f07009b;

		public static final int

		umeng_socialize_text_waitting_qzone = 0x7f07009c;

		public static final int

		umeng_socialize_text_waitting_redirect = 0x7f07009d;

		public static final int

		umeng_socialize_text_waitting_share = 0x7f0700aa;

		public static final int

		umeng_socialize_text_waitting_weixin = 0x7f070097;

		public static final int

		umeng_socialize_text_waitting_weixin_circle = 0x7f070098;

		public static final int

		umeng_socialize_text_waitting_yixin = 0x7f070099;

		public static final int

		umeng_socialize_text_waitting_yixin_circle = 0x7f07009a;

		public static final int

		umeng_socialize_text_weixin_circle_key = 0x7f0700a7;

		public static final int

		umeng_socialize_text_weixin_key = 0x7f0700a6;

		public static final int

		umeng_socialize_text_whatsapp_key = 0x7f0700bf;

		public static final int

		umeng_socialize_text_ydnote_key = 0x7f0700b7;

		public static final int

		umeng_socialize_text_yixin_key = 0x7f0700b3;

		public static final int

		umeng_socialize_text_yixincircle_key = 0x7f0700b4;

		public static final int

		umeng_socialize_tip_blacklist = 0x7f070080;

		public static final int

		umeng_socialize_tip_loginfailed = 0x7f070081;

		public static final int

		umeng_socialize_ucenter_login_title_guide = 0x7f070085;

		public static final int

		umeng_socialize_ucenter_login_title_platform = 0x7f070086;

		public static final int

		unavailable_net_cant_download = 0x7f0700de;

		public static final int

		unavailable_net_cant_find_friend = 0x7f0700dd;

		public static final int

		user_login_btn = 0x7f0700d6;

		public static final int

		user_login_name_txt = 0x7f0700d3;

		public static final int

		user_login_pwd_txt = 0x7f0700d4;

		public static final int

		user_login_remember_pwd_txt = 0x7f0700d5;

		public static final int

		user_login_to_register_txt = 0x7f0700d7;

		public static final int

		username_colon = 0x7f070049;

		public static final int

		version_colon = 0x7f07004a;

		public static final int

		wait = 0x7f070031;

		public static final int

		wait_ing = 0x7f070032;

		public static final int

		whatsapp_content = 0x7f0700cc;

		public static final int

		whatsapp_no_client = 0x7f0700cb;

		public static final int

		whatsapp_no_content = 0x7f0700cd;

		public static final int

		whatsapp_showword = 0x7f0700ca;

		public static final int

		ynote_content = 0x7f0700d0;

		public static final int

		ynote_no_client = 0x7f0700cf;

		public static final int

		ynote_no_content = 0x7f0700d1;

		public static final int

		ynote_showword = 0x7f0700ce;
		public static final int net_excellent = 0x7f070800;
		public static final int net_well = 0x7f070801;
		public static final int net_bad = 0x7f070802;
		public static final int test_upload_image_fail = 0x7f070803;
		public static final int test_upload_image_succeed = 0x7f070804;
		public static final int ecorded_file_error = 0x7f070900;
	}

	public static final class style {
		public static final int


		// 从底部弹出的动画
		AnimBottom = 0x7f090040;

		public static final int


		/** Base application theme, dependent on API level. This theme is replaced by AppBaseTheme from res/values-vXX/styles.xml on newer devices. */
		AppBaseTheme = 0x7f090007;

		public static final int


		/**
		 * Application theme. All theme customizations should go into this theme.
		 */
		AppTheme = 0x7f090008;

		public static final int

		AppTheme1 = 0x7f090020;

		public static final int

		Dialog = 0x7f09000f;

		public static final int

		MyDialogStyleBottom = 0x7f090041;

		public static final int

		Theme_UMDefault = 0x7f090019;

		public static final int

		Theme_UMDialog = 0x7f090018;

		public static final int

		animationmsg = 0x7f09003b;

		public static final int

		change_pwd_edit = 0x7f09002e;

		public static final int

		chat_content_date_style = 0x7f090022;

		public static final int

		chat_text_date_style = 0x7f090021;

		public static final int

		chat_text_name_style = 0x7f090024;

		public static final int

		com_facebook_button = 0x7f090001;

		public static final int

		com_facebook_button_like = 0x7f090002;

		public static final int

		com_facebook_button_send = 0x7f090005;

		public static final int

		com_facebook_button_share = 0x7f090006;

		public static final int

		com_facebook_loginview_default_style = 0x7f090003;

		public static final int

		com_facebook_loginview_silver_style = 0x7f090004;

		public static final int

		curriculum_txt = 0x7f090023;

		public static final int

		defaultImgBG = 0x7f09003f;

		public static final int

		dialog = 0x7f09001d;

		public static final int

		foodRatingBar = 0x7f090042;

		public static final int

		home_info_txt_name = 0x7f090035;

		public static final int

		home_page_curriculum_item_txt = 0x7f090032;

		public static final int

		home_page_curriculum_item_txt1 = 0x7f090033;

		public static final int

		home_page_curriculum_txt = 0x7f090030;

		public static final int

		home_page_message_item_rl = 0x7f090031;

		public static final int

		home_page_second_btn = 0x7f090034;

		public static final int

		home_page_second_complaint_edit = 0x7f09002b;

		public static final int

		home_page_second_lessin_edit = 0x7f09002a;

		public static final int

		like_toast_dialog_style = 0x7f09003c;

		public static final int

		login_edit = 0x7f09002c;

		public static final int
		mycenter = 0x7f09003d;

		public static final int
		mycenter2 = 0x7f09003e;

		public static final int

		page_curriculum_item_txt_goto_classroom = 0x7f090028;

		public static final int

		page_message_item_iv = 0x7f09002f;

		public static final int

		page_message_item_txt = 0x7f090025;

		public static final int

		page_message_service_hotline = 0x7f090027;

		public static final int

		page_message_title = 0x7f090026;

		public static final int

		persional_center_account_title = 0x7f090039;

		public static final int

		persional_center_title = 0x7f090038;

		public static final int

		persional_center_title1 = 0x7f09003a;

		public static final int

		register_edit = 0x7f09002d;

		public static final int

		sdw_79351b = 0x7f09000c;

		public static final int

		sdw_white = 0x7f09000b;

		public static final int

		test_room_btn = 0x7f090029;

		public static final int

		test_room_dialog_txt = 0x7f090036;

		public static final int

		test_room_dialog_txt_cancle = 0x7f090037;

		public static final int

		text_15_666666_sdw = 0x7f09000e;

		public static final int

		text_15_ffffff_sdw = 0x7f09000d;

		public static final int

		text_16_666666 = 0x7f09000a;

		public static final int

		text_18_ffffff = 0x7f090009;

		public static final int

		test_room_wait_btn = 0x7f090043;

		public static final int

		tooltip_bubble_text = 0x7f090000;

		// umeng socialize sdk 界面style

		public static final int

		umeng_socialize_action_bar_item_im = 0x7f090011;

		public static final int

		umeng_socialize_action_bar_item_tv = 0x7f090012;

		public static final int

		umeng_socialize_action_bar_itemlayout = 0x7f090010;

		public static final int

		umeng_socialize_dialog_anim_fade = 0x7f090016;

		public static final int

		umeng_socialize_dialog_animations = 0x7f090015;

		public static final int

		umeng_socialize_divider = 0x7f09001a;

		public static final int

		umeng_socialize_edit_padding = 0x7f09001c;

		public static final int

		umeng_socialize_list_item = 0x7f09001b;

		public static final int

		umeng_socialize_popup_dialog = 0x7f090014;

		public static final int

		umeng_socialize_popup_dialog_anim = 0x7f090013;

		public static final int

		umeng_socialize_shareboard_animation = 0x7f090017;

		public static final int

		user_login_edt = 0x7f09001e;

		public static final int

		user_login_padt = 0x7f09001f;
	}

	public static final class styleable {

		public static final int

		ArcLayout_childSize = 2;

		public static final int

		ArcLayout_fromDegrees = 0;

		public static final int

		ArcLayout_toDegrees = 1;

		public static final int

		ArcMenu_childSize = 2;

		public static final int

		ArcMenu_fromDegrees = 0;

		public static final int

		ArcMenu_toDegrees = 1;

		public static final int

		CropImageView_aspectRatioX = 2;

		public static final int

		CropImageView_aspectRatioY = 3;

		public static final int

		CropImageView_fixAspectRatio = 1;

		public static final int

		CropImageView_guidelines = 0;

		public static final int

		CropImageView_imageResource = 4;

		public static final int

		GifTextureView_gifSource = 0;

		public static final int

		GifTextureView_isOpaque = 1;

		public static final int

		GifView_freezesAnimation = 0;

		public static final int


		/** MyViewPager related attributes **/
		MyViewPager_orientation = 0;

		public static final int


		/** The width of the left holder view. */
		RayLayout_leftHolderWidth = 0;

		public static final int

		RoomDialogLinearLayout_image = 4;

		public static final int

		RoomDialogLinearLayout_padingLeft = 1;

		public static final int

		RoomDialogLinearLayout_text = 0;

		public static final int

		RoomDialogLinearLayout_textColor = 3;

		public static final int

		RoomDialogLinearLayout_textSize = 2;

		public static final int[] ArcLayout = {R.attr.fromDegrees, R.attr.toDegrees, R.attr.childSize};

		public static final int[] ArcMenu = {R.attr.fromDegrees, R.attr.toDegrees, R.attr.childSize};

		public static final int[]


		/**
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" /> <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CropImageView_guidelines com.extreme.photcrop:guidelines}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CropImageView_fixAspectRatio com.extreme.photcrop:fixAspectRatio}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CropImageView_aspectRatioX com.extreme.photcrop:aspectRatioX}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CropImageView_aspectRatioY com.extreme.photcrop:aspectRatioY}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #CropImageView_imageResource com.extreme.photcrop:imageResource}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #CropImageView_guidelines
		 * @see #CropImageView_fixAspectRatio
		 * @see #CropImageView_aspectRatioX
		 * @see #CropImageView_aspectRatioY
		 * @see #CropImageView_imageResource
		 */
		CropImageView = {0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};

		public static final int[] GifTextureView = {R.attr.gifSource, R.attr.isOpaque};

		/** Attributes that can be used with a GifView. */
		public static final int[] GifView = {R.attr.freezesAnimation};

		public static final int[] MyViewPager = {R.attr.orientation};

		public static final int[] RayLayout = {R.attr.leftHolderWidth};

		public static final int[] RoomDialogLinearLayout = {R.attr.text, R.attr.padingLeft, R.attr.textSize, R.attr.textColor, R.attr.image};

	}
}
