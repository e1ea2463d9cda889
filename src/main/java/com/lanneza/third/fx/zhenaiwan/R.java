package com.lanneza.third.fx.zhenaiwan;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 0x7f040026;
        public static final int colorPrimary = 0x7f040027;
        public static final int colorPrimaryDark = 0x7f040028;
        public static final int zaw_background = 0x7f0400af;
        public static final int zawfont_black = 0x7f0400ac;
        public static final int zawfont_orange = 0x7f040099;
        public static final int zawfont_somber = 0x7f04009d;
        public static final int zawfont_white = 0x7f04007f;
        public static final int zawfontgrey_black = 0x7f0400a2;
        public static final int zawgrey_black = 0x7f040092;
        public static final int zawother = 0x7f040083;
        public static final int zawtransparent_background = 0x7f040085;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0500c2;
        public static final int activity_vertical_margin = 0x7f0500cc;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f060095;
        public static final int ic_launcher_background = 0x7f06009e;
        public static final int ic_launcher_foreground = 0x7f0600b7;
        public static final int zaw_alipay = 0x7f06008a;
        public static final int zaw_back = 0x7f060093;
        public static final int zaw_bar = 0x7f0600b6;
        public static final int zaw_barthree = 0x7f0600bf;
        public static final int zaw_bartwo = 0x7f060094;
        public static final int zaw_credit = 0x7f060088;
        public static final int zaw_deposit = 0x7f0600ac;
        public static final int zaw_exit = 0x7f0600a8;
        public static final int zaw_eye = 0x7f0600ab;
        public static final int zaw_eye_on = 0x7f060099;
        public static final int zaw_float = 0x7f0600b4;
        public static final int zaw_float_left = 0x7f0600aa;
        public static final int zaw_halftuoyuan = 0x7f060097;
        public static final int zaw_halftuoyuanround = 0x7f0600a5;
        public static final int zaw_list = 0x7f0600a3;
        public static final int zaw_login_up = 0x7f060089;
        public static final int zaw_logincode = 0x7f0600ad;
        public static final int zaw_loginname = 0x7f0600a6;
        public static final int zaw_platform = 0x7f06009c;
        public static final int zaw_reisterphone = 0x7f0600b2;
        public static final int zaw_reisterwrite = 0x7f06008e;
        public static final int zaw_textb = 0x7f060098;
        public static final int zaw_textoneb = 0x7f06008b;
        public static final int zaw_usertxte = 0x7f0600b3;
        public static final int zaw_wechat = 0x7f0600a9;
        public static final int zawblues_btn_style = 0x7f0600be;
        public static final int zawcheckbox_style = 0x7f0600a0;
        public static final int zawdialog = 0x7f0600b8;
        public static final int zaweditlogin = 0x7f060086;
        public static final int zawfloat_bg = 0x7f0600a7;
        public static final int zawloginb = 0x7f0600a4;
        public static final int zaworange_btn_style = 0x7f060091;
        public static final int zawrecharge_result_style = 0x7f0600b1;
        public static final int zawwhite_bg_buttom_more_count = 0x7f0600ae;

        private drawable() {
        }
    }

    public static final class id {
        public static final int TextView = 0x7f070152;
        public static final int action_settings = 0x7f07016e;
        public static final int btn_config_switch = 0x7f070114;
        public static final int btn_config_switch_platform = 0x7f07012c;
        public static final int btn_float_dismiss = 0x7f070106;
        public static final int btn_float_show = 0x7f07010e;
        public static final int btn_host_show = 0x7f070142;
        public static final int btn_host_show_platform = 0x7f070103;
        public static final int btn_login = 0x7f070160;
        public static final int btn_logout = 0x7f070111;
        public static final int btn_pay = 0x7f070105;
        public static final int btn_report = 0x7f070183;
        public static final int btn_report_create_role = 0x7f07016d;
        public static final int btn_report_create_role_page = 0x7f07018a;
        public static final int btn_report_enter_game = 0x7f07016a;
        public static final int btn_report_server_page = 0x7f070128;
        public static final int btn_report_upgrade_level = 0x7f07017b;
        public static final int btn_splash = 0x7f070120;
        public static final int btn_stimulate_ad = 0x7f07014b;
        public static final int btn_switch_account = 0x7f070185;
        public static final int btn_vip = 0x7f07018c;
        public static final int btn_vip_check = 0x7f070174;
        public static final int button_dismiss = 0x7f070193;
        public static final int button_dps_open = 0x7f070194;
        public static final int button_dps_open2 = 0x7f070195;
        public static final int button_login = 0x7f070196;
        public static final int button_logout = 0x7f070197;
        public static final int button_pay = 0x7f070198;
        public static final int button_pay_stimulate_ad = 0x7f070199;
        public static final int button_platform_attachment = 0x7f07019a;
        public static final int button_platform_tip = 0x7f07019b;
        public static final int button_repost_all = 0x7f07019c;
        public static final int button_repost_create_role = 0x7f07019d;
        public static final int button_repost_create_role_page = 0x7f07019e;
        public static final int button_repost_enter_game = 0x7f07019f;
        public static final int button_repost_select_server_page = 0x7f0701a0;
        public static final int button_repost_upgrade_level = 0x7f0701a1;
        public static final int button_show = 0x7f0701a2;
        public static final int button_switch_account = 0x7f0701a3;
        public static final int button_switch_vip = 0x7f0701a4;
        public static final int button_updata = 0x7f07013a;
        public static final int button_vip_custom_service = 0x7f0701a5;
        public static final int dialog_cancel = 0x7f07014c;
        public static final int dialog_exit = 0x7f070178;
        public static final int edit_level = 0x7f070162;
        public static final int edit_money = 0x7f07018d;
        public static final int float_view = 0x7f070173;
        public static final int float_view_icon_imageView = 0x7f07011b;
        public static final int linear = 0x7f070073;
        public static final int linearl = 0x7f07013c;
        public static final int ll_menu = 0x7f070134;
        public static final int next_button_updata = 0x7f070172;
        public static final int pop = 0x7f07012a;
        public static final int pop1 = 0x7f070117;
        public static final int poplist = 0x7f070188;
        public static final int pwd_icon = 0x7f070158;
        public static final int pwd_icon1 = 0x7f07016f;
        public static final int pwd_icon2 = 0x7f070170;
        public static final int register_checkbox = 0x7f070136;
        public static final int result_updata = 0x7f070118;
        public static final int textInputLayout_feeValue = 0x7f0701a6;
        public static final int textInputLayout_vipLevel = 0x7f0701a7;
        public static final int tv_account = 0x7f070124;
        public static final int tv_kefu = 0x7f070130;
        public static final int tv_libao = 0x7f070109;
        public static final int user_icon = 0x7f07012d;
        public static final int user_icon1 = 0x7f07017a;
        public static final int userlist = 0x7f07016b;
        public static final int web_backbtn = 0x7f07013d;
        public static final int webview = 0x7f070102;
        public static final int zaw_backiv = 0x7f070149;
        public static final int zaw_cardgrid = 0x7f07017f;
        public static final int zaw_changeback = 0x7f070168;
        public static final int zaw_changecodebt = 0x7f070145;
        public static final int zaw_changepassword = 0x7f07018f;
        public static final int zaw_codebt = 0x7f07015f;
        public static final int zaw_directly = 0x7f070181;
        public static final int zaw_edit_changecord = 0x7f070127;
        public static final int zaw_edit_changeiphone = 0x7f07013b;
        public static final int zaw_edit_cord = 0x7f07013f;
        public static final int zaw_edit_iphone = 0x7f070144;
        public static final int zaw_edit_password = 0x7f070192;
        public static final int zaw_edit_password2 = 0x7f070171;
        public static final int zaw_edit_pwd = 0x7f070184;
        public static final int zaw_edit_user = 0x7f07014a;
        public static final int zaw_forgetpassword = 0x7f070148;
        public static final int zaw_iphoentv = 0x7f07011d;
        public static final int zaw_iphoneback = 0x7f07017d;
        public static final int zaw_iphoneregister = 0x7f070108;
        public static final int zaw_login = 0x7f070161;
        public static final int zaw_moneytv = 0x7f070186;
        public static final int zaw_phoneregister = 0x7f070177;
        public static final int zaw_phoneregisterl = 0x7f070112;
        public static final int zaw_pingtaitv = 0x7f07011f;
        public static final int zaw_qqtv = 0x7f070131;
        public static final int zaw_register = 0x7f070138;
        public static final int zaw_result = 0x7f07012e;
        public static final int zaw_tip = 0x7f07018b;
        public static final int zaw_tip1 = 0x7f07015e;
        public static final int zaw_userback = 0x7f070154;
        public static final int zaw_usernametv = 0x7f070189;
        public static final int zaw_userregisterbt = 0x7f07017c;
        public static final int zaw_userregisterl = 0x7f070110;
        public static final int zaw_userregistertv = 0x7f07014d;
        public static final int zaw_webview = 0x7f07016c;
        public static final int zawpayimage = 0x7f070119;
        public static final int zawpayname = 0x7f070165;
        public static final int zawresultbutton = 0x7f070187;

        private id() {
        }
    }

    public static final class layout {
        public static final int wxfx_activity_main = 0x7f090051;
        public static final int zaw_changepassword = 0x7f09005a;
        public static final int zaw_float_view = 0x7f090059;
        public static final int zaw_payitem = 0x7f09004b;
        public static final int zawexit_dialog = 0x7f090054;
        public static final int zawitem_count_list = 0x7f090047;
        public static final int zawlogin_main = 0x7f090046;
        public static final int zawpay = 0x7f090041;
        public static final int zawphoneregister = 0x7f090055;
        public static final int zawpopwindow = 0x7f090045;
        public static final int zawrecharge_result = 0x7f090056;
        public static final int zawrecharge_web_land = 0x7f090050;
        public static final int zawupdate_dialog = 0x7f09004c;
        public static final int zawuserinfo = 0x7f090048;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 0x7f0c0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x07fe0003;
        public static final int ic_launcher_round = 0x07fe0001;
        public static final int wxlogo = 0x07fe0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_settings = 0x7f0a0044;
        public static final int app_name = 0x7f0a0029;
        public static final int fx_app_name = 0x7f0a0067;
        public static final int hello_world = 0x7f0a004c;
        public static final int switchSdkApis = 0x7f0a0069;
        public static final int switch_platform = 0x7f0a006a;
        public static final int sy_demo_btn_Splash = 0x7f0a005c;
        public static final int sy_demo_btn_ad_up_data = 0x7f0a0053;
        public static final int sy_demo_btn_enter_game = 0x7f0a0045;
        public static final int sy_demo_btn_float_dismiss = 0x7f0a0042;
        public static final int sy_demo_btn_float_show = 0x7f0a0058;
        public static final int sy_demo_btn_host_show = 0x7f0a0041;
        public static final int sy_demo_btn_host_show_platform = 0x7f0a0068;
        public static final int sy_demo_btn_login = 0x7f0a0054;
        public static final int sy_demo_btn_logout = 0x7f0a0047;
        public static final int sy_demo_btn_pay = 0x7f0a004d;
        public static final int sy_demo_btn_pay_success_report = 0x7f0a0059;
        public static final int sy_demo_btn_platform_release = 0x7f0a0066;
        public static final int sy_demo_btn_release = 0x7f0a0043;
        public static final int sy_demo_btn_report_long = 0x7f0a0063;
        public static final int sy_demo_btn_role_create = 0x7f0a004f;
        public static final int sy_demo_btn_role_create_page = 0x7f0a0057;
        public static final int sy_demo_btn_role_up_level = 0x7f0a005e;
        public static final int sy_demo_btn_server_select = 0x7f0a004b;
        public static final int sy_demo_btn_switch_account = 0x7f0a0049;
        public static final int sy_demo_edit_default_Level = 0x7f0a003f;
        public static final int sy_demo_edit_default_money = 0x7f0a0051;
        public static final int sy_demo_edit_level_default_hint = 0x7f0a0065;
        public static final int sy_demo_edit_money_default_hint = 0x7f0a0050;
        public static final int sy_demo_vip = 0x7f0a004e;
        public static final int sy_demo_vip_check = 0x7f0a0060;
        public static final int sy_xml_Perm_test = 0x7f0a005b;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0006;
        public static final int AppTheme = 0x7f0b01c1;
        public static final int Theme_Third_ZAW_v2 = 0x7f0f0167;
        public static final int zaw_MyDialog = 0x7f0b016c;
        public static final int zaw_Transparent = 0x7f0b019b;
        public static final int zaw_popwindow_anim_style = 0x7f0b016b;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0d0001;

        private xml() {
        }
    }
}
