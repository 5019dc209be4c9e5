package com.chinamobile.uc;

/**
 * 
 * 应用资源类。
 * 
 */
public final class R
{
    /**
     * 应用程序字符串资源类。
     * 
     */
    public final static class string
    {
        public static final int new_password_format_error = 2131297665;
        public static final int new_psd = 2131296308;
        public static final int new_task_notify = 2131296454;
        public static final int new_user = 2131296940;
        public static final int new_version_short = 2131296482;
        public static final int newpwd_not_same_oldpwd = 2131297764;
        public static final int nextstep = 2131297704;
        public static final int no = 2131297368;
        public static final int noAnswerCall = 2131297445;
        public static final int noCall = 2131297274;
        public static final int noChatToSelf = 2131297275;
        public static final int noConformTel = 2131297287;
        public static final int noCreateMkdir = 2131297330;
        public static final int noDel = 2131297381;
        public static final int noDelSendNotice = 2131297327;
        public static final int noFunction = 2131297384;
        public static final int noSendSlefNotice = 2131297350;
        public static final int noSuportMultSendImg = 2131297353;
        public static final int noSuportMultSpeech = 2131297352;
        public static final int no_business = 2131297787;
        public static final int no_data = 2131296789;
        public static final int no_deadline = 2131296818;
        public static final int no_enterprise_bulletin = 2131297752;
        public static final int no_internet_connect = 2131297791;
        public static final int no_join_meeting_member = 2131297918;
        public static final int no_more_chat_records = 2131296512;
        public static final int no_more_message = 2131296572;
        public static final int no_new_version = 2131296484;
        public static final int no_notice = 2131298195;
        public static final int no_notify_your_groupname = 2131297870;
        public static final int no_notify_your_notice = 2131297871;
        public static final int no_notise_grouper = 2131297872;
        public static final int no_notise_member = 2131297873;
        public static final int no_permissions = 2131297793;
        public static final int no_permit = 2131298276;
        public static final int no_sd_make_this_error = 2131296984;
        public static final int no_sdcard = 2131296983;
        public static final int no_task = 2131296868;
        public static final int no_task_tips = 2131296867;
        public static final int nologin = 2131297431;
        public static final int none_tips = 2131298060;
        public static final int notCallEmailClient = 2131297322;
        public static final int notConnectNet = 2131297298;
        public static final int notEmpOrRightTel = 2131297310;
        public static final int notExistEmp = 2131297294;
        public static final int notExistLocalUsers = 2131297297;
        public static final int notExistRightTel = 2131297296;
        public static final int notFindEmp = 2131297284;
        public static final int notOnlineNoSendImg = 2131297366;
        public static final int notOnlineNoSendVideo = 2131297365;
        public static final int notRightTel = 2131297312;
        public static final int notSyncAndUpdate = 2131297295;
        public static final int not_input_phone_number = 2131297712;
        public static final int not_invite_attendee = 2131297714;
        public static final int not_select_attendee = 2131297713;
        public static final int notification_detail = 2131296914;
        public static final int notification_name = 2131296913;
        public static final int notification_name_detail = 2131296782;
        public static final int notification_time = 2131296783;
        public static final int notification_title_group_im_unread = 2131296592;
        public static final int notification_title_im = 2131296590;
        public static final int notification_title_im_notify_several_unread = 2131296593;
        public static final int notification_title_im_unread = 2131296591;
        public static final int notification_week = 2131296784;
        public static final int notify_bell = 2131296788;
        public static final int notify_content = 2131296801;
        public static final int notify_detail_content = 2131296802;
        public static final int notify_is_null = 2131297281;
        public static final int notify_time = 2131296794;
        public static final int number_cannot_empty = 2131297577;
        public static final int number_error = 2131297755;
        public static final int offLineCannotCreateGroup = 2131297387;
        public static final int offLineCannotSendSms = 2131297543;
        public static final int offLineNoCreate = 2131297288;
        public static final int offLineNoDel = 2131297292;
        public static final int offLineNoQuit = 2131297291;
        public static final int offLineNotChoiceContact = 2131297478;
        public static final int offLineSendSMS = 2131297279;
        public static final int offLine_send_im = 2131297759;
        public static final int offLine_tips = 2131297120;
        public static final int offline_cannot_call = 2131298162;
        public static final int offline_cannot_send_mms = 2131297768;
        public static final int offline_close_meeting = 2131297749;
        public static final int offline_meeting_create_failed = 2131297750;
        public static final int offline_noCall = 2131297282;
        public static final int offline_send_not_sms = 2131297751;
        public static final int offline_tips = 2131297887;
        
        /**
         * 确定。
         */
        public static final int ok = 2131296280;
        public static final int old_code = 2131297796;
        public static final int old_code_tips = 2131298121;
        public static final int old_password_input_error = 2131297664;
        public static final int opFail = 2131297318;
        public static final int opSuccess = 2131297319;
        public static final int open = 2131296403;
        public static final int open_mick = 2131297951;
        public static final int operating = 2131297320;
        public static final int operatingSystemName = 2131297026;
        public static final int operatingSystemValue = 2131297025;
        
        /**
         * 行政组织。
         */
        public static final int organization = 2131296363;
        public static final int original = 2131298167;
        public static final int out_conference = 2131297775;
        public static final int out_grouper = 2131297074;
        public static final int outof_enterprisebook = 2131297767;
        public static final int p2p_audio_text_fail_tips1 = 2131298104;
        public static final int p2p_audio_text_fail_tips2 = 2131298105;
        public static final int p2p_audio_text_fail_tips3 = 2131298106;
        public static final int p2p_audio_text_tips = 2131298103;
        public static final int p2p_audio_text_tips2 = 2131298107;
        public static final int page_baidu_search = 2131297114;
        public static final int page_cancel = 2131298095;
        public static final int page_dlg = 2131298096;
        public static final int page_emailintegrate_url = 2131297113;
        public static final int page_enterprise_addressbook = 2131297091;
        public static final int page_enterprise_group = 2131297092;
        public static final int page_enterpriseoa_url = 2131297111;
        public static final int page_local_addressbook = 2131297093;
        public static final int page_local_group = 2131297094;
        public static final int page_meetingmanage_url = 2131297112;
        public static final int page_more_about_con_c1 = 2131297090;
        public static final int page_more_about_url = 2131297089;
        public static final int page_schedulemanage_url = 2131297109;
        public static final int page_schedulemanage_url_suffix = 2131297110;
        public static final int page_session_no_data_sms = 2131297730;
        public static final int page_session_no_notice_text = 2131297729;
        public static final int page_session_no_session_text = 2131297728;
        public static final int page_sina_blog = 2131297115;
        public static final int page_st__about = 2131298083;
        public static final int page_st__upload = 2131298084;
        public static final int page_st_autostart = 2131298087;
        public static final int page_st_clean = 2131298090;
        public static final int page_st_clean_im = 2131298092;
        public static final int page_st_clean_image = 2131298091;
        public static final int page_st_clean_imtable = 2131298093;
        public static final int page_st_cleansession = 2131298079;
        public static final int page_st_feedback = 2131298082;
        public static final int page_st_modify_password = 2131298081;
        public static final int page_st_remember_password = 2131298088;
        public static final int page_st_shake_remind = 2131298086;
        public static final int page_st_start = 2131298080;
        public static final int page_st_voice = 2131298078;
        public static final int page_st_voice_remind = 2131298085;
        public static final int page_update = 2131298089;
        
        /**
         * 密码。
         */
        public static final int password = 2131296276;
        public static final int password_eq = 2131297721;
        public static final int password_modify_failed = 2131297669;
        public static final int password_modify_success = 2131297667;
        public static final int password_ok = 2131298116;
        public static final int password_reset_failed = 2131297670;
        public static final int password_reset_success = 2131297668;
        public static final int pause = 2131296753;
        public static final int permission_denial = 2131296373;
        public static final int persisttime_cannot_be_zero = 2131297572;
        public static final int person_count = 2131298277;
        public static final int personal_cloud_pan = 2131296400;
        public static final int personal_information = 2131296431;
        public static final int phone_contacts = 2131296925;
        public static final int phone_format_error = 2131297760;
        
        /**
         * 号码为空。
         */
        public static final int phone_is_empty = 2131296919;
        
        /**
         * 号码不合法。
         */
        public static final int phone_is_illegal = 2131296920;
        public static final int phonenum_tips = 2131298140;
        public static final int phonereceiver_is_play = 2131297952;
        public static final int photo = 2131296432;
        public static final int pic_clock = 2131296790;
        public static final int pic_full_size = 2131296279;
        public static final int platform_call = 2131298068;
        public static final int platform_conference = 2131298067;
        public static final int platform_e_survey = 2131298069;
        public static final int platform_notice = 2131298070;
        
        /**
         * 请先登录。
         */
        public static final int please_login = 2131296923;
        public static final int please_select = 2131297117;
        public static final int please_waiting = 2131297060;
        public static final int please_write_your_groupname = 2131297868;
        public static final int please_write_your_notice = 2131297869;
        public static final int plugin_desc_detail_title = 2131296777;
        public static final int plugin_install = 2131296755;
        public static final int plugin_introduce = 2131296767;
        public static final int plugin_introduce_title = 2131296768;
        public static final int plugin_no_data_please_refresh = 2131296779;
        public static final int plugin_no_result_please_retype = 2131296780;
        public static final int plugin_pause = 2131296776;
        public static final int plugin_resume = 2131296774;
        public static final int plugin_search_hint = 2131296775;
        public static final int plugin_update_list_failed = 2131296769;
        public static final int plugincenter = 2131296746;
        public static final int presneter_only_softuser = 2131297756;
        public static final int press_speak = 2131298246;
        public static final int progressDeleting = 2131297374;
        public static final int proxy_password = 2131297024;
        public static final int proxy_port = 2131297022;
        public static final int proxy_server = 2131297021;
        public static final int proxy_use = 2131297020;
        public static final int proxy_user = 2131297023;
        public static final int pswd_title = 2131297777;
        public static final int public_accounts_accept_message_title = 2131296717;
        public static final int public_accounts_afternoon = 2131296725;
        public static final int public_accounts_before_this_year = 2131296720;
        public static final int public_accounts_blank = 2131296727;
        public static final int public_accounts_book_square_title = 2131296711;
        public static final int public_accounts_custom_name = 2131296707;
        public static final int public_accounts_day = 2131296721;
        public static final int public_accounts_details_info = 2131296708;
        public static final int public_accounts_disable_focus = 2131296713;
        public static final int public_accounts_focus = 2131296712;
        public static final int public_accounts_function_intro = 2131296716;
        public static final int public_accounts_get_data_error = 2131296729;
        public static final int public_accounts_look_over_all = 2131296715;
        public static final int public_accounts_look_over_history_message = 2131296718;
        public static final int public_accounts_look_over_message = 2131296714;
        public static final int public_accounts_month = 2131296722;
        public static final int public_accounts_morning = 2131296724;
        public static final int public_accounts_name = 2131296706;
        public static final int public_accounts_no_content = 2131296726;
        public static final int public_accounts_no_history_message = 2131296719;
        public static final int public_accounts_search = 2131296731;
        public static final int public_accounts_search_empty_hint = 2131296733;
        public static final int public_accounts_search_hint = 2131296732;
        public static final int public_accounts_send_msg_err = 2131296728;
        public static final int public_accounts_service_square_title = 2131296710;
        public static final int public_accounts_square_getdata_err = 2131296744;
        public static final int public_accounts_square_title = 2131296709;
        public static final int public_accounts_video_connecting = 2131296745;
        public static final int public_accounts_yestoday = 2131296723;
        public static final int publish_mood_failed = 2131297758;
        public static final int publish_mood_success = 2131297757;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131296977;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131296979;
        public static final int pull_to_refresh_from_bottom_release_label = 2131296978;
        public static final int pull_to_refresh_pull_label = 2131296974;
        public static final int pull_to_refresh_refreshing_label = 2131296976;
        public static final int pull_to_refresh_release_label = 2131296975;
        public static final int pwd_changed = 2131296651;
        public static final int qr_code_card = 2131296450;
        public static final int query_conf_attedee_failed = 2131297656;
        public static final int query_confinfo_failed = 2131297654;
        
        /**
         * 退出。
         */
        public static final int quit = 2131296292;
        
        /**
         * 退出应用。
         */
        public static final int quit_app = 2131296291;
        public static final int quit_group = 2131297846;
        public static final int read_image_failed = 2131297753;
        public static final int reading_buddies = 2131297065;
        public static final int reading_recent = 2131297066;
        public static final int recall_failed = 2131296908;
        public static final int recall_success = 2131296907;
        public static final int recent_comm_nodata_tips = 2131298161;
        public static final int rechoice_pic = 2131297886;
        public static final int recordTooShort = 2131297354;
        public static final int record_success = 2131297762;
        public static final int recording = 2131297452;
        public static final int recording_meeting = 2131297948;
        public static final int redownload = 2131296751;
        public static final int refreshFail = 2131297500;
        public static final int refreshNet = 2131297498;
        public static final int refreshNull = 2131297502;
        public static final int refreshOffline = 2131297501;
        public static final int refreshSuccess = 2131297499;
        public static final int refreshing = 2131297496;
        public static final int refuse = 2131297552;
        public static final int refuseJoinGroup = 2131297486;
        public static final int refuse_voice = 2131297554;
        public static final int reget = 2131297710;
        
        /**
         * 重置密码。
         */
        public static final int reget_pwd = 2131297794;
        
        /**
         * 注册。
         */
        public static final int register = 2131296948;
        public static final int register_and_send_sms_success = 2131296942;
        
        /**
         * 注册企业。
         */
        public static final int register_enterprise = 2131296924;
        public static final int register_success = 2131296941;
        public static final int registing = 2131297038;
        public static final int reinput_pwd = 2131297797;
        public static final int releaseRefresh = 2131297494;
        public static final int release_speak = 2131298247;
        public static final int release_voice_fail = 2131297556;
        public static final int release_voice_success = 2131297555;
        public static final int relogin = 2131297430;
        public static final int reminder_name = 2131296781;
        public static final int remove = 2131297832;
        public static final int remove_notify = 2131297737;
        public static final int remove_session = 2131297080;
        public static final int remove_sms = 2131297081;
        public static final int removed_from_group = 2131297847;
        public static final int renameGroup = 2131297397;
        public static final int rename_group = 2131297070;
        public static final int repeat = 2131296799;
        public static final int request = 2131297469;
        public static final int request_delete_group = 2131297059;
        public static final int request_send_please_wait = 2131297564;
        public static final int reset_password = 2131297706;
        public static final int reset_pwd_fail = 2131297725;
        public static final int reset_pwd_must_mobileuser = 2131297765;
        public static final int reset_pwd_success = 2131297724;
        public static final int resetting_login_password = 2131297703;
        public static final int resetting_pwd = 2131298124;
        public static final int resume_download = 2131296754;
        public static final int retry = 2131298009;
        public static final int ringing = 2131296884;
        public static final int ringtone_default = 2131296891;
        public static final int save_failed = 2131297006;
        public static final int save_local_failure = 2131296382;
        public static final int save_local_succeed = 2131296380;
        public static final int save_ok = 2131297004;
        public static final int save_photo = 2131297816;
        public static final int save_photo_aleady = 2131297819;
        public static final int save_photo_fial = 2131297818;
        public static final int save_photo_sucess = 2131297817;
        public static final int save_to_local = 2131296371;
        public static final int scheduleAlert = 2131297406;
        public static final int scheduleNotice = 2131297441;
        public static final int sdcard_defound = 2131298186;
        public static final int search_contacts = 2131296394;
        public static final int search_department = 2131297877;
        public static final int search_empty = 2131296575;
        public static final int search_enterprise_contacts = 2131297878;
        public static final int search_group_info = 2131297880;
        public static final int search_groups = 2131296396;
        public static final int search_local_contacts = 2131297879;
        public static final int search_match_text = 2131296576;
        public static final int search_message = 2131296397;
        public static final int search_multi = 2131296395;
        public static final int search_no_data = 2131297881;
        public static final int search_no_emp = 2131297882;
        public static final int search_no_localdata = 2131297883;
        public static final int search_result = 2131296772;
        public static final int secret = 2131297412;
        public static final int sectionTypeOfApp = 2131297031;
        public static final int see = 2131297453;
        public static final int select = 2131296277;
        public static final int selectPhoto = 2131297461;
        public static final int select_company = 2131296278;
        public static final int select_contact_no_email = 2131296392;
        public static final int select_contact_task_max_size = 2131296393;
        public static final int select_contacts_list = 2131296771;
        
        /**
         * 选择群组。
         */
        public static final int select_group = 2131296365;
        public static final int select_joinmeeting_member = 2131297936;
        public static final int select_member_search_desc = 2131297913;
        public static final int selfInfoUpdateFail = 2131297414;
        public static final int selfInfoUpdateSuccess = 2131297413;
        public static final int selfNotSessionSelf = 2131297309;
        public static final int selfOffineLine = 2131297276;
        public static final int self_company = 2131297890;
        public static final int self_info_my_information = 2131297504;
        public static final int self_is_grouper = 2131297874;
        public static final int selfinfo_album = 2131297811;
        public static final int selfinfo_change_photo = 2131297820;
        public static final int selfinfo_default = 2131297812;
        public static final int selfinfo_detail_modify_success = 2131298205;
        public static final int selfinfo_detail_title = 2131297814;
        public static final int selfinfo_email = 2131297808;
        public static final int selfinfo_loading = 2131297885;
        public static final int selfinfo_mind = 2131297809;
        public static final int selfinfo_number = 2131297806;
        public static final int selfinfo_phone = 2131297807;
        public static final int selfinfo_self_vc = 2131297815;
        public static final int selfinfo_snapshot = 2131297810;
        public static final int selfinfo_titlebar = 2131297813;
        public static final int sendImgFail = 2131297358;
        public static final int sendNoticeFail = 2131297357;
        public static final int sendSms = 2131297533;
        public static final int sendSpeechFail = 2131297359;
        public static final int sendToYou = 2131297468;
        public static final int send_audio = 2131297053;
        public static final int send_fail = 2131297475;
        public static final int send_group_message = 2131296490;
        public static final int send_group_sms = 2131297049;
        public static final int send_image = 2131297048;
        public static final int send_ims = 2131297047;
        public static final int send_localgroup_sms = 2131297072;
        public static final int send_message = 2131296489;
        public static final int send_msg_fail = 2131296420;
        public static final int send_msg_success = 2131296421;
        public static final int send_notice_person = 2131298196;
        public static final int send_sms_success = 2131296943;
        public static final int send_sms_to_someone = 2131297863;
        public static final int sended = 2131297491;
        public static final int serialNumber = 2131297524;
        public static final int sessions = 2131297041;
        public static final int set_date = 2131297651;
        public static final int set_group_manager = 2131297641;
        public static final int set_manager = 2131297848;
        public static final int seted_manager = 2131297850;
        public static final int setting = 2131296405;
        public static final int setting_self_me = 2131298236;
        public static final int settings = 2131298237;
        public static final int share = 2131296416;
        public static final int share_content = 2131296956;
        public static final int share_no_install_wx = 2131296959;
        public static final int share_software = 2131298252;
        public static final int share_tips = 2131298238;
        public static final int share_title = 2131296957;
        public static final int share_url = 2131296958;
        public static final int short_date_format = 2131298181;
        public static final int short_number = 2131296443;
        public static final int show_history = 2131297050;
        public static final int sign_in = 2131296965;
        public static final int signin_detail = 2131296968;
        public static final int signin_statistic = 2131296969;
        public static final int signinlist = 2131296967;
        public static final int simple_date_format = 2131298183;
        public static final int sipIdError = 2131297283;
        public static final int sipIdErrorNotMeet = 2131297316;
        public static final int slow_internet = 2131297795;
        public static final int sms = 2131297054;
        public static final int smsAddContent = 2131297529;
        public static final int smsAdjunct = 2131297527;
        public static final int smsContactCannotNull = 2131297541;
        public static final int smsContentCannotNull = 2131297542;
        public static final int smsDelText = 2131297528;
        public static final int smsEmptyCannotDel = 2131297544;
        public static final int smsFromFileChoice = 2131297546;
        public static final int smsHistory = 2131297531;
        public static final int smsInputContent = 2131297532;
        public static final int smsPhoneNumber = 2131297526;
        public static final int smsReciveContact = 2131297525;
        public static final int smsSendMms = 2131297530;
        public static final int sms_air_mode = 2131298150;
        public static final int sms_content_empty = 2131298133;
        public static final int sms_filted_tel = 2131298148;
        public static final int sms_filted_tel_empty = 2131298147;
        public static final int sms_image_big = 2131297763;
        public static final int sms_offline = 2131298149;
        public static final int sms_receiver = 2131297754;
        public static final int sms_receiver_empty = 2131298134;
        public static final int sms_select_book_time_error = 2131298132;
        public static final int sms_select_receiver_name = 2131298130;
        public static final int sms_select_sms_receiver = 2131298131;
        public static final int sms_send_fail = 2131298136;
        public static final int sms_send_success = 2131298135;
        public static final int sms_set_book_sendtime = 2131298137;
        public static final int sms_sms = 2131298129;
        public static final int sms_sms_text = 2131298159;
        public static final int sms_smstitle = 2131298160;
        public static final int sms_tel = 2131297866;
        public static final int smsmms_aodiorecorde_time_too_short = 2131297622;
        public static final int smsmms_content_length_limit = 2131297624;
        public static final int smsmms_goon = 2131297621;
        public static final int smsmms_mms = 2131297605;
        public static final int smsmms_mms_send_fail = 2131297616;
        public static final int smsmms_mms_send_success = 2131297618;
        public static final int smsmms_not_implement = 2131297607;
        public static final int smsmms_not_select = 2131297604;
        public static final int smsmms_not_select_contacts = 2131297608;
        public static final int smsmms_offline_not_send_mms = 2131297623;
        public static final int smsmms_offline_only_sms_pay = 2131297626;
    }
}
