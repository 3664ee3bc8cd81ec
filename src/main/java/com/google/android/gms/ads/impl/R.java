package com.google.android.gms.ads.impl;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int admob_close_button_black_circle_white_cross = 2131230839;
        public static final int admob_close_button_white_circle_black_cross = 2131230840;
        public static final int admob_close_button_white_cross = 2131230841;
        public static final int offline_dialog_background = 2131231016;
        public static final int offline_dialog_default_icon_42dp = 2131231017;

        private drawable() {
        }
    }

    public static final class id {
        public static final int offline_dialog_advertiser_name = 2131296594;
        public static final int offline_dialog_image = 2131296595;
        public static final int offline_dialog_text = 2131296596;

        private id() {
        }
    }

    public static final class layout {
        public static final int offline_ads_dialog = 2131493003;

        private layout() {
        }
    }

    public static final class string {
        public static final int native_body = 2131820764;
        public static final int native_headline = 2131820765;
        public static final int native_media_view = 2131820766;
        public static final int notifications_permission_confirm = 2131820769;
        public static final int notifications_permission_decline = 2131820770;
        public static final int notifications_permission_title = 2131820771;
        public static final int offline_dialog_image_description = 2131820772;
        public static final int offline_dialog_text = 2131820773;
        public static final int offline_notification_title = 2131820774;
        public static final int offline_notification_title_with_advertiser = 2131820775;
        public static final int offline_opt_in_confirm = 2131820776;
        public static final int offline_opt_in_decline = 2131820777;
        public static final int offline_opt_in_message = 2131820778;
        public static final int offline_opt_in_title = 2131820779;
        public static final int s1 = 2131820827;
        public static final int s2 = 2131820828;
        public static final int s3 = 2131820829;
        public static final int s4 = 2131820830;
        public static final int s5 = 2131820831;
        public static final int s6 = 2131820832;
        public static final int s7 = 2131820833;
        public static final int watermark_label_prefix = 2131820877;

        private string() {
        }
    }
}
