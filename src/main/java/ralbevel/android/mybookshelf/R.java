package ralbevel.android.mybookshelf;

public final class R {
    private R() {}

    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int buttonSize=0x7f010003;
        public static final int circleCrop=0x7f010004;
        public static final int colorScheme=0x7f010005;
        public static final int imageAspectRatio=0x7f010006;
        public static final int imageAspectRatioAdjust=0x7f010007;
        public static final int scopeUris=0x7f010008;

        private attr() {}
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f020000;
        public static final int common_google_signin_btn_text_dark_default=0x7f020001;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f020002;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020003;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020004;
        public static final int common_google_signin_btn_text_light=0x7f020005;
        public static final int common_google_signin_btn_text_light_default=0x7f020006;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020007;
        public static final int common_google_signin_btn_text_light_focused=0x7f020008;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020009;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;

        private dimen() {}
    }
    public static final class drawable {
        public static final int button_stateful_s=0x7f040000;
        public static final int common_full_open_on_phone=0x7f040001;
        public static final int common_google_signin_btn_icon_dark=0x7f040002;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f040003;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f040004;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f040005;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f040006;
        public static final int common_google_signin_btn_icon_light=0x7f040007;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f040008;
        public static final int common_google_signin_btn_icon_light_focused=0x7f040009;
        public static final int common_google_signin_btn_icon_light_normal=0x7f04000a;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f04000b;
        public static final int common_google_signin_btn_text_dark=0x7f04000c;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f04000d;
        public static final int common_google_signin_btn_text_dark_focused=0x7f04000e;
        public static final int common_google_signin_btn_text_dark_normal=0x7f04000f;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f040010;
        public static final int common_google_signin_btn_text_light=0x7f040011;
        public static final int common_google_signin_btn_text_light_disabled=0x7f040012;
        public static final int common_google_signin_btn_text_light_focused=0x7f040013;
        public static final int common_google_signin_btn_text_light_normal=0x7f040014;
        public static final int common_google_signin_btn_text_light_pressed=0x7f040015;
        public static final int common_ic_googleplayservices=0x7f040016;
        public static final int frame=0x7f040017;
        public static final int ic_launcher=0x7f040018;
        public static final int mybookshelf=0x7f040019;
        public static final int no_image=0x7f04001a;

        private drawable() {}
    }
    public static final class id {
        public static final int Button01=0x7f050000;
        public static final int Button02=0x7f050001;
        public static final int Button03=0x7f050002;
        public static final int Button04=0x7f050003;
        public static final int EditText00=0x7f050004;
        public static final int EditText01=0x7f050005;
        public static final int EditText02=0x7f050006;
        public static final int EditText03=0x7f050007;
        public static final int EditText04=0x7f050008;
        public static final int EditText05=0x7f050009;
        public static final int ImageView01=0x7f05000a;
        public static final int ImageView02=0x7f05000b;
        public static final int ListView01=0x7f05000c;
        public static final int TextView0=0x7f05000d;
        public static final int TextView00=0x7f05000e;
        public static final int TextView01=0x7f05000f;
        public static final int TextView02=0x7f050010;
        public static final int TextView03=0x7f050011;
        public static final int TextView04=0x7f050012;
        public static final int TextView05=0x7f050013;
        public static final int TextView1=0x7f050014;
        public static final int TextView2=0x7f050015;
        public static final int TextView3=0x7f050016;
        public static final int TextView4=0x7f050017;
        public static final int TextView5=0x7f050018;
        public static final int ad_view=0x7f050019;
        public static final int adjust_height=0x7f05001a;
        public static final int adjust_width=0x7f05001b;
        public static final int auto=0x7f05001c;
        public static final int b_category=0x7f05001d;
        public static final int b_explanation=0x7f05001e;
        public static final int b_publish=0x7f05001f;
        public static final int b_title=0x7f050020;
        public static final int b_writer=0x7f050021;
        public static final int cancel=0x7f050022;
        public static final int dark=0x7f050023;
        public static final int details=0x7f050024;
        public static final int e_category=0x7f050025;
        public static final int e_code=0x7f050026;
        public static final int e_explanation=0x7f050027;
        public static final int e_id=0x7f050028;
        public static final int e_index=0x7f050029;
        public static final int e_publish=0x7f05002a;
        public static final int e_title=0x7f05002b;
        public static final int e_writer=0x7f05002c;
        public static final int icon_only=0x7f05002d;
        public static final int image=0x7f05002e;
        public static final int light=0x7f05002f;
        public static final int menu1=0x7f050030;
        public static final int menu2=0x7f050031;
        public static final int none=0x7f050032;
        public static final int preview=0x7f050033;
        public static final int reading=0x7f050034;
        public static final int register=0x7f050035;
        public static final int standard=0x7f050036;
        public static final int t_category=0x7f050037;
        public static final int t_date=0x7f050038;
        public static final int t_explanation=0x7f050039;
        public static final int t_id=0x7f05003a;
        public static final int t_name=0x7f05003b;
        public static final int t_price=0x7f05003c;
        public static final int t_publish=0x7f05003d;
        public static final int t_quantity=0x7f05003e;
        public static final int t_title=0x7f05003f;
        public static final int t_writer=0x7f050040;
        public static final int take=0x7f050041;
        public static final int target=0x7f050042;
        public static final int text=0x7f050043;
        public static final int undo=0x7f050044;
        public static final int wide=0x7f050045;

        private id() {}
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;

        private integer() {}
    }
    public static final class layout {
        public static final int activity_tab_layout=0x7f070000;
        public static final int db_list_item=0x7f070001;
        public static final int dbdisplay=0x7f070002;
        public static final int detail=0x7f070003;
        public static final int indexdbdisplay=0x7f070004;
        public static final int info_list_item=0x7f070005;
        public static final int list_item=0x7f070006;
        public static final int main=0x7f070007;
        public static final int reader=0x7f070008;
        public static final int reader_controller=0x7f070009;
        public static final int register=0x7f07000a;

        private layout() {}
    }
    public static final class menu {
        public static final int menu=0x7f080000;

        private menu() {}
    }
    public static final class raw {
        public static final int information2=0x7f090000;
        public static final int shutter=0x7f090001;

        private raw() {}
    }
    public static final class string {
        public static final int abstraction=0x7f0a0000;
        public static final int abstraction_release=0x7f0a0001;
        public static final int accept=0x7f0a0002;
        public static final int app_name=0x7f0a0003;
        public static final int cancel=0x7f0a0004;
        public static final int category=0x7f0a0005;
        public static final int common_google_play_services_enable_button=0x7f0a0006;
        public static final int common_google_play_services_enable_text=0x7f0a0007;
        public static final int common_google_play_services_enable_title=0x7f0a0008;
        public static final int common_google_play_services_install_button=0x7f0a0009;
        public static final int common_google_play_services_install_text_phone=0x7f0a000a;
        public static final int common_google_play_services_install_text_tablet=0x7f0a000b;
        public static final int common_google_play_services_install_title=0x7f0a000c;
        public static final int common_google_play_services_notification_ticker=0x7f0a000d;
        public static final int common_google_play_services_unknown_issue=0x7f0a000e;
        public static final int common_google_play_services_unsupported_text=0x7f0a000f;
        public static final int common_google_play_services_unsupported_title=0x7f0a0010;
        public static final int common_google_play_services_update_button=0x7f0a0011;
        public static final int common_google_play_services_update_text=0x7f0a0012;
        public static final int common_google_play_services_update_title=0x7f0a0013;
        public static final int common_google_play_services_updating_text=0x7f0a0014;
        public static final int common_google_play_services_updating_title=0x7f0a0015;
        public static final int common_google_play_services_wear_update_text=0x7f0a0016;
        public static final int common_open_on_phone=0x7f0a0017;
        public static final int common_signin_button_text=0x7f0a0018;
        public static final int common_signin_button_text_long=0x7f0a0019;
        public static final int create_calendar_message=0x7f0a001a;
        public static final int create_calendar_title=0x7f0a001b;
        public static final int database=0x7f0a001c;
        public static final int debug_menu_ad_information=0x7f0a001d;
        public static final int debug_menu_creative_preview=0x7f0a001e;
        public static final int debug_menu_title=0x7f0a001f;
        public static final int debug_menu_troubleshooting=0x7f0a0020;
        public static final int decline=0x7f0a0021;
        public static final int delete=0x7f0a0022;
        public static final int delete_q=0x7f0a0023;
        public static final int detailed=0x7f0a0024;
        public static final int explanation=0x7f0a0025;
        public static final int hello=0x7f0a0026;
        public static final int how_to_use=0x7f0a0027;
        public static final int id_is_registered=0x7f0a0028;
        public static final int index=0x7f0a0029;
        public static final int index_kana=0x7f0a002a;
        public static final int initial_setting=0x7f0a002b;
        public static final int it_register=0x7f0a002c;
        public static final int item_code=0x7f0a002d;
        public static final int new_item=0x7f0a002e;
        public static final int no=0x7f0a002f;
        public static final int not_connectable=0x7f0a0030;
        public static final int photo=0x7f0a0031;
        public static final int please_input_all=0x7f0a0032;
        public static final int publish=0x7f0a0033;
        public static final int reading=0x7f0a0034;
        public static final int register=0x7f0a0035;
        public static final int rewriting=0x7f0a0036;
        public static final int store_picture_message=0x7f0a0037;
        public static final int store_picture_title=0x7f0a0038;
        public static final int take=0x7f0a0039;
        public static final int title=0x7f0a003a;
        public static final int unsupported=0x7f0a003b;
        public static final int wait=0x7f0a003c;
        public static final int writer=0x7f0a003d;
        public static final int yes=0x7f0a003e;

        private string() {}
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0b0000;

        private style() {}
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f010004, 0x7f010006, 0x7f010007
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {
            0x7f010003, 0x7f010005, 0x7f010008
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {}
    };
}
