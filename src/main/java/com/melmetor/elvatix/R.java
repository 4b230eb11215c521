package com.melmetor.elvatix;

public final class R {

    public static final class anim {
        public static final int anim_merge_dialog_enter = 2130771980;
        public static final int anim_merge_dialog_exit = 2130771981;

        private anim() {
        }
    }

    public static final class color {
        public static final int merge_color_abc_list_selector_holo_light = 2131034297;

        private color() {
        }
    }

    public static final class drawable {
        public static final int merge_abc_list_selector_holo_light = 2131165378;
        public static final int merge_abc_list_selector_holo_light_ba_yellow = 2131165379;
        public static final int merge_abc_list_selector_white = 2131165380;
        public static final int merge_all_dialog_background = 2131165381;
        public static final int merge_dr_loading_anim = 2131165382;
        public static final int merge_dr_toolbar_shadow = 2131165383;
        public static final int merge_en = 2131165384;
        public static final int merge_ic_guanbi = 2131165385;
        public static final int merge_ic_guangbi = 2131165386;
        public static final int merge_ic_qianwang = 2131165387;
        public static final int merge_ic_weixin = 2131165388;
        public static final int merge_ic_xuanze = 2131165389;
        public static final int merge_ic_yinlian = 2131165390;
        public static final int merge_ic_zhifubao = 2131165391;
        public static final int merge_progress_1 = 2131165392;
        public static final int merge_progress_10 = 2131165393;
        public static final int merge_progress_11 = 2131165394;
        public static final int merge_progress_12 = 2131165395;
        public static final int merge_progress_2 = 2131165396;
        public static final int merge_progress_3 = 2131165397;
        public static final int merge_progress_4 = 2131165398;
        public static final int merge_progress_5 = 2131165399;
        public static final int merge_progress_6 = 2131165400;
        public static final int merge_progress_7 = 2131165401;
        public static final int merge_progress_8 = 2131165402;
        public static final int merge_progress_9 = 2131165403;
        public static final int merge_shape_loading = 2131165404;
        public static final int merge_shape_loading2 = 2131165405;
        public static final int merge_shape_radius10_white = 2131165406;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_colse_trl = 2131230809;
        public static final int bt_login_create = 2131230814;
        public static final int bt_login_fail = 2131230815;
        public static final int bt_login_succeed = 2131230818;
        public static final int bt_login_upuser = 2131230819;
        public static final int bt_out_game_cancel = 2131230820;
        public static final int bt_out_game_fail = 2131230821;
        public static final int bt_out_game_ok = 2131230822;
        public static final int bt_outlog_fail = 2131230823;
        public static final int bt_outlog_succeed = 2131230824;
        public static final int bt_pay_cancel = 2131230825;
        public static final int bt_pay_fail = 2131230826;
        public static final int bt_pay_gopay = 2131230827;
        public static final int bt_pay_succeed = 2131230828;
        public static final int bt_person_logout = 2131230829;
        public static final int bt_realNameData = 2131230833;
        public static final int bt_redPacketData = 2131230834;
        public static final int bt_redPacketData_fail = 2131230835;
        public static final int bt_submitExtraData = 2131230839;
        public static final int bt_submitExtraData_fail = 2131230840;
        public static final int bt_swilogin_fail = 2131230841;
        public static final int bt_swilogin_succeed = 2131230842;
        public static final int bt_switeUser = 2131230843;
        public static final int image_loadingImageView_trl = 2131230948;
        public static final int imageview2_trl = 2131230972;
        public static final int imageview3_trl = 2131230973;
        public static final int imageview4_trl = 2131230974;
        public static final int iv_weixin_trl = 2131230991;
        public static final int iv_yinlian_trl = 2131230992;
        public static final int iv_zhifubao_trl = 2131230994;
        public static final int jjyx_splash_img = 2131230995;
        public static final int jjyx_splash_layout = 2131230996;
        public static final int ll_login = 2131231032;
        public static final int ll_login1 = 2131231033;
        public static final int ll_out_game = 2131231036;
        public static final int ll_outlog = 2131231037;
        public static final int ll_pay = 2131231038;
        public static final int ll_pay1 = 2131231039;
        public static final int ll_person = 2131231040;
        public static final int ll_realNameData = 2131231041;
        public static final int ll_redPacketData = 2131231042;
        public static final int ll_submitExtraData = 2131231043;
        public static final int ll_swilogin = 2131231044;
        public static final int ll_title_trl = 2131231045;
        public static final int ll_user = 2131231048;
        public static final int lv_chose_trl = 2131231052;
        public static final int merge_user_agreement_dialog_webview = 2131231055;
        public static final int pb_empty_view = 2131231074;
        public static final int rl_empty_view = 2131231099;
        public static final int rl_guanbi_trl = 2131231101;
        public static final int rl_pay_trl = 2131231102;
        public static final int rl_sucess_trl = 2131231105;
        public static final int rl_title_trl = 2131231106;
        public static final int rl_weixin_trl = 2131231107;
        public static final int rl_yinlian_trl = 2131231108;
        public static final int rl_zhifubao_trl = 2131231109;
        public static final int textview4_trl = 2131231174;
        public static final int textview5_trl = 2131231175;
        public static final int tv_coupon_amount_trl = 2131231267;
        public static final int tv_empty_view = 2131231270;
        public static final int tv_error_result = 2131231272;
        public static final int tv_hint = 2131231275;
        public static final int tv_loadingImageView_message_trl = 2131231280;
        public static final int tv_login_hint = 2131231283;
        public static final int tv_none = 2131231296;
        public static final int tv_order_amount_trl = 2131231298;
        public static final int tv_order_name_trl = 2131231299;
        public static final int tv_order_num_trl = 2131231300;
        public static final int tv_orderid = 2131231303;
        public static final int tv_out_game_hint = 2131231304;
        public static final int tv_pay_pay_platform_seletor_hint = 2131231306;
        public static final int tv_tip = 2131231327;
        public static final int tv_total_amount_trl = 2131231331;
        public static final int tv_uplogin_user = 2131231333;
        public static final int tv_yes_no_trl = 2131231339;
        public static final int view = 2131231347;
        public static final int view_devide1 = 2131231348;
        public static final int view_devide2 = 2131231349;
        public static final int viewstub = 2131231356;
        public static final int web_webview_trl = 2131231359;

        private id() {
        }
    }

    public static final class layout {
        public static final int jjyx_splash = 2131427364;
        public static final int merge_activity_coupon = 2131427365;
        public static final int merge_content_load_result = 2131427366;
        public static final int merge_debug_window = 2131427367;
        public static final int merge_empty_view = 2131427368;
        public static final int merge_loadingprogressdialog = 2131427369;
        public static final int merge_pay_port_layout = 2131427370;
        public static final int merge_user_agreement_dialog = 2131427371;

        private layout() {
        }
    }

    public static final class style {
        public static final int merge_dialog_anim_jjyx = 2131624305;
        public static final int merge_public_dialog_style = 2131624306;
        public static final int merge_style_LoadingprogressDialog = 2131624307;
        public static final int merge_useragreement_dialog_style = 2131624308;

        private style() {
        }
    }

    private R() {
    }
}
