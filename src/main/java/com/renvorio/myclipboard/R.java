package com.renvorio.myclipboard;

public final class R {
    public static final class anim {
        public static final int anim=0x7f040000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f070002;
        public static final int ga_debug=0x7f070001;
        public static final int ga_reportUncaughtExceptions=0x7f070000;
    }
    public static final class color {
        public static final int actionBarTextColor=0x7f080005;
        public static final int boardStrokeColor1=0x7f080002;
        public static final int boardStrokeColor2=0x7f080003;
        public static final int boardTextColor=0x7f080000;
        public static final int boardTextColorHint=0x7f080001;
        public static final int homeTextColor=0x7f080004;
        public static final int langButton=0x7f080006;
        public static final int langButtonPressd=0x7f080008;
        public static final int smallTextDarkWhite=0x7f080007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int homeIconSize=0x7f090002;
    }
    public static final class drawable {
        public static final int action_bar=0x7f020000;
        public static final int action_bar2=0x7f020001;
        public static final int action_bg=0x7f020002;
        public static final int action_logo=0x7f020003;
        public static final int button_exit=0x7f020004;
        public static final int button_lang_selector=0x7f020005;
        public static final int button_pause=0x7f020006;
        public static final int button_play=0x7f020007;
        public static final int button_pressed=0x7f020008;
        public static final int button_selector=0x7f020009;
        public static final int copy_notif=0x7f02000a;
        public static final int delete=0x7f02000b;
        public static final int delete_text=0x7f02000c;
        public static final int delete_text_pressed=0x7f02000d;
        public static final int delete_text_selector=0x7f02000e;
        public static final int edit_text_bg=0x7f02000f;
        public static final int exi=0x7f020010;
        public static final int exi_prl=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon_about=0x7f020013;
        public static final int icon_clipboard=0x7f020014;
        public static final int icon_copy=0x7f020015;
        public static final int icon_exit=0x7f020016;
        public static final int icon_help=0x7f020017;
        public static final int icon_settings=0x7f020018;
        public static final int icon_site=0x7f020019;
        public static final int icon_tran=0x7f02001a;
        public static final int logom=0x7f02001b;
        public static final int logonotif=0x7f02001c;
        public static final int logonotif_big=0x7f02001d;
        public static final int menu_item_bg=0x7f02001e;
        public static final int menu_item_selector=0x7f02001f;
        public static final int menu_item_translate=0x7f020020;
        public static final int ok_button_nonpressed=0x7f020021;
        public static final int ok_button_pressed=0x7f020022;
        public static final int ok_button_selector=0x7f020023;
        public static final int paste=0x7f020024;
        public static final int pause=0x7f020025;
        public static final int pause_pr=0x7f020026;
        public static final int play=0x7f020027;
        public static final int play_pr=0x7f020028;
        public static final int rect_with_stroke=0x7f020029;
        public static final int shape_black=0x7f02002a;
        public static final int shape_black2=0x7f02002b;
        public static final int small=0x7f02002c;
        public static final int text_board1=0x7f02002d;
        public static final int text_board2=0x7f02002e;
        public static final int tutorial1=0x7f02002f;
        public static final int tutorial2=0x7f020030;
        public static final int tutorial3=0x7f020031;
        public static final int tutorial4=0x7f020032;
        public static final int tutorial5=0x7f020033;
    }
    public static final class id {
        public static final int ImageView01=0x7f0c0010;
        public static final int ImageView02=0x7f0c0003;
        public static final int ImageView03=0x7f0c0006;
        public static final int ImageView04=0x7f0c0013;
        public static final int ImageView05=0x7f0c000d;
        public static final int ImageView06=0x7f0c0009;
        public static final int LinearLayout01=0x7f0c0018;
        public static final int LinearTransSite=0x7f0c0008;
        public static final int RelativeLayout1=0x7f0c001a;
        public static final int TextView01=0x7f0c0011;
        public static final int TextView02=0x7f0c0007;
        public static final int TextView03=0x7f0c0004;
        public static final int TextView04=0x7f0c000e;
        public static final int TextView05=0x7f0c0014;
        public static final int TextView07=0x7f0c000a;
        public static final int TextView1=0x7f0c0032;
        public static final int button1=0x7f0c001f;
        public static final int buttonLang1=0x7f0c0023;
        public static final int buttonLang2=0x7f0c0025;
        public static final int buttonSwapLangs=0x7f0c0024;
        public static final int cancel_button=0x7f0c0027;
        public static final int delete_text=0x7f0c001d;
        public static final int descText1=0x7f0c002a;
        public static final int descText2=0x7f0c002c;
        public static final int descText3=0x7f0c002d;
        public static final int descText4=0x7f0c002e;
        public static final int descText5=0x7f0c002f;
        public static final int editAddr=0x7f0c001e;
        public static final int hint1=0x7f0c0017;
        public static final int imageView1=0x7f0c002b;
        public static final int imageView2=0x7f0c0016;
        public static final int itemClear=0x7f0c0038;
        public static final int itemPaste=0x7f0c0039;
        public static final int lin2=0x7f0c0034;
        public static final int linear=0x7f0c0001;
        public static final int linearAbout=0x7f0c000c;
        public static final int linearClipBoard=0x7f0c0002;
        public static final int linearExit=0x7f0c0015;
        public static final int linearHelp=0x7f0c000f;
        public static final int linearLanguages=0x7f0c0020;
        public static final int linearLayoutEnterText=0x7f0c001b;
        public static final int linearLayoutEnterTextIn=0x7f0c001c;
        public static final int linearLayoutTranslate=0x7f0c0022;
        public static final int linearSettings=0x7f0c0012;
        public static final int linearTranslate=0x7f0c0005;
        public static final int notification_download_layout_image=0x7f0c0030;
        public static final int notification_download_layout_title=0x7f0c0031;
        public static final int ok_button=0x7f0c0026;
        public static final int progressBar1=0x7f0c0028;
        public static final int scrollView1=0x7f0c0000;
        public static final int scrollViewTranslate=0x7f0c0021;
        public static final int text=0x7f0c0037;
        public static final int textProgr=0x7f0c0029;
        public static final int textView1=0x7f0c000b;
        public static final int textView2=0x7f0c0033;
        public static final int textView3=0x7f0c0035;
        public static final int toast_layout_root=0x7f0c0036;
        public static final int webView1=0x7f0c0019;
    }
    public static final class layout {
        public static final int activity_home=0x7f030000;
        public static final int activity_home_copy=0x7f030001;
        public static final int activity_htm=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_main2=0x7f030004;
        public static final int dialog_about=0x7f030005;
        public static final int dialog_clipboart_translate_settings=0x7f030006;
        public static final int dialog_help=0x7f030007;
        public static final int dialog_trans_site=0x7f030008;
        public static final int help=0x7f030009;
        public static final int notification_layout=0x7f03000a;
        public static final int notification_layout2=0x7f03000b;
        public static final int notification_start_layout=0x7f03000c;
        public static final int one_translate=0x7f03000d;
        public static final int one_translate2=0x7f03000e;
        public static final int toast=0x7f03000f;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int about_text2=0x7f060004;
        public static final int about_text3=0x7f060005;
        public static final int action_settings=0x7f060003;
        public static final int app_name=0x7f060002;
        public static final int ga_appVersion=0x7f060001;
        public static final int ga_trackingId=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int MyActionBarTheme=0x7f0a0004;
        public static final int MyTheme_ActionBar_TitleTextStyle=0x7f0a0005;
        public static final int NotificationText=0x7f0a0002;
        public static final int NotificationTitle=0x7f0a0003;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
