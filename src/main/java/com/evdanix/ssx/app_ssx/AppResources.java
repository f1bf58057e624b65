package com.evdanix.ssx.app_ssx;

/**
 * Resource ids of the app module, read by the ssx screens under grouped names; each field is the R
 * value of the same name.
 */
public final class AppResources {
    /**
     * The private constructor stops instances from being created outside this class, so only the
     * static nested fields are used.
     */
    private AppResources() {
    }

    /**
     * These are color resource ids, not ARGB values. They go through a lookup such as
     * ContextCompat.getColor, or a setter that takes a resource id, to get the actual color.
     */
    public static final class ColorIds {
        /**
         * Resource ids are assigned at build time and can change from one build to the next, so
         * code should store or send resource names, not these ints.
         */
        public static final int black = R.color.black;
        public static final int main_theme_color = R.color.main_theme_color;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
        public static final int ssx_home_grey = R.color.ssx_home_grey;
        public static final int ssx_white = R.color.ssx_white;
        /**
         * Deleting a resource also removes its R field, so the matching line here must go as well
         * or the module stops compiling; the same holds for a rename.
         */
        public static final int ssx_subject_tag_selector = R.color.ssx_subject_tag_selector;
    }

    /**
     * The only field is transparent, which reads the same R.color.transparent as
     * ColorIds.transparent, so both names always hold one value.
     */
    public static final class Colors {
        public static final int transparent = R.color.transparent;
    }

    /**
     * View ids for findViewById. An id is found only inside a layout that declares it; elsewhere
     * findViewById returns null.
     */
    public static final class Ids {
        /**
         * The order of fields inside a group has no meaning, because every lookup goes by field
         * name, so new entries can go anywhere.
         */
        public static final int ssx_tv_setting_delete = R.id.ssx_tv_setting_delete;
        public static final int ssx_tv_setting_logout = R.id.ssx_tv_setting_logout;
        public static final int ssx_foot_print = R.id.ssx_foot_print;
        public static final int ssx_rv_footprint = R.id.ssx_rv_footprint;
        public static final int ssx_iv_footprint = R.id.ssx_iv_footprint;
        public static final int ssx_tv_footprint_title = R.id.ssx_tv_footprint_title;
        public static final int ssx_tv_footprint_sub_title = R.id.ssx_tv_footprint_sub_title;
        public static final int ssx_tv_price = R.id.ssx_tv_price;
        public static final int ssx_tv_old_price = R.id.ssx_tv_old_price;
        public static final int ssx_iv_shopping_cart = R.id.ssx_iv_shopping_cart;
        public static final int ssx_rv_home_inspiration_category = R.id.ssx_rv_home_inspiration_category;
        public static final int ssx_iv_inspiration_more = R.id.ssx_iv_inspiration_more;
        public static final int ssx_tv_home_inspiration_more = R.id.ssx_tv_home_inspiration_more;
        /**
         * One R.id value can be declared in several layouts, and findViewById returns the first
         * match in the hierarchy it searches. Searching from a row's own root view keeps repeated
         * rows apart.
         */
        public static final int cl_item_virtual_test = R.id.cl_item_virtual_test;
        public static final int cv_home_chapter_item = R.id.cv_home_chapter_item;
        public static final int iv_home_chapter_more = R.id.iv_home_chapter_more;
        public static final int tv_home_chapter_more = R.id.tv_home_chapter_more;
        public static final int tv_home_chapter_name = R.id.tv_home_chapter_name;
        public static final int tv_home_chapter_nods = R.id.tv_home_chapter_nods;
        public static final int tv_home_chapter_order = R.id.tv_home_chapter_order;
        public static final int tv_virtual_test_name = R.id.tv_virtual_test_name;
        public static final int tv_virtual_test_rate = R.id.tv_virtual_test_rate;
        public static final int v_home_chapter_status = R.id.v_home_chapter_status;
        public static final int ssx_iv_icon_view = R.id.ssx_iv_icon_view;
        public static final int ssx_tv_icon_view = R.id.ssx_tv_icon_view;
        public static final int all = R.id.all;
        public static final int fl_close_selecttype = R.id.fl_close_selecttype;
        public static final int iv_gwy_sku = R.id.iv_gwy_sku;
        public static final int listView_sku = R.id.listView_sku;
        public static final int ll_gwy_selectsku = R.id.ll_gwy_selectsku;
        public static final int ll_gwy_selectsku_prompt = R.id.ll_gwy_selectsku_prompt;
        public static final int select_sku_nonet_iv = R.id.select_sku_nonet_iv;
        public static final int ssx_fragment_placeholder = R.id.ssx_fragment_placeholder;
        public static final int ssx_splash_container = R.id.ssx_splash_container;
        public static final int ssx_free_register = R.id.ssx_free_register;
        public static final int ssx_go_login = R.id.ssx_go_login;
        public static final int ssx_ll_time = R.id.ssx_ll_time;
        public static final int ssx_look_around = R.id.ssx_look_around;
        public static final int ssx_num_b = R.id.ssx_num_b;
        public static final int ssx_num_d = R.id.ssx_num_d;
        public static final int ssx_num_h = R.id.ssx_num_h;
        public static final int ssx_rg_age = R.id.ssx_rg_age;
        public static final int ssx_rg_gender = R.id.ssx_rg_gender;
        public static final int ssx_rg_occupation = R.id.ssx_rg_occupation;
        public static final int ssx_time_type = R.id.ssx_time_type;
        public static final int ssx_tv_address_select = R.id.ssx_tv_address_select;
        public static final int ssx_tv_commit = R.id.ssx_tv_commit;
        public static final int ssx_welcome_content = R.id.ssx_welcome_content;
        public static final int ssx_welcome_title = R.id.ssx_welcome_title;
        public static final int tv_choice_sku = R.id.tv_choice_sku;
        public static final int tv_english = R.id.tv_english;
        public static final int tv_local = R.id.tv_local;
        public static final int tv_subname = R.id.tv_subname;
        public static final int ssx_tv_close = R.id.ssx_tv_close;
        public static final int ssx_tv_open_permission = R.id.ssx_tv_open_permission;
        /**
         * Each field name equals its R.id name, so a changed id in XML means changing both the
         * right side and the field, along with its callers.
         */
        public static final int ss_bar_title = R.id.ss_bar_title;
        public static final int ssx_bar_back = R.id.ssx_bar_back;
        public static final int rl_wx = R.id.rl_wx;
        public static final int tv_07 = R.id.tv_07;
        /**
         * The five unlock ids and the five fix ids further down are separate fields, one per view.
         * Code that walks them in order must name each field, since no array of them exists here.
         */
        public static final int iv_ssx_benefit_close = R.id.iv_ssx_benefit_close;
        public static final int iv_ssx_register_benefit_unlock01 = R.id.iv_ssx_register_benefit_unlock01;
        public static final int iv_ssx_register_benefit_unlock02 = R.id.iv_ssx_register_benefit_unlock02;
        public static final int iv_ssx_register_benefit_unlock03 = R.id.iv_ssx_register_benefit_unlock03;
        public static final int iv_ssx_register_benefit_unlock04 = R.id.iv_ssx_register_benefit_unlock04;
        public static final int iv_ssx_register_benefit_unlock05 = R.id.iv_ssx_register_benefit_unlock05;
        public static final int tv_ssx_benefit_go_register = R.id.tv_ssx_benefit_go_register;
        public static final int tv_ssx_benefit_fix1 = R.id.tv_ssx_benefit_fix1;
        public static final int tv_ssx_benefit_fix2 = R.id.tv_ssx_benefit_fix2;
        public static final int tv_ssx_benefit_fix3 = R.id.tv_ssx_benefit_fix3;
        public static final int tv_ssx_benefit_fix4 = R.id.tv_ssx_benefit_fix4;
        public static final int tv_ssx_benefit_fix5 = R.id.tv_ssx_benefit_fix5;
        public static final int dl_home_main = R.id.dl_home_main;
        public static final int nv_home_switch_sku = R.id.nv_home_switch_sku;
        public static final int rv_ssx_home_navi = R.id.rv_ssx_home_navi;
        public static final int tv_slindingmenu_wx = R.id.tv_slindingmenu_wx;
        public static final int tv_slindingmenu_zan = R.id.tv_slindingmenu_zan;
        public static final int tl_ssx_tabs = R.id.tl_ssx_tabs;
        public static final int fl_ssx_pages_container = R.id.fl_ssx_pages_container;
        public static final int rl_main_tab_content = R.id.rl_main_tab_content;
        /**
         * Everything reads R, which resolves to this package's own R class because the file
         * imports no other.
         */
        public static final int ssx_tv_notice_content = R.id.ssx_tv_notice_content;
        public static final int ssx_iv_tab_home_icon = R.id.ssx_iv_tab_home_icon;
        public static final int ssx_tv_tab_home_name = R.id.ssx_tv_tab_home_name;
        public static final int ssx_v_tab_home_dot = R.id.ssx_v_tab_home_dot;
        public static final int ssx_bar_action_text = R.id.ssx_bar_action_text;
        public static final int pb_ssx_web_progress = R.id.pb_ssx_web_progress;
        public static final int ssx_fl_web_content = R.id.ssx_fl_web_content;
        public static final int ssx_web_activity_content = R.id.ssx_web_activity_content;
        public static final int ssx_net_error_msg = R.id.ssx_net_error_msg;
        public static final int ssx_net_error_img = R.id.ssx_net_error_img;
        public static final int ssx_nothing_msg = R.id.ssx_nothing_msg;
        public static final int ssx_nothing_img = R.id.ssx_nothing_img;
        public static final int ssx_xn_consult = R.id.ssx_xn_consult;
        public static final int ssx_fl_subjects = R.id.ssx_fl_subjects;
        public static final int ssx_iv_subject_close = R.id.ssx_iv_subject_close;
        public static final int cl_ssx_subjects = R.id.cl_ssx_subjects;
        public static final int ssx_tv_share_title = R.id.ssx_tv_share_title;
        public static final int ssx_tv_share_text = R.id.ssx_tv_share_text;
        public static final int ssx_iv_share_poster = R.id.ssx_iv_share_poster;
        public static final int ssx_share_root = R.id.ssx_share_root;
        public static final int ssx_iv_user_center_footprint = R.id.ssx_iv_user_center_footprint;
        public static final int ssx_tv_user_center_footprint = R.id.ssx_tv_user_center_footprint;
        public static final int ssx_mock_iv_tip = R.id.ssx_mock_iv_tip;
        public static final int ssx_mock_iv_close = R.id.ssx_mock_iv_close;
        public static final int fl_ssx_area = R.id.fl_ssx_area;
        public static final int ssx_iv_book_cover = R.id.ssx_iv_book_cover;
        public static final int ssx_iv_book_item_bg = R.id.ssx_iv_book_item_bg;
        public static final int ssx_tag_flash = R.id.ssx_tag_flash;
        public static final int ssx_tag_free = R.id.ssx_tag_free;
        public static final int ssx_tv_book_name = R.id.ssx_tv_book_name;
        public static final int ssx_tv_jump2pay = R.id.ssx_tv_jump2pay;
        public static final int ssx_tv_next = R.id.ssx_tv_next;
        public static final int ssx_tv_residue_book = R.id.ssx_tv_residue_book;
        public static final int tv_original_price = R.id.tv_original_price;
        public static final int tv_real_price = R.id.tv_real_price;
        public static final int rv_home_content = R.id.rv_home_content;
        public static final int cl_ssx_home_live_item = R.id.cl_ssx_home_live_item;
        public static final int ssx_item_iv_live_avatar = R.id.ssx_item_iv_live_avatar;
        public static final int ssx_item_iv_control = R.id.ssx_item_iv_control;
        public static final int ssx_item_tv_live_state = R.id.ssx_item_tv_live_state;
        public static final int ssx_item_tv_live_period = R.id.ssx_item_tv_live_period;
        public static final int ssx_item_tv_subscribe_num = R.id.ssx_item_tv_subscribe_num;
        public static final int ssx_item_tv_live_title = R.id.ssx_item_tv_live_title;
        public static final int bv_home_ad_banner = R.id.bv_home_ad_banner;
        public static final int ri_home_ad_indicator = R.id.ri_home_ad_indicator;
        public static final int rv_home_bbs_module = R.id.rv_home_bbs_module;
        public static final int rv_home_bbs_tops = R.id.rv_home_bbs_tops;
        public static final int ssx_iv_free_forum = R.id.ssx_iv_free_forum;
        public static final int ssx_tv_home_goods_class = R.id.ssx_tv_home_goods_class;
        public static final int ssx_tv_home_video_list = R.id.ssx_tv_home_video_list;
        public static final int ssx_tv_home_books = R.id.ssx_tv_home_books;
        public static final int ssx_tv_home_qbank = R.id.ssx_tv_home_qbank;
        public static final int ssx_tv_home_forum = R.id.ssx_tv_home_forum;
        public static final int ssx_tv_home_special = R.id.ssx_tv_home_special;
        public static final int ssx_tv_home_mock = R.id.ssx_tv_home_mock;
        public static final int ssx_tv_home_pinggu = R.id.ssx_tv_home_pinggu;
        public static final int tv_fun_item_test_date = R.id.tv_fun_item_test_date;
        public static final int ssx_tv_learned_days = R.id.ssx_tv_learned_days;
        public static final int ssx_flash_fsl_view = R.id.ssx_flash_fsl_view;
        public static final int ssx_home_fun_iv_live_state = R.id.ssx_home_fun_iv_live_state;
        public static final int ssx_rv_home_live = R.id.ssx_rv_home_live;
        public static final int ssx_tv_home_live_more = R.id.ssx_tv_home_live_more;
        public static final int ssx_iv_live_more = R.id.ssx_iv_live_more;
        public static final int ssx_iv_free_qbank = R.id.ssx_iv_free_qbank;
        public static final int tv_home_qbank_subtitle = R.id.tv_home_qbank_subtitle;
        public static final int tv_home_qbank_subtitle1 = R.id.tv_home_qbank_subtitle1;
        public static final int rv_home_qbank_history_test = R.id.rv_home_qbank_history_test;
        public static final int rv_home_qbank_chapters = R.id.rv_home_qbank_chapters;
        public static final int ssx_iv_qbank_test = R.id.ssx_iv_qbank_test;
        public static final int ssx_iv_qbank_chapt = R.id.ssx_iv_qbank_chapt;
        public static final int tv_home_learned_days = R.id.tv_home_learned_days;
        public static final int ssx_iv_free_video = R.id.ssx_iv_free_video;
        public static final int ssx_iv_item_free_video_head = R.id.ssx_iv_item_free_video_head;
        public static final int ssx_rv_item_free_video = R.id.ssx_rv_item_free_video;
        public static final int ssx_cl_item_free_video_item = R.id.ssx_cl_item_free_video_item;
        public static final int ssx_tv_item_free_video_title = R.id.ssx_tv_item_free_video_title;
        public static final int ssx_iv_item_free_video_cover = R.id.ssx_iv_item_free_video_cover;
        public static final int ssx_tv_item_free_video_information = R.id.ssx_tv_item_free_video_information;
        public static final int ssx_tv_item_free_video_attentions = R.id.ssx_tv_item_free_video_attentions;
        public static final int ssx_v_item_free_video_divider = R.id.ssx_v_item_free_video_divider;
        public static final int ssx_bar_action = R.id.ssx_bar_action;
        public static final int ssx_video_list_content_fl = R.id.ssx_video_list_content_fl;
        public static final int ssx_video_list_srl_list = R.id.ssx_video_list_srl_list;
        public static final int rv_video_list = R.id.rv_video_list;
        public static final int cl_ssx_video_list = R.id.cl_ssx_video_list;
        public static final int iv_ssx_video_item_cover = R.id.iv_ssx_video_item_cover;
        public static final int iv_ssx_video_list_label = R.id.iv_ssx_video_list_label;
        public static final int iv_video_list_learn_status = R.id.iv_video_list_learn_status;
        public static final int tv_ssx_video_list_progress = R.id.tv_ssx_video_list_progress;
        public static final int tv_ssx_videos_list_chapters = R.id.tv_ssx_videos_list_chapters;
        public static final int tv_ssx_video_list_learning_count = R.id.tv_ssx_video_list_learning_count;
        /**
         * The four dialog ids are plain view ids like the rest; which layout declares them is
         * settled by the XML, not by this table.
         */
        public static final int tv_dialog_title = R.id.tv_dialog_title;
        public static final int tv_dialog_content = R.id.tv_dialog_content;
        public static final int tv_dialog_left = R.id.tv_dialog_left;
        public static final int tv_dialog_right = R.id.tv_dialog_right;
        public static final int btn_inspiration_go_xn = R.id.btn_inspiration_go_xn;
        public static final int rl_save_img = R.id.rl_save_img;
        public static final int ssx_bar_download = R.id.ssx_bar_download;
        public static final int ssx_bar_like = R.id.ssx_bar_like;
        public static final int ssx_bar_share = R.id.ssx_bar_share;
        public static final int ssx_fl_content = R.id.ssx_fl_content;
        public static final int ssx_footer = R.id.ssx_footer;
        public static final int ssx_inspiration_content = R.id.ssx_inspiration_content;
        public static final int ssx_inspiration_sliding_tabs = R.id.ssx_inspiration_sliding_tabs;
        public static final int ssx_inspiration_viewpager = R.id.ssx_inspiration_viewpager;
        public static final int ssx_iv_picture = R.id.ssx_iv_picture;
        public static final int ssx_rlv_inspiration = R.id.ssx_rlv_inspiration;
        public static final int ssx_rlv_inspiration_detail = R.id.ssx_rlv_inspiration_detail;
        public static final int ssx_srl_inspiration = R.id.ssx_srl_inspiration;
        public static final int tv_inspiration_title = R.id.tv_inspiration_title;
        public static final int tv_inspirations_like = R.id.tv_inspirations_like;
        public static final int tv_inspirations_see = R.id.tv_inspirations_see;
        public static final int tv_inspirations_share = R.id.tv_inspirations_share;
        public static final int tv_save_img = R.id.tv_save_img;
        /**
         * More view ids sit in the lowercase id class near the end. A lookup must use whichever
         * class declares the field.
         */
        public static final int ssx_tv_function_name = R.id.ssx_tv_function_name;
    }

    /**
     * Layout resource ids for setContentView or LayoutInflater.inflate; the view ids inside those
     * layouts are kept in Ids and in the lowercase id class.
     */
    public static final class LayoutIds {
        public static final int ssx_fragment_empty_size = R.layout.ssx_fragment_empty_size;
        public static final int ssx_activity_footprint = R.layout.ssx_activity_footprint;
        public static final int ssx_activity_setting = R.layout.ssx_activity_setting;
        public static final int ssx_user_center_fragment = R.layout.ssx_user_center_fragment;
        public static final int ssx_item_footprint = R.layout.ssx_item_footprint;
        public static final int ssx_item_chapter = R.layout.ssx_item_chapter;
        public static final int ssx_item_virtual_test = R.layout.ssx_item_virtual_test;
        /**
         * Read from R.layout like its neighbours; it has no matching entry in Ids.
         */
        public static final int unknown_item = R.layout.unknown_item;
        public static final int ssx_icon_view = R.layout.ssx_icon_view;
        public static final int ssx_guide_user_info_activity = R.layout.ssx_guide_user_info_activity;
        public static final int ssx_new_welcome_activity = R.layout.ssx_new_welcome_activity;
        public static final int ssx_activity_splash = R.layout.ssx_activity_splash;
        public static final int ssx_select_sku_type_activity = R.layout.ssx_select_sku_type_activity;
        public static final int ssx_select_sku_type_item = R.layout.ssx_select_sku_type_item;
        public static final int ssx_welcome_lock_fragment = R.layout.ssx_welcome_lock_fragment;
        public static final int ssx_welcome_time_fragment = R.layout.ssx_welcome_time_fragment;
        public static final int ssx_dialog_notice_permission = R.layout.ssx_dialog_notice_permission;
        public static final int ssx_activity_follow_wx = R.layout.ssx_activity_follow_wx;
        public static final int ssx_dialog_new_register_benefit = R.layout.ssx_dialog_new_register_benefit;
        public static final int ssx_main_activity = R.layout.ssx_main_activity;
        public static final int ssx_item_tab_layout = R.layout.ssx_item_tab_layout;
        public static final int ssx_web_activity = R.layout.ssx_web_activity;
        public static final int ssx_web_message_activity = R.layout.ssx_web_message_activity;
        public static final int ssx_load_net_error_view = R.layout.ssx_load_net_error_view;
        public static final int ssx_load_nothing_view = R.layout.ssx_load_nothing_view;
        public static final int ssx_activity_switch_subject = R.layout.ssx_activity_switch_subject;
        public static final int ssx_activity_share = R.layout.ssx_activity_share;
        public static final int ssx_item_user_center_footprint = R.layout.ssx_item_user_center_footprint;
        public static final int ssx_mock_dialog = R.layout.ssx_mock_dialog;
        public static final int ssx_activity_special_area = R.layout.ssx_activity_special_area;
        public static final int ssx_fragment_book_half_screen_notify = R.layout.ssx_fragment_book_half_screen_notify;
        public static final int ssx_fragment_home_content = R.layout.ssx_fragment_home_content;
        public static final int ssx_item_live_course = R.layout.ssx_item_live_course;
        public static final int ssx_item_free_video_home = R.layout.ssx_item_free_video_home;
        public static final int ssx_activity_video_list = R.layout.ssx_activity_video_list;
        public static final int ssx_item_video_list = R.layout.ssx_item_video_list;
        public static final int ssx_dialog_video = R.layout.ssx_dialog_video;
        public static final int ssx_inspiration_detail_activity = R.layout.ssx_inspiration_detail_activity;
        public static final int ssx_inspiration_like_fragment = R.layout.ssx_inspiration_like_fragment;
        public static final int ssx_inspiration_picture_activity = R.layout.ssx_inspiration_picture_activity;
        public static final int ssx_inspiration_picture_fragment = R.layout.ssx_inspiration_picture_fragment;
        public static final int ssx_inspiration_tab_indicator = R.layout.ssx_inspiration_tab_indicator;
        public static final int ssx_item_inspiration = R.layout.ssx_item_inspiration;
        public static final int ssx_item_inspiration_detail = R.layout.ssx_item_inspiration_detail;
        /**
         * The last layout of the group. One more layout id is kept separately in the lowercase
         * layout class.
         */
        public static final int ssx_user_function_item = R.layout.ssx_user_function_item;
    }

    /**
     * String resource ids for getString or setText(int). A string that has format arguments needs
     * getString(id, args), as RecordsActivity does for its days text.
     */
    public static final class StringIds {
        public static final int ssx_welcome_lock_content = R.string.ssx_welcome_lock_content;
        public static final int ssx_welcome_lock_title = R.string.ssx_welcome_lock_title;
        public static final int ssx_welcome_time_content = R.string.ssx_welcome_time_content;
        public static final int ssx_welcome_time_title = R.string.ssx_welcome_time_title;
        public static final int wx_wxid = R.string.wx_wxid;
        public static final int ssx_home = R.string.ssx_home;
        public static final int ssx_courses = R.string.ssx_courses;
        public static final int ssx_mall = R.string.ssx_mall;
        public static final int ssx_self = R.string.ssx_self;
        public static final int sku_offline_plz_learn_other = R.string.sku_offline_plz_learn_other;
        public static final int ssx_vip = R.string.ssx_vip;
        public static final int asyn_my_study_record = R.string.asyn_my_study_record;
        public static final int greet_when_unlogin = R.string.greet_when_unlogin;
        public static final int video_vip_dialog_title = R.string.video_vip_dialog_title;
        public static final int video_vip_dialog_content = R.string.video_vip_dialog_content;
        public static final int video_vip_dialog_right = R.string.video_vip_dialog_right;
        public static final int video_novip_dialog_content = R.string.video_novip_dialog_content;
        public static final int video_novip_dialog_right = R.string.video_novip_dialog_right;
        public static final int ssx_save_img = R.string.ssx_save_img;
        public static final int ssx_save_img_failture = R.string.ssx_save_img_failture;
        public static final int ssx_save_img_success = R.string.ssx_save_img_success;
        /**
         * ssx_my_qback_record, ssx_qbank_error and ssx_qbank_collect also appear in the lowercase
         * string class, and both copies read the same R.string fields.
         */
        public static final int ssx_my_qback_record = R.string.ssx_my_qback_record;
        public static final int ssx_qbank_error = R.string.ssx_qbank_error;
        public static final int ssx_qbank_collect = R.string.ssx_qbank_collect;
        public static final int ssx_res_net = R.string.ssx_res_net;
        public static final int ssx_no_net = R.string.ssx_no_net;
    }

    /**
     * Style resource ids, which can be passed as a Dialog theme or to Window.setWindowAnimations.
     * More styles are kept in StyleIds, which reads the same R.style class.
     */
    public static final class Styles {
        public static final int DialogAnimation = R.style.DialogAnimation;
    }

    /**
     * zhaolinggan_zhanwei appears here and in DrawableIds with the same R.drawable value;
     * ssx_pop_unlock appears only here.
     */
    public static final class Drawables {
        public static final int ssx_pop_unlock = R.drawable.ssx_pop_unlock;
        public static final int zhaolinggan_zhanwei = R.drawable.zhaolinggan_zhanwei;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable.
     * Drawables loaded from one id can share their constant state, so call mutate() before tinting
     * a single copy.
     */
    public static final class DrawableIds {
        public static final int ssx_ic_footprint_empty_big = R.drawable.ssx_ic_footprint_empty_big;
        public static final int bg_chapter_unprocessing = R.drawable.bg_chapter_unprocessing;
        public static final int ssx_tab_ic_home_default = R.drawable.ssx_tab_ic_home_default;
        public static final int ssx_tab_ic_course_default = R.drawable.ssx_tab_ic_course_default;
        public static final int ssx_tab_ic_data_default = R.drawable.ssx_tab_ic_data_default;
        public static final int ssx_tab_ic_my_default = R.drawable.ssx_tab_ic_my_default;
        public static final int ssx_retry_refresh = R.drawable.ssx_retry_refresh;
        public static final int ssx_switch_subject_tag = R.drawable.ssx_switch_subject_tag;
        public static final int ssx_forum_cat_pla = R.drawable.ssx_forum_cat_pla;
        public static final int ssx_home_live_pla = R.drawable.ssx_home_live_pla;
        /**
         * The four live-item state drawables are separate fields. Choosing one for a given state
         * is up to the caller, because nothing here maps a state to a field.
         */
        public static final int ssx_live_item_state_live = R.drawable.ssx_live_item_state_live;
        public static final int ssx_live_item_state_record = R.drawable.ssx_live_item_state_record;
        public static final int ssx_live_item_state_booked = R.drawable.ssx_live_item_state_booked;
        public static final int ssx_live_item_state_coming = R.drawable.ssx_live_item_state_coming;
        public static final int ssx_fun_inspiration = R.drawable.ssx_fun_inspiration;
        public static final int ssx_fun_letter = R.drawable.ssx_fun_letter;
        public static final int ssx_fun_forum = R.drawable.ssx_fun_forum;
        public static final int ssx_home_fun_ic_live_living = R.drawable.ssx_home_fun_ic_live_living;
        public static final int ssx_home_fun_ic_live_hot = R.drawable.ssx_home_fun_ic_live_hot;
        public static final int ssx_ic_home_nav_fun_vip = R.drawable.ssx_ic_home_nav_fun_vip;
        public static final int ssx_ic_home_nav_fun_mall = R.drawable.ssx_ic_home_nav_fun_mall;
        public static final int ssx_video_pla = R.drawable.ssx_video_pla;
        public static final int ssx_navi_ic_help_default = R.drawable.ssx_navi_ic_help_default;
        public static final int mock_v3_0_status_nodata = R.drawable.mock_v3_0_status_nodata;
        public static final int ssx_video = R.drawable.ssx_video;
        public static final int ssx_video_list_continuestudy = R.drawable.ssx_video_list_continuestudy;
        public static final int ssx_video_list_gotostudy = R.drawable.ssx_video_list_gotostudy;
        public static final int ssx_video_list_mianshi = R.drawable.ssx_video_list_mianshi;
        public static final int ssx_videolist_free = R.drawable.ssx_videolist_free;
        public static final int ssx_videolist_vip = R.drawable.ssx_videolist_vip;
        public static final int dingbuxihuan = R.drawable.dingbuxihuan;
        public static final int dingbuxihuan_xuanzhong = R.drawable.dingbuxihuan_xuanzhong;
        /**
         * This is the same R.drawable.ssx_ic_launcher that MipmapIds and ImageIds read, so the
         * three fields always hold one value.
         */
        public static final int ssx_ic_launcher = R.drawable.ssx_ic_launcher;
        public static final int zhaolinggan_zhanwei = R.drawable.zhaolinggan_zhanwei;
        public static final int v3_0_ic_share_launcher = R.drawable.v3_0_ic_share_launcher;
    }

    /**
     * The four tab entries read R.drawable, so they are loaded through the drawable APIs in the
     * same way as DrawableIds.
     */
    public static final class GifIds {
        public static final int ssx_tab_home = R.drawable.ssx_tab_home;
        public static final int ssx_tab_video = R.drawable.ssx_tab_video;
        public static final int ssx_tab_books = R.drawable.ssx_tab_books;
        public static final int ssx_tab_self = R.drawable.ssx_tab_self;
    }

    /**
     * An R.anim id is a view animation, loaded with AnimationUtils.loadAnimation or passed to
     * overridePendingTransition. It is a different resource type from the R.animator entry in
     * Animations.
     */
    public static final class AnimIds {
        public static final int ani_activity_top_out = R.anim.ani_activity_top_out;
    }

    /**
     * ssx_share_bg_img reads R.mipmap, while ssx_ic_launcher in the same group reads R.drawable.
     * Both load through getDrawable, so callers handle them alike.
     */
    public static final class MipmapIds {
        public static final int ssx_share_bg_img = R.mipmap.ssx_share_bg_img;
        public static final int ssx_ic_launcher = R.drawable.ssx_ic_launcher;
    }

    /**
     * IconView is the attribute array passed to obtainStyledAttributes(attrs, IconView).
     * IconView_src and IconView_text are index arguments for the getters of the returned
     * TypedArray, not resource ids, and the TypedArray must be recycled after reading.
     */
    public static final class Styleable {
        /**
         * This field holds the same int[] reference as R.styleable.IconView with no copy made, so
         * a write into it changes the array that every reader sees.
         */
        public static final int[] IconView = R.styleable.IconView;
        public static final int IconView_src = R.styleable.IconView_src;
        public static final int IconView_text = R.styleable.IconView_text;
    }

    /**
     * Three drawables whose names end in 2016, 2017 and 2018. Picking one is left to callers,
     * because nothing here maps a value to a field.
     */
    public static final class LibraryBackgroundIds {
        public static final int ssx_library_bg_2016 = R.drawable.ssx_library_bg_2016;
        public static final int ssx_library_bg_2017 = R.drawable.ssx_library_bg_2017;
        public static final int ssx_library_bg_2018 = R.drawable.ssx_library_bg_2018;
    }

    /**
     * These two themes come from R.style like DialogAnimation in Styles; the two groups differ
     * only in name.
     */
    public static final class StyleIds {
        public static final int CustomBottomSheetDialogTheme = R.style.CustomBottomSheetDialogTheme;
        public static final int MyDialog2 = R.style.MyDialog2;
    }

    /**
     * An R.animator id is a property animator, loaded with AnimatorInflater.loadAnimator and given
     * a target with setTarget. It is not for AnimationUtils, which loads the R.anim entry in
     * AnimIds.
     */
    public static final class Animations {
        public static final int ani_ssx_home_living_shaking_zoom = R.animator.ani_ssx_home_living_shaking_zoom;
    }

    /**
     * The lowercase groups id, layout, mipmap and string copy the names of R's own nested classes.
     * A reference such as AppResources.id.x reads like R.id.x, which works only for the fields
     * listed here.
     */
    public static final class id {
        public static final int ssx_rv_function_item = R.id.ssx_rv_function_item;
    }

    /**
     * Holds only the user-center functions layout; every other layout is in LayoutIds.
     */
    public static final class layout {
        public static final int ssx_layout_user_center_functions = R.layout.ssx_layout_user_center_functions;
    }

    /**
     * Ten R.mipmap ids kept apart from MipmapIds. A name added to one of these groups is not added
     * to the other.
     */
    public static final class mipmap {
        public static final int ssx_more_ic_comment = R.mipmap.ssx_more_ic_comment;
        public static final int ssx_more_ic_coupons = R.mipmap.ssx_more_ic_coupons;
        public static final int ssx_more_ic_download = R.mipmap.ssx_more_ic_download;
        public static final int ssx_more_ic_feedback = R.mipmap.ssx_more_ic_feedback;
        public static final int ssx_more_ic_order = R.mipmap.ssx_more_ic_order;
        public static final int ssx_more_ic_post = R.mipmap.ssx_more_ic_post;
        public static final int ssx_more_ic_problem = R.mipmap.ssx_more_ic_problem;
        public static final int ssx_my_news = R.mipmap.ssx_my_news;
        public static final int ssx_my_qbank_collect = R.mipmap.ssx_my_qbank_collect;
        public static final int ssx_my_qbank_error = R.mipmap.ssx_my_qbank_error;
    }

    /**
     * Adding a string here does not add it to StringIds, because each group lists only its own
     * fields.
     */
    public static final class string {
        public static final int ssx_coupon = R.string.ssx_coupon;
        public static final int ssx_feedback = R.string.ssx_feedback;
        public static final int ssx_give_comment = R.string.ssx_give_comment;
        public static final int ssx_my_cache = R.string.ssx_my_cache;
        public static final int ssx_my_invitation = R.string.ssx_my_invitation;
        public static final int ssx_my_order = R.string.ssx_my_order;
        public static final int ssx_my_qback_record = R.string.ssx_my_qback_record;
        public static final int ssx_qbank_collect = R.string.ssx_qbank_collect;
        public static final int ssx_qbank_error = R.string.ssx_qbank_error;
        public static final int ssx_user_my_news = R.string.ssx_user_my_news;
    }

    /**
     * One field, the same R.drawable.ssx_ic_launcher that DrawableIds and MipmapIds hold.
     */
    public static final class ImageIds {
        public static final int ssx_ic_launcher = R.drawable.ssx_ic_launcher;
    }
}
