package com.belvatia;

public final class R {
	public static final class anim {
		public static final int cycle_7 = 0x7f040000;
		public static final int fade = 0x7f040001;
		public static final int hold = 0x7f040002;
		public static final int push_bottom_in = 0x7f040003;
		public static final int push_bottom_out = 0x7f040004;
		public static final int push_left_in = 0x7f040005;
		public static final int push_left_out = 0x7f040006;
		public static final int push_right_in = 0x7f040007;
		public static final int push_right_out = 0x7f040008;
		public static final int shake = 0x7f040009;
		public static final int slide_in_from_bottom = 0x7f04000a;
		public static final int slide_in_from_top = 0x7f04000b;
		public static final int slide_out_to_bottom = 0x7f04000c;
		public static final int slide_out_to_top = 0x7f04000d;
	}
	public static final class attr {
		/** The border color */
		public static final int border_color = 0x7f010015;
		/** The border width */
		public static final int border_width = 0x7f010014;
		/** The corner radius */
		public static final int corner_radius = 0x7f010013;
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
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int style = 0x7f01001e;
		public static final int textColor = 0x7f01001a;
		public static final int textIsDisplayable = 0x7f01001d;
		public static final int textSize = 0x7f01001b;
		public static final int roundColor = 0x7f010017;
		public static final int roundProgressColor = 0x7f010018;
		public static final int roundWidth = 0x7f010019;
		public static final int max = 0x7f01001c;
		public static final int round_background = 0x7f010016;
	}
	public static final class color {
		public static final int dark_slate_gray = 0x7f070000;
		public static final int gray_1 = 0x7f070002;
		public static final int gray_2 = 0x7f070001;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080005;
		public static final int activity_vertical_margin = 0x7f080006;
		public static final int header_footer_left_right_padding = 0x7f080003;
		public static final int header_footer_top_bottom_padding = 0x7f080004;
		public static final int indicator_corner_radius = 0x7f080001;
		public static final int indicator_internal_padding = 0x7f080002;
		public static final int indicator_right_padding = 0x7f080000;
	}
	public static final class drawable {
		public static final int amount = 0x7f020000;
		public static final int auth_add_photo = 0x7f020001;
		public static final int backout = 0x7f020002;
		public static final int backout_n = 0x7f020003;
		public static final int backout_s = 0x7f020004;
		public static final int balloon_l = 0x7f020005;
		public static final int balloon_l_pressed = 0x7f020006;
		public static final int balloon_r = 0x7f020007;
		public static final int balloon_r_pressed = 0x7f020008;
		public static final int bbm = 0x7f020009;
		public static final int border_radius = 0x7f02000a;
		public static final int box = 0x7f02000b;
		public static final int btn_add = 0x7f02000c;
		public static final int btn_chat = 0x7f02000d;
		public static final int btn_mass_send_again_nor = 0x7f02000e;
		public static final int btn_mass_send_again_pressed = 0x7f02000f;
		public static final int btn_send = 0x7f020010;
		public static final int btn_send_info = 0x7f020011;
		public static final int btn_style_alert_dialog_background = 0x7f020012;
		public static final int btn_style_alert_dialog_button = 0x7f020013;
		public static final int btn_style_alert_dialog_button_normal = 0x7f020014;
		public static final int btn_style_alert_dialog_button_pressed = 0x7f020015;
		public static final int btn_style_alert_dialog_cancel = 0x7f020016;
		public static final int btn_style_alert_dialog_cancel_normal = 0x7f020017;
		public static final int btn_style_alert_dialog_special = 0x7f020018;
		public static final int btn_style_alert_dialog_special_normal = 0x7f020019;
		public static final int btn_style_alert_dialog_special_pressed = 0x7f02001a;
		public static final int cancel = 0x7f02001b;
		public static final int center_btn3 = 0x7f02001c;
		public static final int center_btn3_selector = 0x7f02001d;
		public static final int change = 0x7f02001e;
		public static final int chat_audio_btnbar1 = 0x7f02001f;
		public static final int chat_sex_female = 0x7f020020;
		public static final int chat_sex_male = 0x7f020021;
		public static final int chat_tool_camera = 0x7f020022;
		public static final int chat_tool_photo = 0x7f020023;
		public static final int chat_tool_secretfile = 0x7f020024;
		public static final int chatfrom_bg = 0x7f020025;
		public static final int chatfrom_bg_normal = 0x7f020026;
		public static final int chatfrom_group_voice_playing_f3 = 0x7f020027;
		public static final int chatsystem_bg = 0x7f020028;
		public static final int chatting_bg_default = 0x7f020029;
		public static final int chatto_bg = 0x7f02002a;
		public static final int chatto_bg_normal = 0x7f02002b;
		public static final int chatto_voice_playing = 0x7f02002c;
		public static final int comment_background = 0x7f02002d;
		public static final int commodity = 0x7f02002e;
		public static final int content_background = 0x7f02002f;
		public static final int default_face = 0x7f020030;
		public static final int default_ptr_flip = 0x7f020031;
		public static final int default_ptr_rotate = 0x7f020032;
		public static final int description = 0x7f020033;
		public static final int dialog_bottom = 0x7f020034;
		public static final int dialog_momo = 0x7f020035;
		public static final int dialog_qq = 0x7f020036;
		public static final int dialog_qqun = 0x7f020037;
		public static final int dialog_weibo = 0x7f020038;
		public static final int dialog_weixin = 0x7f020039;
		public static final int download = 0x7f02003a;
		public static final int emotion_del_down = 0x7f02003b;
		public static final int group_edit_input_bg = 0x7f02003c;
		public static final int heart = 0x7f02003d;
		public static final int heart_shape = 0x7f02003e;
		public static final int home_head_man = 0x7f02003f;
		public static final int home_head_women = 0x7f020040;
		public static final int ic_launcher = 0x7f020041;
		public static final int icon = 0x7f020042;
		public static final int icon_location_add = 0x7f020043;
		public static final int img_select = 0x7f020044;
		public static final int indicator_arrow = 0x7f020045;
		public static final int indicator_bg_bottom = 0x7f020046;
		public static final int indicator_bg_top = 0x7f020047;
		public static final int kik = 0x7f020048;
		public static final int left_normal = 0x7f020049;
		public static final int like = 0x7f02004a;
		public static final int like_bg = 0x7f02004b;
		public static final int liked = 0x7f02004c;
		public static final int linearlayout_center = 0x7f02004d;
		public static final int loading_bg = 0x7f02004e;
		public static final int logo = 0x7f02004f;
		public static final int logo_background = 0x7f020050;
		public static final int logo_bottom = 0x7f020051;
		public static final int man_not_selected = 0x7f020052;
		public static final int markers_chin = 0x7f020053;
		public static final int markers_eye = 0x7f020054;
		public static final int markers_mouth = 0x7f020055;
		public static final int mask_black1 = 0x7f020056;
		public static final int md_bg = 0x7f020057;
		public static final int member_round = 0x7f020058;
		public static final int mmfooter_bg = 0x7f020059;
		public static final int momo = 0x7f02005a;
		public static final int myheader_bg = 0x7f02005b;
		public static final int net_warning = 0x7f02005c;
		public static final int net_warning_bar_bg = 0x7f02005d;
		public static final int net_warning_redirect = 0x7f02005e;
		public static final int newest = 0x7f02005f;
		public static final int newest_selector = 0x7f020060;
		public static final int no_network = 0x7f020061;
		public static final int no_result = 0x7f020062;
		public static final int oobe_button_stretch = 0x7f020063;
		public static final int oobe_welcome_button = 0x7f020064;
		public static final int open_momo = 0x7f020065;
		public static final int open_qq = 0x7f020066;
		public static final int open_weibo = 0x7f020067;
		public static final int open_weixin = 0x7f020068;
		public static final int pay_fail = 0x7f020069;
		public static final int pay_ok = 0x7f02006a;
		public static final int pay_ok_n = 0x7f02006b;
		public static final int pay_ok_s = 0x7f02006c;
		public static final int pay_success = 0x7f02006d;
		public static final int pic_icon_edit_normal = 0x7f02006e;
		public static final int point_photo_digital = 0x7f02006f;
		public static final int pop_bg = 0x7f020070;
		public static final int pop_btn1 = 0x7f020071;
		public static final int pop_cancel = 0x7f020072;
		public static final int profile = 0x7f020073;
		public static final int profile_selector = 0x7f020074;
		public static final int pull_progress_bar = 0x7f020075;
		public static final int qq = 0x7f020076;
		public static final int qq_secretfile_icon = 0x7f020077;
		public static final int qq_secretfile_msgstatus_invalid = 0x7f020078;
		public static final int qqqun = 0x7f020079;
		public static final int rank = 0x7f02007a;
		public static final int rank_list = 0x7f02007b;
		public static final int rank_selector = 0x7f02007c;
		public static final int ranking_num_female = 0x7f02007d;
		public static final int ranking_num_male = 0x7f02007e;
		public static final int release_border = 0x7f02007f;
		public static final int release_round = 0x7f020080;
		public static final int return_bt = 0x7f020081;
		public static final int return_n = 0x7f020082;
		public static final int return_s = 0x7f020083;
		public static final int right_arrows = 0x7f020084;
		public static final int sc = 0x7f020085;
		public static final int sc_bg_friendsavatar_press = 0x7f020086;
		public static final int search_button_bg = 0x7f020087;
		public static final int secretary = 0x7f020088;
		public static final int select_bg = 0x7f020089;
		public static final int selector = 0x7f02008a;
		public static final int set = 0x7f02008b;
		public static final int set_n = 0x7f02008c;
		public static final int set_s = 0x7f02008d;
		public static final int sex_1 = 0x7f02008e;
		public static final int sex_2 = 0x7f02008f;
		public static final int sex_age_bg = 0x7f020090;
		public static final int shake_nav_back = 0x7f020091;
		public static final int shake_wishlist_bg = 0x7f020092;
		public static final int shape_bottom_corner_no_top_line = 0x7f020093;
		public static final int shape_description = 0x7f020094;
		public static final int shape_top_corner_no_bottom_line = 0x7f020095;
		public static final int shop_bar_button = 0x7f020096;
		public static final int shop_buy = 0x7f020097;
		public static final int skin_aio_send_button_normal = 0x7f020098;
		public static final int skin_aio_send_button_pressed = 0x7f020099;
		public static final int skin_conversation_options_secretphoto = 0x7f02009a;
		public static final int skin_point_new = 0x7f02009b;
		public static final int splash_find = 0x7f02009c;
		public static final int splash_time = 0x7f02009d;
		public static final int start = 0x7f02009e;
		public static final int suggestion = 0x7f02009f;
		public static final int suggestion_selector = 0x7f0200a0;
		public static final int sure = 0x7f0200a1;
		public static final int swap1 = 0x7f0200a2;
		public static final int tab_selector_center = 0x7f0200a3;
		public static final int tab_selector_newest = 0x7f0200a4;
		public static final int tab_selector_profile = 0x7f0200a5;
		public static final int tab_selector_rank = 0x7f0200a6;
		public static final int tab_selector_suggestion = 0x7f0200a7;
		public static final int test = 0x7f0200a8;
		public static final int toast_bg = 0x7f0200a9;
		public static final int toast_false = 0x7f0200aa;
		public static final int toast_true = 0x7f0200ab;
		public static final int top_ = 0x7f0200ac;
		public static final int top_bg = 0x7f0200ad;
		public static final int top_t_background = 0x7f0200ae;
		public static final int top_t_background_click = 0x7f0200af;
		public static final int type_select_btn_nor = 0x7f0200b0;
		public static final int type_select_btn_pressed = 0x7f0200b1;
		public static final int url_image_failed = 0x7f0200b2;
		public static final int url_image_loading = 0x7f0200b3;
		public static final int user_guide_blank_momo = 0x7f0200b4;
		public static final int user_guide_blank_wechat_qq = 0x7f0200b5;
		public static final int user_guide_blank_weixin = 0x7f0200b6;
		public static final int v = 0x7f0200b7;
		public static final int vip_khatag = 0x7f0200b8;
		public static final int wa = 0x7f0200b9;
		public static final int warning = 0x7f0200ba;
		public static final int weibo = 0x7f0200bb;
		public static final int weixin = 0x7f0200bc;
		public static final int wheel_bg = 0x7f0200bd;
		public static final int wheel_val = 0x7f0200be;
	}
	public static final class id {
		public static final int FILL = 0x7f06000d;
		public static final int LinearLayout1 = 0x7f060017;
		public static final int RelativeLayout1 = 0x7f060039;
		public static final int STROKE = 0x7f06000c;
		public static final int aa = 0x7f060104;
		public static final int action_settings = 0x7f0600d7;
		public static final int both = 0x7f060003;
		public static final int bottom = 0x7f06001a;
		public static final int btn_add = 0x7f0600e0;
		public static final int btn_back = 0x7f0600dd;
		public static final int btn_cancel = 0x7f06010e;
		public static final int btn_frush = 0x7f0600f0;
		public static final int btn_left_audio = 0x7f060110;
		public static final int btn_left_text = 0x7f060121;
		public static final int btn_ok = 0x7f060109;
		public static final int btn_openCamera = 0x7f0600e5;
		public static final int btn_openEdit = 0x7f0600e7;
		public static final int btn_openFlash = 0x7f0600e6;
		public static final int btn_openGallery = 0x7f0600e4;
		public static final int btn_register_nick = 0x7f060107;
		public static final int btn_right_audio = 0x7f060122;
		public static final int btn_right_text = 0x7f060134;
		public static final int btn_selectCamera = 0x7f06010b;
		public static final int btn_selectCancle = 0x7f06010c;
		public static final int btn_selectGallery = 0x7f06010a;
		public static final int btn_send = 0x7f06013a;
		public static final int btn_sentChatMessage = 0x7f0600e2;
		public static final int bu_auth_back = 0x7f06000f;
		public static final int bu_auth_upload = 0x7f060011;
		public static final int bu_cancel = 0x7f060073;
		public static final int bu_chat_help_back = 0x7f060012;
		public static final int bu_delete_title_left = 0x7f0600e9;
		public static final int bu_dialog_item_cancel = 0x7f06008c;
		public static final int bu_dialog_item_close = 0x7f06008b;
		public static final int bu_dialog_item_open = 0x7f06008d;
		public static final int bu_favour_back = 0x7f060014;
		public static final int bu_get_auth = 0x7f060072;
		public static final int bu_get_integral = 0x7f060070;
		public static final int bu_get_vip = 0x7f060071;
		public static final int bu_item_age_sex = 0x7f060095;
		public static final int bu_newest_all_users = 0x7f060026;
		public static final int bu_newest_local = 0x7f060025;
		public static final int bu_newest_search = 0x7f06002b;
		public static final int bu_newest_sex_female = 0x7f060024;
		public static final int bu_newest_sex_male = 0x7f060023;
		public static final int bu_newest_sex_other = 0x7f0600f1;
		public static final int bu_newest_title_left = 0x7f06001d;
		public static final int bu_newest_title_right = 0x7f06001f;
		public static final int bu_rank_god_rank = 0x7f06002d;
		public static final int bu_rank_goddess_rank = 0x7f06002c;
		public static final int bu_recommendation_back = 0x7f060035;
		public static final int bu_release_send = 0x7f060038;
		public static final int bu_select_title_right = 0x7f0600e8;
		public static final int bu_submit = 0x7f0600d4;
		public static final int bu_user_info_save = 0x7f060047;
		public static final int bu_vip_back = 0x7f06006a;
		public static final int bu_vip_buy = 0x7f06006c;
		public static final int bu_vip_find_vip = 0x7f06006e;
		public static final int button_ok = 0x7f060078;
		public static final int change_head_cancel = 0x7f060076;
		public static final int choose_photo = 0x7f060075;
		public static final int city = 0x7f06007a;
		public static final int commodity_amount = 0x7f0600bd;
		public static final int commodity_description = 0x7f0600c9;
		public static final int commodity_name = 0x7f0600c0;
		public static final int containt = 0x7f060108;
		public static final int country = 0x7f060079;
		public static final int country_name = 0x7f060088;
		public static final int datepicker = 0x7f060089;
		public static final int disabled = 0x7f060000;
		public static final int et_chatMessage = 0x7f0600e1;
		public static final int et_email = 0x7f0600d3;
		public static final int et_input_nickname = 0x7f060106;
		public static final int et_release_content = 0x7f060037;
		public static final int et_user_info_BBM = 0x7f0600fe;
		public static final int et_user_info_Kik = 0x7f0600fb;
		public static final int et_user_info_Snapchat = 0x7f0600f8;
		public static final int et_user_info_Whatsupp = 0x7f060101;
		public static final int et_user_info_momo = 0x7f06005e;
		public static final int et_user_info_nickname = 0x7f06004f;
		public static final int et_user_info_qq = 0x7f06005b;
		public static final int et_user_info_wechat = 0x7f060058;
		public static final int et_user_info_weibo = 0x7f060061;
		public static final int fl_inner = 0x7f0600ce;
		public static final int flip = 0x7f060008;
		public static final int gridview = 0x7f060009;
		public static final int ib_return = 0x7f0600cd;
		public static final int imageButton_return = 0x7f0600b2;
		public static final int imageButton_set = 0x7f0600b3;
		public static final int imageHead = 0x7f0600f3;
		public static final int imageView1 = 0x7f0600a9;
		public static final int imageView2 = 0x7f0600bb;
		public static final int imageView3 = 0x7f0600be;
		public static final int imageView4 = 0x7f0600c3;
		public static final int imageView5 = 0x7f0600b4;
		public static final int imageView6 = 0x7f0600b5;
		public static final int imageView_fail = 0x7f0600af;
		public static final int imageView_success = 0x7f0600ca;
		public static final int imagebutton_backout = 0x7f0600aa;
		public static final int iv_auth_head = 0x7f060010;
		public static final int iv_bottom_item_newest = 0x7f06009f;
		public static final int iv_bottom_item_rank = 0x7f0600a1;
		public static final int iv_bottom_item_recommend = 0x7f0600a5;
		public static final int iv_bottom_item_release = 0x7f0600a3;
		public static final int iv_bottom_item_user_info = 0x7f0600a7;
		public static final int iv_head = 0x7f060135;
		public static final int iv_headImageView = 0x7f06013d;
		public static final int iv_icon = 0x7f06010f;
		public static final int iv_item_warning = 0x7f060098;
		public static final int iv_left_change_image = 0x7f060118;
		public static final int iv_left_change_image_icon = 0x7f060117;
		public static final int iv_left_flash_image = 0x7f06011c;
		public static final int iv_left_flash_image_icon = 0x7f06011b;
		public static final int iv_left_image = 0x7f060114;
		public static final int iv_left_image_icon = 0x7f060113;
		public static final int iv_left_text_icon = 0x7f060120;
		public static final int iv_newVersion = 0x7f060103;
		public static final int iv_nick_nameError = 0x7f0600f6;
		public static final int iv_noResult = 0x7f0600eb;
		public static final int iv_right_change_image = 0x7f06012b;
		public static final int iv_right_change_image_icon = 0x7f06012a;
		public static final int iv_right_flash_image = 0x7f06012f;
		public static final int iv_right_flash_image_icon = 0x7f06012e;
		public static final int iv_right_image = 0x7f060127;
		public static final int iv_right_image_icon = 0x7f060126;
		public static final int iv_right_text_icon = 0x7f060133;
		public static final int iv_show_chatImage = 0x7f0600f2;
		public static final int iv_show_image_ad = 0x7f060040;
		public static final int iv_show_image_favour = 0x7f06003d;
		public static final int iv_toast = 0x7f0600d5;
		public static final int iv_user_info_head = 0x7f06004b;
		public static final int linearLayout_pay_toast = 0x7f0600c1;
		public static final int linearLayout_toast = 0x7f0600c4;
		public static final int linear_view = 0x7f0600ae;
		public static final int list_item_left_change_image = 0x7f060116;
		public static final int list_item_left_flash_image = 0x7f06011a;
		public static final int list_item_left_image = 0x7f060112;
		public static final int list_item_left_text = 0x7f06011e;
		public static final int list_item_right_change_image = 0x7f060129;
		public static final int list_item_right_flash_image = 0x7f06012d;
		public static final int list_item_right_image = 0x7f060124;
		public static final int list_item_right_text = 0x7f060131;
		public static final int ll_activity_chat = 0x7f0600dc;
		public static final int ll_chatInfo_content = 0x7f060141;
		public static final int ll_item_bbm = 0x7f060138;
		public static final int ll_item_kik = 0x7f060136;
		public static final int ll_item_left = 0x7f060094;
		public static final int ll_item_momo = 0x7f06009c;
		public static final int ll_item_qq = 0x7f06009b;
		public static final int ll_item_snapchat = 0x7f060137;
		public static final int ll_item_weibo = 0x7f06009d;
		public static final int ll_item_weixin = 0x7f06009a;
		public static final int ll_item_whatsapp = 0x7f060139;
		public static final int ll_main_bottomView = 0x7f060019;
		public static final int ll_main_bottom_item_newest = 0x7f06009e;
		public static final int ll_main_bottom_item_rank = 0x7f0600a0;
		public static final int ll_main_bottom_item_recommend = 0x7f0600a4;
		public static final int ll_main_bottom_item_release = 0x7f0600a2;
		public static final int ll_main_bottom_item_user_info = 0x7f0600a6;
		public static final int ll_main_conterView = 0x7f060018;
		public static final int ll_network_waring = 0x7f0600ee;
		public static final int ll_newest = 0x7f06001b;
		public static final int ll_newest_refresh = 0x7f060020;
		public static final int ll_newest_search = 0x7f060022;
		public static final int ll_rank_charm = 0x7f06002f;
		public static final int ll_rank_rank = 0x7f06002e;
		public static final int ll_rank_whatsup = 0x7f060031;
		public static final int ll_sendControl = 0x7f0600e3;
		public static final int ll_show_image_favour = 0x7f06003c;
		public static final int ll_show_image_head = 0x7f06003b;
		public static final int ll_splash = 0x7f060041;
		public static final int ll_splash_to_main = 0x7f060042;
		public static final int ll_splash_to_release = 0x7f060044;
		public static final int ll_user_info = 0x7f060046;
		public static final int ll_vip_is_vip = 0x7f06006d;
		public static final int ll_vip_not_vip = 0x7f06006b;
		public static final int loading_progress = 0x7f0600ed;
		public static final int lv_chatMessage = 0x7f0600df;
		public static final int lv_chatUserList = 0x7f0600ea;
		public static final int lv_favour = 0x7f060016;
		public static final int lv_newest = 0x7f060021;
		public static final int lv_rank = 0x7f060033;
		public static final int lv_recommend = 0x7f060034;
		public static final int lv_vip = 0x7f060105;
		public static final int manualOnly = 0x7f060004;
		public static final int menu_settings = 0x7f060143;
		public static final int msgInput = 0x7f06000e;
		public static final int myCheckBox = 0x7f060140;
		public static final int pay_ok = 0x7f0600c6;
		public static final int pop_layout = 0x7f06010d;
		public static final int progress = 0x7f0600b8;
		public static final int progressBar1 = 0x7f06013b;
		public static final int progressBar_left = 0x7f060115;
		public static final int progressBar_rigth = 0x7f060128;
		public static final int pullDownFromTop = 0x7f060005;
		public static final int pullFromEnd = 0x7f060002;
		public static final int pullFromStart = 0x7f060001;
		public static final int pullUpFromBottom = 0x7f060006;
		public static final int pull_to_refresh_image = 0x7f0600cf;
		public static final int pull_to_refresh_progress = 0x7f0600d0;
		public static final int pull_to_refresh_sub_text = 0x7f0600d9;
		public static final int pull_to_refresh_text = 0x7f0600d8;
		public static final int radioGroup1 = 0x7f06007b;
		public static final int rb_aquarius = 0x7f060086;
		public static final int rb_aries = 0x7f06007c;
		public static final int rb_cancer = 0x7f06007f;
		public static final int rb_capricorn = 0x7f060085;
		public static final int rb_gemini = 0x7f06007e;
		public static final int rb_leo = 0x7f060080;
		public static final int rb_libra = 0x7f060082;
		public static final int rb_pisces = 0x7f060087;
		public static final int rb_sagittarius = 0x7f060084;
		public static final int rb_scorpio = 0x7f060083;
		public static final int rb_taurus = 0x7f06007d;
		public static final int rb_virgo = 0x7f060081;
		public static final int realtabcontent = 0x7f0600ec;
		public static final int relativeLayout_md = 0x7f0600ab;
		public static final int relativeLayout_top = 0x7f0600a8;
		public static final int rl_dialog_item = 0x7f06008a;
		public static final int rl_frush = 0x7f0600ef;
		public static final int rl_item_head = 0x7f06008e;
		public static final int rl_left_text_icon = 0x7f06011f;
		public static final int rl_newest_area = 0x7f060027;
		public static final int rl_newest_constellation = 0x7f060029;
		public static final int rl_newest_title = 0x7f06001c;
		public static final int rl_right_image_icon = 0x7f060125;
		public static final int rl_right_text_icon = 0x7f060132;
		public static final int rl_time_tip = 0x7f0600da;
		public static final int rl_user_info_area = 0x7f060055;
		public static final int rl_user_info_auth = 0x7f060049;
		public static final int rl_user_info_birthday = 0x7f060053;
		public static final int rl_user_info_chat_help = 0x7f060065;
		public static final int rl_user_info_check_update = 0x7f060066;
		public static final int rl_user_info_clear_cache = 0x7f060069;
		public static final int rl_user_info_grade = 0x7f060067;
		public static final int rl_user_info_head = 0x7f06004a;
		public static final int rl_user_info_my_favour = 0x7f060063;
		public static final int rl_user_info_other_favour = 0x7f060064;
		public static final int rl_user_info_pay = 0x7f060048;
		public static final int rl_user_info_recommendation = 0x7f060068;
		public static final int rl_user_info_sex = 0x7f060051;
		public static final int rotate = 0x7f060007;
		public static final int scrollview = 0x7f06000b;
		public static final int show_view = 0x7f0600ad;
		public static final int splash_to_main = 0x7f060043;
		public static final int splash_to_release = 0x7f060045;
		public static final int tableLayout1 = 0x7f0600ba;
		public static final int tableLayout_description = 0x7f0600c7;
		public static final int take_photo = 0x7f060074;
		public static final int text = 0x7f0600b6;
		public static final int textView1 = 0x7f0600ac;
		public static final int textView_amount = 0x7f0600bc;
		public static final int textView_description = 0x7f0600c8;
		public static final int textView_failtoast = 0x7f0600cc;
		public static final int textView_md = 0x7f0600b9;
		public static final int textView_name = 0x7f0600bf;
		public static final int textView_no_network = 0x7f0600b0;
		public static final int textView_payresult = 0x7f0600cb;
		public static final int textView_sure_toast = 0x7f0600c2;
		public static final int textView_toast = 0x7f0600b1;
		public static final int textView_usertoast = 0x7f0600c5;
		public static final int title = 0x7f0600b7;
		public static final int tr_user_info_BBM = 0x7f0600fd;
		public static final int tr_user_info_Kik = 0x7f0600fa;
		public static final int tr_user_info_Snapchat = 0x7f0600f7;
		public static final int tr_user_info_Whatsupp = 0x7f060100;
		public static final int tr_user_info_momo = 0x7f06005d;
		public static final int tr_user_info_nick_name = 0x7f06004d;
		public static final int tr_user_info_qq = 0x7f06005a;
		public static final int tr_user_info_wechat = 0x7f060057;
		public static final int tr_user_info_weibo = 0x7f060060;
		public static final int tv_change_left_info = 0x7f060119;
		public static final int tv_change_right_info = 0x7f06012c;
		public static final int tv_cityName = 0x7f060077;
		public static final int tv_content = 0x7f06013f;
		public static final int tv_favour_title = 0x7f060015;
		public static final int tv_flash_left_info = 0x7f06011d;
		public static final int tv_flash_right_info = 0x7f060130;
		public static final int tv_integral = 0x7f06006f;
		public static final int tv_item_city = 0x7f060097;
		public static final int tv_item_constellation = 0x7f060096;
		public static final int tv_item_favour_times = 0x7f060091;
		public static final int tv_item_newstChatInfo = 0x7f060142;
		public static final int tv_item_nick_name = 0x7f060093;
		public static final int tv_item_ranking = 0x7f06008f;
		public static final int tv_item_signature = 0x7f060099;
		public static final int tv_item_time = 0x7f060092;
		public static final int tv_item_vip = 0x7f060090;
		public static final int tv_left_audio_time = 0x7f060111;
		public static final int tv_newest_area = 0x7f060028;
		public static final int tv_newest_constellation = 0x7f06002a;
		public static final int tv_newest_title = 0x7f06001e;
		public static final int tv_nice_name = 0x7f0600de;
		public static final int tv_noReadCount = 0x7f06013c;
		public static final int tv_rank_charm = 0x7f060030;
		public static final int tv_rank_whatsup = 0x7f060032;
		public static final int tv_right_audio_time = 0x7f060123;
		public static final int tv_show_image_favour_num = 0x7f06003f;
		public static final int tv_show_image_favour_text = 0x7f06003e;
		public static final int tv_show_image_nick_name = 0x7f06003a;
		public static final int tv_signature = 0x7f0600f5;
		public static final int tv_time_tip = 0x7f0600db;
		public static final int tv_toast = 0x7f0600d6;
		public static final int tv_uId = 0x7f06013e;
		public static final int tv_user_info_area = 0x7f060056;
		public static final int tv_user_info_birthday = 0x7f060054;
		public static final int tv_user_info_head = 0x7f06004c;
		public static final int tv_user_info_input_BBM = 0x7f0600ff;
		public static final int tv_user_info_input_Kik = 0x7f0600fc;
		public static final int tv_user_info_input_Snapchat = 0x7f0600f9;
		public static final int tv_user_info_input_Whatsupp = 0x7f060102;
		public static final int tv_user_info_input_momo = 0x7f06005f;
		public static final int tv_user_info_input_nickName = 0x7f060050;
		public static final int tv_user_info_input_qq = 0x7f06005c;
		public static final int tv_user_info_input_wechat = 0x7f060059;
		public static final int tv_user_info_input_weibo = 0x7f060062;
		public static final int tv_user_info_intent_nick_name = 0x7f06004e;
		public static final int tv_user_info_sex = 0x7f060052;
		public static final int tv_vip = 0x7f0600f4;
		public static final int tv_vip_message = 0x7f0600d2;
		public static final int update_progress = 0x7f0600d1;
		public static final int webview = 0x7f06000a;
		public static final int wv_chat_help = 0x7f060013;
		public static final int wv_recommendation = 0x7f060036;
	}
	public static final class layout {
		public static final int activity_auth = 0x7f030000;
		public static final int activity_chat = 0x7f030001;
		public static final int activity_chat_foot = 0x7f030002;
		public static final int activity_chat_help = 0x7f030003;
		public static final int activity_chat_userlist = 0x7f030004;
		public static final int activity_favour = 0x7f030005;
		public static final int activity_main = 0x7f030006;
		public static final int activity_main2 = 0x7f030007;
		public static final int activity_newest = 0x7f030008;
		public static final int activity_rank = 0x7f030009;
		public static final int activity_recommend = 0x7f03000a;
		public static final int activity_recommendation = 0x7f03000b;
		public static final int activity_release = 0x7f03000c;
		public static final int activity_show_chat_image = 0x7f03000d;
		public static final int activity_show_image = 0x7f03000e;
		public static final int activity_splash = 0x7f03000f;
		public static final int activity_user_info = 0x7f030010;
		public static final int activity_vip = 0x7f030011;
		public static final int authed_dialog_item = 0x7f030012;
		public static final int chatting_item = 0x7f030013;
		public static final int constellation_item = 0x7f030014;
		public static final int country_layout = 0x7f030015;
		public static final int datetime = 0x7f030016;
		public static final int dialog_input_uid = 0x7f030017;
		public static final int dialog_item = 0x7f030018;
		public static final int dialog_layout = 0x7f030019;
		public static final int dialog_selectphoto = 0x7f03001a;
		public static final int dialog_sethead = 0x7f03001b;
		public static final int list_item_left_audio = 0x7f03001c;
		public static final int list_item_left_iamge = 0x7f03001d;
		public static final int list_item_left_iamge_change = 0x7f03001e;
		public static final int list_item_left_iamge_flash = 0x7f03001f;
		public static final int list_item_left_text = 0x7f030020;
		public static final int list_item_right_audio = 0x7f030021;
		public static final int list_item_right_iamge = 0x7f030022;
		public static final int list_item_right_iamge_change = 0x7f030023;
		public static final int list_item_right_iamge_flash = 0x7f030024;
		public static final int list_item_right_text = 0x7f030025;
		public static final int list_item_time_tip = 0x7f030026;
		public static final int listview_item = 0x7f030027;
		public static final int loading = 0x7f030028;
		public static final int main_bottom_item = 0x7f030029;
		public static final int menuchanges = 0x7f03002a;
		public static final int notification_layout = 0x7f03002b;
		public static final int notification_progressbar = 0x7f03002c;
		public static final int pay_sms = 0x7f03002d;
		public static final int pull_to_refresh_header_horizontal = 0x7f03002e;
		public static final int pull_to_refresh_header_vertical = 0x7f03002f;
		public static final int softupdate_progress = 0x7f030030;
		public static final int spinner_dropdown_item = 0x7f030031;
		public static final int spinner_item = 0x7f030032;
		public static final int submit_email = 0x7f030033;
		public static final int tab_indicator = 0x7f030034;
		public static final int toast = 0x7f030035;
		public static final int userlistview_item = 0x7f030036;
	}
	public static final class menu {
		public static final int activity_main = 0x7f0b0000;
		public static final int main = 0x7f0b0001;
	}
	public static final class string {
		public static final int SD_not_exist = 0x7f09002b;
		public static final int action_settings = 0x7f090008;
		public static final int add_Picture = 0x7f09002a;
		public static final int age = 0x7f090034;
		public static final int all_users = 0x7f09004e;
		public static final int app_name = 0x7f090006;
		public static final int aquarius = 0x7f090040;
		public static final int area = 0x7f09001d;
		public static final int aries = 0x7f090036;
		public static final int auth = 0x7f0900a3;
		public static final int auth_avatar_upload_success = 0x7f0900b5;
		public static final int auth_member = 0x7f0900a6;
		public static final int auth_member_privilege = 0x7f0900b1;
		public static final int auth_member_privilege_1 = 0x7f0900b2;
		public static final int auth_member_privilege_2 = 0x7f0900b3;
		public static final int auth_member_service = 0x7f0900a7;
		public static final int back = 0x7f090044;
		public static final int basics = 0x7f090027;
		public static final int birthday = 0x7f09001c;
		public static final int buy_vip = 0x7f09008c;
		public static final int camera = 0x7f090028;
		public static final int cancel = 0x7f090029;
		public static final int cancer = 0x7f090039;
		public static final int capricorn = 0x7f09003f;
		public static final int charm_rank = 0x7f09000b;
		public static final int chat_help = 0x7f090023;
		public static final int check_update = 0x7f090024;
		public static final int clear_cache = 0x7f09008a;
		public static final int clear_success = 0x7f09008b;
		public static final int click_auth_page = 0x7f0900a1;
		public static final int click_setting_head = 0x7f090054;
		public static final int connect_network = 0x7f090043;
		public static final int constellation = 0x7f090033;
		public static final int content_not_null = 0x7f090068;
		public static final int default_area = 0x7f090073;
		public static final int default_release = 0x7f090078;
		public static final int default_time = 0x7f090084;
		public static final int edit = 0x7f09009b;
		public static final int email_to_repeat = 0x7f0900b0;
		public static final int exit = 0x7f090083;
		public static final int favour_success = 0x7f09007b;
		public static final int favour_to_chat = 0x7f090045;
		public static final int filtrate = 0x7f09000c;
		public static final int filtrate_result = 0x7f09000d;
		public static final int find_vip_email_fail = 0x7f0900ac;
		public static final int find_vip_email_message = 0x7f0900af;
		public static final int first_auth = 0x7f0900b4;
		public static final int free = 0x7f090071;
		public static final int gemini = 0x7f090038;
		public static final int get_auth = 0x7f0900b8;
		public static final int get_integral = 0x7f0900b6;
		public static final int get_vip = 0x7f0900b7;
		public static final int god_rank = 0x7f090015;
		public static final int goddess_rank = 0x7f090014;
		public static final int grade = 0x7f090025;
		public static final int have_free = 0x7f09007c;
		public static final int head = 0x7f09001b;
		public static final int hello_world = 0x7f090007;
		public static final int i_am_free = 0x7f090049;
		public static final int i_favour = 0x7f09009c;
		public static final int input_correct_email = 0x7f090099;
		public static final int integral_1 = 0x7f0900b9;
		public static final int integral_2 = 0x7f0900ba;
		public static final int is_alive_notice = 0x7f09006a;
		public static final int is_vip = 0x7f090098;
		public static final int key_down_exit = 0x7f090090;
		public static final int length_80 = 0x7f090072;
		public static final int length_not_more_than_128 = 0x7f09006e;
		public static final int length_not_more_than_20 = 0x7f09006d;
		public static final int length_not_more_than_80 = 0x7f09006f;
		public static final int leo = 0x7f09003a;
		public static final int libra = 0x7f09003c;
		public static final int local = 0x7f09004d;
		public static final int man = 0x7f090079;
		public static final int momo = 0x7f090021;
		public static final int momo_is_selected = 0x7f090060;
		public static final int network_not = 0x7f09008e;
		public static final int newest = 0x7f090016;
		public static final int nick_name = 0x7f09001a;
		public static final int no_have_app = 0x7f090082;
		public static final int no_more = 0x7f09006c;
		public static final int not_prompt = 0x7f090031;
		public static final int not_set = 0x7f090086;
		public static final int not_update = 0x7f090057;
		public static final int notice = 0x7f090042;
		public static final int ok = 0x7f09002f;
		public static final int operation_failed = 0x7f090052;
		public static final int other_favour = 0x7f09009d;
		public static final int pay = 0x7f090092;
		public static final int pay_fail = 0x7f0900a5;
		public static final int pay_success = 0x7f0900a4;
		public static final int pisces = 0x7f090041;
		public static final int please_check_area = 0x7f09002e;
		public static final int please_check_sex = 0x7f090085;
		public static final int please_select_constellation = 0x7f090035;
		public static final int please_setting_user_info = 0x7f090069;
		public static final int please_upload_auth_avatar = 0x7f0900aa;
		public static final int praised = 0x7f090046;
		public static final int price = 0x7f090093;
		public static final int pull_to_refresh_footer_pull_label = 0x7f090088;
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f090089;
		public static final int pull_to_refresh_footer_release_label = 0x7f090087;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f090003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f090005;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f090004;
		public static final int pull_to_refresh_pull_label = 0x7f090000;
		public static final int pull_to_refresh_refreshing_label = 0x7f090002;
		public static final int pull_to_refresh_release_label = 0x7f090001;
		public static final int qq = 0x7f090020;
		public static final int qq_group = 0x7f090022;
		public static final int qq_is_selected = 0x7f090062;
		public static final int qqun_is_selected = 0x7f090064;
		public static final int rank = 0x7f090017;
		public static final int recommend = 0x7f09000e;
		public static final int recommendation = 0x7f090026;
		public static final int regist_failed = 0x7f090055;
		public static final int regist_success = 0x7f090056;
		public static final int release = 0x7f090018;
		public static final int release_3 = 0x7f090080;
		public static final int release_4 = 0x7f09007e;
		public static final int release_5 = 0x7f09007d;
		public static final int release_6 = 0x7f09007f;
		public static final int release_all_write = 0x7f090081;
		public static final int release_fail = 0x7f090077;
		public static final int release_notice = 0x7f090074;
		public static final int release_success = 0x7f090076;
		public static final int releast_repeat = 0x7f09006b;
		public static final int report_notice = 0x7f09004f;
		public static final int report_result = 0x7f090051;
		public static final int reset_time = 0x7f09002d;
		public static final int retry = 0x7f09008f;
		public static final int sagittarius = 0x7f09003e;
		public static final int save = 0x7f090047;
		public static final int scorpio = 0x7f09003d;
		public static final int search = 0x7f090075;
		public static final int selected_sex = 0x7f090053;
		public static final int setting = 0x7f090048;
		public static final int sex = 0x7f09001e;
		public static final int soft_update_cancel = 0x7f09005d;
		public static final int soft_update_info = 0x7f090059;
		public static final int soft_update_later = 0x7f09005b;
		public static final int soft_update_title = 0x7f090058;
		public static final int soft_update_updatebtn = 0x7f09005a;
		public static final int soft_updating = 0x7f09005c;
		public static final int start_momo = 0x7f090061;
		public static final int start_qq = 0x7f090063;
		public static final int start_qqun = 0x7f090065;
		public static final int start_weibo = 0x7f090067;
		public static final int start_weixin = 0x7f09005f;
		public static final int submit = 0x7f09009a;
		public static final int sure_report = 0x7f090050;
		public static final int taurus = 0x7f090037;
		public static final int title_activity_auth = 0x7f0900a2;
		public static final int title_activity_chat_help = 0x7f09004b;
		public static final int title_activity_main = 0x7f090009;
		public static final int title_activity_my_favour = 0x7f09009e;
		public static final int title_activity_newest = 0x7f09000f;
		public static final int title_activity_rank = 0x7f090010;
		public static final int title_activity_recommend = 0x7f090012;
		public static final int title_activity_recommendation = 0x7f09004c;
		public static final int title_activity_release = 0x7f090011;
		public static final int title_activity_search_user = 0x7f090032;
		public static final int title_activity_show_image = 0x7f090030;
		public static final int title_activity_user_info = 0x7f090013;
		public static final int title_activity_vip = 0x7f090091;
		public static final int to_chat_if_free = 0x7f090070;
		public static final int upload = 0x7f0900a8;
		public static final int upload_email_fail = 0x7f0900ad;
		public static final int upload_goto_email = 0x7f0900ab;
		public static final int upload_head_fail = 0x7f09004a;
		public static final int upload_now = 0x7f09008d;
		public static final int upload_success = 0x7f0900a9;
		public static final int user_info = 0x7f090019;
		public static final int vip_email_message = 0x7f0900ae;
		public static final int vip_member = 0x7f09009f;
		public static final int vip_member_privilege = 0x7f0900bb;
		public static final int vip_service_1 = 0x7f090094;
		public static final int vip_service_2 = 0x7f090095;
		public static final int vip_service_3 = 0x7f090096;
		public static final int vip_service_4 = 0x7f090097;
		public static final int virgo = 0x7f09003b;
		public static final int waiting = 0x7f09002c;
		public static final int wechat = 0x7f09001f;
		public static final int weibo = 0x7f0900a0;
		public static final int weibo_is_selected = 0x7f090066;
		public static final int weixin_is_selected = 0x7f09005e;
		public static final int whatsup = 0x7f09000a;
		public static final int women = 0x7f09007a;
	}
	public static final class style {
		public static final int AnimBottom = 0x7f0a0003;
		public static final int AppBaseTheme = 0x7f0a0000;
		public static final int AppTheme = 0x7f0a0001;
		public static final int Translucent_NoTitle = 0x7f0a0002;
		public static final int chat_content_date_style = 0x7f0a0005;
		public static final int chat_text_date_style = 0x7f0a0004;
		public static final int chat_text_name_style = 0x7f0a0006;
		public static final int CustomDialogTheme = 0x7f0a0008;
		public static final int MyDialogStyle = 0x7f0a0007;
	}
	public static final class styleable {
		public static final int[] PullToRefresh = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrAdapterViewBackground}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrAnimationStyle}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrDrawable}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrDrawableBottom}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrDrawableEnd}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrDrawableStart}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrDrawableTop}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrHeaderBackground}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrHeaderSubTextColor}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrHeaderTextAppearance}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrHeaderTextColor}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrListViewExtrasEnabled}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrMode}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrMode = 4;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrOverScroll}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrRefreshableViewBackground}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrRotateDrawableWhilePulling}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrScrollingWhileRefreshingEnabled}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrShowIndicator}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#ptrSubHeaderTextAppearance}
		  attribute's value can be found in the {@link #PullToRefresh} array.
		*/
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] RoundProgressBar = {
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
		};
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
		public static final int[] RoundedImageView = {
			0x0101011d, 0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016
		};
		/**
		  <p>This symbol is the offset where the android:scaleType
		  attribute's value can be found in the {@link #RoundedImageView} array.
		*/
		public static final int RoundedImageView_android_scaleType = 0;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#border_color}
		  attribute's value can be found in the {@link #RoundedImageView} array.
		*/
		public static final int RoundedImageView_border_color = 3;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#border_width}
		  attribute's value can be found in the {@link #RoundedImageView} array.
		*/
		public static final int RoundedImageView_border_width = 2;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#corner_radius}
		  attribute's value can be found in the {@link #RoundedImageView} array.
		*/
		public static final int RoundedImageView_corner_radius = 1;
		/**
		  <p>This symbol is the offset where the {@link com.belvatia.R.attr#round_background}
		  attribute's value can be found in the {@link #RoundedImageView} array.
		*/
		public static final int RoundedImageView_round_background = 4;
	}
	public static final class xml {
		public static final int menuchanges = 0x7f050000;
	}
}
