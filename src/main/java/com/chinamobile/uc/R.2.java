package com.chinamobile.uc;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;

        /**
         * 配置属性
         */
        public static final int size1=0x7f070002;
        public static final int size2=0x7f070003;
        public static final int size3=0x7f070004;
        public static final int size4=0x7f070005;
        public static final int size5=0x7f070006;
        public static final int size6=0x7f070007;
        public static final int size7=0x7f070008;
        public static final int b_size1=0x7f070009;
        public static final int b_size2=0x7f07000a;
        public static final int b_size3=0x7f07000b;
        public static final int title_height=0x7f07000c;
        public static final int info_item_height=0x7f07000d;
        public static final int btn_height=0x7f07000e;
        public static final int page_sides_padding=0x7f07000f;
        public static final int siz1=0x7f070010;
        public static final int siz2=0x7f070011;
        public static final int siz3=0x7f070012;
        public static final int siz4=0x7f070013;
        public static final int siz5=0x7f070014;
        public static final int siz6=0x7f070015;
        public static final int siz7=0x7f070016;
        public static final int b_siz1=0x7f070017;
        public static final int b_siz2=0x7f070018;
        public static final int live_show_pic_width=0x7f070019;
        public static final int live_show_pic_height=0x7f07001a;


        public static final int public_text_large=0x7f07001b;
        public static final int public_s_text_title=0x7f07001c;
        public static final int public_s_text_title_btn=0x7f07001d;
        public static final int public_s_text_input_clue=0x7f07001e;
        public static final int public_s_text_input=0x7f07001f;
        public static final int public_s_text_limit=0x7f070020;
        public static final int public_s_text_send_btn=0x7f070021;
        public static final int public_s_text_layer=0x7f070022;
        public static final int public_s_text_tab_pre=0x7f070023;
        public static final int public_s_text_tab_nm=0x7f070024;
        public static final int public_s_text_toast=0x7f070025;
        public static final int public_s_text_input_bre=0x7f070026;
        public static final int public_s_text_input_aft=0x7f070027;

        public static final int public_s_title_plain_list=0x7f070028;
        public static final int public_s_text_title_plain_list=0x7f070029;
        public static final int public_s_title_grouped_list=0x7f07002a;
        public static final int public_s_title_grouped_lists=0x7f07002b;

        public static final int public_s_text_l_list=0x7f07002c;
        public static final int public_s_text_sub1_list=0x7f07002d;
        public static final int public_s_text_sub2_list=0x7f07002e;
        public static final int public_s_text_sub3_list=0x7f07002f;
        public static final int public_s_text_sub5_list=0x7f070030;
        public static final int public_s_text_detail_list=0x7f070031;

        public static final int public_s_text_stress=0x7f070032;
        public static final int public_s_text_stress2=0x7f070033;

        public static final int public_s_text_ler_list=0x7f070039;
        public static final int public_s_text_list2=0x7f070037;
        public static final int public_s_text_detail_list2=0x7f070038;
        public static final int public_s_text_reply_btn=0x7f07003c;
        public static final int public_s_text_reply2_btn=0x7f07003d;

        public static final int public_s_text_switcher=0x7f07003b;
        public static final int public_s_text_content_btn=0x7f07003a;
        public static final int public_s_text_content_2_btn=0x7f07003e;
        public static final int public_s_text_toolbar_blue=0x7f07003f;
        public static final int public_s_text_toolbar_white=0x7f070040;

        public static final int public_s_text_l_list2=0x7f070041;
        public static final int public_s_text_l_list3=0x7f070042;

        public static final int public_s_text_detail_list3=0x7f070043;
        public static final int public_s_text_detail_list5=0x7f070048;

        public static final int public_s_text_2_list1=0x7f070045;
        public static final int public_s_text_2_list2=0x7f070046;
        public static final int public_s_text_2_list3=0x7f070047;

        public static final int public_s_name_text_list2=0x7f070036;
        public static final int public_s_name_text_list3=0x7f070044;
        public static final int public_s_name_text_list4=0x7f070049;

        public static final int public_s_time_text_list2=0x7f070034;
        public static final int public_s_time_text_list3=0x7f070035;

        public static final int alert_width=0x7f0700a2;

        public static final int p_row_height=0x7f0700b9;


        public static final int navigate_bar_height=0x7f0700ba;
        public static final int navigate_bar_icon_bg_w=0x7f0700bb;
        public static final int navigate_bar_icon_bg_h=0x7f0700bc;
        public static final int navigate_bar_icon_bg_ptop=0x7f0700bd;
        public static final int navigate_bar_text_ptop=0x7f0700be;

        public static final int title_bar_height=0x7f0700bf;
        public static final int title_bar_mr=0x7f0700c0;
        public static final int title_bar_ml=0x7f0700c1;

        public static final int title_bar_text_pt_pb=0x7f0700c2;
        public static final int title_bar_text_pr_pl=0x7f0700c3;
        public static final int title_bar_serarch_ml=0x7f0700c4;

        public static final int address_title_bar_height=0x7f0700c5;

        public static final int e_adapter_dept_h=0x7f0700c6;
        public static final int e_adapter_dept_ml=0x7f0700c7;
        public static final int e_adapter_dept_mr=0x7f0700c8;

        public static final int e_adapter_emp_h=0x7f0700c9;
        public static final int e_adapter_emp_photo_ml=0x7f0700ca;

        public static final int e_adapter_emp_fl_h=0x7f0700cb;
        public static final int e_adapter_emp_fl_mt=0x7f0700cc;
        public static final int e_adapter_emp_fl_mb=0x7f0700cd;
        public static final int e_adapter_emp_fl_mr=0x7f0700ce;

        public static final int e_adapter_meetinglist_mr=0x7f0700cf;
        public static final int e_adapter_meetinglist_ml=0x7f0700d0;
        public static final int e_adapter_meetinglist_mt=0x7f0700d1;
        public static final int e_adapter_meetinglist_mb=0x7f0700d2;

        public static final int e_adapter_meetinglist_enterbtn_mt=0x7f0700d3;
        public static final int e_adapter_meetinglist_enterbtn_pt_pb=0x7f0700d4;

        // meeting
        public static final int meeting_conner_big=0x7f0700d5;
        public static final int meeting_conner_small=0x7f0700d6;
        public static final int createmeeting_mt=0x7f0700d7;
        public static final int createmeeting_mt_1=0x7f0700d8;

        public static final int createmeeting_mr_ml=0x7f0700d9;
        public static final int createmeeting_padding=0x7f0700da;

        public static final int createmeeting_textsize_1=0x7f0700db;
        public static final int createmeeting_textsize_2=0x7f0700dc;
        public static final int createmeeting_textsize_3=0x7f0700dd;
        public static final int createmeeting_type_pr_pl=0x7f0700de;
        public static final int createmeeting_type_pt_pb=0x7f0700df;
        public static final int createmeeting_pl=0x7f0700e0;
        public static final int createmeeting_item_tip_pt_pb=0x7f0700e1;
        public static final int meeting_divider_width=0x7f0700e2;

        public static final int createmeeting_prop_mr=0x7f0700e3;
        public static final int createmeeting_type_operater_ml=0x7f0700e4;
        public static final int createmeeting_operater_pl_pr=0x7f0700e5;

        public static final int meeting_listItem_margin=0x7f0700e6;
        public static final int createmeeting_meeting_desc=0x7f0700e7;

        // groupchat
        public static final int group_portrait_w=0x7f0700ea;
        public static final int group_portrait_h=0x7f0700eb;

        public static final int platform_sp_height=0x7f0700ec;

        // mask imageview
        public static final int imageview_mask_w=0x7f0700f6;
        public static final int imageview_mask_h=0x7f0700f5;

        public static final int p_adapter_priv_name_mr=0x7f0700e8;

        public static final int p_adapter_priv_sp_letter_h=0x7f0700e9;

        // recent chat
        public static final int recent_adapter_=0x7f0700ed;
        public static final int recent_adapter_ll_right_mt=0x7f0700ee;
        public static final int recent_adapter_ll_right_mb=0x7f0700ef;

        public static final int recent_adapter_ll_right_mt1=0x7f0700f0;
        public static final int recent_adapter_ll_right_mb1=0x7f0700f1;

        public static final int recent_adapter_ll_ml=0x7f0700f2;
        public static final int recent_adapter_maskiv_ml=0x7f0700f3;
        public static final int recent_adapter_img_width=0x7f0700f4;

        // session
        public static final int session_bottombar_h=0x7f0700f7;
        public static final int session_bottombar_voice_ml=0x7f0700f8;
        public static final int session_bottombar_face_ml=0x7f0700fa;
        public static final int session_bottombar_txt_h=0x7f0700f9;
        public static final int session_bottombar_txt_ml=0x7f0700fc;
        public static final int session_bottombar_more_ml=0x7f0700fb;

        public static final int session_funcmenu_ml=0x7f0700ff;
        public static final int session_funcmenu_mr=0x7f070100;

        public static final int session_emojismenu_h=0x7f070106;
        public static final int session_emojismenu_img_h=0x7f070101;
        public static final int session_emojismenu_ml=0x7f070102;
        public static final int session_emojismenu_ml_a=0x7f070103;
        public static final int session_emojismenu_mr=0x7f070104;
        public static final int session_emojismenu_gh=0x7f070105;
        public static final int session_emojismenu_gv_vs=0x7f070108;
        public static final int session_emojismenu_gv_hs=0x7f070107;
        public static final int session_emojismenu_gv_top=0x7f070109;
        public static final int session_emojismenu_iv_h=0x7f07010a;

        public static final int session_emojismenu_bt_w=0x7f07010b;

        public static final int session_audio_menu_h=0x7f07010c;
        public static final int session_audio_text_mt=0x7f07010d;
        public static final int session_audio_text_size=0x7f07010e;
        public static final int session_audio_img_mt=0x7f07010f;
        public static final int session_audio_img_circle=0x7f070110;
        public static final int session_audio_time_h=0x7f070111;
        public static final int session_audio_time_ml=0x7f070112;

        public static final int session_portrait_mr=0x7f070113;
        public static final int session_content_bg_mr=0x7f070114;

        public static final int session_content_mt=0x7f070115;

        public static final int session_adapter_funcmenu_mt=0x7f0700fd;
        public static final int session_adapter_funcmenu_mb=0x7f0700fe;

        // navigate_bar
        public static final int navigatebar_icon_with=0x7f070116;
        public static final int navigatebar_icon_height=0x7f070117;

        public static final int px1=0x7f07011c;
        public static final int px20=0x7f07011a;
        public static final int px236=0x7f07011b;
        public static final int px100=0x7f07011d;

        public static final int px52=0x7f07011e;

        public static final int px80=0x7f07011f;
        public static final int px94=0x7f070120;

        public static final int px72=0x7f070121;
        public static final int px102=0x7f070122;

        public static final int px10=0x7f070123;
        public static final int address_booka=0x7f070118;
        public static final int address_bookb=0x7f070119;

        public static final int line_height=0x7f070126;
        public static final int px74=0x7f070125;
        public static final int px132=0x7f070124;

        public static final int public_padding_2=0x7f07004a;
        public static final int public_padding_4=0x7f07004b;
        public static final int public_padding_5=0x7f07004c;
        public static final int public_padding_6=0x7f07004d;
        public static final int public_padding_7=0x7f07004e;
        public static final int public_padding_8=0x7f07004f;
        public static final int public_padding_10=0x7f070050;
        public static final int public_padding_12=0x7f070051;
        public static final int public_padding_14=0x7f070052;
        public static final int public_padding_16=0x7f070053;
        public static final int public_padding_17=0x7f070054;
        public static final int public_padding_18=0x7f070055;
        public static final int public_padding_20=0x7f070056;
        public static final int public_padding_22=0x7f070057;
        public static final int public_padding_24=0x7f070058;
        public static final int public_padding_25=0x7f070059;
        public static final int public_padding_52=0x7f07005a;
        public static final int public_padding_56=0x7f07005b;
        public static final int public_padding_60=0x7f07005c;

        public static final int login_edittext_size_width=0x7f07005d;
        public static final int login_edittext_size_height=0x7f07005e;

        public static final int mail_hint_size=0x7f07005f;

        public static final int public_account_grid_icon_size_width=0x7f070060;
        public static final int public_account_grid_icon_size_height=0x7f070061;
        public static final int public_account_grid_bottom_indicator_padding=0x7f070062;

        public static final int circle_personal_image_height=0x7f070064;
        public static final int circle_txt_post_area_height=0x7f070063;

        public static final int list_header_image_width=0x7f070066;
        public static final int list_header_image_height=0x7f070065;

        public static final int list_header_avatar_width=0x7f070068;
        public static final int list_header_avatar_height=0x7f070067;

        public static final int button_download_width=0x7f07006a;
        public static final int button_download_height=0x7f07006b;
        public static final int dialog_btn_height=0x7f070069;
        public static final int button_redownload_width=0x7f07006d;
        public static final int button_redownload_height=0x7f07006c;

        public static final int imageview_heicon_width=0x7f07006e;
        public static final int imageview_heicon_height=0x7f07006f;

        public static final int plugin_logo_text_height=0x7f070071;
        public static final int plugin_logo_icon_height=0x7f070070;

        public static final int plugin_app_preview_image_height=0x7f070072;

        public static final int plugin_progressbar_width=0x7f070074;
        public static final int plugin_progressbar_height=0x7f070073;

        public static final int plugin_app_logo_text_width=0x7f070075;
        public static final int plugin_app_logo_text_height=0x7f070076;
        public static final int plugin_app_logo_height=0x7f070077;

        public static final int plugin_list_item_height=0x7f070078;
        public static final int plugin_list_item_icon_height=0x7f070079;
        public static final int plugin_list_item_icon_width=0x7f07007a;
        public static final int plugin_list_item_icon_update_height=0x7f07007b;
        public static final int plugin_list_item_icon_update_width=0x7f07007c;
        public static final int plugin_list_item_label_max_width=0x7f07007d;
        public static final int plugin_list_item_textview_height=0x7f07007e;
        public static final int plugin_list_item_new_image_height=0x7f07007f;
        public static final int plugin_list_item_download_progress_height=0x7f070080;
        public static final int plugin_list_item_download_progress_width=0x7f070081;
        public static final int plugin_list_item_right_icon_height=0x7f070082;

        public static final int task_flow_title_bar=0x7f070083;

        public static final int titlebar_btn_magin_width=0x7f070084;
        public static final int taskflow_name_bar_magin_top=0x7f070085;
        public static final int taskflow_name_icon_magin_left=0x7f070086;
        public static final int taskflow_name_bar_height=0x7f070087;
        public static final int taskflow_name_bar_radius=0x7f070088;
        public static final int taskflow_name_icon_dis=0x7f070089;
        public static final int taskflow_name_bar_magin_right=0x7f07008a;
        public static final int taskflow_name_min_width=0x7f07008b;

        public static final int taskflow_timeline_width=0x7f07008c;
        public static final int taskflow_timeline_margin_left_width=0x7f07008d;
        public static final int taskflow_status_margin_top=0x7f07008e;
        public static final int taskflow_item_margin_left=0x7f07008f;
        public static final int taskflow_item_margin_top=0x7f070090;

        public static final int taskflow_time_margin_context=0x7f070091;

        public static final int taskflow_logo_margin_name=0x7f070092;
        public static final int taskflow_myflag_margin_left=0x7f070093;
        public static final int taskflow_other_margin_left=0x7f070094;
        public static final int taskflow_item_margin_right=0x7f070095;

        public static final int taskflow_context_margin_timeline=0x7f070096;

        public static final int taskflow_flag_margin_top=0x7f070097;

        public static final int taskflow_text_margin_time=0x7f070098;

        public static final int taskflow_context_bg_radius=0x7f070099;

        public static final int taskflow_voice_time_margin_left=0x7f07009d;

        public static final int taskflow_voice_image_magin_right=0x7f07009e;

        public static final int taskflow_context_padding=0x7f07009c;

        public static final int taskflow_diff_group=0x7f07009b;
        public static final int taskflow_same_group=0x7f07009a;

        public static final int taskflow_voice_tip_margin_left=0x7f07009f;

        public static final int taskflow_user_logo_width=0x7f0700a1;

        public static final int taskflow_voice_height=0x7f0700a0;

        public static final int common_circle_width=0x7f0700a3;

        public static final int indicator_right_padding=0x7f0700a5;
        public static final int indicator_corner_radius=0x7f0700a6;
        public static final int indicator_internal_padding=0x7f0700a7;

        public static final int header_footer_left_right_padding=0x7f0700a8;
        public static final int header_footer_top_bottom_padding=0x7f0700a9;

        public static final int slidingmenu_offset=0x7f0700aa;

        public static final int shadow_width=0x7f0700ab;

        public static final int rdo1=0x7f0700ac;
        public static final int rdo2=0x7f0700ad;
        public static final int rdo3=0x7f0700ae;
        public static final int rdo4=0x7f0700af;
        public static final int rdo5=0x7f0700b0;
        public static final int rdo6=0x7f0700b1;
        public static final int rdo7=0x7f0700b2;
        public static final int rdo8=0x7f0700b3;
        public static final int rdo9=0x7f0700b4;
        public static final int rdo10=0x7f0700b5;

        public static final int s_row_iv_d_left=0x7f0700b7;
        public static final int s_row_height=0x7f0700b6;
        public static final int s_row_phone_num=0x7f0700b8;

        public static final int progress_circle_radius=0x7f0700a4;
    }

    public static final class drawable {
        public static final int about_logo=0x7f020000;
        public static final int about_phone=0x7f020001;
        public static final int about_text=0x7f020002;
        public static final int accepting_answer_nor=0x7f020003;
        public static final int accepting_answer_press=0x7f020004;
        public static final int accepting_answer_selector=0x7f020005;
        public static final int accepting_cancle_nor=0x7f020006;
        public static final int accepting_cancle_press=0x7f020007;
        public static final int accepting_cancle_selector=0x7f020008;
        public static final int activity_list=0x7f020009;
        public static final int ad=0x7f02000a;
        public static final int add_enterprise=0x7f02000b;
        public static final int add_members_selector=0x7f02000c;
        public static final int add_priv_buddy=0x7f02000d;
        public static final int add_priv_buddy_down=0x7f02000e;
        public static final int add_priv_buddy_nor=0x7f02000f;
        public static final int address_icon_group=0x7f020010;
        public static final int alert_bg_conner=0x7f020011;
        public static final int anniu=0x7f020012;
        public static final int app_icon=0x7f020013;
        public static final int app_icon_dev=0x7f020014;
        public static final int app_icon_samll=0x7f020015;
        public static final int app_logo=0x7f020016;
        public static final int app_name=0x7f020017;
        public static final int application_btn_delete=0x7f020018;
        public static final int application_btn_download=0x7f020019;
        public static final int application_btn_install=0x7f02001a;
        public static final int application_btn_start=0x7f02001b;
        public static final int application_btn_suspend=0x7f02001c;
        public static final int application_corner_icon=0x7f02001d;
        public static final int application_icon_new=0x7f02001e;
        public static final int arrow=0x7f02001f;
        public static final int arrow_down=0x7f020020;
        public static final int audio_play_progressbar_bar=0x7f020021;
        public static final int audio_unread=0x7f020022;
        public static final int back=0x7f020023;
        public static final int back_down=0x7f020024;
        public static final int back_nor=0x7f020025;
        public static final int bg_approval_message_content=0x7f020026;
        public static final int bg_approve_message=0x7f020027;
        public static final int bg_border=0x7f020028;
        public static final int bg_dialog_title=0x7f020029;
        public static final int bg_group_chat=0x7f02002a;
        public static final int bg_huiyi_deil=0x7f02002b;
        public static final int bg_mail_hint_background=0x7f02002c;
        public static final int bg_message_left=0x7f02002d;
        public static final int bg_message_right=0x7f02002e;
        public static final int bg_phone=0x7f02002f;
        public static final int bg_register_login=0x7f020030;
        public static final int bg_wirte=0x7f020031;
        public static final int bg_wt=0x7f020032;
        public static final int big_button=0x7f020033;
        public static final int big_button_down=0x7f020034;
        public static final int big_button_normal=0x7f020035;
        public static final int blue_button=0x7f020036;
        public static final int blue_button_background=0x7f020037;
        public static final int boot_img_1=0x7f020038;
        public static final int boot_img_2=0x7f020039;
        public static final int border=0x7f02003a;
        public static final int bottom_style=0x7f02003b;
        public static final int browerback_01=0x7f02003c;
        public static final int btn_agree=0x7f02003d;
        public static final int btn_agreement=0x7f02003e;
        public static final int btn_approval=0x7f02003f;
        public static final int btn_audio=0x7f020040;
        public static final int btn_audio_down=0x7f020041;
        public static final int btn_audio_nor=0x7f020042;
        public static final int btn_back_background=0x7f020043;
        public static final int btn_back_background_1=0x7f020044;
        public static final int btn_back_background_rectangle=0x7f020045;
        public static final int btn_blue=0x7f020046;
        public static final int btn_blue_click=0x7f020047;
        public static final int btn_blue_nm=0x7f020048;
        public static final int btn_bottom_left_radius=0x7f020049;
        public static final int btn_bottom_left_right_radius=0x7f02004a;
        public static final int btn_bottom_right_radius=0x7f02004b;
        public static final int btn_circle_begin=0x7f02004c;
        public static final int btn_clean_bg=0x7f02004d;
        public static final int btn_clean_bg_gray=0x7f02004e;
        public static final int btn_complete=0x7f02004f;
        public static final int btn_complete_lightblue=0x7f020050;
        public static final int btn_complete_nm=0x7f020051;
        public static final int btn_complete_pre=0x7f020052;
        public static final int btn_complete_unable=0x7f020053;
        public static final int btn_delete_contact=0x7f020054;
        public static final int btn_disagree=0x7f020055;
        public static final int btn_fe_shape=0x7f020056;
        public static final int btn_green=0x7f020057;
        public static final int btn_green_click=0x7f020058;
        public static final int btn_green_nm=0x7f020059;
        public static final int btn_green_rect=0x7f02005a;
        public static final int btn_grey=0x7f02005b;
        public static final int btn_group_child_choice=0x7f02005c;
        public static final int btn_group_child_choice_down=0x7f02005d;
        public static final int btn_group_child_choice_nor_bg=0x7f02005e;
        public static final int btn_highlight=0x7f02005f;
        public static final int btn_huoqumima_blue=0x7f020060;
        public static final int btn_huoqumima_grey=0x7f020061;
        public static final int btn_icon_meeting=0x7f020062;
        public static final int btn_in_down=0x7f020063;
        public static final int btn_in_down_c=0x7f020064;
        public static final int btn_in_nor=0x7f020065;
        public static final int btn_isremenber_selector=0x7f020066;
        public static final int btn_main_cartoon=0x7f020067;
        public static final int btn_main_contact=0x7f020068;
        public static final int btn_main_donghua=0x7f020069;
        public static final int btn_main_sdcard=0x7f02006a;
    }
}
