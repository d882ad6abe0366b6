package com.bradaria.websdk;

public final class R {

    public static final class attr {
        public static final int shouldWaitForInitToLoadUrl = 2130970035;
        public static final int supportsBlobDownload = 2130970158;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131100092;
        public static final int colorPrimary = 2131100093;
        public static final int colorPrimaryDark = 2131100094;
        public static final int brsdk_white = 2131099942;

        private color() {
        }
    }

    public static final class dimen {
        public static final int awb_dialog_button_layout_margin_top = 2131165419;
        public static final int awb_dialog_margin_left_right = 2131165420;
        public static final int awb_dialog_text_size_small = 2131165421;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131232310;
        public static final int ic_launcher_foreground = 2131232311;
        public static final int doc_icon_pdf = 2131231815;
        public static final int doc_icon_excell = 2131231813;
        public static final int doc_icon_photo = 2131231816;
        public static final int doc_icon_unknown = 2131231819;
        public static final int doc_icon_word = 2131231822;
        public static final int doc_icon_csv = 2131231810;
        public static final int doc_icon_html = 2131231814;
        public static final int doc_icon_xml = 2131231823;
        public static final int doc_icon_text = 2131231818;
        public static final int doc_icon_video = 2131231820;
        public static final int doc_icon_chat = 2131231809;
        public static final int doc_icon_zipped = 2131231824;
        public static final int doc_icon_wave = 2131231821;
        public static final int doc_icon_epub = 2131231812;
        public static final int doc_icon_ppt = 2131231817;
        public static final int doc_icon_email = 2131231811;

        private drawable() {
        }
    }

    public static final class id {
        public static final int brwsdk_webview_container = 2131362299;
        public static final int swipe_refresh_layout = 2131364856;
        public static final int cb_remember_choice = 2131362420;
        public static final int oauth_webview = 2131363936;

        private id() {
        }
    }

    public static final class layout {
        public static final int brsdk_remember_choice_dialog = 2131558615;
        public static final int fragment_o_auth = 2131558929;
        public static final int webview_container = 2131559456;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755013;
        public static final int ic_launcher_1 = 2131755014;
        public static final int ic_launcher_round = 2131755016;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int blocked_error = 2131951619;

        private raw() {
        }
    }

    public static final class string {
        public static final int brsdk_app_not_found_error = 2132018286;
        public static final int brsdk_app_protocol_error = 2132018287;
        public static final int brsdk_dialog_agree = 2132018288;
        public static final int brsdk_dialog_cancel = 2132018289;
        public static final int brsdk_dialog_disagree = 2132018290;
        public static final int brsdk_dialog_okay = 2132018291;
        public static final int brsdk_dialog_proceed = 2132018292;
        public static final int brsdk_dialog_title_allow_gps_access = 2132018293;
        public static final int brsdk_email_composing_disabled = 2132018294;
        public static final int brsdk_error_page_text1 = 2132018295;
        public static final int brsdk_error_page_text2 = 2132018296;
        public static final int brsdk_error_page_title = 2132018297;
        public static final int brsdk_file_chooser = 2132018298;
        public static final int brsdk_ftp_blocked = 2132018299;
        public static final int brsdk_geo_protocol_error = 2132018300;
        public static final int brsdk_location_access = 2132018301;
        public static final int brsdk_mail_client_not_found_error = 2132018302;
        public static final int brsdk_market_protocol_error = 2132018303;
        public static final int brsdk_no_app_to_handle_uri = 2132018304;
        public static final int brsdk_no_play_store_error = 2132018305;
        public static final int brsdk_search = 2132018306;
        public static final int brsdk_security_cert_error = 2132018307;
        public static final int brsdk_security_cert_error_resources = 2132018308;
        public static final int brsdk_sms_protocol_error = 2132018309;
        public static final int brsdk_tel_protocol_error = 2132018310;
        public static final int open_with = 2132021613;
        public static final int permission_dialog_button_text = 2132021735;
        public static final int remember_choice = 2132022050;
        public static final int security_cert_blocked = 2132023000;
        public static final int security_cert_blocked_resources = 2132023001;
        public static final int toast_download_not_handled_by_app = 2132023928;
        public static final int location_permission_rationale = 2132020953;
        public static final int permission_rationale = 2132021736;
        public static final int storage_permission_rationale = 2132023713;
        public static final int camera_permission_rationale = 2132018377;
        public static final int app_name = 2132017767;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132082750;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] BrowserSDKWebView = {R.attr.shouldWaitForInitToLoadUrl, R.attr.supportsBlobDownload};
        public static final int BrowserSDKWebView_shouldWaitForInitToLoadUrl = 0;
        public static final int BrowserSDKWebView_supportsBlobDownload = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132213785;

        private xml() {
        }
    }

    private R() {
    }
}
