package com.wx.yijiandenglu;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int OneKeyActivityDialogStyle = 2131493026;

        private style() {
        }
    }

    public static final class layout {
        public static final int layout_tongdun_dialog_privacy = 2131296286;
        public static final int layout_tongdun_dialog_privacy_land = 2131296287;
        public static final int layout_tongdun_loading_item = 2131296288;
        public static final int layout_tongdun_login = 2131296289;
        public static final int layout_tongdun_privacy = 2131296290;
        public static final int layout_tongdun_privacy_item = 2131296291;
        public static final int layout_tongdunnavigationbar_item = 2131296292;
        public static final int p_onekey_login_demo_dialog_layout = 2131296312;
        public static final int p_onekey_other_binding = 2131296313;
        public static final int p_onekey_other_login = 2131296314;

        private layout() {
        }
    }

    public static final class id {
        public static final int login_dmeo_relative = 2131165372;
        public static final int login_dmeo_title = 2131165373;
        public static final int login_dmeo_view = 2131165374;
        public static final int login_dmeo_view1 = 2131165375;
        public static final int p_onekey_bt_other_phone_login = 2131165453;
        public static final int p_onekey_iv_account = 2131165454;
        public static final int p_onekey_iv_help = 2131165455;
        public static final int p_onekey_iv_kefu = 2131165456;
        public static final int p_onekey_iv_youke = 2131165457;
        public static final int p_onekey_ll_account = 2131165458;
        public static final int p_onekey_ll_kefu = 2131165459;
        public static final int p_onekey_ll_youke = 2131165460;
        public static final int tongdun_view_authority_finish = 2131165639;
        public static final int tongdun_view_baseweb_webview = 2131165640;
        public static final int tongdun_view_bt_one_key_login = 2131165641;
        public static final int tongdun_view_identify_tv = 2131165642;
        public static final int tongdun_view_loading = 2131165643;
        public static final int tongdun_view_loading_parent = 2131165644;
        public static final int tongdun_view_log_image = 2131165645;
        public static final int tongdun_view_login_boby = 2131165646;
        public static final int tongdun_view_login_layout = 2131165647;
        public static final int tongdun_view_navigationbar_back = 2131165648;
        public static final int tongdun_view_navigationbar_back_root = 2131165649;
        public static final int tongdun_view_navigationbar_include = 2131165650;
        public static final int tongdun_view_navigationbar_root = 2131165651;
        public static final int tongdun_view_navigationbar_title = 2131165652;
        public static final int tongdun_view_onkeylogin_loading = 2131165653;
        public static final int tongdun_view_privace_cancel = 2131165654;
        public static final int tongdun_view_privacy_checkbox = 2131165655;
        public static final int tongdun_view_privacy_checkbox_rootlayout = 2131165656;
        public static final int tongdun_view_privacy_ensure = 2131165657;
        public static final int tongdun_view_privacy_include = 2131165658;
        public static final int tongdun_view_privacy_layout = 2131165659;
        public static final int tongdun_view_privacy_rootlayout = 2131165660;
        public static final int tongdun_view_privacy_text = 2131165661;
        public static final int tongdun_view_slogan = 2131165662;
        public static final int tongdun_view_tv_per_code = 2131165663;

        private id() {
        }
    }

    public static final class drawable {
        public static final int p_onekey_account = 2131099817;
        public static final int p_onekey_checkbox_checked = 2131099818;
        public static final int p_onekey_checkbox_unchecked = 2131099819;
        public static final int p_onekey_close = 2131099820;
        public static final int p_onekey_help = 2131099821;
        public static final int p_onekey_kefu = 2131099822;
        public static final int p_onekey_loading = 2131099823;
        public static final int p_onekey_login_demo_loading = 2131099824;
        public static final int p_onekey_login_demo_loading_bg1 = 2131099825;
        public static final int p_onekey_private = 2131099826;
        public static final int p_onekey_selector_text = 2131099827;
        public static final int p_onekey_shape_bg_white = 2131099828;
        public static final int p_onekey_shape_graint_btn = 2131099829;
        public static final int p_onekey_shape_loading_bg = 2131099830;
        public static final int p_onekey_user = 2131099831;
        public static final int p_onekey_youke = 2131099832;
        public static final int umcsdk_check_image = 2131099891;
        public static final int umcsdk_load_dot_white = 2131099892;
        public static final int umcsdk_login_btn_bg = 2131099893;
        public static final int umcsdk_mobile_logo = 2131099894;
        public static final int umcsdk_return_bg = 2131099895;
        public static final int umcsdk_tongdun_authbackground = 2131099896;
        public static final int umcsdk_tongdun_btn_normal = 2131099897;
        public static final int umcsdk_tongdun_btn_press = 2131099898;
        public static final int umcsdk_tongdun_loading_bg = 2131099899;
        public static final int umcsdk_tongdun_progress_anim = 2131099900;
        public static final int umcsdk_tongdun_progress_bar_states = 2131099901;
        public static final int umcsdk_uncheck_image = 2131099902;

        private drawable() {
        }
    }

    public static final class color {
        public static final int p_onekey_bg = 2130968679;
        public static final int p_onekey_btn_text = 2130968680;
        public static final int p_onekey_main_color = 2130968681;
        public static final int p_onekey_main_color_light = 2130968682;
        public static final int p_onekey_text_press = 2130968683;

        private color() {
        }
    }

    public static final class anim {
        public static final int p_onekey_fade_in = 2130771989;
        public static final int p_onekey_fade_out = 2130771990;
        public static final int umcsdk_anim_loading = 2130771991;

        private anim() {
        }
    }
}
