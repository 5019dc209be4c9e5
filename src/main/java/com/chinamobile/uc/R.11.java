package com.chinamobile.uc;

public final class R {
	public static final class string {
		public static final int unmute_success = 2131297559;
		public static final int unmute_fail = 2131297560;
		public static final int updata_header_fail_tips = 2131298200;
		public static final int updataing_header = 2131298201;
		public static final int what = 2131297300;
		public static final int webdata_manage = 2131296322;
		public static final int wrong_format_pwd = 2131298123;
		public static final int xlistview_footer_hint_completed = 2131296875;
		public static final int xlistview_footer_hint_normal = 2131296873;
		public static final int xlistview_footer_hint_ready = 2131296874;
		public static final int xlistview_header_hint_loading = 2131296871;
		public static final int xlistview_header_hint_normal = 2131296869;
		public static final int xlistview_header_hint_ready = 2131296870;
		public static final int xlistview_header_last_time = 2131296872;
		public static final int xmpp_conference_service_name = 2131296326;
		public static final int xmpp_host = 2131296324;
		public static final int xmpp_service_name = 2131296325;
		public static final int xmpp_smack_resource = 2131296327;
		public static final int xmpp_spark_resource = 2131296328;
		public static final int yes = 2131297367;
		public static final int yesterday = 2131296986;
		public static final int yesterday_online = 2131296988;
		public static final int yiqisecretar = 2131296960;
		public static final int updateABSuccess = 2131297307;
		public static final int update_book_2g = 2131297698;
		public static final int update_enterprise_book_text = 2131297492;
		public static final int update_goon = 2131297699;
		public static final int update_not = 2131297700;
		public static final int update_version = 2131297701;
		public static final int upgrade = 2131296473;
		public static final int upgrade_details = 2131296478;
		public static final int upgrade_force = 2131296475;
		public static final int upgrade_size = 2131296477;
		public static final int upgrade_tip = 2131296474;
		public static final int upgrade_version_tip = 2131296479;
		public static final int upload_header = 2131297888;
		public static final int uploading_log = 2131298101;
		public static final int userError = 2131297459;
		public static final int userName = 2131297458;
		public static final int username = 2131296275;
		public static final int username_eq = 2131297720;
		public static final int utils_yesterday = 2131296985;
		public static final int verify_failed = 2131296922;
		public static final int verify_success = 2131296921;
		public static final int video = 2131297363;
		public static final int videoConnecting = 2131297450;
		public static final int videoLower = 2131297470;
		public static final int videoMeeting = 2131297509;
		public static final int videoTitle = 2131297465;
		public static final int video_call_again = 2131298241;
		public static final int video_call_detail_title = 2131298239;
		public static final int video_format_not_support = 2131297655;
		public static final int video_meeting_member_is_full = 2131297937;
		public static final int videobrowse_not_exist = 2131297628;
		public static final int visionSearchPrefix = 2131297418;
		public static final int visionSearchSuffix = 2131297419;
		public static final int voice_cancel = 2131298248;
		public static final int voipTel = 2131297351;
		public static final int voip_calling = 2131298141;
		public static final int voip_wait_accept = 2131297770;
		public static final int wait_back_call_text1 = 2131296903;
		public static final int wait_back_call_text2 = 2131296904;
		public static final int watch_img_detail = 2131298168;
		public static final int test_call = 2131298139;
		public static final int str_submit_suggest_success = 2131296742;
		public static final int str_submit_suggest_error = 2131296741;
		public static final int str_find_psd_success = 2131296740;
		public static final int str_find_psd_error = 2131296739;
		public static final int str_file = 2131296736;
		public static final int str_video = 2131296734;
		public static final int startUse = 2131297016;
		public static final int start_task = 2131296804;
		public static final int tip = 2131296893;
		public static final int tip_send_sms = 2131296932;
		public static final int smsmms_offline_tip = 2131297620;
		public static final int smsmms_please_input_mmssubject = 2131297609;
		public static final int smsmms_please_input_sms_content = 2131297610;
		public static final int smsmms_select_contatcts = 2131297611;
		public static final int smsmms_select_enterprisebook = 2131297603;
		public static final int smsmms_send = 2131297612;
		public static final int smsmms_send_fail = 2131297615;
		public static final int smsmms_send_mms = 2131297613;
		public static final int smsmms_sms = 2131297606;
		public static final int smsmms_sms_send_fail = 2131297617;
		public static final int smsmms_sms_send_success = 2131297619;
		public static final int smsmms_whose_mms = 2131297614;
		public static final int spaceSession = 2131297376;
		public static final int speak = 2131297586;
		public static final int speaker = 2131296878;
		public static final int speaker_is_play = 2131297953;
		public static final int speaker_off = 2131296880;
		public static final int speaker_on = 2131296879;
		public static final int speech = 2131297355;
		public static final int stop_allmember_speak = 2131297954;
		public static final int str_audio = 2131296735;
		public static final int str_fail_to_download_file = 2131296730;
		public static final int str_image = 2131296737;
		public static final int string_efetion = 2131297086;
		public static final int string_plugin_app_downloaded = 2131296773;
		public static final int sure_to_cancel = 2131298198;
		public static final int sure_to_exit = 2131298197;
		public static final int switchAccount = 2131297305;
		public static final int switchAudioFormat = 2131297415;
		public static final int switch_off = 2131298279;
		public static final int switch_on = 2131298278;
		public static final int switching = 2131297306;
		public static final int tab_ads = 2131296270;
		public static final int tab_apply = 2131296272;
		public static final int tab_enterprise = 2131297043;
		public static final int tab_mail = 2131296271;
		public static final int tab_message = 2131296269;
		public static final int tab_more = 2131296273;
		public static final int tab_mydepart = 2131297045;
		public static final int tab_private = 2131297044;
		public static final int tab_topcontact = 2131297046;
		public static final int taboo = 2131298157;
		public static final int takePhoto = 2131297460;
		public static final int talking = 2131296885;
		public static final int tallking_time = 2131298187;
		public static final int task = 2131296806;
		public static final int task_add_you = 2131296841;
		public static final int task_audio = 2131296839;
		public static final int task_back_tip = 2131296825;
		public static final int task_can_not_edit = 2131296830;
		public static final int task_change_deadline = 2131296844;
		public static final int task_change_info = 2131296845;
		public static final int task_change_members = 2131296846;
		public static final int task_change_taskname = 2131296847;
		public static final int task_confirm_delete = 2131296859;
		public static final int task_confirm_mark_as_organized = 2131296823;
		public static final int task_content_tip = 2131296824;
		public static final int task_create_task = 2131296836;
		public static final int task_deadline = 2131296820;
		public static final int task_default_des = 2131296808;
		public static final int task_default_name = 2131296807;
		public static final int task_des_too_big = 2131296863;
		public static final int task_flow_max_num = 2131296866;
		public static final int task_hide_finished = 2131296864;
		public static final int task_info_too_big = 2131296862;
		public static final int task_list = 2131296819;
		public static final int task_maohao = 2131296840;
		public static final int task_mark_as_organized = 2131296822;
		public static final int task_modify_member = 2131296835;
		public static final int task_modify_task_dead_line = 2131296833;
		public static final int task_modify_task_name = 2131296834;
		public static final int task_name_cannot_edit_null = 2131296832;
		public static final int task_name_no_express = 2131296860;
		public static final int task_name_too_big = 2131296861;
		public static final int task_no = 2131296828;
		public static final int task_no_created_task = 2131296827;
		public static final int task_no_deadline = 2131296817;
		public static final int task_no_exist = 2131296849;
		public static final int task_not_set_deadline = 2131296842;
		public static final int task_oldname_changeto_newname = 2131296843;
		public static final int task_only_creator_can_do_this_operator = 2131296852;
		public static final int task_organized = 2131296821;
		public static final int task_pic = 2131296838;
		public static final int task_receiver_new = 2131296831;
		public static final int task_show_finished = 2131296865;
		public static final int task_tip = 2131296962;
		public static final int task_user_unknown = 2131296837;
		public static final int task_without_name = 2131296826;
		public static final int task_yes = 2131296829;
		public static final int task_you_create = 2131296848;
		public static final int taskflow_name = 2131296805;
		public static final int taskname_bigger = 2131296811;
		public static final int telephone_self_not_sms = 2131297748;
		public static final int telephone_user_not_sms = 2131297747;
		public static final int text_limit = 2131297075;
		public static final int the_day_before_yesterday = 2131296990;
		public static final int time_more = 2131297003;
		public static final int time_today = 2131297001;
		public static final int time_tv_tips_down = 2131298165;
		public static final int time_tv_tips_up = 2131298164;
		public static final int time_yesterday = 2131297002;
		public static final int titlebar_notice = 2131298194;
		public static final int to = 2131297443;
		public static final int toast_can_not_deal_with_picture = 2131296268;
		public static final int toast_can_not_delete_msg = 2131296521;
		public static final int toast_can_not_delete_msg_group = 2131296508;
		public static final int toast_can_not_select_exist_contact = 2131296582;
		public static final int toast_can_use_empty_subject = 2131296583;
		public static final int toast_exception_group_chat_init_fail = 2131296586;
		public static final int toast_exception_group_chat_init_success = 2131296585;
		public static final int toast_fail_download_picture_to_zomm = 2131296743;
		public static final int toast_no_contact_is_selected = 2131296587;
		public static final int toast_quit_group_failed = 2131296599;
		public static final int toast_quit_group_success = 2131296598;
		public static final int today = 2131296987;
		public static final int today_online = 2131296989;
		public static final int top_conts_full = 2131298270;
		public static final int top_none_tips = 2131298062;
		public static final int topadding = 2131297439;
		public static final int topdeleting = 2131297440;
		public static final int topic_hint_how_many_more_you_can_input = 2131296738;
		public static final int tv_ahead_time = 2131296798;
		public static final int tv_alert = 2131296760;
		public static final int tv_date = 2131296795;
		public static final int tv_details_title = 2131296766;
		public static final int tv_dialog_circle_content1 = 2131296762;
		public static final int tv_dialog_circle_content2 = 2131296763;
		public static final int tv_dialog_content1 = 2131296764;
		public static final int tv_dialog_content2 = 2131296765;
		public static final int tv_dialog_title = 2131296761;
		public static final int tv_down = 2131296759;
		public static final int tv_repeat = 2131296800;
		public static final int tv_time_from = 2131296797;
		public static final int tv_week = 2131296796;
		public static final int unKnowContact = 2131297464;
		public static final int unlock_meeting = 2131297947;
		public static final int unrecording_meeting = 2131297949;
		public static final int unregister_efetion = 2131297085;
		public static final int unregisting = 2131297067;
		public static final int weibo = 2131296449;
		public static final int whetherAllDelEnterpriseNotice = 2131297382;
		public static final int whetherDel = 2131297369;
		public static final int whetherDelAccount = 2131297326;
		public static final int whetherDelAllNotice = 2131297378;
		public static final int whetherDelAllRecord = 2131297379;
		public static final int whetherDelChoiceRecord = 2131297380;
		public static final int whetherDelEnterpriseNotice = 2131297383;
		public static final int whetherDelSession = 2131297377;
		public static final int woman = 2131297411;
		public static final int workspace_phone = 2131298138;
		public static final int wrong_logpath = 2131298097;
		public static final int wrong_phone = 2131297788;
		public static final int wrong_pwd_code = 2131297790;
		public static final int your_phone_num = 2131296304;
	}

	public static final class styleable {
		public static final int[] PullToRefresh = new int[] {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] RotateTextView = new int[] {
			0x7f010051
		};
		public static final int RotateTextView_degree = 0;

		public static final int[] RoundProgressBar = new int[] {
			0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
			0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
			0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
			0x7f01003a
		};
		public static final int RoundProgressBar_iconHeight = 5;
		public static final int RoundProgressBar_iconWidth = 4;
		public static final int RoundProgressBar_max = 10;
		public static final int RoundProgressBar_resourcesId = 2;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 3;
		public static final int RoundProgressBar_style = 12;
		public static final int RoundProgressBar_textBelowColor = 8;
		public static final int RoundProgressBar_textBelowSize = 9;
		public static final int RoundProgressBar_textCenterColor = 6;
		public static final int RoundProgressBar_textCenterSize = 7;
		public static final int RoundProgressBar_textIsDisplayable = 11;

		public static final int[] SlidingMenu = new int[] {
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
			0x7f01001f, 0x7f010020
		};
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;

		public static final int[] SwipeListView = new int[] {
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
			0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
			0x7f01002d
		};
		public static final int SwipeListView_swipeActionLeft = 9;
		public static final int SwipeListView_swipeActionRight = 10;
		public static final int SwipeListView_swipeAnimationTime = 2;
		public static final int SwipeListView_swipeBackView = 7;
		public static final int SwipeListView_swipeBackViewClickable = 1;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 5;
		public static final int SwipeListView_swipeDrawableChecked = 11;
		public static final int SwipeListView_swipeDrawableUnchecked = 12;
		public static final int SwipeListView_swipeFrontView = 6;
		public static final int SwipeListView_swipeMode = 8;
		public static final int SwipeListView_swipeOffsetLeft = 3;
		public static final int SwipeListView_swipeOffsetRight = 4;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
		public static final int[] SwitchButton = new int[] {
			0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049
		};
		public static final int SwitchButton_switchMinWidth = 6;
		public static final int SwitchButton_switchPadding = 7;
		public static final int SwitchButton_switchTextAppearance = 5;
		public static final int SwitchButton_textOff = 3;
		public static final int SwitchButton_textOn = 2;
		public static final int SwitchButton_thumb = 0;
		public static final int SwitchButton_thumbTextPadding = 4;
		public static final int SwitchButton_track = 1;
		public static final int[] Switch_Style = new int[] {
			0x7f010041
		};
		public static final int Switch_Style_switchStyle = 0;
		public static final int[] TextAppearance = new int[] {
			0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
			0x7f01004e, 0x7f01004f, 0x7f010050
		};
		public static final int TextAppearance_textColor = 0;
		public static final int TextAppearance_textColorHighlight = 4;
		public static final int TextAppearance_textColorHint = 5;
		public static final int TextAppearance_textColorLink = 6;
		public static final int TextAppearance_textSize = 1;
		public static final int TextAppearance_textStyle = 2;
		public static final int TextAppearance_typeface = 3;

		public static final int[] CustomRadioButton={
			0x7f01003b,0x7f01003c,0x7f01003d,0x7f01003e,0x7f01003f,0x7f010040
		};
		public static final int CustomRadioButton_button_drawable_rb=0;
		public static final int CustomRadioButton_text_rb=1;
		public static final int CustomRadioButton_textColor_rb=2;
		public static final int CustomRadioButton_distance_rb=3;
		public static final int CustomRadioButton_textSize_rb=4;
		public static final int CustomRadioButton_checked_rb=5;
}
	public static final class xml {
		public static final int config = 2131034112;
	}

	public static final class style {
		public static final int AnimHead = 2131230786;
		public static final int AnimationFade = 2131230737;
		public static final int AppBaseTheme = 2131230721;
		public static final int AppTheme = 2131230722;
		public static final int CommonDialog = 2131230743;
		public static final int CustomDialog = 2131230776;
		public static final int CustomProgressDialog = 2131230777;
		public static final int ImageScale = 2131230787;
		public static final int MM = 2131230779;
		public static final int MW = 2131230780;
		public static final int MailPopupWindowAnimation = 2131230724;
		public static final int MenuDialogStyle = 2131230785;
		public static final int MyDialog = 2131230726;
		public static final int PopupAnimation = 2131230720;
		public static final int RcsSwitch = 2131230723;
		public static final int SmsAnimBottom = 2131230740;
		public static final int Switch = 2131230727;
		public static final int Theme_CustomDialog = 2131230725;
		public static final int Theme_WelcomeActivity = 2131230729;
		public static final int Translucent_NoTitle = 2131230730;
		public static final int WM = 2131230781;
		public static final int WW = 2131230782;
		public static final int activityAnimation = 2131230775;
		public static final int activityTheme = 2131230774;
		public static final int btnPropertySettingCancel = 2131230750;
		public static final int btnPropertySettingOK = 2131230749;
		public static final int calllog_detail_item_height = 2131230767;
		public static final int createmeeting_radio_tvstyle = 2131230778;
		public static final int dial_float_menu = 2131230766;
		public static final int dialog = 2131230731;
		public static final int dialogBtnCloseSetting = 2131230761;
		public static final int dialogBtnFontSetting = 2131230760;
		public static final int dialogContentFontSetting = 2131230759;
		public static final int dialogTitleFontSetting = 2131230758;
		public static final int dialogWindowAnim = 2131230783;
		public static final int dialog_meeting = 2131230733;
		public static final int dialog_meeting_control = 2131230734;
		public static final int dialog_meeting_control_2 = 2131230735;
		public static final int editpassword_sure_btn = 2131230763;
		public static final int floatTipsIconOfPage2IM = 2131230768;
		public static final int floatTipsTextOfPage2IM = 2131230769;
		public static final int float_dialog = 2131230732;
		public static final int float_dialog_animate = 2131230736;
		public static final int group_info_detail_name = 2131230754;
		public static final int group_info_detail_name1 = 2131230755;
		public static final int group_info_detail_value = 2131230756;
		public static final int group_info_layout_margin1 = 2131230751;
		public static final int group_info_layout_margin1_new = 2131230752;
		public static final int group_info_layout_margin2 = 2131230753;
		public static final int group_info_layout_margin3 = 2131230757;
		public static final int layoutPageTitleBar = 2131230745;
		public static final int llBtnBg = 2131230748;
		public static final int meeting_text_left = 2131230738;
		public static final int meeting_text_right = 2131230739;
		public static final int my_listview = 2131230742;
		public static final int page2sessions_adapter_height = 2131230770;
		public static final int page2sessions_adapter_height_width = 2131230771;
		public static final int photoFrameSetting = 2131230746;
		public static final int photoRealitySiseSeting = 2131230747;
		public static final int portrait_height_width_deficon = 2131230772;
		public static final int radioButton = 2131230741;
		public static final int sms_history_contacts = 2131230773;
		public static final int startTheme = 2131230765;
		public static final int styleTextBlue = 2131230784;
		public static final int titleBarFontSetting = 2131230744;
		public static final int title_bar_sure_btn = 2131230762;
		public static final int title_bar_title = 2131230764;
		public static final int transparent = 2131230728;
	}
}
