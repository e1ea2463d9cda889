package com.yw.lib.view.propocol;

public final class R {
    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int wx_default_primary_color = 0x7f040066;

        public static final int wx_default_transparency_color = 0x7f040067;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int wx_default_smali_window_corner_radius = 0x7f05007c;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int wx_user_guidance_bg = 0x7f060080;

        public static final int wx_user_guidance_btn_agree_bg = 0x7f060081;

        public static final int wx_user_guidance_btn_disagree_bg = 0x7f060082;
    }

    public static final class id {

        private id() {
        }

        public static final int mi_btn_close = 0x7f070077;

        public static final int tx_title = 0x7f0700ee;

        public static final int yw_mi_web_view = 0x7f070100;

        public static final int btn_agree = 0x7f070031;

        public static final int btn_refuse = 0x7f070032;

        public static final int tv_content = 0x7f0700ec;

        public static final int wx_protocol_container = 0x7f0700fc;

        public static final int wx_protocol_container_top_view = 0x7f0700fd;
    }

    public static final class layout {

        private layout() {
        }

        public static final int iyw_lib_view_protocol_web = 0x7f09001f;

        public static final int iyw_lib_view_user_protocol = 0x7f090020;

        public static final int wx_lib_protocol_container = 0x7f09003b;

        public static final int wx_lib_view_guidance = 0x7f09003c;

        public static final int wx_lib_view_guidance_disagree_tip = 0x7f09003d;
    }

    public static final class string {

        private string() {
        }

        public static final int wx_person_provider_guidance_disagree_msg = 0x7f0a0038;

        public static final int wx_person_provider_guidance_protocol_msg = 0x7f0a0039;

        public static final int wx_person_provider_guidance_welcome_msg = 0x7f0a003a;

    }

    public static final class style {

        private style() {
        }

        public static final int user_protocol_activity = 0x7f0b0162;
    }
}
