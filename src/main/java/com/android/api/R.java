package com.android.api;

public final class R {
    public static final class attr {
        public static final int behindOffset = 0x7f010016;
        public static final int behindScrollScale = 0x7f010018;
        public static final int behindWidth = 0x7f010017;
        public static final int fadeDegree = 0x7f01001e;
        public static final int fadeEnabled = 0x7f01001d;
        public static final int selectorDrawable = 0x7f010020;
        public static final int selectorEnabled = 0x7f01001f;
        public static final int shadowDrawable = 0x7f01001b;
        public static final int shadowWidth = 0x7f01001c;

        public static final int swipeAnimationTime = 0x7f010023;
        public static final int swipeBackViewClickable = 0x7f010022;
        public static final int swipeBackView = 0x7f010028;
        public static final int swipeCloseAllItemsWhenMoveList = 0x7f010026;
        public static final int swipeDrawableChecked = 0x7f01002c;
        public static final int swipeDrawableUnchecked = 0x7f01002d;
        public static final int swipeActionLeft = 0x7f01002a;
        public static final int swipeActionRight = 0x7f01002b;
        public static final int swipeMode = 0x7f010029;
        public static final int swipeOffsetLeft = 0x7f010024;
        public static final int swipeOffsetRight = 0x7f010025;
        public static final int swipeOpenOnLongPress = 0x7f010021;
        public static final int swipeFrontView = 0x7f010027;

        public static final int mode = 0x7f010013;
        public static final int touchModeAbove = 0x7f010019;
        public static final int touchModeBehind = 0x7f01001a;
        public static final int viewAbove = 0x7f010014;
        public static final int viewBehind = 0x7f010015;
    }
    public static final class drawable {
        public static final int bg_dialog_title=0x7f020029;
        public static final int dialog_background=0x7f020100;
        public static final int double_button_back_left=0x7f02011b;
        public static final int double_button_back_left_press=0x7f02011c;
        public static final int double_button_back_right=0x7f02011d;
        public static final int double_button_back_right_press=0x7f02011e;
        public static final int hd_portrait_loading=0x7f020200;
        public static final int image_progress=0x7f02029f;
        public static final int left_button_selector=0x7f0202c4;
        public static final int listview_selector=0x7f0202cf;
        public static final int loading_spinner=0x7f0202d3;
        public static final int notification_icon=0x7f0203ea;
        public static final int right_button_selector=0x7f0204c3;
        public static final int single_button_back=0x7f02050b;
        public static final int single_button_back_press=0x7f02050c;
        public static final int single_button_selector=0x7f02050d;
        public static final int title_background=0x7f020635;
    }
    public static final class layout {
        public static final int alert_dialog_file=0x7f03006e;
        public static final int alert_dialog_file_new=0x7f03006f;
        public static final int alert_dialog_text_entry=0x7f030070;
        public static final int dialog_list=0x7f03007f;
        public static final int dialog_list_item=0x7f030080;
        public static final int dialog_progress_style=0x7f03009a;
        public static final int dialog_warningdialog_normal=0x7f03009f;
        public static final int dialoginputdialog_normal = 0x7f0300a0;
        public static final int slidingmenumain=0x7f030119;
    }
    public static final class id {
        public static final int alert_dialog_file_icon=0x7f0d0315;
        public static final int alert_dialog_file_name=0x7f0d0316;
        public static final int alert_dialog_file_size=0x7f0d0317;
        public static final int alert_dialog_file_time=0x7f0d0318;
        public static final int et_input=0x7f0d0267;
        public static final int list_itme=0x7f0d0359;
        public static final int listview=0x7f0d0358;
        public static final int none=0x7f0d0014;
        public static final int tv_hint=0x7f0d031f;
        public static final int view=0x7f0d035a;
        public static final int both = 0x7f0d0003;
        	public static final int btn_cancel = 0x7f0d031d;
		public static final int btn_ok = 0x7f0d031e;
		public static final int btn_single_ok = 0x7f0d037a;
		public static final int choice = 0x7f0d0017;
		public static final int dialog_content = 0x7f0d0377;
		public static final int dialog_downloading = 0x7f0d0374;
		public static final int dialog_file_content = 0x7f0d031b;
		public static final int dialog_file_title = 0x7f0d0319;
		public static final int dialog_progressbar = 0x7f0d0373;
		public static final int dialog_title = 0x7f0d0357;
		public static final int dialog_warning_content = 0x7f0d0379;
		public static final int dialog_warning_title = 0x7f0d0378;
		public static final int dismiss = 0x7f0d0016;
		public static final int fullscreen = 0x7f0d0012;
		public static final int left = 0x7f0d000f;
		public static final int linehorization1 = 0x7f0d031a;
		public static final int ll_dialog_bottom_button = 0x7f0d031c;
		public static final int margin = 0x7f0d0011;
		public static final int reveal = 0x7f0d0015;
		public static final int right = 0x7f0d0010;
		public static final int rl_dialog_titleAndContent = 0x7f0d0356;
		public static final int selected_view = 0x7f0d0013;
		public static final int slidingmenumain = 0x7f0d051d;
		public static final int tag_first = 0x7f0d000c;
		public static final int tag_object = 0x7f0d000e;
		public static final int tag_second = 0x7f0d000d;
    }
    public static final class string {
        public static final int common_cancel=0x7f0902e3;
        public static final int common_clear=0x7f0902e5;
        public static final int common_no=0x7f0902e7;
        public static final int common_ok=0x7f0902e4;
        public static final int common_search=0x7f0902e8;
        public static final int common_yes=0x7f0902e6;
        public static final int commonutill_notmobilephonenumber=0x7f0902d5;
        public static final int commonutill_sendsuccess=0x7f0902d6;
        public static final int commonutill_submitfail_insertsim=0x7f0902d4;
        public static final int dialogfactory_cannotexceedcurdate=0x7f0902df;
        public static final int dialogfactory_modifydate=0x7f0902e1;
        public static final int dialogfactory_size=0x7f0902e0;
        public static final int file_exist=0x7f0902ed;
        public static final int general_day_time=0x7f0902f4;
        public static final int general_hour_time=0x7f0902f2;
        public static final int general_minute_time=0x7f0902f1;
        public static final int general_now_time=0x7f0902f0;
        public static final int general_year_time=0x7f0902f5;
        public static final int general_yesterday_time=0x7f0902f3;
        public static final int input_number_count_limit=0x7f0902e2;
        public static final int network_hint_no=0x7f0902ef;
        public static final int no_sd_make_this_error=0x7f0902d8;
        public static final int no_sdcard=0x7f0902d7;
        public static final int save_failed=0x7f0902ee;
        public static final int save_ok=0x7f0902ec;
        public static final int the_day_before_yesterday=0x7f0902de;
        public static final int time_more=0x7f0902eb;
        public static final int time_today=0x7f0902e9;
        public static final int time_yesterday=0x7f0902ea;
        public static final int today=0x7f0902db;
        public static final int today_online=0x7f0902dd;
        public static final int utils_yesterday=0x7f0902d9;
        public static final int yesterday=0x7f0902da;
        public static final int yesterday_online=0x7f0902dc;
    }
    public static final class raw {
        public static final int duoyinzi=0x7f060004;
        public static final int ffmpeg=0x7f060005;
        public static final int py=0x7f060007;
    }
    public static final class style {
        public static final int MyDialog=0x7f080006;
    }
    public static final class color {
        public static final int listpressedcolor =0x7f0a007d;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = {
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

        public static final int[] SwipeListView = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
            0x7f01002d
        };
        public static final int SwipeListView_swipeActionLeft = 9;
        public static final int SwipeListView_swipeActionRight = 10;
        public static final int SwipeListView_swipeAnimationTime = 2;
        public static final int SwipeListView_swipeBackViewClickable = 1;
        public static final int SwipeListView_swipeBackView = 7;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 5;
        public static final int SwipeListView_swipeDrawableChecked = 11;
        public static final int SwipeListView_swipeDrawableUnchecked = 12;
        public static final int SwipeListView_swipeFrontView = 6;
        public static final int SwipeListView_swipeMode = 8;
        public static final int SwipeListView_swipeOffsetLeft = 3;
        public static final int SwipeListView_swipeOffsetRight = 4;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
    }

}
