package com.belsarex.DOOORS4;

public final class R {

    public static final class xml {
        public static final int global_tracker = 2131427328;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130771972, 2130771974, 2130771975};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130771971, 2130771973, 2130771976};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131296256;
    }

    public static final class string {
        public static final int accept = 2131230720;
        public static final int app_name = 2131230721;
        public static final int common_google_play_services_enable_button = 2131230722;
        public static final int common_google_play_services_enable_text = 2131230723;
        public static final int common_google_play_services_enable_title = 2131230724;
        public static final int common_google_play_services_install_button = 2131230725;
        public static final int common_google_play_services_install_text = 2131230726;
        public static final int common_google_play_services_install_title = 2131230727;
        public static final int common_google_play_services_notification_ticker = 2131230728;
        public static final int common_google_play_services_unknown_issue = 2131230729;
        public static final int common_google_play_services_unsupported_text = 2131230730;
        public static final int common_google_play_services_update_button = 2131230731;
        public static final int common_google_play_services_update_text = 2131230732;
        public static final int common_google_play_services_update_title = 2131230733;
        public static final int common_google_play_services_updating_text = 2131230734;
        public static final int common_google_play_services_wear_update_text = 2131230735;
        public static final int common_open_on_phone = 2131230736;
        public static final int common_signin_button_text = 2131230737;
        public static final int common_signin_button_text_long = 2131230738;
        public static final int create_calendar_message = 2131230739;
        public static final int create_calendar_title = 2131230740;
        public static final int debug_menu_ad_information = 2131230741;
        public static final int debug_menu_creative_preview = 2131230742;
        public static final int debug_menu_title = 2131230743;
        public static final int debug_menu_troubleshooting = 2131230744;
        public static final int decline = 2131230745;
        public static final int ga_trackingId = 2131230746;
        public static final int gcm_defaultSenderId = 2131230747;
        public static final int google_api_key = 2131230748;
        public static final int google_app_id = 2131230749;
        public static final int google_crash_reporting_api_key = 2131230750;
        public static final int store_picture_message = 2131230751;
        public static final int store_picture_title = 2131230752;
        public static final int tweet = 2131230753;
    }

    public static final class raw {
        public static final int ball2 = 2131165184;
        public static final int balltos = 2131165185;
        public static final int bokkan = 2131165186;
        public static final int boofu = 2131165187;
        public static final int bububu = 2131165188;
        public static final int clear = 2131165189;
        public static final int dina01 = 2131165190;
        public static final int dina02 = 2131165191;
        public static final int doaakanai = 2131165192;
        public static final int endsound = 2131165193;
        public static final int fire = 2131165194;
        public static final int fultu = 2131165195;
        public static final int gakkon = 2131165196;
        public static final int garasukon = 2131165197;
        public static final int getitem = 2131165198;
        public static final int gori = 2131165199;
        public static final int gtm_analytics = 2131165200;
        public static final int hanabi = 2131165201;
        public static final int handle = 2131165202;
        public static final int hera = 2131165203;
        public static final int hyuiiin = 2131165204;
        public static final int hyyah = 2131165205;
        public static final int kachi4501 = 2131165206;
        public static final int kacya = 2131165207;
        public static final int kacyan = 2131165208;
        public static final int kann = 2131165209;
        public static final int kokon = 2131165210;
        public static final int kooon = 2131165211;
        public static final int mokin01 = 2131165212;
        public static final int mokin02 = 2131165213;
        public static final int mokin03 = 2131165214;
        public static final int mokin04 = 2131165215;
        public static final int mokin05 = 2131165216;
        public static final int mokin06 = 2131165217;
        public static final int nechi = 2131165218;
        public static final int nejimawashi = 2131165219;
        public static final int nnnnn = 2131165220;
        public static final int nnnun = 2131165221;
        public static final int onoff = 2131165222;
        public static final int paann = 2131165223;
        public static final int paki = 2131165224;
        public static final int pakibon = 2131165225;
        public static final int paper = 2131165226;
        public static final int pencil = 2131165227;
        public static final int poin = 2131165228;
        public static final int puni = 2131165229;
        public static final int sakebi = 2131165230;
        public static final int scissors = 2131165231;
        public static final int sentaku = 2131165232;
        public static final int shaa = 2131165233;
        public static final int shabon = 2131165234;
        public static final int shuhoon = 2131165235;
        public static final int tape = 2131165236;
        public static final int tatata = 2131165237;
        public static final int tiiin = 2131165238;
        public static final int tuiin = 2131165239;
        public static final int yeehaw = 2131165240;
        public static final int yukidarusan = 2131165241;
    }

    public static final class layout {
        public static final int ad = 2131099648;
        public static final int admob = 2131099649;
        public static final int main = 2131099650;
        public static final int start = 2131099651;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class id {
        public static final int FrameLayout01 = 2130968576;
        public static final int FrameLayout02 = 2130968577;
        public static final int ImageView01 = 2130968578;
        public static final int LinearLayout01 = 2130968579;
        public static final int adView = 2130968580;
        public static final int ad_layout = 2130968581;
        public static final int adjust_height = 2130968582;
        public static final int adjust_width = 2130968583;
        public static final int auto = 2130968584;
        public static final int dark = 2130968585;
        public static final int icon_only = 2130968586;
        public static final int layout = 2130968587;
        public static final int light = 2130968588;
        public static final int none = 2130968589;
        public static final int standard = 2130968590;
        public static final int wide = 2130968591;
    }

    public static final class drawable {
        public static final int blackbg = 2130903040;
        public static final int common = 2130903041;
        public static final int common_full_open_on_phone = 2130903042;
        public static final int common_google_signin_btn_icon_dark = 2130903043;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130903044;
        public static final int common_google_signin_btn_icon_dark_focused = 2130903045;
        public static final int common_google_signin_btn_icon_dark_normal = 2130903046;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130903047;
        public static final int common_google_signin_btn_icon_light = 2130903048;
        public static final int common_google_signin_btn_icon_light_disabled = 2130903049;
        public static final int common_google_signin_btn_icon_light_focused = 2130903050;
        public static final int common_google_signin_btn_icon_light_normal = 2130903051;
        public static final int common_google_signin_btn_icon_light_pressed = 2130903052;
        public static final int common_google_signin_btn_text_dark = 2130903053;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903054;
        public static final int common_google_signin_btn_text_dark_focused = 2130903055;
        public static final int common_google_signin_btn_text_dark_normal = 2130903056;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903057;
        public static final int common_google_signin_btn_text_light = 2130903058;
        public static final int common_google_signin_btn_text_light_disabled = 2130903059;
        public static final int common_google_signin_btn_text_light_focused = 2130903060;
        public static final int common_google_signin_btn_text_light_normal = 2130903061;
        public static final int common_google_signin_btn_text_light_pressed = 2130903062;
        public static final int copyright = 2130903063;
        public static final int goal = 2130903064;
        public static final int hanabi = 2130903065;
        public static final int ic_launcher = 2130903066;
        public static final int icon_set = 2130903067;
        public static final int info = 2130903068;
        public static final int info_old = 2130903069;
        public static final int item1 = 2130903070;
        public static final int itembg = 2130903071;
        public static final int kakudai_set = 2130903072;
        public static final int main = 2130903073;
        public static final int pan = 2130903074;
        public static final int particle = 2130903075;
        public static final int particle_break = 2130903076;
        public static final int particle_maru = 2130903077;
        public static final int particle_smog = 2130903078;
        public static final int particle_water = 2130903079;
        public static final int smoggray = 2130903080;
        public static final int stage01 = 2130903081;
        public static final int stage02 = 2130903082;
        public static final int stage03 = 2130903083;
        public static final int stage04 = 2130903084;
        public static final int stage05 = 2130903085;
        public static final int stage06 = 2130903086;
        public static final int stage07 = 2130903087;
        public static final int stage08 = 2130903088;
        public static final int stage09 = 2130903089;
        public static final int stage10 = 2130903090;
        public static final int stage11 = 2130903091;
        public static final int stage12 = 2130903092;
        public static final int stage13 = 2130903093;
        public static final int stage14 = 2130903094;
        public static final int stage15 = 2130903095;
        public static final int stage16 = 2130903096;
        public static final int stage17 = 2130903097;
        public static final int stage18 = 2130903098;
        public static final int stage19 = 2130903099;
        public static final int stage20 = 2130903100;
        public static final int stage21 = 2130903101;
        public static final int stage22 = 2130903102;
        public static final int stage23 = 2130903103;
        public static final int stage24 = 2130903104;
        public static final int stage25 = 2130903105;
        public static final int stage26 = 2130903106;
        public static final int stage27 = 2130903107;
        public static final int stage28 = 2130903108;
        public static final int stage29 = 2130903109;
        public static final int stage30 = 2130903110;
        public static final int stage31 = 2130903111;
        public static final int stage32 = 2130903112;
        public static final int stage33 = 2130903113;
        public static final int stage34 = 2130903114;
        public static final int stage35 = 2130903115;
        public static final int stage36 = 2130903116;
        public static final int stage37 = 2130903117;
        public static final int stage38 = 2130903118;
        public static final int stage39 = 2130903119;
        public static final int stage40 = 2130903120;
        public static final int stage_select = 2130903121;
        public static final int stagebg1 = 2130903122;
        public static final int stagebg2 = 2130903123;
        public static final int stagebg3 = 2130903124;
        public static final int stagebg4 = 2130903125;
        public static final int start = 2130903126;
        public static final int tobira_ue = 2130903127;
        public static final int whitebg = 2130903128;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130837504;
        public static final int common_google_signin_btn_text_dark_default = 2130837505;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837506;
        public static final int common_google_signin_btn_text_dark_focused = 2130837507;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837508;
        public static final int common_google_signin_btn_text_light = 2130837509;
        public static final int common_google_signin_btn_text_light_default = 2130837510;
        public static final int common_google_signin_btn_text_light_disabled = 2130837511;
        public static final int common_google_signin_btn_text_light_focused = 2130837512;
        public static final int common_google_signin_btn_text_light_pressed = 2130837513;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771972;
        public static final int colorScheme = 2130771973;
        public static final int imageAspectRatio = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771975;
        public static final int scopeUris = 2130771976;
    }
}
